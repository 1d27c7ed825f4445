// Stand-in for the lorrotro web-pay SDK (ProGuard-renamed entry class): initialisation needs nothing here,
// so it answers "ready".
package com.lorrotro.webpay;

import android.app.Activity;

public class b {

	public static b a(Activity activity) {
		return new b();
	}

	public void a(a_2 listener) {
		listener.a();
	}
}
