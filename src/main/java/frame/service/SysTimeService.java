/*
 * When created, this service schedules two repeating wall-clock wake-up alarms aimed at
 * TimerReceiver: a tick every 1000 ms and a sync every 600000 ms (10 minutes). It works only as a
 * started service, since onBind returns null.
 */
package frame.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.meetoftuhao.StringHelper;

import frame.receiver.TimerReceiver;

public class SysTimeService extends Service {

	@Override
	public void onCreate() {
		scheduleAlarms();
		super.onCreate();
	}

	@Override
	public IBinder onBind(Intent arg0) {

		return null;
	}

	/**
	 * 定时器
	 */
	public void scheduleAlarms() {
		PendingIntent pTickIntent = tickPendingIntent();
		AlarmManager alarmManager = (AlarmManager) getSystemService(StringHelper.lookup(""));
		// Both alarms fire first right away, because their trigger time is the current wall clock.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 1000, pTickIntent);
		PendingIntent pSyncIntent = syncPendingIntent();
		AlarmManager alarmManager2 = (AlarmManager) getSystemService(StringHelper.lookup(""));
		alarmManager2.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 600000, pSyncIntent);
	}

	/**
	 * 1秒广播一次
	 */
	private PendingIntent tickPendingIntent() {
		Intent intent = new Intent(SysTimeService.this, TimerReceiver.class);
		intent.setAction(StringHelper.lookup(""));
		return PendingIntent.getBroadcast(SysTimeService.this, 0, intent, PendingIntent.FLAG_IMMUTABLE);

	}

	private PendingIntent syncPendingIntent() {
		Intent intent2 = new Intent(SysTimeService.this, TimerReceiver.class);
		intent2.setAction(StringHelper.lookup(""));
		// Both PendingIntents use request code 0 and the same receiver class, so they stay
		// distinct only while the two looked-up actions differ. With equal actions, getBroadcast
		// would return the same PendingIntent and the second setRepeating would replace the first
		// alarm.
		return PendingIntent.getBroadcast(SysTimeService.this, 0, intent2, PendingIntent.FLAG_IMMUTABLE);

	}

	@Override
	public void onDestroy() {

		super.onDestroy();
	}

}
