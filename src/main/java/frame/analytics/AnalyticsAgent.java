/*
 * Two static shortcuts, each recording one local event through Analytics.onEvent with a name from
 * StringHelper.lookup.
 */
package frame.analytics;

import cn.meetoftuhao.StringHelper;

/**
 * 本地事件统计（记入Analytics会话）
 */
public class AnalyticsAgent {

	public static void trackDateCreated() {
		Analytics.onEvent(StringHelper.lookup(""));
	}

	public static void trackVipPage() {
		Analytics.onEvent(StringHelper.lookup(""));
	}
}
