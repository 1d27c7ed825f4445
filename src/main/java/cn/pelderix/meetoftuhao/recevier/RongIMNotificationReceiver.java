/*
 * Receives push notification callbacks from the push library and returns false from both the
 * arrived and clicked callbacks. The nested class builds a system notification by hand, whose tap
 * opens this app's launch activity with the push data as an extra. On Android O and later it first
 * creates a channel named after the sender.
 */
package cn.pelderix.meetoftuhao.recevier;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import cn.meetoftuhao.StringHelper;

import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

/**
 * 融云推送通知的接收
 */
public class RongIMNotificationReceiver extends PushMessageReceiver {

	@Override
	public boolean onNotificationMessageArrived(Context context, PushNotificationMessage message) {
		return false;
	}

	@Override
	public boolean onNotificationMessageClicked(Context context, PushNotificationMessage message) {
		return false;
	}

	/**
	 * 自己显示推送通知,点击打开应用
	 */
	public static class CustomRongNotificationInterface {

		public static void showNotification(Context context, PushNotificationMessage message) {
			NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			intent.putExtra(StringHelper.lookup(""), message.getPushData());
			// The request code comes from the clock, so notifications sent at different
			// milliseconds get separate PendingIntents; with one fixed code, FLAG_UPDATE_CURRENT
			// would overwrite the extras of an earlier notification.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			Notification.Builder builder;
			// Notification channels exist from API 26. Creating a channel that already exists only
			// updates it, so the channel name follows the latest sender.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				manager.createNotificationChannel(new NotificationChannel(StringHelper.lookup(""), message.getSenderName(),
						NotificationManager.IMPORTANCE_DEFAULT));
				builder = new Notification.Builder(context, StringHelper.lookup(""));
			} else {
				builder = new Notification.Builder(context);
			}
			builder.setSmallIcon(context.getApplicationInfo().icon)
					.setContentTitle(message.getSenderName())
					.setContentText(message.getPushContent())
					.setContentIntent(pendingIntent)
					.setAutoCancel(true);
			// The id also comes from the clock, so a new notification does not replace an earlier
			// one, and setAutoCancel removes it once tapped.
			manager.notify((int) System.currentTimeMillis(), builder.build());
		}
	}
}
