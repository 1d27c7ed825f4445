// Stand-in for the lorrotro web-pay SDK: hands a "not paid" message to the callback of the current payment.
package com.lorrotro.webpay.manager;

public class PayDispatcher {

	static a callback;

	public static void notifyCallback(String message) {
		a current = callback;
		callback = null;
		if (current != null) {
			current.a(message);
		}
	}
}
