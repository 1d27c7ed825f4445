// Stand-in for the lorrotro web-pay SDK (ProGuard-renamed pay manager): there is no pay server, so a payment
// is never completed; the callback hears "not paid" through the dispatcher.
package com.lorrotro.webpay.manager;

import android.app.Activity;

public class b {

	public static void a(Activity activity, String orderId, String p1, String p2, String p3, String p4, String p5,
			String p6, String p7, String p8, a callback, String channel) {
		PayDispatcher.callback = callback;
		PayDispatcher.notifyCallback(null);
	}
}
