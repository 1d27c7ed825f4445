/*
 * Passes pause-time reporting on to EventTracker.reportNoticeEvents and keeps no state.
 */
package cn.pelderix.meetoftuhao.utils;

/**
 * 消息页离开时的统计
 */
public class ActivityPauseHelper {

	public static void onPause() {
		EventTracker.reportNoticeEvents();
	}
}
