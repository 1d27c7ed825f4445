/*
 * Shows the price of publishing a date that was prepared earlier, and lets the user choose whether
 * to deduct part of that price from their balance. computeDeductible sets fullPrice,
 * deductibleUnit and maxDeductible. updatePayState then works out payAmount from the deduction
 * toggle and tags the pay button for either paying or recharging. To pay, the image is uploaded
 * first under request 333 if one exists, and the date is then submitted under request 112. On
 * success, onDataReceived stores the results in SharedPrefs and returns to CreateDateActivity.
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
import cn.pelderix.meetoftuhao.bean.CreateDate;
import cn.pelderix.meetoftuhao.module.base.view.TitleBar;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.AppHelper;
import cn.pelderix.meetoftuhao.utils.EventTracker;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.analytics.AnalyticsAgent;
import frame.upload.ApiResponse;
import frame.storage.ObjectStore;
import frame.storage.SharedPrefs;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONObject;

public class ChargeCreateDateActivity extends BaseActivity implements View.OnClickListener {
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
     * Deduction on the balance scale, sent as the date's deduction: equal to fullPrice when the
     * balance covers it, otherwise the balance rounded down to a multiple of 10.
     */
    private long maxDeductible = 0; // 最大可抵扣金额
    /**
     * Deduction on the price scale, always maxDeductible / 10; subtracted from fullPrice / 10 when
     * deduction is on.
     */
    private long deductibleUnit = 0;// 单位抵扣额度
    /**
     * Price after formatDecimal, with any fraction dropped, times 10 to match the balance scale; a
     * price of 8 gives 80.
     */
    private long fullPrice; // 没抵扣时的价格
    /**
     * Set only by updatePayState, to fullPrice / 10 with or without deductibleUnit subtracted, and
     * sent as the date price.
     */
    private long payAmount;// 实际支付的金额

    /**
     * Loaded in checkDailyReset; submitCreateDate writes price and deduction into it, and the 333
     * handler writes imageUrl into it before it is sent.
     */
    private CreateDate createDate;
    private long storedId; // 日期id
    private String imageUrl;
    private File imageFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // bindViews already calls updateViews, so prices are shown before checkDailyReset loads
        // createDate and imageFile; only the pay path and response handlers use those two.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_date_charge_createdate);
        initTopBar();
        bindViews();
        checkDailyReset();
    }


    /**
     * These are the only assignments of imageFile and createDate in this class.
     */
    private void checkDailyReset() {
        imageFile = new ObjectStore<File>().get(lookup(""));
        createDate = new ObjectStore<CreateDate>()
                .get(lookup(""));
    }

    private void bindViews() {
        openVipRl = (RelativeLayout) findViewById(R.id.yh_date_charge_createdate_open_vip_rl);
        openVipTx = (TextView) findViewById(R.id.yh_date_charge_createdate_open_vip_tx);
        payOrChargeBtn = (Button) findViewById(R.id.yh_date_charge_createdate_payorcharge_btn);
        actualPayNum = (TextView) findViewById(R.id.yh_date_charge_createdate_actualpay_num_tx);
        balanceLow = (TextView) findViewById(R.id.yh_date_charge_createdate_balance_low_tx);
        deductibleCoin = (TextView) findViewById(R.id.yh_date_charge_createdate_deductible_coin_tx);
        freeNum = (TextView) findViewById(R.id.yh_date_charge_createdate_free_num_tx);
        payPromptNum = (TextView) findViewById(R.id.yh_date_charge_createdate_pay_promt_num_tx);
        deductibleDesc = (TextView) findViewById(R.id.yh_date_charge_createdate_deductible_desc_tx);
        balanceRemind = (TextView) findViewById(R.id.yh_date_charge_createdate_balance_remind_tx);
        deductibleRadio = (ImageView) findViewById(R.id.yh_date_charge_createdate_deductible_radio_img);

        // The tag alone holds the deduction state; updateViews, onClick and submitCreateDate all
        // read it back.
        deductibleRadio.setTag(lookup(""));
        deductibleRadio.setOnClickListener(this);
        payOrChargeBtn.setOnClickListener(this);
        openVipTx.setOnClickListener(this);


        if (MyApplication.isPremiumUser()) {
            openVipRl.setVisibility(View.GONE);
        } else {
            openVipRl.setVisibility(View.VISIBLE);
        }
        updateViews();
    }

    @Override
    protected void onResume() {
        // Redrawn on every resume so the balance, coins and prices are current after returning
        // from another screen such as recharge or VIP.
        storedId = SharedPrefs.getLongValue(lookup(""));
        updateViews();
        super.onResume();
    }

    /**
     * computeDeductible must run before updatePayState, which reads the fullPrice and
     * deductibleUnit it sets.
     */
    private void updateViews() {
        computeDeductible();
        //免费数
        int freeNumRes = R.string.free_create_date_num_vip;
        if (!MyApplication.isPremiumUser()) {
            freeNumRes = R.string.free_create_date_num_novip;
        }
        freeNum.setText(AppHelper.getFormattedString(getHostActivity(), new String[]{
                MyApplication.userDataConfig.getFreeCreateCount() + ""}, freeNumRes));
        //价格提示
        payPromptNum.setText(AppHelper.formatDecimal(MyApplication.userDataConfig.getDatePrice()) +lookup(""));
        //余额提醒
        balanceRemind.setText(AppHelper.getFormattedString(getHostActivity(), new String[]{
                AppHelper.formatDecimal(MyApplication.currentUser.getBalance()) + ""},
                R.string.reply_date_balance_remind));

        updatePayState(deductibleRadio.getTag());

    }

    /**
     * A status that matches neither tag value leaves payAmount unchanged. Example: fullPrice 80
     * with deductibleUnit 5 gives 8 without deduction and 3 with it.
     */
    private void updatePayState(Object status) {
        String resetStatus = (String) status;

        if (TextUtils.equals(resetStatus, lookup(""))) {
            payAmount = fullPrice / 10;

        } else if (TextUtils.equals(resetStatus, lookup(""))) {
            payAmount = fullPrice / 10 - deductibleUnit;
        }
        actualPayNum.setText(payAmount + lookup(""));

        // Available coins are cut to a whole number and compared with payAmount; the branch sets
        // the button text and the tag that onPayClick reads to choose between submitting and
        // recharging.
        if ((long) Double.parseDouble(AppHelper.formatDecimal(MyApplication.currentUser.getAvailableCoin())) >= payAmount) {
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
     * With fullPrice 80, a balance of 100 covers it, giving maxDeductible 80, deductibleUnit 8 and
     * a deducted price of 0. A balance of 57 gives 57 / 10 = 5 by long division, so deductibleUnit
     * is 5 and maxDeductible 50.
     */
    private void computeDeductible() {
        fullPrice = (long) Double.parseDouble(AppHelper.formatDecimal(MyApplication.userDataConfig.getDatePrice())) * 10;
        long balance = (long) Double.parseDouble(AppHelper.formatDecimal(MyApplication.currentUser.getBalance()));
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
                findViewById(R.id.yh_charge_create_top));
        titleBar.leftLayout.setVisibility(View.VISIBLE);
        titleBar.titleText.setVisibility(View.VISIBLE);
        titleBar.rightLayout.setVisibility(View.GONE);
        titleBar.leftLayout.setOnClickListener(this);
        titleBar.titleText.setText(lookup(""));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each branch swaps the box image, shows or hides the deduction text and recomputes
            // the price for the new tag value.
            case R.id.yh_date_charge_createdate_deductible_radio_img:
                Object tag = deductibleRadio.getTag();
                String status = (String) tag;
                if (TextUtils.equals(status, lookup(""))) {
                    deductibleRadio.setImageResource(R.drawable.deduction_box_selct);
                    deductibleRadio.setTag(lookup(""));
                    deductibleCoin.setVisibility(View.VISIBLE);

                    updatePayState(lookup(""));
                } else if (TextUtils.equals(status, lookup(""))) {
                    deductibleRadio.setImageResource(R.drawable.deduction_box);
                    deductibleRadio.setTag(lookup(""));
                    deductibleCoin.setVisibility(View.GONE);
                    updatePayState(lookup(""));
                }
                break;
            case R.id.yh_date_charge_createdate_payorcharge_btn:
                onPayClick();
                break;
            case R.id.yh_date_charge_createdate_open_vip_tx:
                openActivityWithClassExtra(VipActivity.class, lookup(""), CreateDateActivity.class);
                break;
            case R.id.top_main_left_ll:
                finish();
                break;
        }

    }

    /**
     * Acts only on the tag left by updatePayState and does not re-check the balance; the recharge
     * branch reports user events before opening RechargeVoiceActivity.
     */
    private void onPayClick() {
        String tag = (String) payOrChargeBtn.getTag();

        if (TextUtils.equals(tag, lookup(""))) {
            submitCreateDate(1);

        } else if (TextUtils.equals(tag, lookup(""))) {

            EventTracker.reportUserEvents();

            openActivityWithClassExtra(RechargeVoiceActivity.class, lookup(""), ChargeCreateDateActivity.class);
        }
    }

    /**
     * Price and deduction are on different scales: with balance 57, price 8 and the box on, price
     * 3 and deduction 50 are sent.
     */
    private void submitCreateDate(int paymentType) {
        long currentDeductionAmount = 0;
        String s = (String) deductibleRadio.getTag();
        if (TextUtils.equals(s, lookup(""))) {
            currentDeductionAmount = maxDeductible;
        }
        showProgressMessage(lookup(""));
        createDate.price = Double.parseDouble(payAmount + "");
        createDate.deduction = Double.parseDouble(currentDeductionAmount + "");
        // With an image, only the upload is sent here, and the 333 handler submits the date. If
        // the file cannot be opened, the stack trace is printed and no request is sent.
        if (imageFile != null) {
            try {
                RequestFactory.uploadFileWithType(imageFile).execute(
                        getHostActivity(), 333, lookup(""));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            RequestFactory.submitDate(createDate).execute(
                    getHostActivity(),
                    112,
                    lookup(""));
        }

    }

    /**
     * Each case treats a status of 0 in the JSON as success; otherwise it shows a message string
     * taken from the response.
     */
    @Override
    public void onDataReceived(ApiResponse response, int reqCode) {
        JSONObject json = response.getJson();
        switch (reqCode) {
            case 112:
                dismissLoadingDialog();
                // On success, the date id and values from the response are saved, five other
                // entries are set to null, and the app returns to CreateDateActivity.
                if (json.optInt(lookup("")) == 0) {
                    showToast(lookup(""));
                    SharedPrefs.saveString(lookup(""),
                            createDate.id + "");
                    SharedPrefs.saveLong(lookup(""), response.getJson()
                            .optLong(lookup("")));
                    SharedPrefs.saveLong(lookup(""), MyApplication.getCurrentUserId());
                    SharedPrefs.saveString(lookup(""), lookup(""));
                    SharedPrefs.saveString(lookup(""), null);
                    SharedPrefs.saveString(lookup(""), null);
                    SharedPrefs.saveString(lookup(""), null);
                    SharedPrefs.saveString(lookup(""), null);
                    SharedPrefs.saveString(lookup(""), null);
                    Intent intent = new Intent(getHostActivity(),
                            CreateDateActivity.class);
                    // CLEAR_TOP with SINGLE_TOP brings an existing CreateDateActivity to the
                    // front, closing the screens above it, and hands it this intent instead of
                    // creating a new instance.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra(lookup(""), lookup(""));
                    getHostActivity().startActivity(intent);
                    MyApplication.userDataConfig.setDateCount(MyApplication.userDataConfig.getDateCount() + 1);
                    MyApplication.updateLocation(json.optDouble(lookup("")), json.optDouble(lookup("")));

                    EventTracker.reportMineEvents();

                    AnalyticsAgent.trackDateCreated();
                    finish();
                } else {
                    showToast(response.getJson().optString(lookup("")));
                }

                break;
            case 333:
                // The upload returned a URL, which is placed into createDate before submitting
                // under code 112; the progress dialog stays up until that response arrives.
                if (json.optInt(lookup("")) == 0) {
                    imageUrl = response.getJson().optString(lookup(""));
                    createDate.imageUrl = imageUrl;

                    RequestFactory.submitDate(createDate).execute(
                            getHostActivity(),
                            112,
                            lookup(""));
                } else {
                    dismissLoadingDialog();
                    showToast(response.getJson().optString(
                            lookup("")));
                }
                break;
            // 支付成功后
            case 901:
                // The reply count is lowered locally and persisted with saveUserData before
                // FreeReplyDateActivity opens and this screen closes.
                dismissLoadingDialog();
                if (json.optInt(lookup("")) == 0) {
                    MyApplication.updateLocation(json.optDouble(lookup("")), json.optDouble(lookup("")));
                    openActivity(FreeReplyDateActivity.class);
                    MyApplication.userDataConfig.setReplyCount(MyApplication.userDataConfig.getReplyCount() - 1);
                    MyApplication.saveUserData();

                    finish();
                } else {
                    showToast(json.optString(lookup("")));
                }
                break;
        }

    }

}
