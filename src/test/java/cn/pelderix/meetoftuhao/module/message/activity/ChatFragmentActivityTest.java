package cn.pelderix.meetoftuhao.module.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;

import cn.pelderix.meetoftuhao.parser.ResponseParser;
import frame.storage.SharedPrefs;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import io.rong.imkit.RongIM;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ChatFragmentActivityTest {

	@Before
	public void loggedIn() throws Exception {
		JSONObject answer = new JSONObject("{\"\":{\"\":1}}");
		MyApplication.currentUser = ResponseParser.parseUser2(answer);
		MyApplication.currentUser.setPhone(answer.optString(""));
		// the login stores its time (formatted with a hidden pattern) and starts the IM
		SharedPrefs.saveString("", "");
		MyApplication.initRongListeners();
		idle();
	}

	private static void idle() {
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void probe() {
		Application app = RuntimeEnvironment.getApplication();
		RongIM.getInstance().startPrivateChat(app, "2002", "peer");
		Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
		System.out.println("INTENT " + intent);
		ChatFragmentActivity chat = Robolectric.buildActivity(ChatFragmentActivity.class, intent).setup().get();
		idle();
		System.out.println("FINISHING " + chat.isFinishing());
	}
}
