/*
 * Shows a full-width pop-up with two rows and reports the tapped row's label to a listener, then
 * closes. Unlike the other pick dialogs, it passes no numeric code, only a string from
 * StringHelper.lookup. setListener must be called before a row is tapped, because both handlers
 * call the listener directly. An outside touch closes the dialog without a callback.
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

public class SexDialog extends Dialog {
	private LinearLayout manLayout, womanLayout;
	private View contentView;
	private Window window = null;
	private OnSexSelectedListener listener;

	public SexDialog(Context context, int theme) {
		super(context, theme);
		this.setCanceledOnTouchOutside(true);
		contentView = ((context.getSystemService(LayoutInflater.class)).inflate(R.layout.yh_user_personaldetail_sexdialog,
				null));
		setContentView(contentView);
		window = getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		
		// This runs after setContentView so that findViewById can reach the two rows.
		initViews();
		
		manLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onSexSelected(StringHelper.lookup(""));
				// The callback runs before dismissal.
				dismiss();
			}
		});
		
		womanLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onSexSelected(StringHelper.lookup(""));
				dismiss();
			}
		});
	}

	/**
	 * A missing id leaves its field null, and attaching that row's handler in the constructor then
	 * fails.
	 */
	void initViews() {
		manLayout=(LinearLayout)findViewById(R.id.personaldetail_editor_sexdialog_manll);
		womanLayout=(LinearLayout)findViewById(R.id.personaldetail_editor_sexdialog_womanll);
	}
	
	public void setListener(OnSexSelectedListener listener) {
		this.listener = listener;
	}

	public interface OnSexSelectedListener {
		void onSexSelected(String sex);
	}
}
