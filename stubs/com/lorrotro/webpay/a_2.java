// Stand-in for the lorrotro web-pay SDK: the initialisation listener (ProGuard-renamed class "a").
package com.lorrotro.webpay;

public interface a_2 {

	/** ready */
	void a();

	/** failed */
	void b();
}
