// Stand-in for the lorrotro web-pay SDK: the payment result callback (ProGuard-renamed).
package com.lorrotro.webpay.manager;

public interface a {

	/** paid */
	void a();

	/** not paid, with the pay page's tips */
	void a(String tips);
}
