/*
 * Page statistics hooks: pausing a page forwards to MobclickAgent.onPause, and destroying one
 * reports a close event through EventTracker.
 */
package cn.pelderix.meetoftuhao.utils;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;

/**
 * 页面的统计:离开页面与关闭页面
 */
public class PageHelper {
	/** 统计方式 */
	public static int mode;

	public static void onPagePause(Activity activity, Object fragment, String pageName, int mode) {
		MobclickAgent.onPause(activity);
	}

	public static void onPageDestroy(Activity activity, int mode) {
		EventTracker.reportCloseEvents();
	}
}
