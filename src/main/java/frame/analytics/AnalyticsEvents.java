/*
 * Static one-line trackers for the payment page, each passing a name from StringHelper.lookup to
 * Analytics.onEvent. Because the class extends EventTracker, that class's static members can also
 * be reached through this one.
 */
package frame.analytics;

import cn.meetoftuhao.StringHelper;

/**
 * 本地事件统计：trackEventNN等沿用EventTracker，这里只有支付页的几个事件
 */
public class AnalyticsEvents extends EventTracker {

	public static void trackEvent101() {
		Analytics.onEvent(StringHelper.lookup(""));
	}

	public static void trackPayPageOpen() {
		Analytics.onEvent(StringHelper.lookup(""));
	}

	public static void trackPayClickType1() {
		Analytics.onEvent(StringHelper.lookup(""));
	}

	public static void trackPayClickType2() {
		Analytics.onEvent(StringHelper.lookup(""));
	}

	public static void trackPaySuccessType1() {
		Analytics.onEvent(StringHelper.lookup(""));
	}

	public static void trackPaySuccessType2() {
		Analytics.onEvent(StringHelper.lookup(""));
	}

	/**
	 * The amount is appended to the looked-up name, so each distinct amount is reported under its
	 * own event name.
	 */
	public static void trackPaidAmountType1(String amount) {
		Analytics.onEvent(StringHelper.lookup("")
				+ amount);
	}

	public static void trackPaidAmountType2(String amount) {
		Analytics.onEvent(StringHelper.lookup("")
				+ amount);
	}
}
