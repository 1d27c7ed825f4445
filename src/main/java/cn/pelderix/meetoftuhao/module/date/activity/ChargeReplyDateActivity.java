/*
 * Shows the price of replying to a date and lets the user choose whether to deduct part of it from
 * their balance. Premium users are sent to FreeReplyDateActivity from both onCreate and
 * onNewIntent. computeDeductible splits the balance into units of 10 against fullPrice, and
 * updatePayState works out payAmount from the toggle held in the box's tag. Paying sends a single
 * request, 901, that carries storedId, which is read from SharedPrefs on resume. On success the
 * payment is recorded under keys that end with that id.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import static cn.meetoftuhao.StringHelper.lookup;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.base.view.TitleBar;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.AppHelper;
import cn.pelderix.meetoftuhao.utils.EventTracker;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.upload.ApiResponse;
import frame.storage.Logger;
import frame.storage.SharedPrefs;

import org.json.JSONObject;

public class ChargeReplyDateActivity extends BaseActivity implements View.OnClickListener {
    private TitleBar titleBar;
    private RelativeLayout openVipRl;
    private TextView openVipTx;
    private Button payOrChargeBtn;// 支付或充值
    private TextView actualPayNum;// 应付钻石数
    private TextView balanceLow;// 余额不足提示 余额不足时显示
    private TextView deductibleCoin;// 可抵扣的金币数
    private TextView freeNum;// 免费数
    private TextView payPromptNum;// 价格提示
    private TextView deductibleDesc;// 可抵扣金币提示描述
    private TextView balanceRemind;// 余额提醒
    private ImageView deductibleRadio;// 是否抵扣的单选框

    private String[] limitLabels = {lookup(""),
            lookup(""),
            lookup(""), lookup(""),
            lookup(""),
            lookup(""),
            lookup(""),
            lookup(""),
            lookup("")};
    /**
     * Deduction on the balance scale, sent when the box is on: fullPrice if the balance covers it,
     * otherwise the balance rounded down to a multiple of 10.
     */
    private long maxDeductible = 0; // 最大可抵扣金额
    private long deductibleUnit = 0;// 单位抵扣额度
    private long fullPrice; // 没抵扣时的价格
    private long payAmount;// 实际支付的金额
    /**
     * Kept in a field so the 901 handler can record whether a deduction was used: 0 stores 1,
     * anything else stores 2.
     */
    private long deductionAmount;

    /**
     * Identifies the date in the payment request and in the SharedPrefs keys written on success.
     */
    private long storedId; // 日期id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish() does not end onCreate, so the layout is still set and the views bound before
        // the redirect takes effect.
        if (MyApplication.isPremiumUser()) {
            openActivity(FreeReplyDateActivity.class);
            finish();
        }
        setContentView(R.layout.yh_date_charge_replydate);
        initTopBar();

        checkDailyReset();
    }

    /**
     * Binds views, sets the initial toggle tag and listeners, then draws the prices; it must run
     * after setContentView so that findViewById can find the views.
     */
    private void checkDailyReset() {
        openVipRl = (RelativeLayout) findViewById(R.id.yh_date_charge_replydate_open_vip_rl);
        openVipTx = (TextView) findViewById(R.id.yh_date_charge_replydate_open_vip_tx);
        payOrChargeBtn = (Button) findViewById(R.id.yh_date_charge_replydate_payorcharge_btn);
        actualPayNum = (TextView) findViewById(R.id.yh_date_charge_replydate_actualpay_num_tx);
        balanceLow = (TextView) findViewById(R.id.yh_date_charge_replydate_balance_low_tx);
        deductibleCoin = (TextView) findViewById(R.id.yh_date_charge_replydate_deductible_coin_tx);
        freeNum = (TextView) findViewById(R.id.yh_date_charge_replydate_free_num_tx);
        payPromptNum = (TextView) findViewById(R.id.yh_date_charge_replydate_pay_promt_num_tx);
        deductibleDesc = (TextView) findViewById(R.id.yh_date_charge_replydate_deductible_desc_tx);
        balanceRemind = (TextView) findViewById(R.id.yh_date_charge_replydate_balance_remind_tx);
        deductibleRadio = (ImageView) findViewById(R.id.yh_date_charge_replydate_deductible_radio_img);

        deductibleRadio.setTag(lookup(""));
        deductibleRadio.setOnClickListener(this);
        payOrChargeBtn.setOnClickListener(this);
        openVipTx.setOnClickListener(this);

        refreshViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // storedId is first read here, after onCreate, so it is set before the user can press pay.
        storedId = SharedPrefs.getLongValue(lookup(""));
        refreshViews();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Same premium redirect when a running instance receives a new intent.
        if (MyApplication.isPremiumUser()) {
            openActivity(FreeReplyDateActivity.class);
            finish();
        }
    }

    /**
     * computeDeductible must run before updatePayState, which reads the fullPrice and
     * deductibleUnit it sets.
     */
    private void refreshViews() {
        if (MyApplication.isPremiumUser()) {
            openVipRl.setVisibility(View.GONE);
        } else {
            openVipRl.setVisibility(View.VISIBLE);
        }

        computeDeductible();
        //免费次数
        freeNum.setText(AppHelper.getFormattedString(getHostActivity(), new String[]{
                limitLabels[MyApplication.userDataConfig.getReplyLimitIndex() - 1]}, R.string.charge_reply_date_limit_num));
        payPromptNum.setText(AppHelper.formatDecimal(MyApplication.userDataConfig.getReplyPrice()) + lookup(""));
        //余额提醒
        balanceRemind.setText(AppHelper.getFormattedString(getHostActivity(),
                new String[]{AppHelper.formatDecimal(MyApplication.currentUser.getBalance()) + ""},
                R.string.reply_date_balance_remind));
        updatePayState(deductibleRadio.getTag());

    }

    /**
     * Also sets the box image and the visibility of the deduction text, so redrawing on resume
     * keeps them in line with the tag. With fullPrice 60 and deductibleUnit 4, the price is 6
     * without deduction and 2 with it.
     */
    private void updatePayState(Object status) {
        String resetStatus = (String) status;

        if (TextUtils.equals(resetStatus, lookup(""))) {
            deductibleRadio.setImageResource(R.drawable.deduction_box);
            payAmount = fullPrice / 10;
            deductibleCoin.setVisibility(View.GONE);

        } else if (TextUtils.equals(resetStatus, lookup(""))) {
            deductibleRadio.setImageResource(R.drawable.deduction_box_selct);
            payAmount = fullPrice / 10 - deductibleUnit;
            deductibleCoin.setVisibility(View.VISIBLE);
        }
        actualPayNum.setText(payAmount + lookup(""));

        // Long.parseLong throws NumberFormatException if the formatted coin value is not a whole
        // number; the branch sets the button text and the tag that onPayClick reads.
        if (Long.parseLong(AppHelper.formatDecimal(MyApplication.currentUser.getAvailableCoin())) >= payAmount) {
            balanceLow.setVisibility(View.GONE);
            payOrChargeBtn.setText(lookup(""));
            payOrChargeBtn.setTag(lookup(""));
        } else {
            balanceLow.setVisibility(View.VISIBLE);
            payOrChargeBtn.setText(lookup(""));
            payOrChargeBtn.setTag(lookup(""));
        }
    }


    /**
     * With fullPrice 60, a balance of 75 gives maxDeductible 60 and deductibleUnit 6, for a
     * deducted price of 0. A balance of 43 gives 43 / 10 = 4 by long division, so deductibleUnit
     * is 4 and maxDeductible 40.
     */
    private void computeDeductible() {
        Logger.log(lookup(""), lookup("")
                + MyApplication.currentUser.getBalance());
        fullPrice = Long.parseLong(AppHelper.formatDecimal(MyApplication.userDataConfig.getReplyPrice())) * 10;
        long balance = Long.parseLong(AppHelper.formatDecimal(MyApplication.currentUser.getBalance()));
        if (balance >= fullPrice) {
            maxDeductible = fullPrice;
            deductibleUnit = fullPrice / 10;
        } else {
            double s = Math.floor(balance / 10);
            deductibleUnit = Long.parseLong(AppHelper.formatDecimal(s));
            maxDeductible = deductibleUnit * 10;
        }

        deductibleDesc.setText(AppHelper.getFormattedString(getHostActivity(), new String[]{
                maxDeductible + "", deductibleUnit + ""}, R.string.reply_date_deductible_desc));

        deductibleCoin.setText(lookup("") + deductibleUnit + lookup(""));
    }

    private void initTopBar() {
        titleBar = new TitleBar(getHostActivity(),
                findViewById(R.id.yh_charge_reply_top));
        titleBar.leftLayout.setVisibility(View.VISIBLE);
        titleBar.titleText.setVisibility(View.VISIBLE);
        titleBar.rightLayout.setVisibility(View.GONE);
        titleBar.leftLayout.setOnClickListener(this);
        titleBar.titleText.setText(lookup(""));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yh_date_charge_replydate_deductible_radio_img:
                Object tag = deductibleRadio.getTag();
                String status = (String) tag;
                // Only the tag and the text visibility change here; updatePayState redraws the box
                // image and the price.
                if (TextUtils.equals(status, lookup(""))) {
                    deductibleRadio.setTag(lookup(""));
                    deductibleCoin.setVisibility(View.VISIBLE);
                    updatePayState(lookup(""));

                } else if (TextUtils.equals(status, lookup(""))) {
                    deductibleRadio.setTag(lookup(""));
                    deductibleCoin.setVisibility(View.GONE);
                    updatePayState(lookup(""));

                }
                break;
            case R.id.yh_date_charge_replydate_payorcharge_btn:
                onPayClick();
                break;
            case R.id.yh_date_charge_replydate_open_vip_tx:
                openActivityWithClassExtra(VipActivity.class, lookup(""), FreeReplyDateActivity.class);
                break;
            case R.id.top_main_left_ll:
                finish();
                break;
        }

    }

    /**
     * Follows the tag left by updatePayState; the recharge branch reports date events before
     * opening RechargeVoiceActivity.
     */
    private void onPayClick() {
        String tag = (String) payOrChargeBtn.getTag();

        if (TextUtils.equals(tag, lookup(""))) {
            submitReplyPayment(1);

        } else if (TextUtils.equals(tag, lookup(""))) {
            EventTracker.reportDateEvents();

            openActivityWithClassExtra(RechargeVoiceActivity.class, lookup(""), ChargeReplyDateActivity.class);
        }
    }

    /**
     * With balance 43, price 6 and the box on, price 2 and deduction 40 are sent; with the box
     * off, the deduction is 0.
     */
    private void submitReplyPayment(int paymentType) {
        String tag = (String) deductibleRadio.getTag();
        deductionAmount = 0;
        if (TextUtils.equals(tag, lookup(""))) {
            deductionAmount = maxDeductible;
        }
        showLoadingDialog(lookup(""));
        RequestFactory.submitLocationRecord(paymentType, storedId,
                Double.parseDouble(payAmount + ""),
                Double.parseDouble(deductionAmount + ""))
                .execute(getHostActivity(),
                        901,
                        lookup(""));
    }

    @Override
    public void onDataReceived(ApiResponse response, int reqCode) {
        JSONObject json = response.getJson();
        switch (reqCode) {
            case 901:
                dismissLoadingDialog();
                // On status 0, the location is updated and two entries keyed by a prefix plus
                // storedId are saved, the second being 1 or 2 by deduction. FreeReplyDateActivity
                // then opens and this screen closes.
                if (json.optInt(lookup("")) == 0) {
                    showToast(lookup(""));
                    MyApplication.updateLocation(json.optDouble(lookup("")), json.optDouble(lookup("")));
                    SharedPrefs.saveString(lookup("")
                            + storedId, lookup(""));
                    SharedPrefs.saveString(lookup("") + storedId, "" + (deductionAmount == 0 ? 1 : 2));
                    openActivity(FreeReplyDateActivity.class);
                    finish();
                } else {
                    showToast(json.optString(lookup("")));
                }
                break;
        }

    }

}
