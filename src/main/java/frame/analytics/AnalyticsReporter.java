/*
 * Static reporters that each record one local event through Analytics.onEvent with a name from
 * StringHelper.lookup. None takes arguments, so each always reports the same name.
 */
package frame.analytics;

import cn.meetoftuhao.StringHelper;

/**
 * 本地事件统计（记入Analytics会话）
 */
public class AnalyticsReporter {

	public static void reportDateEvents() {
		Analytics.onEvent(StringHelper.lookup(""));
	}

	public static void reportMessageEvent() {
		Analytics.onEvent(StringHelper.lookup(""));
	}

	public static void reportRecommendEvents() {
		Analytics.onEvent(StringHelper.lookup(""));
	}

	public static void reportCityEvents() {
		Analytics.onEvent(StringHelper.lookup(""));
	}

	public static void reportGreet() {
		Analytics.onEvent(StringHelper.lookup(""));
	}
}
