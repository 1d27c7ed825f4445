package cn.pelderix.meetoftuhao.recevier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import cn.pelderix.meetoftuhao.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;

import frame.analytics.service.MyBackService;

@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ReceiverTest {

	// the start, a login or a payment sends the Receiver its event; it hands it to the back service to report
	@Test
	public void anEventBroadcastIsHandedToTheBackService() {
		Application app = RuntimeEnvironment.getApplication();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		Shadows.shadowOf(app).clearStartedServices();
		Intent event = new Intent(app, Receiver.class);
		event.setAction("");
		app.sendBroadcast(event);
		Shadows.shadowOf(Looper.getMainLooper()).idle();

		Intent service = Shadows.shadowOf(app).getNextStartedService();
		assertEquals(MyBackService.class.getName(), service.getComponent().getClassName());
		assertEquals(MyBackService.ACTION_REPORT_EVENT, service.getAction());
		assertEquals(event.getAction(), service.getStringExtra(""));
		assertNull(Shadows.shadowOf(app).getNextStartedService());
	}
}
