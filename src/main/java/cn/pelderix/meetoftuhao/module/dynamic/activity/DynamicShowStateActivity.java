/*
 * Base class for publish screens. A subclass calls initShowStateView to register a receiver for a
 * looked-up broadcast action. Status 1 in the broadcast calls the onPublishFinished hook, status 2
 * shows a looked-up toast, and any other value is ignored. onDestroy unregisters the receiver only
 * if one was registered.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.base.activity.ChoiceVideoActivity;

/**
 * 发布动态类页面的基类：接收PublishTask的发布状态广播（1成功，2失败）
 */
public class DynamicShowStateActivity extends BaseActivity {

	private BroadcastReceiver publishStateReceiver;

	/**
	 * 不能录制视频时，改为从本地视频中选择，结果同样以请求码111返回
	 */
	protected void startVideoRecordFallback() {
		// The result arrives in the subclass's onActivityResult with request code 111.
		startActivityForResult(new Intent(this, ChoiceVideoActivity.class), 111);
	}

	/**
	 * 开始接收发布状态：成功时onPublishFinished()，失败时提示
	 */
	protected void initShowStateView() {
		publishStateReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// A missing extra reads as 0 and is ignored.
				int status = intent.getIntExtra(StringHelper.lookup(""), 0);
				if (status == 1) {
					onPublishFinished();
				} else if (status == 2) {
					showToast(StringHelper.lookup(""));
				}
			}
		};
		// Call this once per instance: the field keeps only the newest receiver, and onDestroy
		// unregisters only that one.
		registerReceiver(publishStateReceiver, new IntentFilter(StringHelper.lookup("")));
	}

	/**
	 * Does nothing by default; subclasses override it to react to a successful publish.
	 */
	protected void onPublishFinished() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null when initShowStateView was never called.
		if (publishStateReceiver != null) {
			unregisterReceiver(publishStateReceiver);
		}
	}
}
