/*
 * Lays out every adapter item side by side as a horizontal strip and scrolls the strip by shifting
 * a single offset. A GestureDetector fed from dispatchTouchEvent handles gestures: drags change
 * scrollOffset and request a layout, and taps are mapped to the child under the finger. Each
 * onLayout pass rebuilds all children from the adapter, places them shifted left by scrollOffset
 * and recomputes maxOffset, which bounds later drags.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向列表: 子项从左到右排开, 左右拖动滚动, 点子项回调 OnItemClickListener
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter adapter;
	private int dividerWidth;
	/**
	 * How far the strip is shifted left, in pixels, kept between 0 and maxOffset.
	 */
	private int scrollOffset;
	/**
	 * Total strip width minus the view's width, never below 0. It is only valid after a layout
	 * pass.
	 */
	private int maxOffset;
	private GestureDetector gestureDetector;

	private DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			// An invalidated adapter restarts the strip at its left edge. A plain change keeps the
			// offset, and onLayout clamps it.
			scrollOffset = 0;
			requestLayout();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true for the down event makes dispatchTouchEvent claim the gesture, so
				// the later scroll and tap events keep arriving.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceX is positive when the finger moves left, which pushes the strip
				// further. With offset 100, max 150 and a drag of 80, the result is 150.
				scrollOffset = Math.max(0, Math.min(maxOffset, scrollOffset + (int) distanceX));
				requestLayout();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				Rect rect = new Rect();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					child.getHitRect(rect);
					if (rect.contains((int) e.getX(), (int) e.getY())) {
						final View clicked = child;
						final int position = i;
						// 排在子控件自己的点击之后
						post(new Runnable() {
							@Override
							public void run() {
								// The child index is used as the item position. This holds because
								// onLayout adds exactly one child per adapter position, in order.
								performItemClick(clicked, position, adapter.getItemId(position));
							}
						});
						return true;
					}
				}
				return false;
			}
		});
	}

	public void setDividerWidth(int width) {
		dividerWidth = width;
		requestLayout();
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Unregistering the old adapter stops its data changes from re-laying out this view.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		// A new adapter always starts at the left edge.
		scrollOffset = 0;
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// All children are discarded and recreated on every layout, so getView always gets a null
		// convertView and no row is recycled.
		removeAllViewsInLayout();
		if (adapter == null) {
			return;
		}
		int height = bottom - top;
		int x = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View child = adapter.getView(i, null, this);
			LayoutParams params = child.getLayoutParams();
			if (params == null) {
				params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			}
			addViewInLayout(child, -1, params, true);
			// A positive width in the params is used exactly; otherwise the child is measured at
			// its natural width. Height is always forced to the view's own height.
			int widthSpec = params.width > 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			child.measure(widthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			// A child starts at x minus the offset. With 100 px children, a 10 px divider and
			// offset 50, the second child spans 60 to 160.
			child.layout(x - scrollOffset, 0, x - scrollOffset + child.getMeasuredWidth(), child.getMeasuredHeight());
			x += child.getMeasuredWidth() + dividerWidth;
		}
		// The trailing divider is not counted as content. Three 100 px children with 10 px
		// dividers give x = 330 and content 320, so in a 200 px view maxOffset is 120.
		maxOffset = Math.max(0, x - dividerWidth - (right - left));
		// If the items shrank, the offset is pulled back and a second layout places the children
		// at the new offset.
		if (scrollOffset > maxOffset) {
			scrollOffset = maxOffset;
			requestLayout();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Children get each event first, and the detector sees every event as well, so a tap on a
		// clickable child also reaches onSingleTapUp.
		boolean dispatched = super.dispatchTouchEvent(ev);
		return gestureDetector.onTouchEvent(ev) || dispatched;
	}
}
