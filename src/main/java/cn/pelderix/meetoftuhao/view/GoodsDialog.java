/*
 * Dialog that lets the user choose a quantity of one goods item and pay with diamonds or points.
 * Its buttons never complete anything themselves; they send messages to the handler passed in by
 * the page. setUser is how the page shows a chosen recipient back in the dialog. payType selects
 * both the price read from the goods and the balance checked on the current user, and targetUserId
 * travels with the purchase message.
 */
package cn.pelderix.meetoftuhao.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import cn.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.AppHelper;
import cn.pelderix.meetoftuhao.utils.MyApplication;

/**
 * 商城购买/赠送商品的对话框,结果通过handler交给页面
 */
public class GoodsDialog extends Dialog implements View.OnClickListener {
	/** 0:用钻石支付 1:用积分支付 */
	public int payType;
	/** 赠送对象,-1表示自己购买 */
	public long targetUserId = -1L;

	private Goods goods;
	private Handler handler;
	/**
	 * The quantity never drops below 1, because minus stops at 1; plus has no upper limit.
	 */
	private int count = 1;
	private TextView priceText;
	private TextView countText;
	private TextView userText;

	public GoodsDialog(Activity activity, int theme, int payType, Goods goods, Handler handler) {
		super(activity, theme);
		this.payType = payType;
		this.goods = goods;
		this.handler = handler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views are looked up here, so setUser and updateCount only work once the dialog has been
		// created.
		setContentView(R.layout.core_goods_dialog);
		((TextView) findViewById(R.id.core_goods_dialog_name_tv)).setText(goods.getName());
		priceText = (TextView) findViewById(R.id.core_goods_dialog_price_tv);
		countText = (TextView) findViewById(R.id.core_goods_dialog_count_tv);
		userText = (TextView) findViewById(R.id.core_goods_dialog_user_tv);
		findViewById(R.id.core_goods_dialog_minus_iv).setOnClickListener(this);
		findViewById(R.id.core_goods_dialog_plus_iv).setOnClickListener(this);
		findViewById(R.id.core_goods_dialog_give_iv).setOnClickListener(this);
		findViewById(R.id.core_goods_dialog_buy_iv).setOnClickListener(this);
		// Fills in the count and price for the starting quantity of 1.
		updateCount();
	}

	/** 显示选中的赠送对象 */
	public void setUser(User user) {
		userText.setText(user.getNickname());
	}

	private double getTotalPrice() {
		// Unit price times quantity. For example, a diamond price of 12.5 with count 3 gives 37.5.
		return (payType == 0 ? goods.getDiamondPrice() : goods.getPointPrice()) * count;
	}

	private void updateCount() {
		countText.setText("" + count);
		priceText.setText(AppHelper.formatDecimal(getTotalPrice()));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.core_goods_dialog_minus_iv:
			if (count > 1) {
				count--;
				updateCount();
			}
			break;
		case R.id.core_goods_dialog_plus_iv:
			count++;
			updateCount();
			break;
		case R.id.core_goods_dialog_give_iv:
			handler.obtainMessage(235).sendToTarget();
			break;
		case R.id.core_goods_dialog_buy_iv:
			// Reads the current user's diamonds or points to match payType.
			double balance = payType == 0 ? MyApplication.currentUser.getDiamonds() : MyApplication.currentUser.getPoints();
			if (balance < getTotalPrice()) {
				// When the balance is too low, message 400 carries payType + 1 as obj: 1 for
				// diamonds, 2 for points.
				handler.obtainMessage(400, Integer.valueOf(payType + 1)).sendToTarget();
			} else {
				// arg1 carries the count and arg2 the total cast to int, so a total of 37.5 is
				// sent as 37; obj carries the recipient id, or -1 when buying for oneself.
				handler.obtainMessage(payType == 0 ? 411 : 412, count, (int) getTotalPrice(), Long.valueOf(targetUserId)).sendToTarget();
			}
			// The buy button closes the dialog after either outcome; the give button leaves it
			// open.
			dismiss();
			break;
		}
	}
}
