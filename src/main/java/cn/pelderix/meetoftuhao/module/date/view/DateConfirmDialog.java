/*
 * Inflates the payment confirmation layout and exposes as public fields its price, deductible
 * amount, deduction toggle image, payable amount, recharge area and confirm button. No text or
 * handlers are set here, so the caller fills every view and wires the button after construction.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.meetoftuhao.R;

/**
 * 约会付款确认弹窗, 内容与按钮由调用方设置
 */
public class DateConfirmDialog extends Dialog {
	public TextView priceText;
	public TextView deductibleText;
	public ImageView deductionBox;
	public TextView payAmountText;
	public View rechargeLayout;
	public Button confirmButton;

	public DateConfirmDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.yh_date_confirm_pay_dialog);
		priceText = (TextView) findViewById(R.id.date_confirm_pay_price_tx);
		deductibleText = (TextView) findViewById(R.id.date_confirm_pay_deductible_tx);
		deductionBox = (ImageView) findViewById(R.id.date_confirm_pay_deduction_img);
		payAmountText = (TextView) findViewById(R.id.date_confirm_pay_amount_tx);
		rechargeLayout = findViewById(R.id.date_confirm_pay_recharge_ll);
		confirmButton = (Button) findViewById(R.id.date_confirm_pay_confirm_btn);
	}
}
