// Stand-in for OkGo's cache entry (com.lzy.okgo, not on Maven Central): one cached response body
// under its key, turned into and read back from a row of the "cache" table.
package com.lzy.okgo.cache;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class CacheEntity<T> implements Serializable {
    public static final String KEY = "key";
    public static final String DATA = "data";

    private String key;
    private T data;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /** The data column holds the Java-serialized body. */
    public static ContentValues getContentValues(CacheEntity<?> entity) {
        // Only the key and data columns are written here, while OkGo's own cache entry also stores
        // the response headers and a local expiry time in columns of their own.
        ContentValues values = new ContentValues();
        values.put(KEY, entity.getKey());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(entity.getData());
            out.close();
        } catch (IOException e) {
            throw new IllegalArgumentException("cache data is not serializable", e);
        }
        values.put(DATA, bytes.toByteArray());
        return values;
    }

    @SuppressWarnings("unchecked")
    public static <T> CacheEntity<T> parseCursorToBean(Cursor cursor) {
        CacheEntity<T> entity = new CacheEntity<>();
        entity.setKey(cursor.getString(cursor.getColumnIndex(KEY)));
        byte[] blob = cursor.getBlob(cursor.getColumnIndex(DATA));
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(blob));
            entity.setData((T) in.readObject());
            in.close();
        } catch (IOException | ClassNotFoundException e) {
            entity.setData(null);
        }
        return entity;
    }
}
