/*
 * Lets the user pick a date and a time slot from two NumberPickers fed by the given string arrays,
 * and reports the choice through DateChoiceListener when confirm is tapped. Only the date picker
 * is preset from the selected string; the slot picker is not preset.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;

import java.util.Arrays;

import cn.meetoftuhao.R;

/**
 * 约会日期与时段选择弹窗
 */
public class DateChoiceDialog extends Dialog {
	private NumberPicker datePicker;
	private NumberPicker typePicker;
	private String[] dates;
	private DateChoiceListener listener;

	public static DateChoiceDialog create(Context context, int theme, String selected, String[] dates, String[] types) {
		return new DateChoiceDialog(context, theme, selected, dates, types);
	}

	private DateChoiceDialog(Context context, int theme, String selected, String[] dates, String[] types) {
		super(context, theme);
		this.dates = dates;
		setContentView(R.layout.yh_date_choice_dialog);
		datePicker = (NumberPicker) findViewById(R.id.date_choice_date_np);
		typePicker = (NumberPicker) findViewById(R.id.date_choice_type_np);
		datePicker.setMinValue(0);
		// Both arrays must be non-empty, since an empty one gives a max of -1, below the min of 0.
		datePicker.setMaxValue(dates.length - 1);
		datePicker.setDisplayedValues(dates);
		// A selected string that isn't in dates gives indexOf -1, which Math.max lifts to 0. For
		// example, a missing value with dates {"a","b"} starts on "a".
		datePicker.setValue(Math.max(0, Arrays.asList(dates).indexOf(selected)));
		typePicker.setMinValue(0);
		typePicker.setMaxValue(types.length - 1);
		typePicker.setDisplayedValues(types);
		((Button) findViewById(R.id.date_choice_confirm_btn)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (listener != null) {
					// The date is reported as its string and the slot as its picker index; picking
					// the third entry of types reports 2.
					listener.onDateChosen(DateChoiceDialog.this.dates[datePicker.getValue()], typePicker.getValue());
				}
			}
		});
	}

	public void setDateChoiceListener(DateChoiceListener listener) {
		this.listener = listener;
	}

	public interface DateChoiceListener {
		void onDateChosen(String date, int type);
	}
}
