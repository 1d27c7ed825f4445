/*
 * Static entry points for ads in which every method does nothing and every query answers false or
 * null, so callers always see ads switched off.
 */
package cn.pelderix.meetoftuhao.module.base.helper;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentTransaction;

/**
 * 广告插件的入口。广告插件不在本工程里：没有插件时广告保持关闭，
 * 首页照常显示 HomeFragment，下载类广告按普通 apk 处理。
 */
public class AdHelper {

	public static void attachBase(Context base) {
	}

	public static void init(Context app) {
	}

	public static void release() {
	}

	public static boolean isEnabled() {
		return false;
	}

	public static boolean isAdEnabled() {
		return false;
	}

	public static void initAd(Activity activity) {
	}

	public static void removeAd(FragmentTransaction trans) {
	}

	public static boolean isDownloadAd(int position) {
		return false;
	}

	public static void refreshState(Activity activity) {
	}

	/**
	 * The callback is not stored, so onCacheResponse is never invoked from here.
	 */
	public static void registerCallback(Context context, ResponseCallback responseCallback) {
	}

	public static void onLoginSuccess() {
	}

	public static void refresh() {
	}

	/**
	 * Returns null, so callers that show this text must handle a missing value.
	 */
	public static String getAdText(Context context) {
		return null;
	}
}
