/*
 * Builds the sign-in result dialog from yh_find_sign_dialog at full width, with OK dismissing it.
 * Callers fill the public view fields themselves before showing.
 */
package cn.pelderix.meetoftuhao.module.find.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import cn.meetoftuhao.R;

/**
 * 签到结果对话框。各页面用不同的名字指同一组控件：
 * 奖励面板 coinPanel/countLayout，天数 daysText/countText，奖励数 coinText/rewardText/amountText，
 * 金币图标 coinIcon/rewardLayout/defaultIcon/countDescLayout，奖品图 pictureImage/badgeImage/prizeImage/rewardImage，
 * 提示 hintText/contentText
 */
public class SignDialog extends Dialog {

	public View coinPanel;
	public View countLayout;
	public TextView daysText;
	public TextView countText;
	public TextView coinText;
	public TextView rewardText;
	public TextView amountText;
	public View coinIcon;
	public View rewardLayout;
	public View defaultIcon;
	public View countDescLayout;
	public ImageView pictureImage;
	public ImageView badgeImage;
	public ImageView prizeImage;
	public ImageView rewardImage;
	public TextView hintText;
	public TextView contentText;

	/**
	 * The theme comes first and the context second, the reverse of Dialog's own constructor.
	 */
	public SignDialog(int theme, Context context) {
		super(context, theme);
		setContentView(R.layout.yh_find_sign_dialog);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Each chained assignment stores one view in several fields. Setting text through
		// countText also changes daysText, and hiding coinIcon also hides defaultIcon,
		// rewardLayout and countDescLayout.
		coinPanel = countLayout = findViewById(R.id.find_sign_dialog_coin_ll);
		daysText = countText = (TextView) findViewById(R.id.find_sign_dialog_days_tx);
		coinText = rewardText = amountText = (TextView) findViewById(R.id.find_sign_dialog_coin_tx);
		coinIcon = rewardLayout = defaultIcon = countDescLayout = findViewById(R.id.find_sign_dialog_coin_img);
		// All four image fields point to the single picture view, so a resource set through any
		// one of them replaces what the others show.
		pictureImage = badgeImage = prizeImage = rewardImage = (ImageView) findViewById(R.id.find_sign_dialog_picture_img);
		hintText = contentText = (TextView) findViewById(R.id.find_sign_dialog_hint_tx);
		findViewById(R.id.find_sign_dialog_ok_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
