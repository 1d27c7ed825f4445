/*
 * Base for screens with a bottom tab bar that refresh a red dot on each broadcast they receive.
 * The receiver is registered in onResume and unregistered in onPause, so it only hears broadcasts
 * while the screen is in front. Each broadcast calls checkDailyReset, which calls refreshRedPoint;
 * that method is empty here, so subclasses fill it in.
 */
package cn.pelderix.meetoftuhao.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.module.base.view.MainTabBar;

/**
 * 带底部标签栏的页面基类,收到新消息时刷新红点
 */
public class BaseWithRedActivity extends BaseActivity {
	/** 底部标签栏 */
	public MainTabBar tabViews;

	private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			checkDailyReset();
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter(StringHelper.lookup(""));
		// From Android 13 a runtime receiver must say whether it is exported;
		// RECEIVER_NOT_EXPORTED keeps other apps from sending to it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(messageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(messageReceiver, filter);
		}
	}

	@Override
	protected void onPause() {
		unregisterReceiver(messageReceiver);
		super.onPause();
	}

	/**
	 * 刷新红点提示
	 */
	public void checkDailyReset() {
		refreshRedPoint();
	}

	public void refreshRedPoint() {
	}
}
