package cn.pelderix.meetoftuhao.module.base.view.internal;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 两列瀑布流：列表头在上，各项依次放进当前较矮的一列
 */
public class PLA_ListView extends PLA_AbsListView {
	private static final int COLUMNS = 2;

	private LinearLayout headerLayout;
	private LinearLayout columnLayout;
	private LinearLayout[] columns = new LinearLayout[COLUMNS];
	private List<View> itemViews = new ArrayList<View>();
	private ListAdapter adapter;

	private DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			layoutItems();
		}

		@Override
		public void onInvalidated() {
			layoutItems();
		}
	};

	public PLA_ListView(Context context) {
		this(context, null);
	}

	public PLA_ListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		headerLayout = new LinearLayout(context);
		headerLayout.setOrientation(LinearLayout.VERTICAL);
		columnLayout = new LinearLayout(context);
		columnLayout.setOrientation(LinearLayout.HORIZONTAL);
		for (int i = 0; i < COLUMNS; i++) {
			columns[i] = new LinearLayout(context);
			columns[i].setOrientation(LinearLayout.VERTICAL);
			columnLayout.addView(columns[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		content.addView(headerLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		content.addView(columnLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		addView(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public void addHeaderView(View v) {
		headerLayout.addView(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public int getHeaderViewsCount() {
		return headerLayout.getChildCount();
	}

	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		layoutItems();
	}

	/**
	 * 滚到第 position 项（列表头算在内），使其顶端距列表顶部 y
	 */
	public void setSelectionFromTop(int position, int y) {
		if (position < getHeaderViewsCount()) {
			scrollTo(0, headerLayout.getChildAt(position).getTop() - y);
		} else if (position - getHeaderViewsCount() < itemViews.size()) {
			scrollTo(0, getItemTop(itemViews.get(position - getHeaderViewsCount())) - y);
		}
	}

	private int getItemTop(View item) {
		return columnLayout.getTop() + ((View) item.getParent()).getTop() + item.getTop();
	}

	private void layoutItems() {
		List<View> oldViews = itemViews;
		itemViews = new ArrayList<View>();
		int[] heights = new int[COLUMNS];
		for (LinearLayout column : columns) {
			column.removeAllViews();
		}
		if (adapter == null) {
			return;
		}
		int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
		int columnWidth = (width - getPaddingLeft() - getPaddingRight()) / COLUMNS;
		for (int i = 0; i < adapter.getCount(); i++) {
			int shortest = 0;
			for (int c = 1; c < COLUMNS; c++) {
				if (heights[c] < heights[shortest]) {
					shortest = c;
				}
			}
			View convertView = i < oldViews.size() ? oldViews.get(i) : null;
			View view = adapter.getView(i, convertView, columns[shortest]);
			if (view.getParent() != null) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			view.measure(MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			columns[shortest].addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			heights[shortest] += view.getMeasuredHeight();
			itemViews.add(view);
		}
	}

	@Override
	protected void reportScroll() {
		int top = getScrollY();
		int bottom = top + getHeight();
		int total = getHeaderViewsCount() + itemViews.size();
		int first = -1;
		int visible = 0;
		for (int i = 0; i < total; i++) {
			View view;
			int viewTop;
			if (i < getHeaderViewsCount()) {
				view = headerLayout.getChildAt(i);
				viewTop = headerLayout.getTop() + view.getTop();
			} else {
				view = itemViews.get(i - getHeaderViewsCount());
				viewTop = getItemTop(view);
			}
			if (viewTop + view.getHeight() > top && viewTop < bottom) {
				if (first < 0) {
					first = i;
				}
				visible++;
			}
		}
		dispatchScroll(Math.max(first, 0), visible, total);
	}
}
