package com.lorrotro.webpay;

import com.lorrotro.mix.ResultCallback;

import java.util.Map;

/**
 * The order being paid and the callback waiting for its result.
 */
final class PayState {
	static Map pendingOrder;
	static ResultCallback pendingCallback;
}
