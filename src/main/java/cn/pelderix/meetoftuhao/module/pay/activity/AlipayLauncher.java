/*
 * Runs an Alipay payment on a worker thread and reports its outcome through toasts and broadcasts
 * from the host activity. pay2 blocks on PayTask.pay in a new thread, then posts the raw result
 * string as message 1 to resultHandler. resultHandler parses the string with PayResult and
 * branches on its status. resultHandler is built with the no-argument Handler constructor, so it
 * runs on the Looper of the thread that creates the launcher.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.meetoftuhao.StringHelper;

import com.alipay.sdk.app.PayTask;

/**
 * 启动支付宝进行支付
 */
public class AlipayLauncher {
    /**
     * Context for PayTask, the toasts and the broadcasts; set once by the constructor.
     */
    Activity hostActivity;
    //接收支付宝返回的支付结果
    private Handler resultHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    String memo=payResult.getMemo();
                    String resultStatus = payResult.getResultStatus();
                    String result=payResult.getResult();
                    // On the first status match, a broadcast carrying only the extra with value 1
                    // is sent, and break skips the fuller broadcast below.
                    if (TextUtils.equals(resultStatus,StringHelper.lookup(""))) {
                        Toast.makeText(hostActivity, StringHelper.lookup(""), Toast.LENGTH_SHORT).show();
                        hostActivity.sendBroadcast(new Intent(StringHelper.lookup("")).putExtra(StringHelper.lookup(""), 1));
                        break;
                    } else if (TextUtils.equals(resultStatus,StringHelper.lookup(""))) {
                        Toast.makeText(hostActivity, StringHelper.lookup(""), Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.equals(resultStatus,StringHelper.lookup(""))) {
                        Toast.makeText(hostActivity, StringHelper.lookup(""), Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.equals(resultStatus,StringHelper.lookup(""))) {
                        Toast.makeText(hostActivity, StringHelper.lookup(""), Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.equals(resultStatus,StringHelper.lookup(""))) {
                        Toast.makeText(hostActivity, StringHelper.lookup(""), Toast.LENGTH_SHORT).show();
                    }
                    // Every other status, including one that matches none of the branches, ends
                    // here with the status and the raw result attached.
                    hostActivity.sendBroadcast(new Intent(StringHelper.lookup("")).
                            putExtra(StringHelper.lookup(""), 1).
                            putExtra(StringHelper.lookup(""), resultStatus).
                            putExtra(StringHelper.lookup(""), result));
                    break;
                }
                // pay2 only ever sends message 1; this case appends whatever the sender put in
                // msg.obj to a looked-up text.
                case 2:
                    Toast.makeText(hostActivity, StringHelper.lookup("") + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }

    };

    public AlipayLauncher(Activity ha) {
        this.hostActivity = ha;
    }

    public void pay2(final String payInfo) {
        // PayTask.pay blocks until the user finishes or leaves the payment, which is why this
        // runnable runs on payThread rather than on the caller's thread.
        final Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(hostActivity);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                // Hands the result to resultHandler so that parsing and UI work run on the
                // handler's thread.
                resultHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
