/*
 * Inflates the gift dialog layout and exposes as public fields the gift grid, the price text, the
 * low-balance reminder area and both buttons. No adapter, handlers or visibility are set here, so
 * the caller fills the grid and wires the buttons itself.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;

import cn.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Goods;

/**
 * 送礼弹窗: 礼物列表, 价格, 余额提示, 按钮由调用方处理
 */
public class DateGiftDialog extends Dialog {
	public GridView giftListView;
	public TextView priceTx;
	public View balanceRemindLayout;
	public Button cancelBtn;
	public Button giveBtn;

	public DateGiftDialog(Context context, int theme, ArrayList<Goods> goods) {
		super(context, theme);
		setContentView(R.layout.jm_date_gifts_dialog);
		giftListView = (GridView) findViewById(R.id.jm_gifts_list_gv);
		priceTx = (TextView) findViewById(R.id.jm_gifts_price_tx);
		balanceRemindLayout = findViewById(R.id.jm_gifts_balance_remind_ll);
		cancelBtn = (Button) findViewById(R.id.jm_gifts_cancle_btn);
		giveBtn = (Button) findViewById(R.id.jm_gifts_give_btn);
	}
}
