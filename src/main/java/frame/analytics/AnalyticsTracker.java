/*
 * One static method that records a single local event through Analytics.onEvent.
 */
package frame.analytics;

import cn.meetoftuhao.StringHelper;

/**
 * 本地事件统计（记入Analytics会话）
 */
public class AnalyticsTracker {

	public static void trackPageOpen() {
		Analytics.onEvent(StringHelper.lookup(""));
	}
}
