/*
 * A confirmation dialog built from the yh_base_deletevideo layout that fills the screen and
 * ignores touches outside it. The cancel and confirm buttons share one ButtonClickListener.
 * Confirm dismisses the dialog and then calls whichever listener setOnConfirmListener stored last.
 */
package cn.pelderix.meetoftuhao.module.base.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;

public class ConfirmDialog extends Dialog {
	private View contentView;
    private Button cancelButton;
    private Button confirmButton;

    private TextView promptText;
    private Window window = null;

    private OnConfirmListener confirmListener;
	private ButtonClickListener buttonClickListener;

	public ConfirmDialog(Context context, int theme) {
		super(context, theme);
		setCanceledOnTouchOutside(false);
        // The layout is inflated with no parent, so its root layout params are dropped and the
        // window's setLayout call decides the size.
        LayoutInflater inflater = context.getSystemService(LayoutInflater.class);
        contentView = inflater.inflate(R.layout.yh_base_deletevideo, null);
        setContentView(contentView);
        // FLAG_FULLSCREEN hides the status bar while the dialog is showing.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        window = getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

		// The listener is created before initViews because initViews attaches it; in the reverse
		// order both buttons would receive null.
		buttonClickListener = new ButtonClickListener();
		initViews();
	}

	void initViews(){
		promptText = (TextView)contentView.findViewById(R.id.date_prompt_prompt_tx);

		cancelButton =  (Button)contentView.findViewById(R.id.date_prompt_cancel_btn);
		cancelButton.setOnClickListener(buttonClickListener);
        confirmButton = (Button)contentView.findViewById(R.id.date_prompt_confirm_btn);
        confirmButton.setOnClickListener(buttonClickListener);
	}

	public void setOnConfirmListener(OnConfirmListener listener) {
		confirmListener = listener;
	}

    public class ButtonClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
            case R.id.date_prompt_cancel_btn:
                dismiss();
                break;
            // Dismissal is requested before the callback runs, so the dialog is already closing
            // when onConfirm does its work.
            case R.id.date_prompt_confirm_btn:
            	dismiss();
            	confirmListener.onConfirm();
                break;
            default:
                break;
			}
		}
	}

	/**
	 * Callback for the confirm button; it is invoked once per confirm tap.
	 */
	public interface OnConfirmListener{
		void onConfirm();
	}
}
