/*
 * Opens the SQLite cache database at schema version 1, with one table mapping a text key to a
 * blob. It also exposes a single static lock to serialise access to that database.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garrilix.AppApplication;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The cache database ("okgo.db", table "cache": key, data) and the one lock every DAO holds
 * while it reads or writes it.
 */
public class DbLock extends SQLiteOpenHelper {
    public static final Lock lock = new ReentrantLock();

    public DbLock() {
        super(AppApplication.getAppContext(), "okgo.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE cache (key VARCHAR PRIMARY KEY, data BLOB)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table and creates it again, so cached rows do not survive
        // an upgrade.
        db.execSQL("DROP TABLE IF EXISTS cache");
        onCreate(db);
    }
}
