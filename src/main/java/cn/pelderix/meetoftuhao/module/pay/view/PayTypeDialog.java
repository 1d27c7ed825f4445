/*
 * Non-cancelable full-width dialog with two buttons whose taps go to a PayTypeListener.
 */
package cn.pelderix.meetoftuhao.module.pay.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import cn.meetoftuhao.R;

/**
 * 支付成功后：继续使用，或去绑定手机
 */
public class PayTypeDialog extends Dialog implements View.OnClickListener {

	private PayTypeListener listener;

	public PayTypeDialog(Activity activity, int theme) {
		super(activity, theme);
		setContentView(R.layout.yh_pay_type_dialog);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// With cancel disabled, back presses and outside taps do nothing, so the user must pick
		// one of the two buttons.
		setCancelable(false);
		findViewById(R.id.yh_pay_type_dialog_continue_btn).setOnClickListener(this);
		findViewById(R.id.yh_pay_type_dialog_bind_btn).setOnClickListener(this);
	}

	public void setPayTypeListener(PayTypeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// Dismissed before the callback, so the dialog is already closing whatever the listener
		// does next; a listener must be set first.
		dismiss();
		switch (v.getId()) {
			case R.id.yh_pay_type_dialog_continue_btn:
				listener.onContinue();
				break;
			case R.id.yh_pay_type_dialog_bind_btn:
				listener.onBindPhone();
				break;
			default:
				break;
		}
	}

	public interface PayTypeListener {
		void onContinue();

		void onBindPhone();
	}
}
