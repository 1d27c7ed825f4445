/*
 * Keeps one shared SQLiteDatabase opened through DatabaseHelper at schema version 1 and falls back
 * to read-only access when a writable open fails. It also offers a helper that closes a cursor
 * only when it is non-null and still open.
 */
package frame.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.db.DatabaseHelper;
import cn.pelderix.meetoftuhao.utils.MyApplication;

public class Database {
    private static SQLiteDatabase database = null;
    private static final String DB_NAME = StringHelper.lookup("");


    /**
     * 获得SQLiteOpenHelper
     */
    public static SQLiteOpenHelper getOpenHelper() {
        // Each call creates a new helper instance.
        return new DatabaseHelper(MyApplication.getInstance2(), DB_NAME, null, 1);
    }

    /**
     * 得到实例，无法以可写方式打开时改用只读方式
     */
    public static SQLiteDatabase getDatabase() {
        // The cached handle is reused only while it is still open; a closed one is replaced by a
        // fresh open.
        if (database != null && database.isOpen()) {
            return database;
        }

        try {
            database = getOpenHelper().getWritableDatabase();
        } catch (SQLiteException e) {
            // If the writable open throws SQLiteException, a new helper tries a read-only open
            // instead; a failure there is not caught.
            database = getOpenHelper().getReadableDatabase();
        }
        return database;
    }

    /**
     * 关闭cursor
     *
     * @param cursor
     */
    public static void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

}
