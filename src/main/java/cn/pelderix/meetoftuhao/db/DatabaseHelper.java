/*
 * Creates the local SQLite schema with one SQL statement from StringHelper and, on a version
 * change, runs a second statement before repeating creation.
 */
package cn.pelderix.meetoftuhao.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.meetoftuhao.StringHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
	public DatabaseHelper(Context context, String databasename,SQLiteDatabase.CursorFactory cursorfactory, int data) {
		super(context, databasename, cursorfactory, data);
	}

	// 当数据库第一次被创建时调用,这里我们调用建表语句
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(StringHelper.lookup(""));
	}

	// 更新时调用
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Runs before onCreate, so after an upgrade the schema comes from the same create
		// statement.
		db.execSQL(StringHelper.lookup(""));
		onCreate(db);
	}

}
