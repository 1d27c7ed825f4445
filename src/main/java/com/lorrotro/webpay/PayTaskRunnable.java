/*
 * Runs one blocking Alipay payV2 call on a worker thread and logs the returned result map. It then
 * posts the map to PayALSDK.handler as a Message with what set to 1, so the result is handled on
 * the thread that owns that handler. The listener field is kept for other code; run itself does
 * not read it.
 */
package com.lorrotro.webpay;

import android.app.Activity;
import android.os.Message;
import android.util.Log;

import com.alipay.sdk.app.PayTask;

import cn.meetoftuhao.StringHelper;

import java.util.Map;

final class PayTaskRunnable implements Runnable {
    PayTaskRunnable(PayResultListener resultListener, Activity activity, String authInfo) {
        this.listener = resultListener;
        this.activity = activity;
        this.authInfo = authInfo;
    }

    @Override
    public final void run() {
        PayTask payTask = new PayTask(activity);
        // Blocks until the payment flow returns; the map holds the SDK's result entries.
        Map<String, String> result = payTask.payV2(authInfo, true);

        Log.i(StringHelper.lookup(""), result.toString());

        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        PayALSDK.handler.sendMessage(msg);
    }

    final PayResultListener listener;
    private final Activity activity;
    private final String authInfo;
}
