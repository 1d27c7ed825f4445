/*
 * Screen that shows the logged-in user's charm value and leads to signing in for the day,
 * recharging and exchanging. Without a current user it starts login and finishes at once.
 * Otherwise it sends request 88 when checkDailyReset finds no marker for today and this user, and
 * the user has no membership. onDataReceived parses the reply into a Sign, fills the shared
 * SignDialog through showSignResult and shows it. It then stores today's marker so the request is
 * not sent again that day. The exchange button is gated by a charm threshold of 10000 and by
 * membership.
 */
package cn.pelderix.meetoftuhao.module.find.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Sign;
import cn.pelderix.meetoftuhao.module.find.dialog.CoinPopupDialog;
import cn.pelderix.meetoftuhao.module.find.dialog.SignDialog;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.image.ImageLoader;
import frame.upload.ApiResponse;
import frame.storage.SharedPrefs;

import org.json.JSONObject;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GainFcionActivity extends BaseActivity
{
    private LinearLayout backLayout;
    private RelativeLayout signLayout;

    private TextView fcoinText;
    private Button rechargeButton;
    private RelativeLayout exchangeLayout;

    /**
     * Holds the Sign most recently parsed from a request 88 reply.
     */
    private Sign sign;
    private SignDialog signDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (MyApplication.currentUser == null)
        {
            // Calling finish() inside onCreate makes Android skip onStart and onResume, so
            // onResume never reads the unset fcoinText or the null user.
            ActivityLauncher.startLogin(this.getHostActivity(), GainFcionActivity.class);
            finish();
        }
        else
        {
            setContentView(R.layout.yh_find_silver_coin);
            this.initViews();

            // Built before the request is sent, so the reply handler for code 88 can fill it and
            // show it.
            signDialog = new SignDialog(R.style.Dialog, this);
            if (checkDailyReset() && MyApplication.currentUser != null && !MyApplication.hasMembership())
            {
                showLoadingDialog(StringHelper.lookup(""));
                RequestFactory.submitHistoryQuery().send(getHostActivity(), 88);
            }
        }
    }

    /**
     * Returns true when the stored marker differs from the formatted current date with the user id
     * appended. For example, a date string D and user id 42 give D42: a stored D42 means today is
     * already done and returns false. Another user on the same device gets a different suffix and
     * returns true.
     */
    private Boolean checkDailyReset()
    {
        if (MyApplication.currentUser != null)
        {
            String localDate = new SimpleDateFormat(StringHelper.lookup("")).format(new Date()) + MyApplication.currentUser.getUserId();
            String lsatDate = SharedPrefs.getString(StringHelper.lookup(""));
            if (localDate.equals(lsatDate))
            {
                return false;
            }
            else
            {
                return true;
            }
        }
        else
        {
            // With no user there is nothing to check, so no request is sent.
            return false;
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Runs on every return to the foreground, so charm changes made on other screens show up
        // here.
        fcoinText.setText("" + new DecimalFormat(StringHelper.lookup("")).format(MyApplication.currentUser.getCharm()));

    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Stores the new intent so that later getIntent calls return it rather than the one that
        // first created the screen.
        setIntent(intent);
    }

    @Override
    public void onDataReceived(ApiResponse response, int requestCode)
    {
        switch (requestCode)
        {
            // 签到
            case 88:
                dismissLoadingDialog();
                JSONObject json = response.getJson();
                int errorCode = json.optInt(StringHelper.lookup(""));
                // Stays true on success and on error value 2, and becomes false for any other
                // error, so only those errors leave today's marker unwritten and allow a retry on
                // the next visit.
                boolean updateTime = true;

                if (errorCode == 0)
                {
                    sign = ResponseParser.parseSign(response.getJson());
                    String cityValueAdedHint = response.getJson().optString(StringHelper.lookup(""));

                    showSignResult(sign, cityValueAdedHint);
                    signDialog.show();
                    // The flag is written only when it is not already set, so it changes at most
                    // once.
                    if (!MyApplication.appSettings.getSignFlag())
                    {
                        MyApplication.appSettings.setSignFlag(true);
                    }
                }
                else
                {
                    if (response.getJson().optInt(StringHelper.lookup("")) == 2)
                    {
                        updateTime = true;
                    }
                    else
                    {
                        updateTime = false;
                        showToast(response.getJson().optString(StringHelper.lookup("")));
                    }
                }
                // Writing the marker makes checkDailyReset return false for the rest of the day,
                // so the request in onCreate is not repeated.
                if (updateTime)
                {
                    String date = new SimpleDateFormat(StringHelper.lookup("")).format(new Date());
                    // Stored in the same form that checkDailyReset rebuilds: a formatted date
                    // followed by the user id.
                    SharedPrefs.saveString(StringHelper.lookup(""), date + MyApplication.currentUser.getUserId());
                }
                break;
        }

    }

    /**
     * Chooses among three dialog layouts by signState: -1, 0 and any other value.
     */
    protected void showSignResult(Sign sign, String cityValueAdedHint)
    {
        // State -1 shows both the coin amount and the day count.
        if (sign.getSignState() == -1)
        {
            signDialog.coinPanel.setVisibility(View.VISIBLE);
            signDialog.daysText.setVisibility(View.VISIBLE);
            // The int cast drops any fractional part of the coin amount before the suffix is
            // appended.
            signDialog.coinText.setText((int) sign.getCoins() + StringHelper.lookup(""));
            signDialog.daysText.setText("" + sign.getSignDays());
            signDialog.coinIcon.setVisibility(View.VISIBLE);
            signDialog.pictureImage.setVisibility(View.GONE);
        }
        else if (sign.getSignState() == 0)// 签到 显示 银币
        {
            // State 0 shows the coin amount but hides the day count.
            signDialog.coinPanel.setVisibility(View.VISIBLE);
            signDialog.daysText.setVisibility(View.GONE);
            signDialog.coinText.setText((int) sign.getCoins() + StringHelper.lookup(""));
            signDialog.coinIcon.setVisibility(View.VISIBLE);
            signDialog.pictureImage.setVisibility(View.GONE);
            if (sign.getCoins() > 0)
            {
                // The new total is built locally: charm 500 plus 20 coins passes 520. The label
                // below rereads getCharm to show it.
                MyApplication.updateLocation(null, MyApplication.currentUser.getCharm() + sign.getCoins());
                fcoinText.setText("" + new DecimalFormat(StringHelper.lookup("")).format(MyApplication.currentUser.getCharm()));
            }
            // 只有普通用户显示提示
            if (!MyApplication.hasMembership())
            {
                // The hint is written only for non-members with a non-empty hint; otherwise
                // hintText keeps its earlier text.
                if (!TextUtils.isEmpty(cityValueAdedHint))
                {
                    signDialog.hintText.setText(cityValueAdedHint);
                }
            }
        }
        else
        {
            // Any other state hides the coin panel and loads the sign picture from its URL into
            // the dialog.
            signDialog.coinPanel.setVisibility(View.GONE);
            signDialog.daysText.setVisibility(View.VISIBLE);
            signDialog.daysText.setText("" + sign.getSignDays());
            signDialog.coinIcon.setVisibility(View.GONE);
            signDialog.pictureImage.setVisibility(View.VISIBLE);
            new ImageLoader(sign.getImageUrl(), null).load(signDialog.pictureImage, 300);
        }

    }

    private void initViews()
    {
        this.backLayout = (LinearLayout) findViewById(R.id.find_gainficon_back_ly);
        backLayout.setOnClickListener(clickListener);
        this.signLayout = (RelativeLayout) findViewById(R.id.task_statu_sign);
        signLayout.setOnClickListener(clickListener);
        this.fcoinText = (TextView) findViewById(R.id.task_fcoin_tv);
        this.rechargeButton = (Button) findViewById(R.id.task_recharge_silver_btn);
        // The recharge button is hidden only when the user is not a member, the config exists and
        // its recharge state is 0. A null config therefore leaves it shown.
        if (!MyApplication.hasMembership() && MyApplication.userDataConfig != null
                && MyApplication.userDataConfig.getRechargeState() == 0)
        {
            rechargeButton.setVisibility(View.GONE);
        }
        else
        {
            rechargeButton.setVisibility(View.VISIBLE);
            rechargeButton.setOnClickListener(clickListener);
        }
        this.exchangeLayout = (RelativeLayout) findViewById(R.id.task_exchange_bill_btn);
        exchangeLayout.setOnClickListener(clickListener);
    }

    /**
     * Fixes a ListView's height to the sum of its rows. Each row is measured with measure(0, 0),
     * an unspecified size, and a divider is added between each pair of rows. Three rows of 50 px
     * with a 2 px divider give 150 + 2 * 2 = 154 px. Nothing changes when the adapter is null.
     */
    public static void setListViewHeight(ListView listView)
    {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null)
        {
            int totalHeight = 0;
            for (int i = 0; i < listAdapter.getCount(); i++)
            {
                View listItem = listAdapter.getView(i, null, listView);

                listItem.measure(0, 0);

                totalHeight += listItem.getMeasuredHeight();
            }

            ViewGroup.LayoutParams params = listView.getLayoutParams();

            params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));

            listView.setLayoutParams(params);
        }
    }

    /**
     * A single listener shared by the back, sign, exchange and recharge views, told apart by view
     * id.
     */
    View.OnClickListener clickListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {

                case R.id.find_gainficon_back_ly:// 返回
                    finish();
                    break;

                case R.id.task_statu_sign: // 打开签到界面
                    openActivity(SignActivity.class);
                    break;

                case R.id.task_exchange_bill_btn:
                    // Users with fewer than 10000 charm get a popup instead of the exchange
                    // screen. Characters 9 to 11 are coloured, so the message must be at least 11
                    // characters long or setSpan throws.
                    if (MyApplication.currentUser.getCharm() < 10000)
                    {
                        SpannableStringBuilder builderMsg = new SpannableStringBuilder(StringHelper.lookup(""));
                        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor((R.color.subject_color)));
                        builderMsg.setSpan(span, 9, 11, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        new CoinPopupDialog(GainFcionActivity.this).setContent(R.drawable.coin_pop_pic1, builderMsg).show();
                    }
                    else if (!MyApplication.hasMembership())
                    {
                        // Non-members with enough charm get a popup with two coloured ranges, 4 to
                        // 6 and 9 to 11.
                        SpannableStringBuilder builderMsg = new SpannableStringBuilder(StringHelper.lookup(""));
                        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor((R.color.subject_color)));
                        builderMsg.setSpan(span, 4, 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        ForegroundColorSpan span2 = new ForegroundColorSpan(getResources().getColor((R.color.subject_color)));
                        builderMsg.setSpan(span2, 9, 11, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        new CoinPopupDialog(GainFcionActivity.this).setContent(R.drawable.coin_pop_pic1, builderMsg).show();
                    }
                    else
                    {
                        // Only members with at least 10000 charm reach the exchange screen.
                        GainFcionActivity.this.openActivity(ExchangeBillActivity.class);
                    }
                    break;

                case R.id.task_recharge_silver_btn:
                    // Opens the recharge screen with the Integer 2 as an extra under a looked-up
                    // key.
                    GainFcionActivity.this.openActivityWithExtra(RechargeVoiceActivity.class, StringHelper.lookup(""), Integer.valueOf(2));
                    break;
                default:
                    break;
            }

        }
    };
}
