/*
 * Stores and reads cache entities in a table named "cache", one row per key, through a single
 * shared instance built on BaseDao. getCache and hasCache query rows by the key column, and
 * putCache stamps the key onto an entity before handing it to replaceRecord. The two overrides
 * convert between entities and rows with CacheEntity's own helpers.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import com.lzy.okgo.cache.CacheEntity;

import java.util.List;

public class CacheDao extends BaseDao<CacheEntity<?>>{

    /**
     * The holder class is only initialised on the first getInstance call, so the instance is
     * created lazily, and JVM class initialisation makes that creation happen once.
     */
    private static class Holder {
        private static final CacheDao INSTANCE = new CacheDao();
    }

    public static CacheDao getInstance() {
        return Holder.INSTANCE;
    }

    private CacheDao() {
        super(new DbLock());
    }

    @Override
    public String getTableName() {
        return "cache";
    }

    /**
     * 获取缓存
     */
    public CacheEntity<?> getCache(String key) {
        if (key == null) return null;
        List<CacheEntity<?>> list = queryWhere("key=?", new String[]{key});
        // Returns the first matching row if several share the key, and null both for a null key
        // and for no match.
        return list.size() > 0 ? list.get(0) : null;
    }

    /**
     * 保存缓存
     */
    public <T> CacheEntity<T> putCache(String key, CacheEntity<T> entity) {
        // The key is set before writing so that the stored row carries it. The caller gets back
        // the same entity it passed in.
        entity.setKey(key);
        replaceRecord(entity);
        return entity;
    }

    /**
     * 判断key是否存在
     */
    public boolean hasCache(String key) {
        if (key == null) return false;
        return !queryWhere("key=?", new String[]{key}).isEmpty();
    }

    @Override
    public ContentValues toContentValues(CacheEntity<?> item) {
        return CacheEntity.getContentValues(item);
    }

    @Override
    public CacheEntity<?> fromCursor(Cursor cursor) {
        return CacheEntity.parseCursorToBean(cursor);
    }
}
