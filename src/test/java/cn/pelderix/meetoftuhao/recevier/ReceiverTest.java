/*
 * Checks two receivers. The event Receiver hands each broadcast to MyBackService as a report-event
 * service start. The push notification interface posts one notification per push, and each content
 * intent carries that push's data. Broadcasts and service starts go through the paused main
 * looper, so tests idle it before reading the shadow application's started services.
 */
package cn.pelderix.meetoftuhao.recevier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import cn.pelderix.meetoftuhao.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import frame.analytics.service.MyBackService;
import io.rong.push.notification.PushNotificationMessage;

@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ReceiverTest {

	// the start, a login or a payment sends the Receiver its event; it hands it to the back service to report
	@Test
	public void anEventBroadcastIsHandedToTheBackService() {
		Application app = RuntimeEnvironment.getApplication();
		// Idling first lets any service starts from app startup happen, and clearing them leaves
		// only the broadcast's start to read.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		Shadows.shadowOf(app).clearStartedServices();
		Intent event = new Intent(app, Receiver.class);
		event.setAction("");
		app.sendBroadcast(event);
		// Delivers the broadcast, which waits on the paused looper.
		Shadows.shadowOf(Looper.getMainLooper()).idle();

		Intent service = Shadows.shadowOf(app).getNextStartedService();
		assertEquals(MyBackService.class.getName(), service.getComponent().getClassName());
		assertEquals(MyBackService.ACTION_REPORT_EVENT, service.getAction());
		// The service extra carries the event's action.
		assertEquals(event.getAction(), service.getStringExtra(""));
		// Exactly one service start came from the broadcast.
		assertNull(Shadows.shadowOf(app).getNextStartedService());
	}

	// a push message, built as MessageCommandHandler builds it, is posted as a notification with its text
	@Test
	public void aPushMessagePostsANotification() {
		Application app = RuntimeEnvironment.getApplication();
		PushNotificationMessage message = new PushNotificationMessage();
		message.setPushContent("hi");
		message.setPushData("{\"\":\"hi\"}");
		message.setSenderName("");
		RongIMNotificationReceiver.CustomRongNotificationInterface.showNotification(app, message);

		NotificationManager manager = app.getSystemService(NotificationManager.class);
		// Exactly one notification is posted, with the push content as its text.
		assertEquals(1, Shadows.shadowOf(manager).size());
		Notification posted = Shadows.shadowOf(manager).getAllNotifications().get(0);
		assertEquals("hi", Shadows.shadowOf(posted).getContentText());
	}

	// two pushes before a tap: each notification opens the app with its own message's data
	@Test
	public void eachPushNotificationOpensItsOwnMessage() {
		Application app = RuntimeEnvironment.getApplication();
		for (String data : new String[] { "first", "second" }) {
			PushNotificationMessage message = new PushNotificationMessage();
			message.setPushContent(data);
			message.setPushData(data);
			message.setSenderName("");
			RongIMNotificationReceiver.CustomRongNotificationInterface.showNotification(app, message);
			// Moves the clock one second between pushes so the two are posted at different times.
			ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		}

		NotificationManager manager = app.getSystemService(NotificationManager.class);
		// Two notifications: the second push did not replace the first.
		assertEquals(2, Shadows.shadowOf(manager).size());
		for (Notification posted : Shadows.shadowOf(manager).getAllNotifications()) {
			Intent opened = Shadows.shadowOf(posted.contentIntent).getSavedIntent();
			// Each push's content and data are the same word, so each opened intent's extra must
			// equal its own notification's text; a shared intent would fail for one of them.
			assertEquals(Shadows.shadowOf(posted).getContentText().toString(), opened.getStringExtra(""));
		}
	}
}
