/*
 * A dialog that fills the window and ignores touches outside it. Its title, content text and two
 * buttons are public fields, and this class attaches no listeners, so callers set all text and
 * click handling themselves.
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

public class UpdateAppDialog extends Dialog {
	private View contentView;
    public Button leftButton;
    public Button rightButton;
    public TextView titleText;
    public TextView contentText;
    private Window window = null;

	public UpdateAppDialog(Context context, int theme) {
		super(context, theme);
		setCanceledOnTouchOutside(false);
        // The layout is inflated with no parent, so the window's MATCH_PARENT setLayout call
        // decides the final size.
        LayoutInflater inflater = context.getSystemService(LayoutInflater.class);
        contentView = inflater.inflate(R.layout.yh_base_updateappdialog, null);
        setContentView(contentView);

        window = getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

		initViews();
	}

	/**
	 * Assigns the public fields; they are only valid after the constructor has returned.
	 */
	void initViews(){
		titleText = (TextView)contentView.findViewById(R.id.base_updateapp_prompt_tx);
		leftButton = (Button)contentView.findViewById(R.id.base_updateapp_left_btn);
		rightButton = (Button)contentView.findViewById(R.id.base_updateapp_right_btn);
        contentText = (TextView)contentView.findViewById(R.id.base_updateapp_cont_tx);
    }
}
