/*
 * Shows a password prompt dialog that, on a match, opens ShowAppInfoActivity. On confirm, the
 * trimmed input is encrypted and then digested with CryptoUtils, and the result is compared with
 * the PASSWORD constant. Cancel only closes the dialog. A wrong or empty entry shows a toast and
 * leaves the dialog open.
 */
package cn.pelderix.meetoftuhao.module.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;

import frame.storage.CryptoUtils;

public class PassComparisonDialog extends Dialog implements View.OnClickListener{

	/**
	 * This is the expected digest, not the plain password, so it is compared against
	 * CryptoUtils.digest of the encrypted input.
	 */
	private static final String PASSWORD = StringHelper.decode("");
	private EditText passwordInput;
	private Button cancelButton;
	private Button confirmButton;

	public PassComparisonDialog(Activity context) {
		super(context,R.style.Dialog);
		setContentView(R.layout.yh_setting_pass_comparison_dialog);
		// Makes the dialog window span the screen width and fit its content height.
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		findView();
	}

	private void findView() {
		passwordInput = (EditText) findViewById(R.id.yh_setting_pass_comparison_edit);
		cancelButton = (Button) findViewById(R.id.yh_setting_pass_comparison_cancel);
		confirmButton = (Button) findViewById(R.id.yh_setting_pass_comparison_confirm);

		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yh_setting_pass_comparison_cancel://按钮监听
			this.dismiss();
			break;
		case R.id.yh_setting_pass_comparison_confirm:
			// Trimming means leading and trailing spaces are ignored, and input made only of
			// spaces counts as empty.
			String passwordStr = passwordInput.getText().toString().trim();
			if (TextUtils.isEmpty(passwordStr)) {
				// The duration 0 is Toast.LENGTH_SHORT; returning here keeps the dialog open so
				// the user can type again.
				Toast.makeText(getContext(), StringHelper.decode(""), 0).show();
				return;
			}
			//加密转换 
			String comparison = CryptoUtils.digest(CryptoUtils.encrypt(passwordStr, true));
			// The comparison ignores letter case, so digests that differ only in upper or lower
			// case still match.
			if(PASSWORD.equalsIgnoreCase(comparison)){
				Intent intent = new Intent(getContext(), ShowAppInfoActivity.class);
				getContext().startActivity(intent);
				// The dialog is dismissed only after a match; on a mismatch it stays up for
				// another try.
				this.dismiss();
			}else{
				Toast.makeText(getContext(), StringHelper.decode(""), 0).show();
			}
			break;
		}
	}
}
