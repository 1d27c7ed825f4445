/*
 * Handles the string result of an order request by parsing it as JSON, reading a required state
 * field and an optional message, and branching on the state. For one state value it builds a
 * signed authorization string from three entries of the order map. It then hands that string to a
 * PayTaskRunnable on a new thread, which calls the Alipay PayTask. For another state value it
 * passes the message to PayDispatcher.notifyCallback and clears the pending order and callback
 * held in PayState. Any other state does nothing, and JSON parse failures are printed.
 */
package com.lorrotro.webpay;

import android.app.Activity;

import com.lorrotro.mix.ResultCallback;
import com.lorrotro.webpay.json.Logger;
import com.lorrotro.webpay.manager.PayDispatcher;

import cn.meetoftuhao.StringHelper;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class PayResultListener implements ResultCallback {
	/**
	 * Order parameters given at construction. Three entries are read by looked-up keys and cast to
	 * String while building the authorization request, so each must be present with a String
	 * value.
	 */
	private final Map orderParams;
	/**
	 * Passed through to PayTaskRunnable, which needs it to construct the Alipay PayTask.
	 */
	private final Activity activity;

	PayResultListener(Map map, Activity activity) {
		this.orderParams = map;
		this.activity = activity;
	}

	/**
	 * Nothing is done on this path: no dispatcher call and no reset of PayState.
	 */
	@Override
	public final void onError(String result) {
	}

	@SuppressWarnings("unused")
	@Override
	public final void onResult(String result) {
		try {
			Logger.log(StringHelper.lookup("") + result);
			JSONObject resultObject = new JSONObject(result);
			// getString throws JSONException if the state key is absent, which ends processing in
			// the catch below. The message key is optional and stays the empty string when it is
			// null or missing.
			String state = resultObject.getString(StringHelper.lookup(""));
			String msg = "";
			if (!resultObject.isNull(StringHelper.lookup(""))) {
				msg = resultObject.getString(StringHelper.lookup(""));
			}

			if (StringHelper.lookup("").equals(state)) {
				// Builds the request parameter map from a looked-up first argument, a true flag
				// and three order-map values. The same map is then turned into the order string
				// and signed separately.
				Map<String, String> map = zhongli.com.mylibrary.PayAliManager
						.mP2pAuthV2ParamMap(
								StringHelper.lookup(""),
								true,
								((String) orderParams.get(StringHelper.lookup(""))).toString(),
								((String) orderParams.get(StringHelper.lookup(""))).toString(),
								((String) orderParams.get(StringHelper.lookup(""))).toString());
				String orderParam = zhongli.com.mylibrary.PayAliManager
						.mSignMapApp(map);
				String sign = zhongli.com.mylibrary.PayAliManager
						.mGetEncodeSignData(
								map,
								StringHelper.lookup(""),
								true);

				// The authorization string is the order string, then a looked-up separator, then
				// the signature, in that order.
				final String authInfo = orderParam
						+ StringHelper.lookup("") + sign;

				PayTaskRunnable runnable = new PayTaskRunnable(this, activity,
						authInfo);
				// PayTask.payV2 blocks until the payment flow finishes, so it runs on its own
				// thread rather than the thread delivering this result.
				Thread authThread = new Thread(runnable);
				authThread.start();

			} else if (StringHelper.lookup("").equals(state)) {

				// Reports the message, prefixed by a looked-up string, through the dispatcher. It
				// then clears the shared pending order and callback so the next order starts with
				// none set.
				PayDispatcher
						.notifyCallback(StringHelper.lookup("") + msg);
				PayState.pendingOrder = null;
				PayState.pendingCallback = null;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
