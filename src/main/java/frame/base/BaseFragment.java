/*
 * Gives fragments shared handling for network callbacks from RequestDispatcher, a single reusable
 * Toast and one loading dialog at a time. Each response reaching onDataReceived has an integer
 * read from its JSON under a looked-up key. A non-zero value goes to onErrorResponse, which toasts
 * a message taken from the same JSON, and zero goes to the onDataReceivedJson hook for subclasses.
 * Request errors and dialog cancels both end in RequestDispatcher.execute, and pending requests
 * for this fragment are cancelled in onDestroy.
 */
package frame.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.widget.Toast;

import cn.meetoftuhao.StringHelper;

import frame.http.RequestDispatcher;
import frame.http.Target;
import frame.upload.ApiResponse;
import frame.storage.DialogUtils;

import org.json.JSONObject;

/**
 * 基准Fragment
 */
public class BaseFragment extends Fragment implements Target {
    /**
     * Created lazily on the first toast and then reused, so quick successive messages replace the
     * text on screen instead of queuing new toasts.
     */
    protected Toast toast = null;
    public Dialog loadingDialog;



    @Override
    public void onRequestStart(int requestCode) {
    }


    @Override
    public void handleRequestError(BackgroundTask task, String msg) {
        RequestDispatcher.execute(this, task, msg);
    }

    /**
     * 显示信息对话框的快捷方法
     *
     * @param msg
     */
    public void showMessageDialog(String msg) {
        RequestDispatcher.execute(this, null, msg);
    }


    @Override
    public void onDataSuccess(ApiResponse response, int requestTag) {
    }

    @Override
    public void onDataReceived(ApiResponse response, int requestTag) {
        JSONObject result = response.getJson();
        // optInt returns 0 when the key is absent or not numeric, so such a response takes the
        // success path below.
        int code = result.optInt(StringHelper.lookup(""));
        if (code != 0) {
            onErrorResponse(code, result, requestTag);
            return;
        }
        // Only reached when the code is 0; subclasses override onDataReceivedJson to read the
        // body.
        onDataReceivedJson(result, requestTag);
    }

    public void onErrorResponse(int err, JSONObject result, int seq) {
        showToast(result.optString(StringHelper.lookup("")));
    }


    public void onDataReceivedJson(JSONObject responseJsobObj, int requesttag) {

    }


    @Override
    public void onRequestFinish(int requestCode) {
    }

    /**
     * 显示弹窗
     *
     * @param text 文字
     */
    public void showToast(String text) {
        if (toast == null) {
            toast = Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
        }
        toast.show();
    }

    public void showToastCentered(String text){
        if (toast == null) {
            toast = Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
        }
        // The gravity is set on the shared Toast and not reset, so a later showToast call keeps
        // the centered position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }



    public BaseFragment getSelf() {
        return this;
    }

    @Override
    public void onDestroy() {
        // Cancelling before super.onDestroy stops request callbacks from reaching a fragment that
        // is being torn down.
        RequestDispatcher.cancelAll(this);
        super.onDestroy();
    }

    @Override
    public void onErrorCode(int code) {
        dismissLoadingDialog();
        showToast(StringHelper.lookup(""));
    }


    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void hideLoading() {
        dismissLoadingDialog();
    }

    public void hideLoadingDialog() {
        dismissLoadingDialog();
    }





    /**
     * 显示加载对话框
     * @param cancelMsg
     */
    public void showLoadingDialog(final String cancelMsg) {
        // Any dialog already showing is closed first, so the field always refers to the newest
        // one.
        dismissLoadingDialog();
        loadingDialog = DialogUtils.createLoadingDialog(getActivity());
        // With a null cancelMsg, cancelling the dialog only closes it; otherwise the message is
        // passed to RequestDispatcher.execute with a null task.
        if(cancelMsg != null) {
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    showMessageDialog(cancelMsg);
                }
            });
        }
        loadingDialog.show();
    }
}
