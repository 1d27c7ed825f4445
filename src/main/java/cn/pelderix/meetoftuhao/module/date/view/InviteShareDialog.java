/*
 * Inflates the invite-share layout, shows the given image and puts the given invite text into the
 * edit field. The edit field and the three buttons are exposed for the caller to wire.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import cn.meetoftuhao.R;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 邀请分享弹窗: 图片, 可改的邀请内容, 按钮由调用方处理
 */
public class InviteShareDialog extends Dialog {
	public EditText contentEdit;
	public Button cancelBtn;
	public Button confirmBtn;
	public Button extraBtn;

	public InviteShareDialog(Context context, int theme, String imageUrl, String content) {
		super(context, theme);
		setContentView(R.layout.yh_invite_share_msg_dialog);
		SimpleDraweeView image = (SimpleDraweeView) findViewById(R.id.yh_invite_share_msg_img);
		contentEdit = (EditText) findViewById(R.id.yh_invite_share_msg_content_et);
		cancelBtn = (Button) findViewById(R.id.yh_invite_share_msg_cancle_btn);
		confirmBtn = (Button) findViewById(R.id.yh_invite_share_msg_confirm_btn);
		extraBtn = (Button) findViewById(R.id.yh_invite_share_msg_extra_btn);
		// Without an image URL, the image view gets no URI.
		if (!TextUtils.isEmpty(imageUrl)) {
			image.setImageURI(Uri.parse(imageUrl));
		}
		// The content is set as a hint, not as text, so reading contentEdit's text returns only
		// what the user typed.
		contentEdit.setHint(content);
	}
}
