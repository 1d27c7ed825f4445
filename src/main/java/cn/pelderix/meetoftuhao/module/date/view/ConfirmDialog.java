/*
 * Adds text setters and simple listener hooks to the base ConfirmDialog. They reach the prompt,
 * confirm and cancel views by id, so they depend on those ids being in the content view that the
 * base class sets up.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.meetoftuhao.R;

/**
 * 确认弹窗: base.view.ConfirmDialog 加上约会与动态页面用到的写法
 */
public class ConfirmDialog extends cn.pelderix.meetoftuhao.module.base.view.ConfirmDialog {

	public ConfirmDialog(Context context, int theme) {
		super(context, theme);
	}

	public void setMessage(String message) {
		((TextView) findViewById(R.id.date_prompt_prompt_tx)).setText(message);
	}

	public void setContentText(String text) {
		setMessage(text);
	}

	public void setConfirmText(String text) {
		((TextView) findViewById(R.id.date_prompt_confirm_btn)).setText(text);
	}

	public void setCancelText(String text) {
		((TextView) findViewById(R.id.date_prompt_cancel_btn)).setText(text);
	}

	/**
	 * Adapts the local ConfirmListener to the base class's OnConfirmListener. Whether the dialog
	 * closes on confirm is left to the base class's own handling.
	 */
	public void setListener(final ConfirmListener listener) {
		setOnConfirmListener(new OnConfirmListener() {
			@Override
			public void onConfirm() {
				listener.onConfirm();
			}
		});
	}

	public void setConfirmListener(ConfirmListener listener) {
		setListener(listener);
	}

	/**
	 * Replaces the cancel button's click handler. The dialog is dismissed first and the listener
	 * runs after it; listener must not be null.
	 */
	public void setCancelListener(final CancelListener listener) {
		findViewById(R.id.date_prompt_cancel_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				listener.onCancel();
			}
		});
	}

	public interface ConfirmListener {
		void onConfirm();
	}

	public interface CancelListener {
		void onCancel();
	}
}
