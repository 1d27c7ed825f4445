/*
 * Shows a fixed four-entry list of time-slot labels from StringHelper and closes on a tap. When a
 * listener is set, it gets the tapped label and an index one lower than the row position.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;

/**
 * 约会时段选择弹窗: 第一项为不限 (index -1), 其后为三个时段 (index 0..2)
 */
public class TimeSelectDialog extends Dialog {
	/**
	 * The order matters: the reported index is the position minus one, so the first entry reports
	 * -1.
	 */
	private final String[] times = new String[]{StringHelper.lookup(""), StringHelper.lookup(""),
			StringHelper.lookup(""), StringHelper.lookup("")};
	private OnTimeSelectListener listener;

	public TimeSelectDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.yh_date_select_dialog);
		ListView listView = (ListView) findViewById(R.id.date_select_lv);
		listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, times));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dismiss();
				if (listener != null) {
					// Tapping the third row, at position 2, reports index 1; the dialog closes
					// even when no listener is set.
					listener.onSelect(times[position], position - 1);
				}
			}
		});
	}

	public void setOnTimeSelectListener(OnTimeSelectListener listener) {
		this.listener = listener;
	}

	public interface OnTimeSelectListener {
		void onSelect(String value, Integer index);
	}
}
