/*
 * Shows a confirm dialog with an optional title, a message and two buttons. Both buttons route to
 * the same onClick, which always closes the dialog and calls the listener only for the confirm
 * button, so cancel needs no listener. Callers can also reach the public views directly.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.meetoftuhao.R;

/**
 * 带标题的确认弹窗
 */
public class ConfirmDialog2 extends Dialog implements View.OnClickListener {
	private TextView titleText;
	public TextView contentText;
	public Button cancelButton;
	public Button confirmButton;
	/**
	 * This holds the same Button object as confirmButton, so a change made through either name
	 * affects one view.
	 */
	public Button confirmText;
	private ConfirmListener listener;

	public ConfirmDialog2(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.yh_date_confirm_dialog2);
		titleText = (TextView) findViewById(R.id.date_confirm2_title_tx);
		contentText = (TextView) findViewById(R.id.date_confirm2_content_tx);
		cancelButton = (Button) findViewById(R.id.date_confirm2_cancel_btn);
		confirmButton = (Button) findViewById(R.id.date_confirm2_confirm_btn);
		confirmText = confirmButton;
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	public void setMessage(String message) {
		contentText.setText(message);
	}

	/**
	 * The title view is made visible only here, so a dialog that never gets a title keeps the
	 * layout's own visibility for it.
	 */
	public void setTitleText(String title) {
		titleText.setText(title);
		titleText.setVisibility(View.VISIBLE);
	}

	public void setConfirmListener(ConfirmListener listener) {
		this.listener = listener;
	}

	/**
	 * Same as setConfirmListener; a later call replaces the earlier listener.
	 */
	public void setListener(ConfirmListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (v == confirmButton && listener != null) {
			listener.onConfirm();
		}
	}

	public interface ConfirmListener {
		void onConfirm();
	}
}
