/*
 * A dialog built from the yh_free_limit_prompt_dialog layout, full width with wrap-content height,
 * that ignores touches outside it. Its confirm button dismisses it. setContent replaces the text
 * with HTML assembled from the counts and looked-up fragments.
 */
package cn.pelderix.meetoftuhao.module.base.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;

public class PromptDialog extends Dialog implements View.OnClickListener {

    private TextView contentText;
    private Button confirmButton;

    public PromptDialog(Context context) {
        super(context, R.style.Dialog);

        setContentView(R.layout.yh_free_limit_prompt_dialog);
        // 设置window属性
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        setCanceledOnTouchOutside(false);
        initViews();
    }

    /**
     * Runs from the constructor, so contentText is ready before any setContent call.
     */
    private void initViews() {
        contentText = (TextView) findViewById(R.id.prompt_dialog_content_tv);
        confirmButton = (Button) findViewById(R.id.prompt_dialog_confirm_btn);
        confirmButton.setOnClickListener(this);
    }

    /**
     * Places maxCount, useCount and maxCount again between four fragments, so 5 and 3 yield 5, 3,
     * 5 in that order. Html.fromHtml then parses the result, so the fragments may carry markup.
     */
    public void setContent(int maxCount, int useCount) {
        contentText.setText(Html.fromHtml(StringHelper.lookup("")
                + maxCount + StringHelper.lookup("")
                + useCount + StringHelper.lookup("")
                + maxCount + StringHelper.lookup("")));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.prompt_dialog_confirm_btn:
                dismiss();
                break;
            // Clicks from any other view are ignored.
            default:
                break;
        }
    }
}
