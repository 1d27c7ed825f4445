/*
 * Full-width message dialog whose text is set through setTip and whose OK button only dismisses
 * it.
 */
package cn.pelderix.meetoftuhao.module.pay.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import cn.meetoftuhao.R;

/**
 * 支付下单失败时显示服务器给的提示
 */
public class TipDialog extends Dialog {

	private TextView tipText;

	public TipDialog(Context context) {
		super(context, R.style.Dialog);
		setContentView(R.layout.yh_pay_tip_dialog);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tipText = (TextView) findViewById(R.id.yh_pay_tip_dialog_tip_tv);
		findViewById(R.id.yh_pay_tip_dialog_ok_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * The text view is bound in the constructor, so setTip works before or after show().
	 */
	public void setTip(String tip) {
		tipText.setText(tip);
	}
}
