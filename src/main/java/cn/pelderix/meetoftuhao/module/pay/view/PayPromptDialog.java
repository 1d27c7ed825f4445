/*
 * Shows a full-width prompt dialog with an exit button and a stay button, whose layout depends on
 * a mode number passed to the constructor. The constructor inflates the layout, binds the views
 * and fills them once for that mode. A later tap on either button closes the dialog and then
 * reports the choice to the listener set through setDialogListener. The listener is read only when
 * a button is tapped, so it may be set at any time before that.
 */
package cn.pelderix.meetoftuhao.module.pay.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.module.base.helper.AdHelper;

/**
 * 支付提示对话框
 */
public class PayPromptDialog extends Dialog implements OnClickListener {

    private ImageView titleIcon;    //标题图片
    private TextView titleText; //标题文字
    private TextView contentText;   //提示内容
    private TextView tipsText;  //补充文字

    private Button exitButton;
    private Button stayButton;
    private DialogListener listener;

    /**
     * 构造一个新的对话框，指定主题
     *
     * @param context 上下文对象
     * @param mode    显示模式
     */
    public PayPromptDialog(Context context, int mode) {
        // The layout must be set before initViews, because findViewById finds views only after the
        // content view is inflated; the window is then stretched to screen width with its height
        // fitted to the content.
        super(context, R.style.Dialog);
        setContentView(R.layout.yh_pay_prompt_dialog);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        initViews();
        updateContent(mode);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        titleIcon = (ImageView) findViewById(R.id.yh_pay_prompt_dialog_title_iv);
        titleText = (TextView) findViewById(R.id.yh_pay_prompt_dialog_title_tv);
        contentText = (TextView) findViewById(R.id.yh_pay_prompt_dialog_content_tv);
        tipsText = (TextView) findViewById(R.id.yh_pay_prompt_dialog_tips_tv);
        exitButton = (Button) findViewById(R.id.yh_pay_prompt_dialog_exit_btn);
        stayButton = (Button) findViewById(R.id.yh_pay_prompt_dialog_stay_btn);
        exitButton.setOnClickListener(this);
        stayButton.setOnClickListener(this);
    }

    /**
     * 根据模式显示界面
     *
     * @param mode
     */
    private void updateContent(int mode) {
        // Each of modes 1 to 3 decides whether the header is the icon or the text and whether the
        // tips line shows, and sets the content and button texts from looked-up strings; any other
        // mode changes nothing, so the views stay as the layout defines them.
        if (mode == 1) {
            // 标题icon
            titleIcon.setVisibility(View.VISIBLE);
            // 标题文字
            titleText.setVisibility(View.GONE);
            // 补充文字
            tipsText.setVisibility(View.GONE);
            // 详细提示
            contentText.setText(StringHelper.lookup(""));
            // 按钮
            exitButton.setText(StringHelper.lookup(""));
            stayButton.setText(StringHelper.lookup(""));
        } else if (mode == 2) {
            // 标题icon
            titleIcon.setVisibility(View.GONE);
            // 标题文字
            titleText.setVisibility(View.VISIBLE);
            // 补充文字
            tipsText.setVisibility(View.GONE);
            // 详细提示
            contentText.setText(StringHelper.lookup(""));
            // 按钮
            exitButton.setText(StringHelper.lookup(""));
            stayButton.setText(StringHelper.lookup(""));
        } else if (mode == 3) {
            // 标题icon
            titleIcon.setVisibility(View.GONE);
            // 标题文字
            titleText.setVisibility(View.VISIBLE);
            // Only mode 3 replaces the title text; mode 2 shows the title view with whatever text
            // the layout gives it.
            titleText.setText(StringHelper.lookup(""));
            // 详细提示
            contentText.setText(StringHelper.lookup(""));

            // 补充文字
            String adUrl = AdHelper.getAdText(getContext());
            // The tips line shows only when the ad text is non-empty; a null or empty result hides
            // it, so no blank line is left in the dialog.
            if (!TextUtils.isEmpty(adUrl)) {
                tipsText.setVisibility(View.VISIBLE);
                tipsText.setText(adUrl);
            } else {
                tipsText.setVisibility(View.GONE);
            }

            // 按钮
            exitButton.setText(StringHelper.lookup(""));
            stayButton.setText(StringHelper.lookup(""));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yh_pay_prompt_dialog_exit_btn:
                // The dialog is dismissed before the callback runs, so a listener that opens
                // another screen does so with this one already closing; with no listener set the
                // tap only closes the dialog.
                dismiss();
                if (listener != null) {
                    listener.onExit();
                }
                break;

            case R.id.yh_pay_prompt_dialog_stay_btn:
                dismiss();
                if (listener != null) {
                    listener.onStay();
                }
                break;

            default:
                break;
        }
    }

    /**
     * 添加按钮点击监听
     *
     * @param listener
     */
    public void setDialogListener(DialogListener listener) {
        this.listener = listener;
    }

    public interface DialogListener {
        void onExit();

        void onStay();
    }
}
