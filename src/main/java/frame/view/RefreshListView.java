/*
 * ListView with a pull-down header that triggers a refresh and a footer that loads more, either
 * when the list comes to rest at its end or when tapped. Touch events move the header's top
 * padding and step headerState. onScroll records positions that onScrollStateChanged compares to
 * spot the last row and set footerState. Listeners are told through notifyRefresh and
 * notifyLoadMore, and the owner must then call finishRefresh or finishLoadMore. The view is its
 * own scroll listener and forwards events to the optional callbacks.
 */
package frame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garnobex.bdya.R;

import frame.storage.Logger;

/**
 * @description 带头部刷新底部加载的ListView
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * Header states: 0 pulled past the release threshold, 1 pulling but short of it, 2 refreshing,
	 * 3 collapsed.
	 */
	private int headerState;
	/**
	 * Footer states: 1 loading, 2 waiting for a tap, 3 loading on reaching the end. State 1 holds
	 * off further loads until finishLoadMore.
	 */
	private int footerState;
	private LayoutInflater inflater;
	private LinearLayout headerView;
	private TextView headerText;
	private ImageView headerArrow;
	private ProgressBar headerProgress;

	private RotateAnimation flipUpAnimation;
	private RotateAnimation flipDownAnimation;

	private View footerView;
	private TextView footerText;
	private ProgressBar footerProgress;

	/**
	 * Y of the touch where pull tracking began; each pull distance is measured from it.
	 */
	private int touchStartY;
	/**
	 * Set once a gesture starts with the first row visible, and cleared on every ACTION_UP.
	 */
	private boolean touchStarted;

	/**
	 * Measured before the first layout; a top padding of minus this value hides the header.
	 */
	private int headerHeight;
	private int headerWidth;
	private int firstVisiblePosition;
	/**
	 * Both values are offset by 2 in onScroll and are only compared to each other.
	 */
	private int lastVisiblePosition;
	private int lastItemPosition;
	private boolean contentScrollable;

	/**
	 * Set on entering state 0, so the next return to state 1 plays the reverse arrow animation.
	 */
	private boolean arrowFlipPending;
	/**
	 * Chooses between the two footer texts in states 2 and 3.
	 */
	private boolean hasData = false;
	private boolean canLoadMore = false;
	private boolean canRefresh = false;
	private boolean autoLoadMore = true;
    // 刷新成功 是否滚动到首部
    private boolean moveToFirstItemAfterRefresh = false;
	/**
	 * Callers set this through setOnMyScrollListener. Calling setOnScrollListener would replace
	 * this view's own listener and stop end-of-list detection.
	 */
	private AbsListView.OnScrollListener onScrollListener;
	OnScrollStateCallback onMyScrollStateChanged;
	OnScrollCallback onMyScroll;
	private OnRefreshListener refreshListener;
	private OnLoadListener loadListener;
	
	/**
	 * 在滚动中使用
	 */
	public interface OnScrollStateCallback {
		void onScrollStateChange(AbsListView view, int scrollState);
	}

	/**
	 * 在滚动中使用
	 */
	public interface OnScrollCallback {
		void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
	}

	/**
	 * 下拉刷新监听器
	 */
	public interface OnRefreshListener {
		public void onRefresh();
	}

	/**
	 * 加载更多监听器
	 */
	public interface OnLoadListener {
		public void onLoad();
	}

	/**
	 * Takes effect only on the next footer creation or updateFooter.
	 */
	public void setData(boolean isHasData) {
		hasData = isHasData;
	}

	public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
		
		// The footer is built lazily. One removed in onScrollStateChanged is rebuilt here, because
		// the footer count is back to 0.
		if(this.canLoadMore&&getFooterViewsCount()==0){
			initFooter();
		}
	}

	public void setCanRefresh(boolean canRefresh) {
		this.canRefresh = canRefresh;
	}

	public void setAutoLoadMore(boolean autoLoadMore) {
		this.autoLoadMore = autoLoadMore;
	}

    /**
     * 设置 刷新完成后是否滚动到第一项。
     */
    public void setMoveToFirstItemAfterRefresh(boolean moveToFirstItemAfterRefresh) {
        this.moveToFirstItemAfterRefresh = moveToFirstItemAfterRefresh;
    }

	public RefreshListView(Context context) {
		super(context);
		init(context);
	}

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public RefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		inflater = LayoutInflater.from(context);
		initHeader();
		super.setOnScrollListener(this);
		// 0 selects the 250 ms default.
		initAnimations(0);
	}

	private void initHeader() {
		// Inflated without a parent, so measureView supplies layout params before measuring.
		headerView = (LinearLayout) inflater.inflate(R.layout.a3, null);

		headerArrow = (ImageView) headerView.findViewById(R.id.ei);
		headerArrow.setMinimumWidth(70);
		headerArrow.setMinimumHeight(50);
		headerProgress = (ProgressBar) headerView.findViewById(R.id.ej);
		headerText = (TextView) headerView.findViewById(R.id.ek);

		measureView(headerView);
		headerHeight = headerView.getMeasuredHeight();
		headerWidth = headerView.getMeasuredWidth();

		// A negative top padding equal to its height tucks the header fully above the first row.
		headerView.setPadding(0, -1 * headerHeight, 0, 0);
		headerView.invalidate();

		Logger.log("size", "width:" + headerWidth + " height:" + headerHeight);

		// Added as not selectable, so taps on it are not reported as item clicks.
		addHeaderView(headerView, null, false);
		headerState = 3; // 清除头
	}

	private void initFooter() {
		footerView = inflater.inflate(R.layout.a2, null);
        footerView.setVisibility(View.VISIBLE);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.ef);
		footerText = (TextView) footerView.findViewById(R.id.eg);
		if (hasData) {
			footerText.setText(R.string.bu);
		} else {
			footerText.setText(R.string.bv);
		}

		footerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap starts a load unless one is already running. When refresh is enabled, it
				// also waits while the header is refreshing.
				if (canLoadMore) {
					if (canRefresh) {
						if (footerState != 1 && headerState != 2) {
							footerState = 1;
							notifyLoadMore();
						}
					} else {
						if (footerState != 1) {
							footerState = 1;
							notifyLoadMore();
						}
					}
				}

			}
		});

		addFooterView(footerView);

		// The starting state follows autoLoadMore; the text was already chosen above from hasData.
		if (autoLoadMore) {
			footerState = 3;
		} else {
			footerState = 2;
		}

	}

	private void initAnimations(int animationDuration) {
		// Any non-positive duration falls back to 250 ms.
		if (animationDuration <= 0) {
			animationDuration = 250;
		}

		LinearInterpolator lir = new LinearInterpolator();

		flipUpAnimation = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		flipUpAnimation.setInterpolator(lir);
		flipUpAnimation.setDuration(animationDuration);
		// fillAfter keeps the arrow at its rotated angle once the animation ends.
		flipUpAnimation.setFillAfter(true);

		flipDownAnimation = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		flipDownAnimation.setInterpolator(lir);
		flipDownAnimation.setDuration(animationDuration);
		flipDownAnimation.setFillAfter(true);
	}

	/**
	 * Measures a view that has no layout yet, so its height is known before the header is hidden.
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// Without a parent size, the width is measured unconstrained.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		// A fixed positive height is measured exactly; WRAP_CONTENT or FILL_PARENT is measured
		// unconstrained.
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		if (onScrollListener != null) {
			onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}

		if (onMyScroll != null) {
			onMyScroll.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}

		// Worked: first 8, visible 5, total 13 gives a last visible position of 11 and a last item
		// of 11, so the bottom row is on screen. The shared offset of 2 cancels out in the
		// comparison.
		this.firstVisiblePosition = firstVisibleItem;
		this.lastVisiblePosition = firstVisibleItem + visibleItemCount - 2;
		this.lastItemPosition = totalItemCount - 2;

		if (totalItemCount > visibleItemCount) {
			contentScrollable = true;
		} else {
			contentScrollable = false;
		}
	}

	/**
	 * 当滚动状态发生改变
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		// 滚动状态改变时的回调
		if (onMyScrollStateChanged != null) {
			onMyScrollStateChanged.onScrollStateChange(view, scrollState);
		}

		// A load starts only when the list comes to rest with the last row shown and no load
		// running. The single & evaluates both sides but gives the same boolean result.
		if (canLoadMore) {
			// to dynamic load the list content when user scroll the content
			if ((lastVisiblePosition == lastItemPosition)
					&& (scrollState == SCROLL_STATE_IDLE & footerState != 1)) {
				if (autoLoadMore) {// 当最后一个条目可见
					if (canRefresh) {
						// With refresh enabled, no automatic load starts while the header is
						// refreshing.
						if (headerState != 2) {
							footerState = 1;
							notifyLoadMore();
							updateFooter();
						}
					} else {
						footerState = 1;
						notifyLoadMore();
						updateFooter();
					}

				} else {
					// In manual mode only the tap prompt is shown; loading waits for a click on
					// the footer.
					footerState = 2;
					updateFooter();
				}

			}
		} else {
			// With loading more switched off, the footer is hidden and detached;
			// setCanLoadMore(true) or setOnLoadListener then builds a new one.
			if (footerView != null && footerView.getVisibility() == View.VISIBLE) {
				footerView.setVisibility(View.GONE);
				this.removeFooterView(footerView);
			}
		}
	}

	/**
	 * Applies footerState to the footer's text and progress; does nothing while loading more is
	 * off.
	 */
	private void updateFooter() {
		if (canLoadMore) {
			switch (footerState) {
				case 1:
					if (!footerText.getText().equals(R.string.bs)) {
						footerText.setText(R.string.bs);
						footerText.setVisibility(View.VISIBLE);
						footerProgress.setVisibility(View.VISIBLE);
					}
					break;
				case 2:
					// In state 2, hasData picks bu or bv; state 3 below picks bw or bv.
					if (hasData) {
						footerText.setText(R.string.bu);
						footerText.setVisibility(View.VISIBLE);
						footerProgress.setVisibility(View.GONE);
						footerView.setVisibility(View.VISIBLE);
					} else {
						footerText.setText(R.string.bv);
						footerText.setVisibility(View.VISIBLE);
						footerProgress.setVisibility(View.GONE);
						footerView.setVisibility(View.VISIBLE);
					}
					break;
				case 3:
					if (hasData) {
						footerText.setText(R.string.bw);
						footerText.setVisibility(View.VISIBLE);
						footerProgress.setVisibility(View.GONE);
						footerView.setVisibility(View.VISIBLE);
					} else {
						footerText.setText(R.string.bv);
						footerText.setVisibility(View.VISIBLE);
						footerProgress.setVisibility(View.GONE);
						footerView.setVisibility(View.VISIBLE);
					}
					break;
			}
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (canRefresh == true) {
			// While the footer is loading, pull gestures are ignored and events go straight to the
			// list.
			if ((canLoadMore == true && footerState == 1)) { // 底部加载中
				return super.onTouchEvent(event);
			}

			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: // 摁下的瞬间

					// Tracking starts only when the first row is visible, so a drag in the middle
					// of the list never pulls the header.
					if (firstVisiblePosition == 0 && !touchStarted) {
						touchStarted = true;
						touchStartY = (int) event.getY();
					}

					break;

				case MotionEvent.ACTION_UP: // 松开时
					// Releasing in state 1 collapses the header and releasing in state 0 starts
					// the refresh; a refresh already running is left alone.
					if (!(headerState == 2 || headerState == 4)) {
						if (headerState == 3) {
							// 什么也不做
						}
						if (headerState == 1) {
							headerState = 3;
							updateHeader();
						}
						if (headerState == 0) {
							headerState = 2;
							updateHeader();
							notifyRefresh();
						}
					}
					// Reset on every release so the next gesture measures from its own start.
					touchStarted = false;
					arrowFlipPending = false;
					break;

				case MotionEvent.ACTION_MOVE: // 在摁下的位置滑动

					int currentY = (int) event.getY();

					// A drag that began lower in the list starts tracking here once the first row
					// scrolls into view.
					if (!touchStarted && firstVisiblePosition == 0) {
						touchStarted = true;
						touchStartY = currentY;
					}

					if (headerState != 2 && touchStarted && headerState != 4) {
						// These blocks run in order within one event, so a state set by one block
						// is acted on by the blocks after it in the same move.
						if (headerState == 0) {
							setSelection(0);

							// The finger distance is divided by 3, so the header moves at a third
							// of the finger's speed. With headerHeight 60, a drag of 90 gives 30,
							// which is below 60, so the state drops back to 1.
							if ((currentY - touchStartY) / 3 < headerHeight
									&& (currentY - touchStartY) > 0) {// 由如果高度还没到 达头部高度,就改变状态
								headerState = 1;
								updateHeader();
							} else if (currentY - touchStartY <= 0) {
								headerState = 3;
								updateHeader();
							}

						}

						if (headerState == 1) {
							setSelection(0);

							// With headerHeight 60, a drag of at least 180 px reaches the
							// threshold.
							if ((currentY - touchStartY) / 3 >= headerHeight) { // 如果 高度较头部高度高,改为释放状态
								headerState = 0;
								arrowFlipPending = true;
								updateHeader();
							} else if (currentY - touchStartY <= 0) {
								headerState = 3;
								updateHeader();
							}
						}
						// 从不可见状态转向一触摸状态
						if (headerState == 3 && (currentY - touchStartY) > 0) {
							headerState = 1;
							updateHeader();
						}
						// 头部恢复空间
						if (headerState == 1) {
							// Worked: headerHeight 60 and a drag of 90 give a padding of -60 + 30
							// = -30, so half the header shows.
							headerView.setPadding(0, -1 * headerHeight + (currentY - touchStartY)
									/ 3, 0, 0);
						}
						// 逐步显示头部
						if (headerState == 0) {
							// Past the threshold the padding turns positive; a drag of 240 gives
							// 80 - 60 = 20 px of space above the header.
							headerView.setPadding(0, (currentY - touchStartY) / 3 - headerHeight,
									0, 0);
						}

					}
					break;
			}
		}
		// Every path hands the event to ListView, so the list keeps scrolling during a pull.
		return super.onTouchEvent(event);
	}

	/**
	 * Shows the refreshing look without changing headerState; refresh() pairs it with state 2.
	 */
	public void showHeaderLoading() {
		headerView.setPadding(0, 0, 0, 0);
		headerProgress.setVisibility(View.VISIBLE);
		headerArrow.clearAnimation();
		headerArrow.setVisibility(View.GONE);
		headerText.setText(R.string.bt);
	}

	private void updateHeader() {
		switch (headerState) {
			case 0:
				headerArrow.setVisibility(View.VISIBLE);
				headerProgress.setVisibility(View.GONE);
				headerText.setVisibility(View.VISIBLE);
				headerArrow.clearAnimation();
				// Any partly run animation is cleared first, so each flip starts from a known
				// angle.
				headerArrow.startAnimation(flipUpAnimation);
				headerText.setText(R.string.c0);
				break;
			case 1:
				headerProgress.setVisibility(View.GONE);
				headerText.setVisibility(View.VISIBLE);
				headerArrow.clearAnimation();
				headerArrow.setVisibility(View.VISIBLE);
				if (arrowFlipPending) {
					arrowFlipPending = false;
					headerArrow.clearAnimation();
					headerArrow.startAnimation(flipDownAnimation);
					headerText.setText(R.string.by);
				} else {
					headerText.setText(R.string.by);
				}
				break;
			case 2:
				headerView.setPadding(0, 0, 0, 0);
				headerProgress.setVisibility(View.VISIBLE);
				headerArrow.clearAnimation();
				headerArrow.setVisibility(View.GONE);
				headerText.setText(R.string.bt);
				break;
			case 3:
				// Restores the hidden position and the default arrow image.
				headerView.setPadding(0, -1 * headerHeight, 0, 0);
				headerProgress.setVisibility(View.GONE);
				headerArrow.clearAnimation();
				headerArrow.setImageResource(R.drawable.dd);
				headerText.setText(R.string.by);
				break;

		}
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		// A null listener is ignored and does not switch refreshing off.
		if (refreshListener != null) {
			this.refreshListener = refreshListener;
			this.canRefresh = true;
		}
	}

	public void setOnLoadListener(OnLoadListener loadListener) {
		if (loadListener != null) {
			this.loadListener = loadListener;
			this.canLoadMore = true;
			
			if(this.canLoadMore&&getFooterViewsCount()==0){
				initFooter();
			}
		}
	}

	private void notifyRefresh() {
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	/**
	 * The owner calls this when its refresh ends. Until then headerState stays 2, which holds off
	 * pull gestures and, with refresh on, footer loads.
	 */
	public void finishRefresh() {
        if(moveToFirstItemAfterRefresh)setSelection(0);
		headerState = 3;
		updateHeader();
	}

	private void notifyLoadMore() {
		if (loadListener != null) {
			// The loading look is shown only when a listener is set.
			footerText.setText(R.string.bs);
			footerText.setVisibility(View.VISIBLE);
			footerProgress.setVisibility(View.VISIBLE);
			loadListener.onLoad();
		}
	}

	/**
	 * Leaves the loading state so the next load can start; the owner calls this when its load
	 * ends.
	 */
	public void finishLoadMore() {
		if (autoLoadMore) {
			footerState = 3;
		} else {
			footerState = 2;
		}
		updateFooter();
	}

	/**
	 * Only narrows the parameter type; the adapter reaches ListView unchanged.
	 */
	public void setAdapter(BaseAdapter adapter) {
	    super.setAdapter(adapter);
	}

	public OnScrollStateCallback getOnMyScrollStateChanged() {
		return onMyScrollStateChanged;
	}

	public void setOnMyScrollStateChanged(OnScrollStateCallback onMyScrollStateChanged) {
		this.onMyScrollStateChanged = onMyScrollStateChanged;
	}

	public OnScrollCallback getOnMyScroll() {
		return onMyScroll;
	}

	public void setOnMyScroll(OnScrollCallback onMyScroll) {
		this.onMyScroll = onMyScroll;
	}

	public void setOnMyScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	/**
	 * Starts a refresh from code: shows the header open and notifies the listener at once, without
	 * any touch. finishRefresh must still follow.
	 */
	public void refresh() {
		headerState = 2;
		showHeaderLoading();
		notifyRefresh();
	}

}
