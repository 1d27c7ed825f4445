/*
 * Shows a full-width list of five marital status rows and reports the tapped one to a listener as
 * a label and a code from 1 to 5, then closes. The constructor inflates the layout and stretches
 * the window width. It fills the five row fields in initViews and then gives each row a handler
 * with a fixed code. setListener must run before a row is tapped, since the handlers call the
 * listener without a check. Touching outside closes the dialog with no callback.
 */
package cn.pelderix.meetoftuhao.module.user.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;

public class MaritalStatusDialog extends Dialog {
	/**
	 * The fields are null until initViews assigns them, so handlers can be attached only after
	 * that call.
	 */
	private LinearLayout unmarriedLayout, loveLayout, marriedLayout,
		divorceLayout, secretLayout;
	private View contentView;
	private Window window = null;
	private OnMaritalStatusSelectedListener listener;

	public MaritalStatusDialog(Context context, int theme) {
		super(context, theme);
		this.setCanceledOnTouchOutside(true);
		contentView = ((context.getSystemService(LayoutInflater.class)).inflate(R.layout.yh_user_personaldetail_maritalstatusdialog,
				null));
		setContentView(contentView);
		window = getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		
		// This must come after setContentView, because the lookups search the content set there.
		initViews();
		
		unmarriedLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The codes follow the row order: 1 for the first row down to 5 for the last.
				listener.onMaritalStatusSelected(StringHelper.lookup(""), 1);
				// The listener sees the choice before the dialog is dismissed.
				dismiss();
			}
		});
		
		loveLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onMaritalStatusSelected(StringHelper.lookup(""), 2);
				dismiss();
			}
		});
		
		marriedLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onMaritalStatusSelected(StringHelper.lookup(""), 3);
				dismiss();
			}
		});
		
		divorceLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onMaritalStatusSelected(StringHelper.lookup(""), 4);
				dismiss();
			}
		});
		
		secretLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onMaritalStatusSelected(StringHelper.lookup(""), 5);
				dismiss();
			}
		});
	}

	/**
	 * If any id is missing from the layout, its field stays null and the constructor fails when it
	 * attaches that row's handler.
	 */
	void initViews() {
		unmarriedLayout=(LinearLayout)findViewById(R.id.personaldetail_editor_maritalstatusdialog_unmarried_ll);
		loveLayout=(LinearLayout)findViewById(R.id.personaldetail_editor_maritalstatusdialog_love_ll);
		marriedLayout=(LinearLayout)findViewById(R.id.personaldetail_editor_maritalstatusdialog_married_ll);
		divorceLayout=(LinearLayout)findViewById(R.id.personaldetail_editor_maritalstatusdialog_divorce_ll);
		secretLayout=(LinearLayout)findViewById(R.id.personaldetail_editor_maritalstatusdialog_secret_ll);
	}
	
	public void setListener(OnMaritalStatusSelectedListener listener) {
		this.listener = listener;
	}

	/**
	 * The code is a primitive int from 1 to 5, unlike the temperament dialogs, which pass an
	 * Integer.
	 */
	public interface OnMaritalStatusSelectedListener {
		void onMaritalStatusSelected (String status,int code);
	}
}
