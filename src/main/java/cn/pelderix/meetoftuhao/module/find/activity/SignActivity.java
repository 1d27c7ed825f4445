/*
 * Shows a grid of sign-in log entries and runs a sign-in for the entry the user taps. onCreate
 * builds the dialog and grid adapter, then sends a record query tagged 77; its reply is appended
 * to the signLogs vector, which the adapter displays. The adapter is given this activity's
 * handler, and a message with what 442 carries the tapped SignLog and position; the handler then
 * shows a fresh dialog and sends a history query tagged 88. The 88 reply is parsed into a Sign,
 * drawn into the dialog by showSign, marks the tapped log's status as 1, and stores a formatted
 * date plus the user id in shared preferences. The 88 path relies on a 442 message having set
 * currentLog first.
 */
package cn.pelderix.meetoftuhao.module.find.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Sign;
import cn.pelderix.meetoftuhao.bean.SignLog;
import cn.pelderix.meetoftuhao.module.find.dialog.SignDialog;
import cn.pelderix.meetoftuhao.module.find.sign.SignAdapter;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.MyGridView;

import frame.image.ImageLoader;
import frame.upload.ApiResponse;
import frame.storage.SharedPrefs;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import org.json.JSONObject;

public class SignActivity extends BaseActivity
{
    private SignAdapter adapter;

    /**
     * Shared with the adapter; the shown code only appends to it, once for each 77 reply.
     */
    private Vector<SignLog> signLogs = new Vector();

    /**
     * Created in onCreate and replaced on every 442 message, so showSign writes into whichever
     * instance is current.
     */
    private SignDialog signDialog;

    private MyGridView gridView;

    /**
     * Null until the first 442 message; the 88 reply handler calls setStatus on it.
     */
    private SignLog currentLog;

    private Sign sign;

    private ImageView backButton;

    /**
     * -1 means no entry has been tapped yet; otherwise it holds msg.arg2 from the last 442
     * message.
     */
    private int clickedPosition = -1;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_find_sign_main);
        
        signDialog = new SignDialog(R.style.Dialog, this);
        gridView = (MyGridView) this.findViewById(R.id.find_sign_gridview);
        // A transparent selector hides the grid's default press highlight.
        this.gridView.setSelector(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Passing the handler lets the adapter post 442 messages back to this activity.
        adapter = new SignAdapter(getHostActivity(),handler,signLogs);
        gridView.setAdapter(adapter);
        gridView.setFocusable(false);
        
        // The loading dialog stays up until onDataReceived dismisses it.
        showLoadingDialog(StringHelper.lookup(""));
        // Request code 77 routes the reply to the log-list branch in onDataReceived.
        RequestFactory.submitRecordQuery().send(getHostActivity(), 77);

        backButton = (ImageView) findViewById(R.id.find_sign_back_img);
        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                SignActivity.this.finish();
            }
        });;
    }

    @Override
    public void onDataReceived(ApiResponse response, int requestCode)
    {
        // Dismissed before the code check so the dialog closes on both the error and the success
        // paths.
        this.dismissLoadingDialog();
        JSONObject responseObj = response.getJson();
        int code = responseObj.optInt(StringHelper.lookup(""));
        // Any nonzero code only shows the server's message; neither request-specific branch runs.
        if (code != 0)
            showToast("" + responseObj.optString(StringHelper.lookup("")));
        else
        {
            if (requestCode == 77 && code == 0)
            {
                Vector<SignLog> logs = ResponseParser.parseSignLogs(responseObj);
                // New entries are appended, so the adapter is handed the same vector again to
                // refresh.
                signLogs.addAll(logs);
                adapter.setSignLogs(signLogs); 
            }
            if (requestCode == 88 && code == 0)
            {
                sign = ResponseParser.parseSign(responseObj);
                showSign(sign);
                // Marks the tapped entry with status 1 and then redraws the grid to show it.
                currentLog.setStatus(1);
                adapter.notifyDataSetChanged(); 
                showToast(StringHelper.lookup(""));
                

                // Reads the result code again: 0 shows the dialog and saves the date, 2 only saves
                // the date, and any other value shows the server's message.
                if (response.getJson().optInt(StringHelper.lookup("")) == 0)
                {
                    sign = ResponseParser.parseSign(response.getJson());
                    showSign(sign);
                    signDialog.show();
                    // The signed flag is only written when it is not already set.
                    if (!MyApplication.appSettings.isSigned())
                        MyApplication.appSettings.setSigned(true);
                    // 记录签到日期
                    SimpleDateFormat format = new SimpleDateFormat(StringHelper.lookup(""));
                    String signTime = format.format(new Date());
                    // The stored value is the formatted date with the user id appended, e.g. a
                    // date D and user id 42 store D followed by 42, so it is tied to one user.
                    SharedPrefs.saveString(StringHelper.lookup(""), signTime + MyApplication.currentUser.getUserId());
                } 
                else if(response.getJson().optInt(StringHelper.lookup("")) == 2)
                {
                    SimpleDateFormat format = new SimpleDateFormat(StringHelper.lookup(""));
                    String signTime = format.format(new Date());
                    SharedPrefs.saveString(StringHelper.lookup(""), signTime + MyApplication.currentUser.getUserId());
                }
                else
                {
                    showToast(response.getJson().optString(StringHelper.lookup("")));
                }
            }
        }
    }
    
    /**
     * Picks the dialog layout from the sign type: -1 shows the amount and name with the default
     * icon, 0 hides the amount and builds the text from the value, and any other type shows the
     * prize image. The int cast drops any fraction, e.g. 5.9 shows as 5.
     */
    protected void showSign(Sign sign)
    {
        if(sign.getType() == -1)
        {
            signDialog.amountText.setVisibility(View.VISIBLE);
            signDialog.amountText.setText((int)sign.getValue() + StringHelper.lookup(""));
            signDialog.contentText.setText("" + sign.getName());
            signDialog.defaultIcon.setVisibility(View.VISIBLE);
            signDialog.prizeImage.setVisibility(View.GONE);
        }
        else if(sign.getType() == 0)
        {
            signDialog.amountText.setVisibility(View.GONE);
            signDialog.contentText.setText(StringHelper.lookup("") + (int)sign.getValue() + StringHelper.lookup(""));
            signDialog.defaultIcon.setVisibility(View.VISIBLE);
            signDialog.prizeImage.setVisibility(View.GONE);
        }
        else
        {
            signDialog.defaultIcon.setVisibility(View.GONE);
            signDialog.prizeImage.setVisibility(View.VISIBLE);
            // Loads the prize image from the sign's URL into the dialog's image view.
            new ImageLoader(sign.getImageUrl(), null).load(signDialog.prizeImage,300);
            signDialog.amountText.setVisibility(View.GONE);
            signDialog.contentText.setText("" + sign.getName());
        }
    }

    /**
     * Created as a field during activity construction, so it binds to that thread's looper.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 442:
                    // The adapter sends the tapped SignLog in obj and its position in arg2.
                    currentLog = (SignLog) msg.obj;
                    clickedPosition = msg.arg2;
                    // 显示弹窗
                    signDialog = new SignDialog(R.style.Dialog, SignActivity.this);
                    if (!signDialog.isShowing())
                    {
                        signDialog.show();
                        // Request code 88 routes the reply to the sign-result branch in
                        // onDataReceived.
                        RequestFactory.submitHistoryQuery().send(getHostActivity(), 88);
                    }
                    break;
            }
        }

    };
}
