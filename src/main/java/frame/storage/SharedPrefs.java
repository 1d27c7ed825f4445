/*
 * Static helpers over one private SharedPreferences file named by prefName. Methods that take a
 * Context open the file through it; the others open it through FrameApplication.getInstance(), so
 * that instance must exist first. Both families therefore read and write the same keys. Each write
 * opens an editor, puts one value and commits right away, ignoring the result. The numbered
 * getters wrap the typed getters and fall back to the default when a key holds a value of another
 * type.
 */
package frame.storage;

import android.content.Context;
import android.content.SharedPreferences;

import cn.meetoftuhao.StringHelper;

import frame.base.FrameApplication;

public class SharedPrefs {
	/**
	 * Read once when the class loads; every method in this class opens the file under this name.
	 */
	private static String prefName = StringHelper.lookup("");

	public static void saveBoolean(Context context, String key, boolean value) {

		SharedPreferences preferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(key, value);
		// commit() writes to disk before it returns, so it blocks the calling thread.
		// TimerReceiver calls this family both from its broadcast and from its background task.
		editor.commit();
	}

	public static void saveLong(Context context, String key, long value) {
		SharedPreferences preferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong(key, value);
		editor.commit();
	}

	public static boolean getBoolean(Context context, String key) {
		// A missing key reads as false.
		return getBoolean(context, key, false);
	}

	public static boolean getBoolean(Context context, String key, boolean defaultVal) {

		SharedPreferences preferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		return preferences.getBoolean(key, defaultVal);

	}

	public static long getLong(Context context, String key, long defaultVal) {
		SharedPreferences preferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		return preferences.getLong(key, defaultVal);
	}


	/**
	 * Needs FrameApplication.getInstance() to return a live instance when called.
	 */
	public static void saveString(String key, String value) {

		SharedPreferences preferences = FrameApplication.getInstance().getSharedPreferences(prefName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public static void saveBoolean(String key, boolean value) {

		SharedPreferences preferences = FrameApplication.getInstance().getSharedPreferences(prefName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
	
	public static void saveInt(String key, int value){
		
		SharedPreferences preferences = FrameApplication.getInstance().getSharedPreferences(prefName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(key, value);
		editor.commit();
	}
	public static void saveLong(String key, long value){
		
		SharedPreferences preferences = FrameApplication.getInstance().getSharedPreferences(prefName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong(key, value);
		editor.commit();
	}

	public static int getInt(String key) {

		return getInt(key, 0);
	}

	public static int getInt(String key, int defaultValue) {

		SharedPreferences preferences = FrameApplication.getInstance().getSharedPreferences(prefName,
				Context.MODE_PRIVATE);
		return preferences.getInt(key, defaultValue);
	}

	/**
	 * Returns null when the key is missing.
	 */
	public static String getString(String key) {

		return getString(key, null);
	}

	public static String getString(String key, String defaultValue) {

		SharedPreferences preferences = FrameApplication.getInstance().getSharedPreferences(prefName,
				Context.MODE_PRIVATE);
		return preferences.getString(key, defaultValue);
	}

	public static boolean getBoolean(String key) {

		return getBoolean(key, false);
	}
	public static boolean getBoolean(String key,boolean defaultValue) {

		SharedPreferences preferences = FrameApplication.getInstance().getSharedPreferences(prefName,
				Context.MODE_PRIVATE);
		return preferences.getBoolean(key, defaultValue);
	}

	public static long getLong(String key) {
		// A missing key reads as 0, just like a stored 0; hasKey tells the two apart.
		return getLong(key,0L);
	}

	public static long getLong(String key, long defaultValue){
		SharedPreferences preferences = FrameApplication.getInstance().getSharedPreferences(prefName,
				Context.MODE_PRIVATE);
		return preferences.getLong(key,defaultValue);
	}

	/**
	 * True for a key holding any type of value, whichever family of methods wrote it.
	 */
	public static boolean hasKey(String key) {

		SharedPreferences preferences = FrameApplication.getInstance().getSharedPreferences(prefName,
				Context.MODE_PRIVATE);
		return preferences.contains(key);
	}
	
	public static void removeKey(String key){
		SharedPreferences preferences = FrameApplication.getInstance().getSharedPreferences(prefName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// The removal is committed at once; removing a missing key changes nothing.
		editor.remove(key).commit();
	}

	// 按编号/别名的读法：键下存的是别的类型时给调用方的默认值
	public static String getString3(String key) {
		// Returns null both when the key is missing and when it holds a non-string value.
		return getString2(key, null);
	}

	/**
	 * The plain getter throws ClassCastException when the stored value has another type; here that
	 * case yields defaultValue instead.
	 */
	public static String getString2(String key, String defaultValue) {
		try {
			return getString(key, defaultValue);
		} catch (ClassCastException e) {
			return defaultValue;
		}
	}

	public static boolean getBoolean2(String key) {
		return getBoolean3(key, false);
	}

	/**
	 * Gives the same result as getBoolean2.
	 */
	public static boolean isFlagSet(String key) {
		return getBoolean3(key, false);
	}

	public static boolean getBoolean3(String key, boolean defaultValue) {
		try {
			return getBoolean(key, defaultValue);
		} catch (ClassCastException e) {
			return defaultValue;
		}
	}

	/**
	 * Returns 0 for a missing key or one holding another type, so a key saved with saveLong reads
	 * as 0 here rather than throwing.
	 */
	public static int getInt3(String key) {
		return getInt2(key, 0);
	}

	public static int getInt2(String key, int defaultValue) {
		try {
			return getInt(key, defaultValue);
		} catch (ClassCastException e) {
			return defaultValue;
		}
	}

	public static long getLong2(String key) {
		return getLong3(key, 0L);
	}

	/**
	 * Gives the same result as getLong2. A key saved with saveInt reads as 0 here, because getLong
	 * does not widen a stored int.
	 */
	public static long getLongValue(String key) {
		return getLong3(key, 0L);
	}

	public static long getLong3(String key, long defaultValue) {
		try {
			return getLong(key, defaultValue);
		} catch (ClassCastException e) {
			return defaultValue;
		}
	}

}
