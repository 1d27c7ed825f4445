package cn.pelderix.meetoftuhao.module.date.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import frame.storage.SharedPrefs;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DetailTestActivitiyTest {

	@Before
	public void loggedIn() throws Exception {
		MyApplication.currentUser = ResponseParser.parseUser2(new JSONObject("{\"\":{\"\":1}}"));
	}

	@Test
	public void opens() throws Exception {
		SharedPrefs.saveLong("", 7L);
		DetailTestActivitiy detail = Robolectric.buildActivity(DetailTestActivitiy.class,
				new Intent(RuntimeEnvironment.getApplication(), DetailTestActivitiy.class)).setup().get();
		for (int i = 0; i < 30; i++) { Thread.sleep(100); Shadows.shadowOf(Looper.getMainLooper()).idle(); }
		System.out.println("PROBE finishing=" + detail.isFinishing() + " next=" + Shadows.shadowOf(detail).getNextStartedActivity()
				+ " dialog=" + ShadowDialog.getLatestDialog() + " toasts=" + ShadowToast.shownToastCount());
	}
}
