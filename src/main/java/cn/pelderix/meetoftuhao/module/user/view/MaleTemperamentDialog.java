/*
 * Shows a full-width pop-up of six tappable rows, passes the tapped row's label and a code from 7
 * to 12 to a listener, and then dismisses itself. This code range does not overlap the 1 to 6 used
 * by the female temperament dialog. The constructor inflates the layout and widens the window. It
 * then fills the row fields through initViews and attaches one handler per row. setListener has to
 * be called first, because each handler calls the listener directly. An outside touch closes the
 * dialog silently.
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

public class MaleTemperamentDialog extends Dialog {
	/**
	 * These fields stay null until initViews runs, which is why the handlers are attached only
	 * after that call.
	 */
	private LinearLayout temperament1Layout, temperament2Layout, temperament3Layout,
		temperament4Layout, temperament5Layout, temperament6Layout;
	private View contentView;
	private Window window = null;
	/**
	 * Set only by setListener. No row handler checks it for null.
	 */
	private OnTemperamentSelectedListener listener;

	public MaleTemperamentDialog(Context context, int theme) {
		super(context, theme);
		this.setCanceledOnTouchOutside(true);
		contentView = ((context.getSystemService(LayoutInflater.class)).inflate(R.layout.yh_user_personaldetail_manpiontdialog, 
				null));
		setContentView(contentView);
		window = getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		
		// Runs after setContentView, because findViewById searches the content installed there.
		initViews();
		
		temperament1Layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The first row maps to code 7, and each row below adds one, up to 12 for the
				// sixth row.
				listener.onTemperamentSelected(StringHelper.lookup(""),7);
				// The listener is called before dismissal, so it runs while the dialog is still
				// visible.
				dismiss();
			}
		});
		
		temperament2Layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onTemperamentSelected(StringHelper.lookup(""),8);
				dismiss();
			}
		});
		
		temperament3Layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onTemperamentSelected(StringHelper.lookup(""),9);
				dismiss();
			}
		});
		
		temperament4Layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onTemperamentSelected(StringHelper.lookup(""),10);
				dismiss();
			}
		});
		
		temperament5Layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onTemperamentSelected(StringHelper.lookup(""),11);
				dismiss();
			}
		});
		
		temperament6Layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onTemperamentSelected(StringHelper.lookup(""),12);
				dismiss();
			}
		});
	}

	/**
	 * Casts each found view to LinearLayout. An id absent from the layout leaves its field null,
	 * and the matching setOnClickListener call in the constructor then fails.
	 */
	void initViews() {
		temperament1Layout=(LinearLayout)findViewById(R.id.personaldetail_editor_manpiontdialog_temperament1_ll);
		temperament2Layout=(LinearLayout)findViewById(R.id.personaldetail_editor_manpiontdialog_temperament2_ll);
		temperament3Layout=(LinearLayout)findViewById(R.id.personaldetail_editor_manpiontdialog_temperament3_ll);
		temperament4Layout=(LinearLayout)findViewById(R.id.personaldetail_editor_manpiontdialog_temperament4_ll);
		temperament5Layout=(LinearLayout)findViewById(R.id.personaldetail_editor_manpiontdialog_temperament5_ll);
		temperament6Layout=(LinearLayout)findViewById(R.id.personaldetail_editor_manpiontdialog_temperament6_ll);
	}
	
	public void setListener(OnTemperamentSelectedListener listener) {
		this.listener = listener;
	}

	/**
	 * The code is a boxed Integer from 7 to 12. The label is produced by StringHelper.lookup when
	 * the row is clicked.
	 */
	public interface OnTemperamentSelectedListener {
		void onTemperamentSelected(String temperament,Integer code);
	}
}
