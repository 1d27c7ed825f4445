package frame.view;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.garnobex.bdya.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import cn.pelderix.meetoftuhao.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RefreshListViewTest {

	private RefreshListView list;
	private int refreshes;
	private int loads;

	@Before
	public void setUp() {
		list = new RefreshListView(RuntimeEnvironment.getApplication());
		list.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
			public void onRefresh() {
				refreshes++;
			}
		});
		list.setOnLoadListener(new RefreshListView.OnLoadListener() {
			public void onLoad() {
				loads++;
			}
		});
	}

	private void touch(int action, int y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, 10, y, 0);
		list.onTouchEvent(e);
		e.recycle();
	}

	private void pull(int distance) {
		touch(MotionEvent.ACTION_DOWN, 0);
		touch(MotionEvent.ACTION_MOVE, 10);
		touch(MotionEvent.ACTION_MOVE, distance);
		touch(MotionEvent.ACTION_UP, distance);
	}

	private int headerProgress() {
		return list.findViewById(R.id.ej).getVisibility();
	}

	// a pull past the header's height refreshes once, shows the progress, and finishRefresh hides it again
	@Test
	public void longPullRefreshes() {
		pull(2000);
		assertEquals(1, refreshes);
		assertEquals(View.VISIBLE, headerProgress());
		assertEquals(View.GONE, list.findViewById(R.id.ei).getVisibility());

		pull(2000); // while refreshing a pull does nothing
		assertEquals(1, refreshes);

		list.finishRefresh();
		assertEquals(View.GONE, headerProgress());
		pull(2000);
		assertEquals(2, refreshes);
	}

	// a refresh started by code counts as refreshing: neither a pull nor the footer starts another load
	@Test
	public void refreshByCodeBlocksAPullAndTheFooter() {
		list.refresh();
		pull(2000);
		assertEquals(1, refreshes);
		((View) list.findViewById(R.id.eg).getParent()).performClick();
		assertEquals(0, loads);
	}

	// a short pull springs back without refreshing
	@Test
	public void shortPullDoesNotRefresh() {
		pull(12);
		assertEquals(0, refreshes);
		assertEquals(View.GONE, headerProgress());
	}

	// the footer loads once per click until finishLoadMore; not while the header refreshes
	@Test
	public void footerLoadsMoreOncePerRound() {
		View footer = (View) list.findViewById(R.id.eg).getParent();
		footer.performClick();
		assertEquals(1, loads);
		assertEquals(View.VISIBLE, list.findViewById(R.id.ef).getVisibility());
		footer.performClick();
		assertEquals(1, loads);

		list.finishLoadMore();
		assertEquals(View.GONE, list.findViewById(R.id.ef).getVisibility());
		pull(2000);
		footer.performClick();
		assertEquals(1, loads);
		list.finishRefresh();
		footer.performClick();
		assertEquals(2, loads);
	}
}
