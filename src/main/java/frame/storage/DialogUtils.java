/*
 * Builds an indeterminate ProgressDialog that the back key can cancel but a touch outside cannot;
 * the caller must still show it.
 */
package frame.storage;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载中对话框（可按返回键取消）
 */
public class DialogUtils {

	public static Dialog createLoadingDialog(Context context) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
}
