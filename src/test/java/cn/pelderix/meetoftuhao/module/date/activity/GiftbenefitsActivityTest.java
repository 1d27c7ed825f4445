package cn.pelderix.meetoftuhao.module.date.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import cn.pelderix.meetoftuhao.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class GiftbenefitsActivityTest {

	// the gift benefits page (opened with its page extra, as the free reply screen opens it): a volume key leaves it
	// open, the back key with no page to go back to closes it
	@Test
	public void onlyTheBackKeyClosesThePage() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GiftbenefitsActivity.class);
		intent.putExtra("", "https://example.invalid/gift.html");
		GiftbenefitsActivity page = Robolectric.buildActivity(GiftbenefitsActivity.class, intent).setup().get();
		page.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(page.isFinishing());
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(page.isFinishing());
	}
}
