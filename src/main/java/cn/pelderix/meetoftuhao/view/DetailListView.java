/*
 * RefreshListView that forwards every scroll callback to an optional extra listener after the
 * parent has handled it, and adds thin wrappers for ending load-more and for positioning the list.
 */
package cn.pelderix.meetoftuhao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

import frame.view.RefreshListView;

/**
 * 详情页的列表:下拉刷新/上拉加载的列表,可另外接收滚动回调
 */
public class DetailListView extends RefreshListView {
	/** 额外的滚动监听 */
	public AbsListView.OnScrollListener scrollListener;

	public DetailListView(Context context) {
		super(context);
	}

	public DetailListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The parent runs first, so its own pull-to-refresh and load-more scroll handling happens
		// before the extra listener sees the same arguments.
		super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		super.onScrollStateChanged(view, scrollState);
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	/** 加载更多结束 */
	public void onLoadComplete() {
		finishLoadMore();
	}

	/** 滚动到指定项,并离顶部offset像素 */
	public void scrollToPosition(int position, int offset) {
		// Jumps without animation. For example, (10, 50) places item 10 with its top edge 50px
		// below the list's top.
		setSelectionFromTop(position, offset);
	}
}
