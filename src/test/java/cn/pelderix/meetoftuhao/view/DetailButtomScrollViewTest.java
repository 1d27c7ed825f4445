/*
 * Robolectric tests for DetailButtomScrollView. Each test lays the view out at a fixed 480 by 200
 * pixels, drives it with synthetic touch sequences through touch, lets any scroll animation finish
 * with settle, and then checks isPanelOpen.
 */
package cn.pelderix.meetoftuhao.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import cn.pelderix.meetoftuhao.AppTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;

@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DetailButtomScrollViewTest {

	private static void touch(View view, int action, float x) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now, and y stays at 100, inside the 200-pixel height,
		// so only x changes between calls.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, 100, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	// let the scroll animation run to its end, drawing as the screen would
	private static void settle(DetailButtomScrollView view) {
		// Twenty steps of 50 ms move the paused looper on by one second in all. computeScroll is
		// called by hand because nothing is drawn during the test.
		for (int i = 0; i < 20; i++) {
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			view.computeScroll();
		}
	}

	private static DetailButtomScrollView laidOut() {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		DetailButtomScrollView view = new DetailButtomScrollView(screen);
		view.addView(new View(screen));
		view.addView(new FrameLayout(screen));
		screen.setContentView(view, new ViewGroup.LayoutParams(480, 200));
		// Measure and layout run directly, so the touches that follow see real sizes without
		// waiting for a layout pass.
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 200);
		return view;
	}

	// the detail screen's bottom bar: a drag to the left opens the right panel, closePanel slides it back
	@Test
	public void dragOpensTheRightPanelAndCloseSlidesItBack() {
		DetailButtomScrollView view = laidOut();
		assertFalse(view.isPanelOpen());

		// Down at x=400, then moves to 300 and 100, gives a 300-pixel drag to the left before the
		// release.
		touch(view, MotionEvent.ACTION_DOWN, 400);
		touch(view, MotionEvent.ACTION_MOVE, 300);
		touch(view, MotionEvent.ACTION_MOVE, 100);
		touch(view, MotionEvent.ACTION_UP, 100);
		settle(view);
		assertTrue(view.isPanelOpen());

		view.closePanel();
		settle(view);
		assertFalse(view.isPanelOpen());
	}

	// after closePanel the next drag starts from the closed position: a short drag to the right leaves it closed
	@Test
	public void dragAfterCloseStartsFromTheClosedPosition() {
		DetailButtomScrollView view = laidOut();
		touch(view, MotionEvent.ACTION_DOWN, 400);
		touch(view, MotionEvent.ACTION_MOVE, 300);
		touch(view, MotionEvent.ACTION_MOVE, 100);
		touch(view, MotionEvent.ACTION_UP, 100);
		settle(view);
		view.closePanel();
		settle(view);

		// Down at 100 and a move to 170 make a 70-pixel drag to the right. No UP follows, so the
		// check sees the state in the middle of the drag.
		touch(view, MotionEvent.ACTION_DOWN, 100);
		touch(view, MotionEvent.ACTION_MOVE, 170);
		assertFalse(view.isPanelOpen());
	}
}
