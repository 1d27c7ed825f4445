package cn.pelderix.meetoftuhao.module.date.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import java.time.Duration;
import org.json.JSONObject;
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
public class DateProbeTest {
	@Test
	public void probe() throws Exception {
		Class<?>[] cls = { DateListActivity.class,  CreateDateListActivity.class, DateThemeDetailActivity.class, SingleThemeActivity.class, InterestListActivity.class,
				DateThemeListActivity.class, FreeReplyDateActivity.class, ChargeCreateDateActivity.class, ChargeReplyDateActivity.class,
				PublishDateActivity.class, ReplyListActivity.class, ReplyDateListActivity.class, SameThemeDatesActivity.class,
				HeadImageDetailActivity.class, GiftbenefitsActivity.class, VipH5DateListActivity.class, DateMapActivity.class, MapActivity.class };
		for (Class<?> c0 : cls) {
			MyApplication.currentUser = ResponseParser.parseUser2(new JSONObject("{\"\":{\"\":1}}"));
			SharedPrefs.saveLong("", 7L);
			SharedPrefs.saveString("", "5");
			Class<? extends Activity> c = c0.asSubclass(Activity.class);
			try {
				Activity a = Robolectric.buildActivity(c, new Intent(RuntimeEnvironment.getApplication(), c).putExtra("", "5")).setup().get();
				for (int i = 0; i < 20; i++) { Thread.sleep(100); Shadows.shadowOf(Looper.getMainLooper()).idle(); }
				System.out.println("PROBE OK " + c.getSimpleName() + " fin=" + a.isFinishing() + " next=" + Shadows.shadowOf(a).getNextStartedActivity()
						+ " dlg=" + ShadowDialog.getLatestDialog() + " toasts=" + ShadowToast.shownToastCount());
			} catch (Throwable t) {
				Throwable x = t; while (x.getCause() != null) x = x.getCause();
				String where = "";
				for (StackTraceElement e : x.getStackTrace()) { if (e.getClassName().startsWith("cn.") || e.getClassName().startsWith("frame")) { where += e.toString() + " < "; if (where.length() > 300) break; } }
				System.out.println("PROBE FAIL " + c.getSimpleName() + " " + x + " @ " + where);
			}
		}
	}
}
