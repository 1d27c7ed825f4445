// Stand-in for the lorrotro web-pay SDK: its configuration; no page suffix is configured.
package com.lorrotro.webpay.config;

public class PayConfig {

	public static String getPageSuffix() {
		return null;
	}
}
