/*
 * Inflates a dialog with a message and two buttons and exposes those views. No click handlers are
 * set, so callers wire both buttons and dismiss the dialog themselves.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import cn.meetoftuhao.R;

/**
 * 提示弹窗, 按钮由调用方处理
 */
public class ConfirmDialog3 extends Dialog {
	public TextView messageText;
	public Button cancelButton;
	public Button confirmButton;

	public ConfirmDialog3(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.yh_date_confirm_dialog3);
		messageText = (TextView) findViewById(R.id.date_confirm3_message_tx);
		cancelButton = (Button) findViewById(R.id.date_confirm3_cancel_btn);
		confirmButton = (Button) findViewById(R.id.date_confirm3_confirm_btn);
	}
}
