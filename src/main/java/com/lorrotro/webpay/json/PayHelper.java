/*
 * Stores one value in a private SharedPreferences file named by a looked-up tag. The typed editor
 * method is chosen by comparing the value's simple class name with five looked-up names. A value
 * whose type name matches none of them is not written, though the editor is still committed.
 * commit writes synchronously on the calling thread, and a null value throws from getClass before
 * the preferences are opened.
 */
package com.lorrotro.webpay.json;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import cn.meetoftuhao.StringHelper;

@SuppressLint("CommitPrefEdits")
public class PayHelper {
	private static final String TAG = StringHelper.lookup("");

	public static void putValue(Context context, String key, Object value) {
		// Simple name of the runtime class, for example "Integer" for a boxed int.
		String type = value.getClass().getSimpleName();
		SharedPreferences sp = context.getSharedPreferences(TAG,
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();

		if (StringHelper.lookup("").equals(type)) {
			editor.putString(key, (String) value);
		} else if (StringHelper.lookup("").equals(type)) {
			editor.putInt(key, (Integer) value);
		} else if (StringHelper.lookup("").equals(type)) {
			editor.putBoolean(key, (Boolean) value);
		} else if (StringHelper.lookup("").equals(type)) {
			editor.putFloat(key, (Float) value);
		} else if (StringHelper.lookup("").equals(type)) {
			editor.putLong(key, (Long) value);
		}
		editor.commit();
	}

}
