/*
 * Shows a picture and a message in a full-width dialog that its OK button dismisses. setContent
 * fills both and returns the dialog, so a caller can chain show() after it.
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
 * 金币提示弹窗：一张图和一段提示
 */
public class CoinPopupDialog extends Dialog {

	private ImageView pictureImage;
	private TextView contentText;

	public CoinPopupDialog(Context context) {
		super(context, R.style.Dialog);
		setContentView(R.layout.yh_find_coin_popup_dialog);
		// Set after setContentView so the window spans the screen width; the height follows the
		// content.
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		pictureImage = (ImageView) findViewById(R.id.find_coin_popup_img);
		contentText = (TextView) findViewById(R.id.find_coin_popup_content_tx);
		findViewById(R.id.find_coin_popup_ok_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * Both views are overwritten on each call, so one dialog can be reused with new content.
	 */
	public CoinPopupDialog setContent(int imageRes, CharSequence content) {
		pictureImage.setImageResource(imageRes);
		contentText.setText(content);
		return this;
	}
}
