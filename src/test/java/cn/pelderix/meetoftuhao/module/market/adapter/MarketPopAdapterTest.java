/*
 * Renders the second row of a two-name list, checks its label, clicks it, and lets the paused main
 * looper deliver the posted message to a handler that captures it.
 */
package cn.pelderix.meetoftuhao.module.market.adapter;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import cn.pelderix.meetoftuhao.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;

import cn.meetoftuhao.R;

/**
 * The market pop-up list (as the gift screen fills it with goods names): a row shows its name and its click
 * tells the screen's handler which row (message 443).
 */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MarketPopAdapterTest {

	@Test
	public void aRowTellsItsPosition() {
		// A one-element array lets the anonymous handler hand the message back to the test,
		// because a local captured by an inner class must be effectively final.
		final Message[] got = new Message[1];
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// The message is copied because the looper may recycle the original once
				// handleMessage returns.
				got[0] = Message.obtain(msg);
			}
		};
		MarketPopAdapter adapter = new MarketPopAdapter(RuntimeEnvironment.getApplication(), handler,
				new ArrayList<String>(Arrays.asList("rose", "ring")));
		View row = adapter.getView(1, null, new FrameLayout(RuntimeEnvironment.getApplication()));
		assertEquals("ring", ((TextView) row.findViewById(R.id.yh_market_main_pop_item_tx)).getText().toString());
		row.performClick();
		// In paused looper mode the click's message stays queued until this idle runs it; without
		// it got[0] stays null.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertEquals(443, got[0].what);
		assertEquals(1, got[0].arg1);
	}
}
