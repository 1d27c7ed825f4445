package cn.pelderix.meetoftuhao.module.base.view.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 首页动态瀑布流：在顶部下拉刷新，滑到底部加载更多
 */
public class HomeListView extends PLA_ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadListener {
		void onLoadMore();
	}

	private OnRefreshListener refreshListener;
	private OnLoadListener loadListener;
	private boolean canRefresh;
	private boolean canLoadMore;
	private boolean refreshing;
	private boolean loading;
	private float downY = -1;
	private boolean scrolledByUser;

	public HomeListView(Context context) {
		super(context);
	}

	public HomeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCanRefresh(boolean canRefresh) {
		this.canRefresh = canRefresh;
	}

	public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void setOnLoadListener(OnLoadListener listener) {
		loadListener = listener;
	}

	public void finishRefresh() {
		refreshing = false;
	}

	public void finishLoadMore() {
		loading = false;
	}

	/**
	 * 回到顶部并重新刷新
	 */
	public void reloadData() {
		scrollTo(0, 0);
		startRefresh();
	}

	private void startRefresh() {
		if (canRefresh && !refreshing && refreshListener != null) {
			refreshing = true;
			refreshListener.onRefresh();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = getScrollY() == 0 ? ev.getY() : -1;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = getScrollY() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			scrolledByUser = true;
			break;
		case MotionEvent.ACTION_UP:
			if (downY >= 0 && getScrollY() == 0 && ev.getY() - downY > getHeight() / 6) {
				startRefresh();
			}
			downY = -1;
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void dispatchScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		super.dispatchScroll(firstVisibleItem, visibleItemCount, totalItemCount);
		if (canLoadMore && scrolledByUser && !loading && !refreshing
				&& loadListener != null && getChildCount() > 0
				&& getScrollY() + getHeight() >= getChildAt(0).getHeight()) {
			loading = true;
			scrolledByUser = false;
			loadListener.onLoadMore();
		}
	}
}
