package cn.pelderix.meetoftuhao.module.base.helper;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

/**
 * 广告插件的入口。广告插件不在本工程里：没有插件时广告保持关闭，
 * 首页照常显示 HomeFragment，下载类广告按普通 apk 处理。
 */
public class AdHelper {
	private static Context baseContext;
	private static boolean enabled = false;
	private static Fragment adFragment;
	private static ResponseCallback callback;

	public static void attachBase(Context base) {
		baseContext = base;
	}

	public static void init(Context app) {
		baseContext = app;
	}

	public static void release() {
		callback = null;
		adFragment = null;
	}

	public static boolean isEnabled() {
		return enabled;
	}

	public static boolean isAdEnabled() {
		return enabled && adFragment != null;
	}

	public static void initAd(Activity activity) {
		baseContext = activity.getApplicationContext();
	}

	public static void removeAd(FragmentTransaction trans) {
		if (adFragment != null) {
			trans.remove(adFragment);
		}
	}

	public static boolean isDownloadAd(int position) {
		return enabled;
	}

	public static void refreshState(Activity activity) {
		if (!enabled) {
			callback = null;
		}
	}

	public static void registerCallback(Context context, ResponseCallback responseCallback) {
		callback = responseCallback;
	}

	public static void onLoginSuccess() {
		refresh();
	}

	public static void refresh() {
		if (!enabled) {
			adFragment = null;
		}
	}

	public static String getAdText(Context context) {
		return null;
	}
}
