/*
 * Generic base for table access: subclasses give the table name and the mapping between a row and
 * T, and the shared methods replace, delete and query rows of that table. Each call takes the
 * shared lock, runs in a transaction on the writable handle opened once in the constructor, and
 * logs its elapsed time. Exceptions are logged and never rethrown.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;

public abstract class BaseDao<T> {
    protected static String logTag;
    protected SQLiteDatabase db;
    /**
     * Taken from the static DbLock field, so every DAO serialises its database work on the same
     * lock object.
     */
    protected Lock lock;
    protected SQLiteOpenHelper dbHelper;

    public abstract String getTableName();
    public abstract ContentValues toContentValues(T t);
    public abstract T fromCursor(Cursor c);

    public BaseDao(SQLiteOpenHelper helper) {
        logTag = this.getClass().getSimpleName();
        lock = DbLock.lock;
        dbHelper = helper;
        db = openDatabase();
    }

    public SQLiteDatabase openDatabase() {
        return dbHelper.getWritableDatabase();
    }

    /**
     * A row that clashes on a unique key is replaced by the new one; null input returns false
     * without touching the database or the lock.
     */
    public boolean replaceRecord(T t) {
        if (t == null) {
            return false;
        }
        long startTime = System.currentTimeMillis();
        lock.lock();
        try {
            db.beginTransaction();
            db.replace(getTableName(), null, toContentValues(t));
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.error(e);
            // The finally block still runs: it ends the transaction without
            // setTransactionSuccessful, so the change is rolled back, and then it releases the
            // lock.
            return false;
        } finally {
            db.endTransaction();
            lock.unlock();
            Logger.debug(logTag, (System.currentTimeMillis() - startTime) + " replaceT");
        }

        return true;
    }

    protected final void closeQuietly(SQLiteDatabase database, Cursor c) {
        if (c != null && !c.isClosed()) {
            c.close();
        }
        if (database != null && database.isOpen()) {
            database.close();
        }
    }

    /*
    按条件查询数据
     */
    public List<T> queryWhere(String where, String[] whereArgs) {
        return query(null, where, whereArgs, null, null, null, null);
    }

    /**
     * A null where clause deletes every row of the table, as SQLiteDatabase.delete does; false
     * comes back only when an exception is thrown.
     */
    public boolean delete(String where, String[] whereArgs) {
        long startTime = System.currentTimeMillis();
        lock.lock();
        try {
            db.beginTransaction();
            db.delete(getTableName(), where, whereArgs);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.error(e);
            return false;
        } finally {
            db.endTransaction();
            lock.unlock();
            Logger.debug(logTag, (System.currentTimeMillis() - startTime) + " delete");
        }
        return true;
    }

    /**
     * Maps every matching row through fromCursor under the lock. On an exception the caller still
     * gets a list holding the rows mapped before it, possibly none, and sees no error.
     */
    public List<T> query(String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        long startTime = System.currentTimeMillis();
        lock.lock();
        Cursor c = null;
        List<T> records = new ArrayList<>();
        SQLiteDatabase database = null;
        try {
            db.beginTransaction();
            c = db.query(getTableName(), columns, selection, selectionArgs, groupBy, having, orderBy, limit);
            while (!c.isClosed() && c.moveToNext()) {
                T r = fromCursor(c);
                records.add(r);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            // database is still null here, so only the cursor is closed and the shared handle
            // stays open for later calls.
            closeQuietly(database, c);
            db.endTransaction();
            lock.unlock();
            Logger.debug(logTag, (System.currentTimeMillis() - startTime) + " query");
        }
        return records;
    }

}
