/*
 * Shows a full-width, content-height window where the user picks a pay tag and a payment channel,
 * then creates an order on the server and hands it to the matching payment path. Tags load first
 * (request 110), and the pay buttons stay disabled until a tag is selected. A ping (request 87)
 * may hide either channel. A channel click goes through payHandler to startPayOrder, and the 111
 * or 112 response picks web pay, the Kiwi SDK, an embedded page, AlipayLauncher or a WeChat
 * PayReq. Results come back through payResultReceiver broadcasts, SDK callbacks or a status query
 * on resume, and the request-code switch in onDataReceived ties these steps together.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.kiwiapp.paysdk.KWPay;
import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.module.agoracall.signaling.SignalingHelper;
import cn.pelderix.meetoftuhao.module.base.activity.EmbedHtmlActivity;
import cn.pelderix.meetoftuhao.module.pay.adapter.PayTagAdapter;
import cn.pelderix.meetoftuhao.module.pay.config.PayConfig;
import cn.pelderix.meetoftuhao.module.pay.view.PayPromptDialog;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import frame.analytics.EventTracker;
import frame.analytics.service.MyBackService;
import frame.listener.ClickGuard;
import frame.upload.ApiResponse;
import frame.storage.SharedPrefs;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuickPayFcoinActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    private GridView payTypeGrid;
    private TextView describeText;
    private FrameLayout alipayLayout;
    private FrameLayout wechatPayLayout;
    private ImageView closeImage;

    private PayTagAdapter payTagAdapter;
    private List<PayTag> payTags;

    /**
     * Server order id from the latest 111 or 112 response. The 212 query in onResume and the
     * receiver's multi-field submit both read it, and that submit is skipped while it is empty.
     */
    private String orderId;
    /**
     * Null until the tag list loads. startPayOrder and the receiver dereference it without a
     * check, which is why the pay buttons stay unclickable until response 110 sets it.
     */
    private PayTag selectedTag = null;
    private final IWXAPI wxApi = WXAPIFactory.createWXAPI(this, null);
    /**
     * Each flag is set only by its setup callback's success branch, so later orders on the same
     * screen launch directly without repeating setup.
     */
    private boolean webPayReady = false;
    private boolean kiwiPayReady = false;
    /**
     * Set in case 112 after a native WeChat request or an embedded page is started. onResume then
     * queries the order once, and the receiver also clears it when a result broadcast arrives
     * first.
     */
    private boolean awaitingResult = false;

    /**
     * Maps channel messages to startPayOrder: 111 uses PayActivity1.getPayCode(1) and 112 uses
     * getPayCode(2). The message code is reused as the request code, so onDataReceived knows which
     * channel an order response belongs to.
     */
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 111:
                    startPayOrder(PayActivity1.getPayCode(1), 111);
                    break;
                case 112:
                    startPayOrder(PayActivity1.getPayCode(2), 112);
                    break;
            }
        }
    };

    private BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent i) {
            String action = i.getAction();
            // Success action: starts the background service with the tag amount and tracks the
            // payment. It then clears awaitingResult so onResume won't query again, and sends
            // request 120, whose response or error both finish the screen.
            if (action.equals(StringHelper.lookup(""))) {
                startService(new Intent(QuickPayFcoinActivity.this, MyBackService.class).setAction(StringHelper.lookup(""))
                        .putExtra(StringHelper.lookup(""), StringHelper.lookup(""))
                        .putExtra(StringHelper.lookup(""), selectedTag.getFcoinAmount()));

                // The amount is reported as a whole number, e.g. "30.0" becomes "30". A null
                // amount reports an empty string and skips toIntegerString.
                String fcoinAmount = selectedTag.getFcoinAmount() != null ? toIntegerString(selectedTag.getFcoinAmount()) : "";
                SharedPrefs.saveBoolean(StringHelper.lookup(""), true);
                EventTracker.trackPaySuccess();
                EventTracker.trackPayAmount(fcoinAmount);
                awaitingResult = false;
                showLoadingDialog(null);
                RequestFactory.submitListQuery().send(getHostActivity(), 120, StringHelper.lookup(""));
            } else if (action.equals(StringHelper.lookup(""))) {
                // Other action: forwards the order type and trade details from the extras for the
                // current orderId with request code 0. onDataReceived has no branch for 0, so that
                // response only dismisses the loading dialog.
                int orderType = i.getIntExtra(StringHelper.lookup(""), -1);
                String tradeOrderId = i.getStringExtra(StringHelper.lookup(""));
                String transCode = i.getStringExtra(StringHelper.lookup(""));
                boolean isFcoin = i.getBooleanExtra(StringHelper.lookup(""), false);
                if (!StringHelper.lookup("").equals(StringHelper.lookup(""))
                        && !TextUtils.isEmpty(orderId)) {
                    RequestFactory.submitMultiField(orderType, QuickPayFcoinActivity.this.orderId, tradeOrderId, transCode, isFcoin)
                            .send(getHostActivity(), 0, StringHelper.lookup(""));
                }
                awaitingResult = false;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_quick_pay_fcoin_layout);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving full width with the height fitted to
        // content.
        getWindow().setLayout(-1, -2);
        getWindow().setWindowAnimations(R.style.photo_detail_dialog_style);

        // Views must be bound before requestPayTags, which changes the pay layouts' clickability.
        checkDailyReset();
        requestPayTags();
        registerPayReceiver();
        EventTracker.trackQuickPayShow();
        // The response (87) may hide one or both pay channels.
        RequestFactory.submitPing().send(getHostActivity(), 87);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the newest launch.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // True only after a native WeChat request or an embedded page was started. The flag is
        // cleared here so coming back again doesn't repeat the 212 query.
        if (awaitingResult) {
            showLoadingDialog(null);
            RequestFactory.submitTextPairQuery(StringHelper.lookup(""), orderId).send(getHostActivity(), 212);
            awaitingResult = false;
        }
        // Runs on every resume, whatever awaitingResult holds. Its callbacks toast and broadcast
        // the same way as launchKiwiPay's.
        queryKiwiPayResult();
    }

    /**
     * Binds the views and wires listeners. The description line shows only when
     * SignalingHelper.isAgoraReady() is true, joining the formatted voice price with
     * describeFcoinAmount's text; otherwise it is gone.
     */
    private void checkDailyReset() {
        payTypeGrid = (GridView) findViewById(R.id.quick_pay_fcoin_type_gv);
        describeText = (TextView) findViewById(R.id.quick_pay_fcoin_describe_tv);
        alipayLayout = (FrameLayout) findViewById(R.id.quick_pay_type_alipay_fl);
        wechatPayLayout = (FrameLayout) findViewById(R.id.quick_pay_type_wechatpay_fl);
        closeImage = (ImageView) findViewById(R.id.quick_pay_fcoin_close_iv);

        if (SignalingHelper.isAgoraReady()) {
            describeText.setVisibility(View.VISIBLE);
            describeText.setText(new DecimalFormat(StringHelper.lookup(""))
                    .format(MyApplication.userDataConfig.getVoicePrice()) + StringHelper.lookup("") + describeFcoinAmount());
        } else {
            describeText.setVisibility(View.GONE);
        }

        payTypeGrid.setOnItemClickListener(this);
        describeText.setOnClickListener(this);

        // The two pay layouts go through a ClickGuard that wraps this listener, while the close
        // icon and description call onClick directly.
        ClickGuard clickGuard = new ClickGuard(this, 1500);
        alipayLayout.setOnClickListener(clickGuard);
        wechatPayLayout.setOnClickListener(clickGuard);
        closeImage.setOnClickListener(this);
    }

    /**
     * Builds text from the billing seconds. For 120, 120/60 = 2 > 1 gives "2", and 120 % 60 == 0
     * returns "2" plus the suffix. For 60 the quotient 1 is not above 1, so only the suffix is
     * returned. For 90 the remainder is 30, so "90" plus the other suffix is returned.
     */
    private String describeFcoinAmount() {
        String fcoinAmount = "";
        if (MyApplication.userDataConfig.getBillingSeconds() / 60 > 1) {
            fcoinAmount = "" + MyApplication.userDataConfig.getBillingSeconds() / 60;
        }
        if (MyApplication.userDataConfig.getBillingSeconds() % 60 == 0) {
            return fcoinAmount + StringHelper.lookup("");
        } else {
            return MyApplication.userDataConfig.getBillingSeconds() + StringHelper.lookup("");
        }
    }

    /**
     * Shows loading and disables both pay buttons until response 110 supplies tags and selects the
     * first. A failed 110 has no case in onErrorCode, so the buttons stay disabled.
     */
    private void requestPayTags() {
        showLoadingDialog(null);
        RequestFactory.submitFlag(true).send(getHostActivity(), 110);
        setPayTypesClickable(false);
    }

    private void setPayTypesClickable(boolean clickable) {
        alipayLayout.setClickable(clickable);
        wechatPayLayout.setClickable(clickable);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.quick_pay_fcoin_close_iv:
                showCancelDialog();
                break;
            case R.id.quick_pay_type_wechatpay_fl:
                // The WeChat path stops with a toast before any order is created when the app
                // isn't installed.
                if (!wxApi.isWXAppInstalled()) {
                    showToast(StringHelper.lookup(""));
                    return;
                }
                payHandler.obtainMessage(112).sendToTarget();
                break;
            case R.id.quick_pay_type_alipay_fl:
                payHandler.obtainMessage(111).sendToTarget();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The position indexes payTags directly, because the adapter was built from the same list.
        selectedTag = payTags.get(position);
        payTagAdapter.setSelectedPosition(position);
    }

    /**
     * Reports the chosen amount and creates the order for the selected tag. Both pay buttons are
     * disabled until the 111/112 response or error re-enables them, so a second order can't start
     * while one is in flight.
     */
    private void startPayOrder(int payMethod, int requestCode) {
        startService(new Intent(this, MyBackService.class).setAction(StringHelper.lookup(""))
                .putExtra(StringHelper.lookup(""), StringHelper.lookup(""))
                .putExtra(StringHelper.lookup(""), selectedTag.getFcoinAmount()));
        EventTracker.trackPayStart();
        showLoadingDialog(null);
        RequestFactory.submitBankCardInfo(selectedTag.getTagCode(), payMethod, null, -1).send(getHostActivity(), requestCode);
        setPayTypesClickable(false);
    }

    @Override
    public void onErrorCode(int requestCode) {
        super.onErrorCode(requestCode);
        switch (requestCode) {
            case 111:
            case 112:
                setPayTypesClickable(true);
                break;
            case 120:
                finish();
                break;
        }
    }

    @Override
    public void onDataReceived(ApiResponse response, int requestCode) {
        dismissLoadingDialog();
        JSONObject data = response.getJson();
        int result = data.optInt(StringHelper.lookup(""));

        switch (requestCode) {
            case 110:
                if (result == 0) {
                    payTags = parsePayTags(data);
                    if (payTags == null || payTags.isEmpty()) {
                        showToast(StringHelper.lookup(""));
                    } else {
                        payTagAdapter = new PayTagAdapter(this, payTags);
                        payTypeGrid.setAdapter(payTagAdapter);
                        // With more than two tags, the grid height is fixed at 100dp.
                        if (payTags.size() > 2) {
                            payTypeGrid.getLayoutParams().height = MyApplication.deviceInfo.dpToPx(100);
                        }
                        // The first tag is preselected, so startPayOrder has a tag as soon as the
                        // buttons are enabled.
                        selectedTag = payTags.get(0);
                        setPayTypesClickable(true);
                    }
                } else {
                    showToast(data.optString(StringHelper.lookup("")));
                }
                break;

            case 111: {
                if (result == 0) {
                    JSONObject order = data.optJSONObject(StringHelper.lookup(""));
                    final String orderInfo = order.optString(StringHelper.lookup(""));
                    orderId = data.optString(StringHelper.lookup(""));

                    // A flag in the response sends the order to web pay. Otherwise the order
                    // string goes to AlipayLauncher.pay2.
                    if (data.optInt(StringHelper.lookup("")) == 1) {
                        startWebPay(orderId, order, StringHelper.lookup(""));
                    } else {
                        new AlipayLauncher(this).pay2(orderInfo);
                    }
                } else {
                    showToast(data.optString(StringHelper.lookup("")));
                }
                setPayTypesClickable(true);
                break;
            }

            case 112: {
                if (result == 0) {
                    JSONObject order = data.optJSONObject(StringHelper.lookup(""));
                    orderId = data.optString(StringHelper.lookup(""));

                    // Channel 1 goes to web pay and 3 to the Kiwi SDK with WX_H5. Any other value
                    // needs the order object: it opens EmbedHtmlActivity when codeUrl matches the
                    // lookup value, otherwise it builds and sends a native WeChat PayReq. A null
                    // order only shows a toast.
                    int payChannel = data.optInt(StringHelper.lookup(""));
                    if (payChannel == 1) {
                        startWebPay(orderId, order, StringHelper.lookup(""));
                    } else if (payChannel == 3) {
                        startKiwiPay(orderId, order, KWPay.PAY_METHOD.WX_H5);
                    } else if (order != null) {
                        String codeUrl = order.optString(StringHelper.lookup(""));
                        if (TextUtils.equals(codeUrl, StringHelper.lookup(""))) {
                            openActivityWithThreeExtras(EmbedHtmlActivity.class, StringHelper.lookup(""), order.optString(StringHelper.lookup("")),
                                    StringHelper.lookup(""), order.optString(StringHelper.lookup("")),
                                    StringHelper.lookup(""), StringHelper.lookup(""));
                        } else {
                            PayReq req = new PayReq();
                            req.appId = order.optString(StringHelper.lookup(""));
                            req.partnerId = order.optString(StringHelper.lookup(""));
                            req.prepayId = order.optString(StringHelper.lookup(""));
                            req.packageValue = order.optString(StringHelper.lookup(""));
                            req.nonceStr = order.optString(StringHelper.lookup(""));
                            req.timeStamp = order.optString(StringHelper.lookup(""));
                            req.sign = order.optString(StringHelper.lookup(""));

                            // The app id from the order is registered just before sendReq.
                            wxApi.registerApp(order.optString(StringHelper.lookup("")));
                            wxApi.sendReq(req);
                        }
                        // Only these two paths set awaitingResult. Web and Kiwi payments report
                        // through their own callbacks instead.
                        awaitingResult = true;
                    } else {
                        showToast(StringHelper.lookup(""));
                    }
                } else {
                    showToast(data.optString(StringHelper.lookup("")));
                }
                // The buttons are re-enabled whatever the outcome, so the user can retry.
                setPayTypesClickable(true);
                break;
            }

            case 120:
                if (result == 0) {
                    // On success, two doubles from the response go to
                    // MyApplication.updateLocation. The screen closes either way.
                    MyApplication.updateLocation(Double.valueOf(data.optDouble(StringHelper.lookup(""))),
                            Double.valueOf(data.optDouble(StringHelper.lookup(""))));
                }
                finish();
                break;

            // Order result queries: 212 comes from onResume, and 311 and 312 come from the web pay
            // success callback.
            case 212:
            case 311:
            case 312:
                if (result == 0) {
                    // This local holds a string from the response and shadows the orderId field.
                    // Only a non-empty value matching the lookup string takes the first branch.
                    String orderId = data.optString(StringHelper.lookup(""));
                    if (!TextUtils.isEmpty(orderId) && orderId.equalsIgnoreCase(StringHelper.lookup(""))) {
                        showToast(StringHelper.lookup(""));
                        sendBroadcast(new Intent(StringHelper.lookup("")));
                    } else {
                        showToast(StringHelper.lookup(""));
                        // Extras: the int is 1 for 311 and 2 for 212 and 312, and the boolean is
                        // false only for 212.
                        sendBroadcast(new Intent(StringHelper.lookup(""))
                                .putExtra(StringHelper.lookup(""), requestCode == 311 ? 1 : 2)
                                .putExtra(StringHelper.lookup(""), StringHelper.lookup(""))
                                .putExtra(StringHelper.lookup(""), StringHelper.lookup(""))
                                .putExtra(StringHelper.lookup(""), requestCode != 212));
                    }
                } else {
                    showToast(data.optString(StringHelper.lookup("")));
                }
                break;

            case 87:
                if (result == 0) {
                    // Each channel is hidden only when its key is present and false; a missing key
                    // leaves it visible.
                    if (data.has(StringHelper.lookup("")) &&
                            !data.optBoolean(StringHelper.lookup(""))) {
                        wechatPayLayout.setVisibility(View.GONE);
                    }
                    if (data.has(StringHelper.lookup("")) &&
                            !data.optBoolean(StringHelper.lookup(""))) {
                        alipayLayout.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerPayReceiver, which runs in onCreate.
        unregisterReceiver(payResultReceiver);
    }

    /**
     * On first use, shows progress and waits for the callback. a() marks webPayReady and launches
     * the order, while b() toasts and leaves the flag false, so the next order tries setup again.
     */
    private void startWebPay(final String orderId, final JSONObject order, final String payType) {
        if (webPayReady) {
            launchWebPay(orderId, order, payType);
        } else {
            showProgressMessage(StringHelper.lookup(""));
            com.lorrotro.webpay.b.a(this).a(new com.lorrotro.webpay.a_2() {
                @Override
                public void a() {
                    dismissLoadingDialog();
                    webPayReady = true;
                    launchWebPay(orderId, order, payType);
                }

                @Override
                public void b() {
                    dismissLoadingDialog();
                    showToast(StringHelper.lookup(""));
                }
            });
        }
    }

    private void launchWebPay(final String orderId, JSONObject order, final String payType) {
        // Passes the order id, eight strings from the order JSON and payType.
        com.lorrotro.webpay.manager.b.a(this, orderId,
                order.optString(StringHelper.lookup("")),
                order.optString(StringHelper.lookup("")),
                order.optString(StringHelper.lookup("")),
                order.optString(StringHelper.lookup("")),
                order.optString(StringHelper.lookup("")),
                order.optString(StringHelper.lookup("")),
                order.optString(StringHelper.lookup("")),
                order.optString(StringHelper.lookup("")),
                new com.lorrotro.webpay.manager.a() {
                    @Override
                    public void a() {
                        // Toasts and broadcasts with an int extra of 2, with no server query.
                        showToast(StringHelper.lookup(""));
                        sendBroadcast(new Intent(StringHelper.lookup(""))
                                .putExtra(StringHelper.lookup(""), 2));
                    }

                    @Override
                    public void a(final String response) {
                        // Queries the order, using request code 312 when payType matches the
                        // lookup value and 311 otherwise, so cases 311/312 can tell the paths
                        // apart.
                        showLoadingDialog(null);
                        if (TextUtils.equals(payType, StringHelper.lookup(""))) {
                            RequestFactory.submitTextPairQuery(StringHelper.lookup(""), orderId).send(getHostActivity(), 312);
                        } else {
                            RequestFactory.submitTextPairQuery(StringHelper.lookup(""), orderId).send(getHostActivity(), 311);
                        }
                    }
                }, payType);
    }

    private void startKiwiPay(final String orderId, final JSONObject order, final KWPay.PAY_METHOD payMethod) {
        if (kiwiPayReady) {
            launchKiwiPay(orderId, order, payMethod);
        } else {
            showProgressMessage(StringHelper.lookup(""));
            // Same ready-flag pattern as startWebPay. Setup takes the key that PayConfig.kiwiKeys
            // maps to this package name, and the a(String) failure callback toasts its message and
            // leaves kiwiPayReady false.
            cn.kiwiapp.sdk_core.b.a(this, StringHelper.lookup(""), PayConfig.kiwiKeys.get(getPackageName()),
                    new cn.kiwiapp.sdk_core.a_2() {
                        @Override
                        public void a() {
                            dismissLoadingDialog();
                            kiwiPayReady = true;
                            launchKiwiPay(orderId, order, payMethod);
                        }

                        @Override
                        public void a(String s) {
                            dismissLoadingDialog();
                            showToast(s);
                        }
                    });
        }
    }

    private void launchKiwiPay(String orderId, JSONObject order, KWPay.PAY_METHOD payMethod) {
        // The amount is multiplied by 100 and cast to int, e.g. 6.5 becomes 650. A missing field
        // makes optDouble return NaN, which the cast turns into 0.
        KWPay.a(this, orderId, (int) (order.optDouble(StringHelper.lookup("")) * 100),
                order.optString(StringHelper.lookup("")),
                payMethod, new cn.kiwiapp.paysdk.a_2() {
                    @Override
                    public void a(String s) {
                        // The one-string callback toasts and broadcasts with an int extra of 2;
                        // the two-string callback toasts its second argument.
                        showToast(StringHelper.lookup(""));
                        sendBroadcast(new Intent(StringHelper.lookup(""))
                                .putExtra(StringHelper.lookup(""), 2));
                    }

                    @Override
                    public void a(String s, String s1) {
                        showToast(s1);
                    }
                });
    }

    private void queryKiwiPayResult() {
        // Called on every resume, using the same callback shape as launchKiwiPay.
        KWPay.a(this, new cn.kiwiapp.paysdk.a_2() {
            @Override
            public void a(String msg) {
                showToast(StringHelper.lookup(""));
                sendBroadcast(new Intent(StringHelper.lookup(""))
                        .putExtra(StringHelper.lookup(""), 2));
            }

            @Override
            public void a(String s, String s1) {
                showToast(s1);
            }
        });
    }

    private void registerPayReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(StringHelper.lookup(""));
        intentFilter.addAction(StringHelper.lookup(""));
        // From API 33, RECEIVER_NOT_EXPORTED stops broadcasts from other apps reaching the
        // receiver; older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(payResultReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(payResultReceiver, intentFilter);
        }
    }

    /**
     * Truncates toward zero through an int cast: "30.7" gives "30" and "-2.5" gives "-2".
     * Non-numeric text gives an empty string after the stack trace. A null argument throws
     * NullPointerException, which the catch does not cover, so callers check for null first.
     */
    private String toIntegerString(String string) {
        String result = "";
        try {
            double doubleVal = Double.parseDouble(string);
            result = String.valueOf((int) doubleVal);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return result;
    }

    private void showCancelDialog() {
        // The close icon and the back key both route here. onExit finishes the screen and onStay
        // keeps it.
        PayPromptDialog dialog = new PayPromptDialog(this, 1);
        dialog.setDialogListener(new PayPromptDialog.DialogListener() {
            @Override
            public void onExit() {
                finish();
            }

            @Override
            public void onStay() {
                //do nothing
            }
        });
        dialog.show();
    }

    @Override
    public boolean handleBackKey(int keyCode, KeyEvent event) {
        // Back presses never finish directly; the confirmation is shown and true is returned.
        showCancelDialog();
        return true;
    }

    /**
     * Each tag's flag field sends it to the recommended list (1) or the other list, keeping array
     * order within each. A missing array yields an empty list, which case 110 reports with a
     * toast.
     */
    private List<PayTag> parsePayTags(JSONObject data) {
        List<PayTag> tags = new ArrayList<>();
        JSONArray tagArray = data.optJSONArray(StringHelper.lookup(""));
        if (tagArray != null) {
            List<PayTag> recommendTags = new ArrayList<>();
            List<PayTag> relaxTags = new ArrayList<>();
            for (int i = 0; i < tagArray.length(); i++) {
                JSONObject tagObject = tagArray.optJSONObject(i);
                PayTag tag = new PayTag();
                tag.setId(tagObject.optLong(StringHelper.lookup("")));
                tag.setPrice(tagObject.optString(StringHelper.lookup("")));
                tag.setDescription(tagObject.optString(StringHelper.lookup("")));
                tag.setName(tagObject.optString(StringHelper.lookup("")));
                if (tagObject.optInt(StringHelper.lookup("")) == 1) {
                    recommendTags.add(tag);
                } else {
                    relaxTags.add(tag);
                }
            }
            // the user's pay tag group decides which tags are shown
            int promotionGroup = MyApplication.userDataConfig == null ? 0 : MyApplication.userDataConfig.getQuickPayMode();
            if (MyApplication.hasMembership() || promotionGroup == 0) {
                tags.addAll(relaxTags);
            } else if (promotionGroup == 1) {
                tags.addAll(recommendTags);
            } else if (promotionGroup == 2) {
                if (recommendTags.size() > 0) {
                    tags.add(recommendTags.get(0));
                }
            } else if (promotionGroup == 3) {
                if (recommendTags.size() > 1) {
                    tags.add(recommendTags.get(1));
                }
            } else {
                tags.addAll(recommendTags);
                tags.addAll(relaxTags);
            }
        }
        return tags;
    }
}
