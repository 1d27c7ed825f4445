package cn.pelderix.meetoftuhao.module.base.view.floating.manager;

import android.content.Context;
import android.view.WindowManager;
import android.widget.TextView;

import cn.meetoftuhao.StringHelper;

import frame.storage.SharedPrefs;

/**
 * 显示未读消息数的悬浮窗
 */
public class FloatWindowManager {
	public static TextView floatWindow;

	/**
	 * 用保存的未读数刷新悬浮窗
	 */
	public static void updateWindow(TextView window) {
		if (window != null) {
			window.setText("" + SharedPrefs.getInt(StringHelper.lookup("")));
		}
	}

	public static void removeWindow(TextView window) {
		if (window != null && window.getParent() != null) {
			WindowManager windowManager = (WindowManager) window.getContext().getSystemService(Context.WINDOW_SERVICE);
			windowManager.removeView(window);
		}
	}
}
