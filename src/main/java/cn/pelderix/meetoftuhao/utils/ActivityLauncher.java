/*
 * Starts an activity only when MyApplication.currentUser is set. Otherwise it starts
 * LoginEnterActivity and passes the requested class as an extra, so the login screen can go on to
 * it. At most one Serializable extra is attached, and it is attached in both cases. Every other
 * public method forwards to one of the two startActivity overloads with its arguments unchanged.
 */
package cn.pelderix.meetoftuhao.utils;

import android.content.Context;
import android.content.Intent;

import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.module.user.activity.LoginEnterActivity;

import java.io.Serializable;

/**
 * 打开页面,未登录时先进入登录入口页,登录后再回到要打开的页面
 */
public class ActivityLauncher {

	public static void startActivity(Context context, Class<?> cls) {
		startActivity(context, cls, null, null);
	}

	public static void startActivity(Context context, Class<?> cls, String extraName, Serializable extraValue) {
		Intent intent = new Intent();
		// The extra is added before the target is chosen, so it also reaches the login screen when
		// the user is logged out.
		if (extraName != null) {
			intent.putExtra(extraName, extraValue);
		}
		// Only the value at call time is checked; logging in later does not redirect an intent
		// that was already sent.
		if (MyApplication.currentUser == null) {
			intent.setClass(context, LoginEnterActivity.class);
			// A Class is Serializable, so it can travel as an extra.
			intent.putExtra(StringHelper.lookup(""), cls);
		} else {
			intent.setClass(context, cls);
		}
		context.startActivity(intent);
	}

	public static void launch(Context context, Class<?> cls) {
		startActivity(context, cls);
	}

	public static void launch(Context context, Class<?> cls, String extraName, Serializable extraValue) {
		startActivity(context, cls, extraName, extraValue);
	}

	public static void launchWithExtra(Context context, Class<?> cls, String extraName, Serializable extraValue) {
		startActivity(context, cls, extraName, extraValue);
	}

	/**
	 * No flag is added; the call is the same as the four-argument startActivity.
	 */
	public static void launchWithFlag(Context context, Class<?> cls, String extraName, Serializable extraValue) {
		startActivity(context, cls, extraName, extraValue);
	}

	public static void open(Context context, Class<?> cls, String extraName, Serializable extraValue) {
		startActivity(context, cls, extraName, extraValue);
	}

	public static void start(Context context, Class<?> cls, String extraName, Serializable extraValue) {
		startActivity(context, cls, extraName, extraValue);
	}

	public static void startWithExtra(Context context, Class<?> cls, String extraName, Serializable extraValue) {
		startActivity(context, cls, extraName, extraValue);
	}

	public static void relaunch(Context context, Class<?> cls) {
		startActivity(context, cls);
	}

	/**
	 * These methods open cls; the login screen appears only when no user is logged in.
	 */
	public static void startLogin(Context context, Class<?> cls) {
		startActivity(context, cls);
	}

	public static void openLogin(Context context, Class<?> cls) {
		startActivity(context, cls);
	}

	public static void toLogin(Context context, Class<?> cls) {
		startActivity(context, cls);
	}

	public static void jumpToLogin(Context context, Class<?> cls) {
		startActivity(context, cls);
	}

	public static void redirectToLogin(Context context, Class<?> cls) {
		startActivity(context, cls);
	}
}
