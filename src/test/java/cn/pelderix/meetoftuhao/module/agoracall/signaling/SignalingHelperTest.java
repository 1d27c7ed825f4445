package cn.pelderix.meetoftuhao.module.agoracall.signaling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import cn.pelderix.meetoftuhao.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;

import cn.pelderix.meetoftuhao.module.agoracall.service.SignalingService;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SignalingHelperTest {

	private Application app;

	@Before
	public void loggedIn() throws Exception {
		JSONObject answer = new JSONObject("{\"\":{\"\":1}}");
		MyApplication.currentUser = ResponseParser.parseUser2(answer);
		MyApplication.currentUser.setPhone(answer.optString(""));
		SignalingService.agoraApi = null;
		app = RuntimeEnvironment.getApplication();
		RongIM.getInstance().disconnect();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		while (Shadows.shadowOf(app).getNextStartedService() != null) {
		}
	}

	// on IM connect the app starts signaling only when calls are set up: no answer of the server sets the call switch
	// here, so the IM connects and no signaling service is started
	@Test
	public void imConnectStartsNoSignalingWithoutCalls() {
		MyApplication.connectRongIm();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertEquals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED,
				RongIM.getInstance().getCurrentConnectionStatus());
		assertFalse(SignalingHelper.isPluginReady());
		assertNull(Shadows.shadowOf(app).getNextStartedService());
	}

	// startSignaling starts the service with the start action and the account, but both extras stand under the one
	// hidden key (SignalingHelper:66-67): the account overwrites the action, the service finds no action and stays
	// logged out
	@Test
	public void startSignalingStartsTheServiceWhichFindsNoAction() {
		SignalingHelper.startSignaling(app, "1");
		Intent intent = Shadows.shadowOf(app).getNextStartedService();
		assertEquals(SignalingService.class.getName(), intent.getComponent().getClassName());
		assertEquals("1", intent.getStringExtra(""));

		Robolectric.buildService(SignalingService.class, intent).create().startCommand(0, 1);
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertNull(SignalingService.agoraApi);
	}
}
