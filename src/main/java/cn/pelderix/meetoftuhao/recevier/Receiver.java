/*
 * Forwards each broadcast it receives to MyBackService as a start request with the report-event
 * action, carrying the broadcast's action string as an extra.
 */
package cn.pelderix.meetoftuhao.recevier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.meetoftuhao.StringHelper;

import frame.analytics.service.MyBackService;

/**
 * 启动、登录、付费时发来的广播:交给后台服务作为事件上报
 */
public class Receiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent service = new Intent(context, MyBackService.class);
		service.setAction(MyBackService.ACTION_REPORT_EVENT);
		// The key comes from StringHelper.lookup; a broadcast with no action passes a null extra.
		service.putExtra(StringHelper.lookup(""), intent.getAction());
		context.startService(service);
	}
}
