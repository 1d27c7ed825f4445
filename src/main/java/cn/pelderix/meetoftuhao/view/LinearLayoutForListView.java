/*
 * Vertical LinearLayout that creates a view for every adapter item at once, with no recycling.
 */
package cn.pelderix.meetoftuhao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 用LinearLayout逐项显示适配器内容的列表(可放在滚动容器里)
 */
public class LinearLayoutForListView extends LinearLayout {

	public LinearLayoutForListView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public LinearLayoutForListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	/**
	 * Old rows are removed first so that repeated calls do not stack up. Passing null as
	 * convertView makes the adapter build each row anew, and later adapter changes appear only
	 * after another setAdapter call.
	 */
	public void setAdapter(ListAdapter adapter) {
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			addView(adapter.getView(i, null, this));
		}
	}
}
