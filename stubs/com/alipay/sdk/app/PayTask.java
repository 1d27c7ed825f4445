// Stand-in for the Alipay SDK: no payment is made; every pay call answers with Alipay's
// "cancelled by the user" result (resultStatus 6001).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

	private static final String CANCELLED = "6001";

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo, boolean showLoading) {
		return "resultStatus={" + CANCELLED + "};memo={};result={}";
	}

	public Map<String, String> payV2(String orderInfo, boolean showLoading) {
		Map<String, String> result = new HashMap<String, String>();
		result.put("resultStatus", CANCELLED);
		result.put("memo", "");
		result.put("result", "");
		return result;
	}
}
