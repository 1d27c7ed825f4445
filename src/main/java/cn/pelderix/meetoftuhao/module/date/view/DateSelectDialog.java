/*
 * Shows the given date strings as a one-line list and closes on a tap. When a listener is set, it
 * gets the tapped string and its position.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import cn.meetoftuhao.R;

/**
 * 约会日期选择弹窗
 */
public class DateSelectDialog extends Dialog {
	private OnDateSelectListener listener;

	public DateSelectDialog(Context context, int theme, final ArrayList<String> dates) {
		super(context, theme);
		setContentView(R.layout.yh_date_select_dialog);
		ListView listView = (ListView) findViewById(R.id.date_select_lv);
		listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, dates));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The dialog closes even when no listener is set.
				dismiss();
				if (listener != null) {
					// dates is the same list the adapter shows, so position indexes it directly;
					// the int is boxed to Integer for the callback.
					listener.onSelect(dates.get(position), position);
				}
			}
		});
	}

	public void setOnDateSelectListener(OnDateSelectListener listener) {
		this.listener = listener;
	}

	public interface OnDateSelectListener {
		void onSelect(String value, Integer index);
	}
}
