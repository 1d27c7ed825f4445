/*
 * Stores a user's id, name and portrait in one table through static helpers over the shared
 * database handle. save acts as insert-or-update: it asks exists first and then either calls
 * update or inserts a new row. Portrait URIs are stored as decoded text, and find turns them back
 * into Uri objects.
 */
package cn.pelderix.meetoftuhao.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import cn.meetoftuhao.StringHelper;

import frame.database.Database;
import frame.storage.Logger;

import io.rong.imlib.model.UserInfo;

/**
 *
 *	存储用户详情
 */
public class UserInfoDao extends Database{
	public static final String TABLE_NAME = StringHelper.lookup("");
	public static final String COLUMN_USER_ID = StringHelper.lookup("");
	public static final String COLUMN_NAME = StringHelper.lookup("");
	public static final String COLUMN_PORTRAIT = StringHelper.lookup("");
	public static final String COLUMN_ID = StringHelper.lookup("");

	/**
	 * Returns the affected row count when the user already exists, otherwise the new row id, or -1
	 * if the insert fails.
	 */
	public static long save(UserInfo info) {
		if(exists(info)) {
			Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
			return update(info);
		} else {
			Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
			ContentValues cv = new ContentValues();
			cv.put(COLUMN_USER_ID,info.getUserId());
			cv.put(COLUMN_NAME,info.getName());
			cv.put(COLUMN_PORTRAIT, Uri.decode(info.getPortraitUri().toString()));
			return getDatabase().insert(TABLE_NAME, null, cv);
		}
	}

	public static long update(UserInfo info) {
		if(exists(info)) {
			ContentValues cv = new ContentValues();
			cv.put(COLUMN_USER_ID,info.getUserId());
			cv.put(COLUMN_NAME,info.getName());
			cv.put(COLUMN_PORTRAIT,Uri.decode(info.getPortraitUri().toString()));
			return getDatabase().update(TABLE_NAME,cv,COLUMN_USER_ID+"=?",new String[] { info.getUserId() });
		}
		// -1 tells the caller that no row with this user id existed, so nothing changed.
		return -1;
	}

	public static UserInfo find(String userId) {
		UserInfo userInfo = null;
		Cursor cursor = getDatabase().query(TABLE_NAME, new String[]{COLUMN_USER_ID,COLUMN_NAME,COLUMN_PORTRAIT},
				StringHelper.lookup(""), new String[] { userId }, null, null, null);
		if (cursor.getCount()==0) {// 如果数据库中无记录项
			closeCursor(cursor);
			return null;
		} else if (cursor.moveToFirst()) {
			cursor.moveToFirst();
			String name = cursor.getString(cursor.getColumnIndex(COLUMN_NAME));
			String portrait = cursor.getString(cursor.getColumnIndex(COLUMN_PORTRAIT));
			// The returned UserInfo uses the id passed in, not a value read from the row.
			userInfo = new UserInfo(userId, name, Uri.parse(portrait));
			closeCursor(cursor);
		}else{
			closeCursor(cursor);
		}
		return userInfo;
	}

	public static boolean exists(UserInfo info) {
		Cursor cursor = getDatabase().query(TABLE_NAME, new String[] { StringHelper.lookup("") },
				StringHelper.lookup(""), new String[] { info.getUserId() }, null, null, null);
		if (cursor.getCount()==0) {// 如果数据库中无记录项
			closeCursor(cursor);
			return false;
		} else if (cursor.moveToFirst()) {// 如果数据库中有记录项
			if(cursor.moveToPosition(0)) {
				// Reads the first column of the first row as an int and treats any value above
				// zero as a match; every path closes the cursor before returning.
				int count = cursor.getInt(0);
				if (count > 0) {
					closeCursor(cursor);
					return true;
				}
			}
			closeCursor(cursor);
		}else{
			closeCursor(cursor);
		}
		return false;
	}

}
