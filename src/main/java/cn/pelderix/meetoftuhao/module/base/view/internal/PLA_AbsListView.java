package cn.pelderix.meetoftuhao.module.base.view.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 瀑布流列表的基类：纵向滚动，滚动回调以本类为参数送出
 */
public abstract class PLA_AbsListView extends ScrollView {

	public interface OnScrollListener {
		int SCROLL_STATE_IDLE = 0;
		int SCROLL_STATE_TOUCH_SCROLL = 1;

		void onScrollStateChanged(PLA_AbsListView view, int scrollState);

		void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
	}

	public OnScrollListener scrollListener;
	protected int scrollState = OnScrollListener.SCROLL_STATE_IDLE;

	public PLA_AbsListView(Context context) {
		this(context, null);
	}

	public PLA_AbsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected void dispatchScrollStateChanged(int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(this, scrollState);
		}
	}

	protected void dispatchScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (scrollListener != null) {
			scrollListener.onScroll(this, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	/**
	 * 按当前滚动位置算出首个可见项、可见项数和总项数后调用 dispatchScroll
	 */
	protected abstract void reportScroll();

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		reportScroll();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			setScrollState(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void setScrollState(int state) {
		if (scrollState != state) {
			scrollState = state;
			dispatchScrollStateChanged(state);
		}
	}
}
