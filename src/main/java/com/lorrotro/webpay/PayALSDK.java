package com.lorrotro.webpay;

import android.os.Handler;
import android.os.Looper;

/**
 * Main-thread handler that receives the Alipay result (PayTaskRunnable sends it as what 1).
 */
final class PayALSDK {
	static Handler handler = new Handler(Looper.getMainLooper());
}
