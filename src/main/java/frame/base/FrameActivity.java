/*
 * Base activity offering the same request-callback hooks as the fragment base, plus a reusable
 * Toast and one loading or progress dialog at a time. It also has shortcuts that start another
 * activity with up to four extras and optional task flags. RequestDispatcher calls back through
 * the Target methods, which are empty here apart from error handling, so subclasses override the
 * ones they need. showMessageDialog and every dialog cancel listener call
 * RequestDispatcher.execute with a null task, while handleRequestError passes the failed task
 * along. onDestroy cancels this activity's requests and closes any dialog still showing.
 */
package frame.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.meetoftuhao.StringHelper;

import frame.http.RequestDispatcher;
import frame.http.Target;
import frame.upload.ApiResponse;
import frame.storage.DialogUtils;

import java.io.Serializable;

/**
 * 基准Activity
 *
 */
public class FrameActivity extends FragmentActivity implements Target {

    protected Toast toast = null;

    public Dialog loadingDialog;

    /**
     * Can be set directly as the click listener of a view so that a tap finishes this activity.
     */
    public View.OnClickListener finishListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * 加载数据时的回调
     *
     * @param requestCode
     */
    @Override
    public void onRequestStart(int requestCode) {
    }

    @Override
    public void handleRequestError(BackgroundTask task, String message){
        // The failed task goes back to RequestDispatcher together with the message;
        // showMessageDialog makes the same call with a null task.
        RequestDispatcher.execute(this, task, message);
    }

    /**
     * 显示信息对话框的快捷方法
     * @param msg
     */
    public void showMessageDialog(String msg) {
        RequestDispatcher.execute(FrameActivity.this, null, msg);
    }

    /**
     * 数据返回成功的回调
     *
     * @param resp
     * @param requestCode
     */
    @Override
    public void onDataSuccess(ApiResponse resp, int requestCode) {
    }


    /**
     * 数据返回的回调
     *
     * @param resp
     * @param requestCode
     */
    @Override
    public void onDataReceived(ApiResponse resp, int requestCode) {
    }


    /**
     * 请求结束的回调
     *
     * @param requestCode
     */
    @Override
    public void onRequestFinish(int requestCode) {
    }


    /**
     * Returns this activity, which the methods below use as the Context for toasts, intents and
     * dialogs.
     */
    public FrameActivity getHostActivity() {
        return this;
    }

    /**
     * 显示弹窗
     *
     * @param text 文字
     */
    public void showToast(String text) {
        // The Toast is built once with this activity as context and reused afterwards, so later
        // calls only swap its text.
        if (toast == null) {
            toast = Toast.makeText(getHostActivity(), text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
        }
        toast.show();
    }

    public void showToastCentered(String text) {
        if (toast == null) {
            // Unlike showToast, this builds the Toast with the application context. Both methods
            // share the one instance, so whichever runs first fixes its context. The centered
            // gravity set below also stays for later showToast calls.
            toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
        }
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * @param cls 原生class文件 e.g MainAty.class
     */
    public void openActivity(Class<?> cls) {
        Intent intent = new Intent(getHostActivity(), cls);
        getHostActivity().startActivity(intent);
    }

    public void openActivityWithExtra(Class<?> cls,
                                      String extraName, Serializable extraValue) {
        // Each name and value pair goes into a single Intent via putExtra; the methods below
        // repeat this pattern for two, three and four extras.
        Intent intent = new Intent(getHostActivity(), cls);
        intent.putExtra(extraName, extraValue);
        getHostActivity().startActivity(intent);
    }

    public void openActivityWithTwoExtras(Class<?> cls,
                                          String extraName, Serializable extraValue, String extraName2, Serializable extraValue2) {

        Intent intent = new Intent(getHostActivity(), cls);
        intent.putExtra(extraName, extraValue);
        intent.putExtra(extraName2, extraValue2);
        getHostActivity().startActivity(intent);
    }

    public void openActivityWithFourExtras(Class<?> cls,
                                           String extraName, Serializable extraValue, String extraName2, Serializable extraValue2,
                                           String extraName3, Serializable extraValue3, String extraName4, Serializable extraValue4) {

        Intent intent = new Intent(getHostActivity(), cls);
        intent.putExtra(extraName, extraValue);
        intent.putExtra(extraName2, extraValue2);
        intent.putExtra(extraName3, extraValue3);
        intent.putExtra(extraName4, extraValue4);
        getHostActivity().startActivity(intent);
    }

    public void openActivityWithThreeExtras(Class<?> cls,
                                            String extraName, Serializable extraValue, String extraName2, Serializable extraValue2,
                                            String extraName3, String extraValue3) {

        Intent intent = new Intent(getHostActivity(), cls);
        intent.putExtra(extraName, extraValue);
        intent.putExtra(extraName2, extraValue2);
        // The third value is a String rather than a Serializable, so the String overload of
        // putExtra is used for it.
        intent.putExtra(extraName3, extraValue3);
        getHostActivity().startActivity(intent);
    }

    public void openActivityWithClassExtra(Class<?> cls,
                                           String extraName, Class extraValue) {
        Intent intent = new Intent(getHostActivity(), cls);
        // Class implements Serializable, so this call resolves to the Serializable overload of
        // putExtra.
        intent.putExtra(extraName, extraValue);
        getHostActivity().startActivity(intent);
    }

    public void openActivityClearTop(Class<?> cls) {
        Intent intent = new Intent(getHostActivity(), cls);
        // setFlags replaces any flags already on the Intent. With CLEAR_TOP, if the target already
        // runs in this task, the activities above it are finished rather than a new copy being
        // stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Adds a boolean extra, set to true, under a looked-up name.
        intent.putExtra(StringHelper.lookup(""), true);
        getHostActivity().startActivity(intent);
    }

    public void openActivityClearTopWithExtra(Class<?> cls,
                                              String extraName, Serializable extraValue) {
        Intent intent = new Intent(getHostActivity(), cls);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(extraName, extraValue);
        getHostActivity().startActivity(intent);
    }

    public void openActivityWithFlags(Class<?> cls) {
        Intent intent = new Intent(getHostActivity(), cls);
        // REORDER_TO_FRONT brings an existing instance of the target to the front of the task
        // instead of starting another one.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        getHostActivity().startActivity(intent);
    }

    public void openActivityWithFlagsAndExtra(Class<?> cls,
                                              String extraName, Serializable extraValue) {
        Intent intent = new Intent(getHostActivity(), cls);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra(extraName, extraValue);
        getHostActivity().startActivity(intent);
    }


    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 显示加载对话框
     *
     * @param message
     * @param cancelMsg
     */
    public void showProgress(String message, final String cancelMsg) {
        // Passes a null title; showProgressMessage below also passes a null cancelMsg, so
        // cancelling its dialog only closes it.
        showProgressDialog((String) null, message, cancelMsg);
    }

    public void showProgressMessage( String message) {
        showProgressDialog((String) null, message, (String)null);
    }

    public void showProgressDialog(final String title, String msg, final String cancelMsg) {
        dismissLoadingDialog();
        // The dialog is indeterminate and cancelable, so the back key cancels it and fires the
        // listener below when cancelMsg is given.
        loadingDialog = ProgressDialog.show(getHostActivity(), title, msg, true, true);
        if (cancelMsg != null) {
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    showMessageDialog(cancelMsg);
                }
            });
        }
        loadingDialog.show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Requests are cancelled and the dialog dismissed only after super.onDestroy has run.
        RequestDispatcher.cancelAll(this);
        dismissLoadingDialog();
    }

    @Override
    public void onErrorCode(int code) {
        dismissLoadingDialog();
        // Every error code closes the loading dialog and shows the same looked-up text, whatever
        // the value of code.
        showToast(StringHelper.lookup(""));
    }

    public void showAboutDialog() {
        dismissLoadingDialog();
        // The message joins two looked-up strings around the Android release version. The positive
        // button has no listener, so pressing it only closes the dialog.
        new AlertDialog.Builder(FrameActivity.this)
                .setTitle(null)
                .setMessage(StringHelper.lookup("") + android.os.Build.VERSION.RELEASE
                        + StringHelper.lookup(""))
                .setPositiveButton(StringHelper.lookup(""), null)
                .show();
    }

    /**
     * 显示加载对话框
     *
     * @param cancelMsg
     */
    public void showLoadingDialog(final String cancelMsg) {
        dismissLoadingDialog();
        // Built by DialogUtils instead of ProgressDialog, but stored in the same field so
        // dismissLoadingDialog closes either kind.
        loadingDialog = DialogUtils.createLoadingDialog(getHostActivity());
        if (cancelMsg != null) {
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    showMessageDialog(cancelMsg);
                }
            });
        }
        loadingDialog.show();
    }

    public String getTextTrimmed(TextView tv) {
        // The instanceof test is false for null, so a null TextView yields null instead of
        // throwing.
        if(tv instanceof TextView){
            return tv.getText().toString().trim();
        }
        return null;
    }
}
