// Stand-in for the kiwiapp pay SDK: no payment is made; a payment answers through the failure callback,
// and the query for a pending payment finds none.
package cn.kiwiapp.paysdk;

import android.app.Activity;

public class KWPay {

	public enum PAY_METHOD {
		WX_H5
	}

	/** pay: always fails */
	public static void a(Activity activity, String orderId, int priceFen, String productId, PAY_METHOD method,
			a_2 callback) {
		callback.a("-1", "Not paid: payments are not available.");
	}

	/** query of the last payment: there is none, so no answer */
	public static void a(Activity activity, a_2 callback) {
	}
}
