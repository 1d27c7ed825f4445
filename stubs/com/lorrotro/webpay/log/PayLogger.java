// Stand-in for the lorrotro web-pay SDK: its logger, writing to the Android log.
package com.lorrotro.webpay.log;

import android.util.Log;

public class PayLogger {

	private static final String TAG = PayLogger.class.getSimpleName();

	public static void log(String tag, String message) {
		Log.d(tag, "" + message);
	}

	public static void logMessage(String message) {
		Log.d(TAG, "" + message);
	}
}
