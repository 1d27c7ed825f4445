/*
 * Collects height and weight as free text in a full-width dialog and passes both strings to
 * HeightWeightListener on confirm. The constructor inflates the layout, binds views in initViews
 * and then wires the buttons. Both buttons hide the soft keyboard before dismissing.
 */
package cn.pelderix.meetoftuhao.module.user.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;

public class HeightWeightDialog extends Dialog {
	private HeightWeightListener listener;
	private Button cancelButton;
	private Button confirmButton;
	private Window window = null;
	/**
	 * These fields are public, so code outside the dialog can fill in or read the two inputs
	 * directly.
	 */
	public EditText heightEdit;
	public EditText weightEdit;
	private Context context;

	public HeightWeightDialog(Context context, int theme) {
		super(context, theme);
		setCanceledOnTouchOutside(true);
		this.context = context;
		LayoutInflater inflater = context
				.getSystemService(LayoutInflater.class);
		contentView = inflater.inflate(
				R.layout.yh_user_personaldetail_heightweightdialog, null);
		setContentView(contentView);
		window = getWindow();
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		initViews();
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Any exception from hiding the keyboard is caught and ignored, so the dialog
				// still closes.
				try
				{
					InputMethodManager imm = context.getSystemService(InputMethodManager.class);
					imm.hideSoftInputFromWindow(heightEdit.getWindowToken(), 0); // 强制隐藏键盘
				}
				catch(Exception e)
				{
					
				}
				dismiss();
			}
		});
		confirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try
				{
					InputMethodManager imm = context.getSystemService(InputMethodManager.class);
					imm.hideSoftInputFromWindow(heightEdit.getWindowToken(), 0); // 强制隐藏键盘
				}
				catch(Exception e)
				{
					
				}
			
				
				// Both texts are passed as entered, possibly empty. The listener must already be
				// set through setListener.
				listener.onSelected(heightEdit.getText().toString(), weightEdit
						.getText().toString());
				dismiss();
			}
		});

	}

	/**
	 * This is assigned in the constructor even though it is declared below it. Field order in the
	 * class does not affect that.
	 */
	private android.view.View contentView;

	/**
	 * Uses the dialog's findViewById, so it must run after setContentView.
	 */
	void initViews() {
		heightEdit = (EditText) findViewById(R.id.personaldetail_heightdialog_edt);
		weightEdit = (EditText) findViewById(R.id.personaldetail_weightdialog_edt);
		cancelButton = (Button) findViewById(R.id.personaldetail_heightweightdialog_cancel_btn);
		confirmButton = (Button) findViewById(R.id.personaldetail_heightweightdialog_true_btn);
	}

	public void setListener(HeightWeightListener listener) {
		this.listener = listener;
	}

	public interface HeightWeightListener {
		void onSelected(String height, String weight);
	}
}
