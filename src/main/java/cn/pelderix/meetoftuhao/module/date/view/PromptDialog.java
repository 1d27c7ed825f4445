/*
 * Inflates the prompt layout and exposes its message and two buttons; no handlers are set, so the
 * caller wires and dismisses.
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
public class PromptDialog extends Dialog {
	public TextView messageTx;
	public Button cancelBtn;
	public Button confirmBtn;

	public PromptDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.jm_main_prompt_dialog);
		messageTx = (TextView) findViewById(R.id.jm_main_prompt_message_tx);
		cancelBtn = (Button) findViewById(R.id.jm_main_prompt_cancle_btn);
		confirmBtn = (Button) findViewById(R.id.jm_main_prompt_confirm_btn);
	}
}
