/*
 * Writes messages to the Android log at error level under one looked-up tag. The two-argument form
 * joins the caller's tag, a looked-up separator and the message into a single log line. Any
 * Throwable from logging is swallowed.
 */
package com.lorrotro.webpay.json;

import android.util.Log;

import cn.meetoftuhao.StringHelper;

public class Logger {
	private static final String TAG = StringHelper.lookup("");

	public static void log(String logcat) {
		try {
			Log.e(TAG, logcat);
		} catch (Throwable e) {
		}
	}

	public static void log(String tag, String logcat) {
		try {
			Log.e(TAG, tag + StringHelper.lookup("") + logcat);
		} catch (Throwable e) {
		}
	}
}
