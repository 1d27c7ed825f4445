/*
 * Shows a list of type names and closes on a tap, reporting the tapped name and a value to up to
 * two listeners; when both are set, both are called. The value is the tapped position, unless a
 * values array was given, in which case it is that array's entry at the position.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.meetoftuhao.R;
import cn.pelderix.meetoftuhao.utils.MyApplication;

/**
 * 约会类型选择弹窗: 默认列出 MyApplication.tagNames (回传下标), 或列出给定的名称与取值
 */
public class DateTypeDialog extends Dialog {
	private OnDateTypeSelectListener selectListener;
	private OnTypeSelectedListener typeListener;

	public DateTypeDialog(Context context, int theme) {
		// Uses MyApplication.tagNames with no values array, so the listeners receive the list
		// position.
		this(context, theme, MyApplication.tagNames, null);
	}

	public DateTypeDialog(Context context, int theme, final String[] names, final int[] values) {
		super(context, theme);
		setContentView(R.layout.yh_date_select_dialog);
		ListView listView = (ListView) findViewById(R.id.date_select_lv);
		listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dismiss();
				// With names {"a","b"} and values {5,9}, tapping "b" reports 9; without values it
				// reports 1. values must be at least as long as names.
				int value = values == null ? position : values[position];
				// By this point the dialog is already dismissed, even when no listener is set.
				if (selectListener != null) {
					selectListener.onSelect(names[position], value);
				}
				if (typeListener != null) {
					typeListener.onTypeSelected(names[position], value);
				}
			}
		});
	}

	public void setOnDateTypeSelectListener(OnDateTypeSelectListener listener) {
		this.selectListener = listener;
	}

	public void setOnTypeSelectedListener(OnTypeSelectedListener listener) {
		this.typeListener = listener;
	}

	public interface OnDateTypeSelectListener {
		void onSelect(String value, Integer index);
	}

	public interface OnTypeSelectedListener {
		void onTypeSelected(String typeName, int typeIndex);
	}
}
