/*
 * Lays out adapter views side by side in one horizontal LinearLayout, the scroll view's only
 * child, and rebuilds them whenever the adapter reports a change. Scrolling and touch handling
 * stay off until setIsNeedScroll(true).
 */
package cn.pelderix.meetoftuhao.module.dynamic.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * 动态的横向图片条：由适配器生成各张缩略图，图片超出屏宽时才可滑动
 */
public class PictureStripView extends HorizontalScrollView {

	private LinearLayout container;
	private boolean needScroll;
	private BaseAdapter adapter;

	private DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fill();
		}
	};

	public PictureStripView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.HORIZONTAL);
		addView(container);
	}

	public void setIsNeedScroll(boolean needScroll) {
		this.needScroll = needScroll;
	}

	public void setAdapter(BaseAdapter adapter) {
		// The old adapter's observer is removed first, so that adapter's changes no longer refill
		// this strip.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		adapter.registerDataSetObserver(observer);
		fill();
	}

	private void fill() {
		// Every change discards all children and asks the adapter for fresh views with a null
		// convertView, so no view is recycled.
		container.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			container.addView(adapter.getView(i, null, container));
		}
	}

	public void scrollToX(final int x) {
		post(new Runnable() {
			@Override
			public void run() {
				// Posted so the scroll runs on a later pass of the main loop, once the refilled
				// children have been laid out and the scroll range is known.
				scrollTo(x, 0);
			}
		});
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// With scrolling off, both methods return false without calling super, so touches are left
		// to the children and the parent.
		return needScroll && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return needScroll && super.onTouchEvent(ev);
	}
}
