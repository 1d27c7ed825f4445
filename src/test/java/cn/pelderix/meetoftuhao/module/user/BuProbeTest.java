package cn.pelderix.meetoftuhao.module.user;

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
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.utils.MyApplication;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BuProbeTest {
	@Test
	public void probe() throws Exception {
		android.app.Application app = RuntimeEnvironment.getApplication();
		String[] names = System.getProperty("probe.names", "").split(",");
		String all = "user.activity.GiftActivity,user.activity.PackageActivity,user.activity.OthersHomeActivity,user.activity.MyFollowsActivity,user.activity.BlackListActivity";
		for (String s : all.split(",")) {
			String n = "cn.pelderix.meetoftuhao.module." + s;
			try {
				MyApplication.currentUser = ResponseParser.parseUser2(new JSONObject("{\"\":{\"\":1}}"));
				Class<? extends Activity> c = Class.forName(n).asSubclass(Activity.class);
				Activity a = Robolectric.buildActivity(c, new Intent(app, c)).setup().get();
				Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
				Thread.sleep(300);
				Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
				System.out.println("PROBE OK " + n + " finishing=" + a.isFinishing());
			} catch (Throwable t) {
				Throwable c = t; while (c.getCause() != null) c = c.getCause();
				StringBuilder where = new StringBuilder();
				int k = 0;
				for (StackTraceElement e : c.getStackTrace()) { if ((e.getClassName().startsWith("cn.") || e.getClassName().startsWith("frame")) && k++ < 3) { where.append(e.toString()).append(" | "); } }
				System.out.println("PROBE FAIL " + n + " " + c + " @ " + where);
			}
		}
	}
}
