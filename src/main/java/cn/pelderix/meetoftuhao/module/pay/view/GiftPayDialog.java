/*
 * Full-width dialog that shows one of two prompts, chosen by type, and forwards its confirm and
 * cancel buttons to a single Listener. The four setters all write the same field, so whichever is
 * called last wins. The sub-interfaces add no methods of their own.
 */
package cn.pelderix.meetoftuhao.module.pay.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;

/**
 * 语音通话付费提示：type 1 确认拨打(余额足够)，type 2 去充值(余额不足)
 */
public class GiftPayDialog extends Dialog implements View.OnClickListener {

	private TextView contentText;
	private Button confirmButton;
	private Button cancelButton;
	private Listener listener;

	public GiftPayDialog(Activity activity, int type) {
		super(activity, R.style.Dialog);
		setContentView(R.layout.yh_pay_gift_pay_dialog);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		contentText = (TextView) findViewById(R.id.yh_pay_gift_pay_dialog_content_tv);
		confirmButton = (Button) findViewById(R.id.yh_pay_gift_pay_dialog_confirm_btn);
		cancelButton = (Button) findViewById(R.id.yh_pay_gift_pay_dialog_cancel_btn);
		// Only type 1 gets the first text; every other value, not just 2, gets the second.
		if (type == 1) {
			contentText.setText(StringHelper.lookup(""));
		} else {
			contentText.setText(StringHelper.lookup(""));
		}
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	/**
	 * A listener must be set before a button is pressed. The dialog does not dismiss itself here,
	 * so the listener decides whether to close it.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.yh_pay_gift_pay_dialog_confirm_btn:
				listener.onConfirm();
				break;
			case R.id.yh_pay_gift_pay_dialog_cancel_btn:
				listener.onCancel();
				break;
			default:
				break;
		}
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	public void setCallback(Callback callback) {
		this.listener = callback;
	}

	public void setOnDialogClickListener(OnDialogClickListener listener) {
		this.listener = listener;
	}

	public void setActionListener(PayActionListener listener) {
		this.listener = listener;
	}

	public interface Listener {
		void onConfirm();

		void onCancel();
	}

	public interface Callback extends Listener {
	}

	public interface OnDialogClickListener extends Listener {
	}

	public interface PayActionListener extends Listener {
	}
}
