/*
 * Wraps a click listener and drops clicks that arrive within interval milliseconds of the last
 * click passed on (1000 by default). elapsedRealtime is unaffected by changes to the wall clock.
 */
package frame.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * 防止连续点击：间隔内的再次点击被忽略，其余交给原来的监听器
 */
public class ClickGuard implements View.OnClickListener {

	private final View.OnClickListener listener;
	private final long interval;
	private long lastClick;

	public ClickGuard(View.OnClickListener listener) {
		this(listener, 1000);
	}

	public ClickGuard(View.OnClickListener listener, long interval) {
		this.listener = listener;
		this.interval = interval;
	}

	@Override
	public void onClick(View v) {
		long now = SystemClock.elapsedRealtime();
		// lastClick 0 means nothing has passed yet, so the first click always goes through.
		if (lastClick != 0 && now - lastClick < interval) {
			return;
		}
		lastClick = now;
		listener.onClick(v);
	}
}
