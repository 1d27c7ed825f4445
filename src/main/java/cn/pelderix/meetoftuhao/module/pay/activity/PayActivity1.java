/*
 * Runs a purchase screen for one product, described by a PayTag from the launching intent, and
 * offers wallet and card channels in an expandable list. A channel tap posts a message to
 * payHandler, which calls startPay to submit an order request. onDataReceived routes each response
 * by request code and passes the returned payment data to the Alipay launcher, the WeChat SDK, a
 * web-pay library or the KWPay SDK. Outcomes come back as broadcasts to payResultReceiver or as
 * result-query responses, and these drive analytics, a user-config refresh and navigation onward.
 * payAdapter's enabled flag and lastClickTime together throttle order submission; the receiver
 * registered in onCreate is unregistered in onDestroy.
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
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.kiwiapp.paysdk.KWPay;
import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.BankCard;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.bean.RechangeCard;
import cn.pelderix.meetoftuhao.bean.UserCashCoupon;
import cn.pelderix.meetoftuhao.config.AppConstants;
import cn.pelderix.meetoftuhao.module.agoracall.download.AgoraCallManager;
import cn.pelderix.meetoftuhao.module.base.activity.EmbedHtmlActivity;
import cn.pelderix.meetoftuhao.module.date.view.ConfirmDialog2;
import cn.pelderix.meetoftuhao.module.pay.adapter.PayListAdapter;
import cn.pelderix.meetoftuhao.module.pay.config.PayConfig;
import cn.pelderix.meetoftuhao.module.pay.model.PayItem;
import cn.pelderix.meetoftuhao.module.pay.model.PayItemTag;
import cn.pelderix.meetoftuhao.module.pay.view.AnimatedExpandableListView;
import cn.pelderix.meetoftuhao.module.pay.view.PayPromptDialog;
import cn.pelderix.meetoftuhao.module.pay.view.PayTypeDialog;
import cn.pelderix.meetoftuhao.module.pay.view.TipDialog;
import cn.pelderix.meetoftuhao.module.user.activity.PhoneBoundActivity;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.recevier.Receiver;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.AppHelper;
import cn.pelderix.meetoftuhao.utils.EventTracker;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import frame.analytics.Analytics;
import frame.analytics.AnalyticsEvents;
import frame.analytics.service.MyBackService;
import frame.upload.ApiResponse;
import frame.storage.SharedPrefs;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.message.InformationNotificationMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the back, terms and prepaid views and as the group-click
 * listener for the channel list. Network responses arrive through the onDataReceived and
 * onErrorCode overrides of BaseActivity.
 */
public class PayActivity1 extends BaseActivity implements View.OnClickListener, ExpandableListView.OnGroupClickListener {

    /**
     * Broadcast by onDataReceived when a result query's message matches the looked-up value;
     * payResultReceiver is registered for this action.
     */
    public static final String ACTION_PAY_RESULT = StringHelper.lookup("");
    /**
     * Broadcast by onDataReceived when the result query's message does not match; it carries
     * EXTRA_PAY_TYPE and is also in payResultReceiver's filter.
     */
    public static final String ACTION_PAY_CALLBACK = StringHelper.lookup("");
    /**
     * Int extra on ACTION_PAY_CALLBACK: 1 when the response was for request 311, 2 when it was for
     * 212 or 312.
     */
    public static final String EXTRA_PAY_TYPE = StringHelper.lookup("");

    private LinearLayout backLayout;              /**退出*/
    private AnimatedExpandableListView payListView;
    private LinearLayout prepaidLayout;
    private EditText prepaidEdit;
    private TextView prepaidText;
    private TextView payTitleText;
    private TextView payNumText;
    private TextView payPriceText;                /**多少钱*/
    private TextView termsText;                   /**条约*/

    private LinearLayout activityDescLayout;      /**活动描述布局*/
    private TextView activityDetailText;          /**活动具体描述*/

    /**
     * Product being bought, read from the intent in checkDailyReset. Almost every method
     * dereferences it, so the activity needs this extra in order to work.
     */
    private PayTag payTag;
    /**
     * Intent int that defaults to 0; only the values 1 and 2 select the type-specific analytics
     * calls in startPay and payResultReceiver.
     */
    private int payType;
    /**
     * Read from the intent; when true, checkDailyReset and onGroupClick report extra events with
     * the product price.
     */
    private boolean needCheck;
    /**
     * Set from the 111 and 112 responses on their non-matching branch. The receiver's second
     * branch submits its result only when this is non-empty.
     */
    private String orderNo;
    private String prepayInfo;
    /**
     * One request object reused for every WeChat launch; case 112 overwrites all of its fields
     * before each sendReq.
     */
    private PayReq wxPayReq;
    /**
     * Created at field initialisation with the activity as context. It is registered again with
     * the response's app id just before sendReq.
     */
    private final IWXAPI wxApi = WXAPIFactory.createWXAPI(this, null);

    private PayListAdapter payAdapter;
    private PayTypeDialog payTypeDialog;
    private ConfirmDialog2 confirmDialog;
    /**
     * Serves both as the Handler message code that opens confirmDialog and as the request code of
     * the query that the dialog sends, so the reply lands in case 212 of onDataReceived.
     */
    private final int dialogMsgWhat = 212;
    /**
     * Minimum gap between accepted pay taps in startPay, and also the delay before the
     * confirmation dialog appears after a WeChat launch.
     */
    private final int clickIntervalMillis = 1500;
    /**
     * Time of the last accepted tap; 0 at start, so the first tap always passes the interval
     * check.
     */
    private long lastClickTime = 0;
    /**
     * Set once the web-pay library's init callback runs, so later payments in this activity skip
     * initialisation.
     */
    private boolean webPayReady = false;
    /**
     * Same role as webPayReady, for the KWPay initialisation in payByKiwi.
     */
    private boolean kiwiPayReady = false;

    /**
     * Backing list handed to payAdapter; loadPayChannels clears and refills it on every call.
     */
    private List<PayItem> payItems = new ArrayList<>();

    // 根据渠道和支付类型返回支付编码
    protected static int getPayCode(int type) {
        // Walks the branches in order and takes the first whose looked-up strings match, some by
        // equality and some by containment. Each branch yields one code when type is 2 and a
        // different code for any other type. Callers only pass 1 or 2. When no branch matches, the
        // final else applies: getPayCode(2) returns 2 and getPayCode(1) returns 1.
        int code;
        if (StringHelper.lookup("").equals(StringHelper.lookup(""))) {
            code = type == 2 ? 5 : 1;
        } else if (StringHelper.lookup("").contains(StringHelper.lookup(""))) {
            code = type == 2 ? 6 : 1;
        } else if (StringHelper.lookup("").equals(StringHelper.lookup(""))) {
            code = type == 2 ? 7 : 1;
        } else if (StringHelper.lookup("").equals(StringHelper.lookup(""))) {
            code = type == 2 ? 8 : 101;
        } else if (StringHelper.lookup("").contains(StringHelper.lookup(""))) {
            code = type == 2 ? 9 : 102;
        } else if (StringHelper.lookup("").equals(StringHelper.lookup(""))) {
            code = type == 2 ? 10 : 201;
        } else if (StringHelper.lookup("").equals(StringHelper.lookup(""))) {
            code = type == 2 ? 1211500 : 1111500;
        } else if (StringHelper.lookup("").equals(StringHelper.lookup(""))) {
            code = type == 2 ? 12 : 301;
        } else if (StringHelper.lookup("").equals(StringHelper.lookup(""))) {
            code = type == 2 ? 13 : 302;
        } else if (StringHelper.lookup("").equals(StringHelper.lookup(""))) {
            code = type == 2 ? 14 : 303;
        } else if (StringHelper.lookup("").equals(StringHelper.lookup(""))) {
            code = type == 2 ? 1211400 : 1111400;
        } else if (StringHelper.lookup("").equals(StringHelper.lookup(""))) {
            code = type == 2 ? 48 : 313;
        } else if (StringHelper.lookup("").equals(StringHelper.lookup(""))) {
            code = type == 2 ? 1211200 : 1111200;
        } else if (StringHelper.lookup("").equals(StringHelper.lookup(""))) {
            code = type == 2 ? 49 : 314;
        } else if (StringHelper.lookup("").equals(StringHelper.lookup(""))) {
            code = type == 2 ? 50 : 315;
        } else if (StringHelper.lookup("").equals(StringHelper.lookup(""))) {
            code = type == 2 ? 1211300 : 1111300;
        } else if (StringHelper.lookup("").equals(StringHelper.lookup(""))) {
            code = type == 2 ? 1211100 : 1111100;
        } else if (StringHelper.lookup("").equals(StringHelper.lookup(""))) {
            code = type == 2 ? 15 : 304;
        } else if (StringHelper.lookup("").equals(StringHelper.lookup(""))) {
            code = type == 2 ? 19 : 309;
        } else if (StringHelper.lookup("").equals(StringHelper.lookup(""))) {
            code = type == 2 ? 22 : 312;
        } else if (StringHelper.lookup("").equals(StringHelper.lookup(""))) {
            code = type == 2 ? 1220400 : 1120400;
        } else if (StringHelper.lookup("").equals(StringHelper.lookup(""))) {
            code = type == 2 ? 1220500 : 1120500;
        } else if (StringHelper.lookup("").equals(StringHelper.lookup(""))) {
            code = type == 2 ? 1220600 : 1120600;
        } else if (StringHelper.lookup("").equals(StringHelper.lookup(""))) {
            code = type == 2 ? 1220700 : 1120700;
        } else if (StringHelper.lookup("").equals(StringHelper.lookup(""))) {
            code = type == 2 ? 1221200 : 1121200;
        } else if (StringHelper.lookup("").equals(StringHelper.lookup(""))) {
            code = type == 2 ? 1220800 : 1120800;
        } else if (StringHelper.lookup("").equals(StringHelper.lookup(""))) {
            code = type == 2 ? 1221100 : 1121100;
        } else if (StringHelper.lookup("").equals(StringHelper.lookup(""))) {
            code = type == 2 ? 1220900 : 1120900;
        } else if (StringHelper.lookup("").equals(StringHelper.lookup(""))) {
            code = type == 2 ? 1221000 : 1121000;
        } else if (StringHelper.lookup("").equals(StringHelper.lookup(""))) {
            code = type == 2 ? 17 : 307;
        } else if (StringHelper.lookup("").equals(StringHelper.lookup(""))) {
            code = type == 2 ? 18 : 308;
        } else if (StringHelper.lookup("").equals(StringHelper.lookup(""))) {
            code = type == 2 ? 20 : 310;
        } else if (StringHelper.lookup("").equals(StringHelper.lookup(""))) {
            code = type == 2 ? 21 : 311;
        } else if (StringHelper.lookup("").equals(StringHelper.lookup(""))) {
            code = type == 2 ? 1230100 : 1130100;
        } else if (StringHelper.lookup("").equals(StringHelper.lookup(""))) {
            code = type == 2 ? 1230800 : 1130800;
        } else if (StringHelper.lookup("").equals(StringHelper.lookup(""))) {
            code = type == 2 ? 1230200 : 1130200;
        } else if (StringHelper.lookup("").equals(StringHelper.lookup(""))) {
            code = type == 2 ? 1230700 : 1130700;
        } else if (StringHelper.lookup("").equals(StringHelper.lookup(""))) {
            code = type == 2 ? 1230300 : 1130300;
        } else if (StringHelper.lookup("").equals(StringHelper.lookup(""))) {
            code = type == 2 ? 1230400 : 1130400;
        } else if (StringHelper.lookup("").equals(StringHelper.lookup(""))) {
            code = type == 2 ? 1230500 : 1130500;
        } else if (StringHelper.lookup("").equals(StringHelper.lookup(""))) {
            code = type == 2 ? 1230600 : 1130600;
        } else if (StringHelper.lookup("").equals(StringHelper.lookup(""))) {
            code = type == 2 ? 1230900 : 1130900;
        } else if (StringHelper.lookup("").equals(StringHelper.lookup(""))) {
            code = type == 2 ? 1231000 : 1131000;
        } else if (StringHelper.lookup("").equals(StringHelper.lookup(""))) {
            code = type == 2 ? 16 : 306;
        } else if (StringHelper.lookup("").equals(StringHelper.lookup(""))) {
            code = type == 2 ? 40 : 306;
        } else if (StringHelper.lookup("").equals(StringHelper.lookup(""))) {
            code = type == 2 ? 1250100 : 1150100;
        } else if (StringHelper.lookup("").equals(StringHelper.lookup(""))) {
            code = type == 2 ? 1250200 : 1150200;
        } else if (StringHelper.lookup("").equals(StringHelper.lookup(""))) {
            code = type == 2 ? 1250300 : 1150300;
        } else if (StringHelper.lookup("").equals(StringHelper.lookup(""))) {
            code = type == 2 ? 1250400 : 1150400;
        } else {
            code = type == 2 ? 2 : 1;
        }
        return code;
    }

    /**
     * Central dispatcher. 111 and 112 come from onGroupClick. 114 and 115 carry a BankCard or a
     * RechangeCard in msg.obj; payAdapter receives this handler in loadPayChannels. dialogMsgWhat
     * is posted with a delay from the WeChat response, and 888 comes from payResultReceiver. 444
     * shows msg.obj as a toast.
     */
    private  Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 111:
                    // When the looked-up strings match, request id 4 with channel 1 is used.
                    // Otherwise the code from getPayCode(1) is used with channel -1. Either way,
                    // request code 111 routes the response to the Alipay case of onDataReceived.
                    if (StringHelper.lookup("").equals(StringHelper.lookup(""))) {
                        startPay(4, null, 1, 111);
                    } else {
                        startPay(PayActivity1.getPayCode(1), null, -1, 111);
                    }
                    break;
                case 112:
                    // Same pattern as 111, with channel 2 or getPayCode(2). Request code 112
                    // routes the response to the WeChat case.
                    if (StringHelper.lookup("").equals(StringHelper.lookup(""))) {
                        startPay(4, null, 2, 112);
                    } else {
                        startPay(PayActivity1.getPayCode(2), null, -1, 112);
                    }
                    break;
                case 114:
                    // msg.obj must be a BankCard for this code or the cast throws; it travels as
                    // the data argument of the order request.
                    BankCard bankCard = (BankCard) msg.obj;
                    startPay(4, bankCard, 3, 114);// 银行支付
                    break;
                case 115:
                    // msg.obj must be a RechangeCard here; it uses request id 4 and channel 4, and
                    // the response comes back under 115.
                    RechangeCard rechangeCard = (RechangeCard) msg.obj;
                    startPay(4, rechangeCard, 4, 115);
                    break;
                case dialogMsgWhat:
                    String title = StringHelper.lookup("");
                    final String text = (String) msg.obj;
                    // The dialog is built once and kept; later dialogMsgWhat messages reuse it and
                    // only show it again.
                    if (confirmDialog == null) {
                        confirmDialog = new ConfirmDialog2(PayActivity1.this, R.style.Dialog);
                        confirmDialog.setCancelable(false);
                        confirmDialog.setTitleText(title);
                        confirmDialog.contentText.setText(StringHelper.lookup(""));
                        confirmDialog.confirmText.setText(StringHelper.lookup(""));
                        confirmDialog.confirmText.setTag(StringHelper.lookup(""));
                    }
                    // The listener is replaced on every message, so confirm submits the text of
                    // the newest message rather than the text captured the first time the dialog
                    // was built.
                    confirmDialog.setConfirmListener(new ConfirmDialog2.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            showLoadingDialog(null);
                            // The reply comes back with request code 212 and is handled together
                            // with 311 and 312 in onDataReceived.
                            RequestFactory.submitTextPairQuery(StringHelper.lookup(""), text).send(getHostActivity(), dialogMsgWhat);
                        }
                    });
                    confirmDialog.show();
                    break;
                case 444:
                    String message = (String) msg.obj;
                    // A null or empty message is ignored, so no blank toast appears.
                    if (!TextUtils.isEmpty(message)) {
                        showToast(message);
                    }
                    break;
                case 888:
                    // Built once. Continue submits request 666 and bind-phone submits 777, both
                    // with the promotion id and 0, so they differ only in request code.
                    // onDataReceived sends 666 on to goToNextPage and 777 to PhoneBoundActivity.
                    if (payTypeDialog == null) {
                        payTypeDialog = new PayTypeDialog(PayActivity1.this, R.style.Dialog);
                        payTypeDialog.setPayTypeListener(new PayTypeDialog.PayTypeListener() {
                            @Override
                            public void onContinue() {
                                showLoadingDialog(null);
                                RequestFactory.submitIdAndCode(payTag.getPromotionId(), 0).send(getHostActivity(), 666, StringHelper.lookup(""));
                            }

                            @Override
                            public void onBindPhone() {
                                showLoadingDialog(null);
                                RequestFactory.submitIdAndCode(payTag.getPromotionId(), 0).send(getHostActivity(), 777, StringHelper.lookup(""));
                            }
                        });
                    }
                    payTypeDialog.show();
                    break;
            }
        }
    };

    /**
     * Shared by the back view and the back key. Only onExit finishes the activity; onStay leaves
     * the screen as it is.
     */
    private void showExitDialog() {
        PayPromptDialog promptDialog = new PayPromptDialog(this, 2);
        promptDialog.setDialogListener(new PayPromptDialog.DialogListener() {
            @Override
            public void onExit() {
                finish();
            }

            @Override
            public void onStay() {
            }
        });
        promptDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of these steps matters. checkDailyReset must load payTag before bindPayInfo
        // and startPay use it, and initViews must create the views before bindPayInfo fills them
        // and loadPayChannels attaches the adapter. Channels are first shown with both wallets
        // enabled. The ping sent as request 87 may then reload them with flags from the server.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_pay_main);
        EventTracker.reportOpenPageEvents();
        checkDailyReset();
        initViews();
        bindPayInfo();
        loadPayChannels(true, true);
        registerPayReceiver();
        AnalyticsEvents.trackPayPageOpen();
        RequestFactory.submitPing().send(getHostActivity(), 87);
    }

    private void checkDailyReset() {
        // Reads the extras that the rest of the class depends on. registerApp is called here with
        // a fixed argument; case 112 registers the id from the payment response again before
        // sending.
        payTag = (PayTag) getIntent().getSerializableExtra(StringHelper.lookup(""));
        payType = getIntent().getIntExtra(StringHelper.lookup(""), 0);
        wxPayReq = new PayReq();
        wxApi.registerApp("");
        needCheck = getIntent().getBooleanExtra(StringHelper.lookup(""), false);
        if (needCheck) {
            EventTracker.reportValueEvent(payTag.getPrice());
        }
    }

    /**
     * The header and footer are inflated and added to the list so they scroll with the channels.
     * Older Android releases accept header and footer views only before setAdapter, which
     * loadPayChannels calls later.
     */
    private void initViews() {
        backLayout = (LinearLayout) findViewById(R.id.yh_pay_main_back_ly);
        payListView = (AnimatedExpandableListView) findViewById(R.id.yh_pay_main_yypay_lv);

        View header = getLayoutInflater().inflate(R.layout.yh_pay_main_header, null);
        prepaidLayout = (LinearLayout) header.findViewById(R.id.yh_pay_main_prepaid_ly);
        prepaidEdit = (EditText) header.findViewById(R.id.yh_pay_main_prepaid_edt);
        prepaidText = (TextView) header.findViewById(R.id.yh_pay_main_prepaid_tx);

        activityDescLayout = (LinearLayout) header.findViewById(R.id.yh_pay_main_activity_desc_ly);
        activityDetailText = (TextView) header.findViewById(R.id.yh_pay_main_activity_detail_desc_tx);
        payTitleText = (TextView) header.findViewById(R.id.yh_pay_main_pay_title_tx);
        payNumText = (TextView) header.findViewById(R.id.yh_pay_main_pay_num_tx);
        payPriceText = (TextView) header.findViewById(R.id.yh_pay_main_pay_price_tx);

        //底部View
        View footer = getLayoutInflater().inflate(R.layout.yh_pay_main_footer, null);
        termsText = (TextView) footer.findViewById(R.id.yh_pay_main_terms_tx);
        payListView.addHeaderView(header);
        payListView.addFooterView(footer);

        backLayout.setOnClickListener(this);
        prepaidText.setOnClickListener(this);
        termsText.setOnClickListener(this);
    }

    private void bindPayInfo() {
        // getPrepaid returns a Boolean, and the null check prevents unboxing a null. The prepaid
        // section restores the last reserved price that startPay saved under a key ending in the
        // user id, so each user sees their own amount.
        if (payTag.getPrepaid() != null && payTag.getPrepaid()) {
            prepaidLayout.setVisibility(View.VISIBLE);
            String reservedPrice = SharedPrefs.getString(StringHelper.lookup("") + MyApplication.currentUser.getUserId());
            if (!TextUtils.isEmpty(reservedPrice)) {
                prepaidEdit.setText(reservedPrice);
            }
        } else {
            prepaidLayout.setVisibility(View.GONE);
        }
        // 活动描述
        if (!TextUtils.isEmpty(payTag.getActivityDesc()) && !Boolean.TRUE.equals(payTag.getPrepaid())) {
            activityDescLayout.setVisibility(View.VISIBLE);
            activityDetailText.setText(payTag.getActivityDesc());
        } else {
            activityDescLayout.setVisibility(View.GONE);
        }

        if (payTag.getType().equals(StringHelper.lookup(""))) {
            payTitleText.setText(StringHelper.lookup(""));
        } else {
            payTitleText.setText(StringHelper.lookup(""));
        }
        payNumText.setText(payTag.getQuantity());
        payPriceText.setText(StringHelper.lookup("") + payTag.getPrice());
    }

    /**
     * 加载支付渠道
     */
    private void loadPayChannels(boolean enableWx, boolean enableAlipay) {
        // Clearing first means the second call, made after the ping response, replaces the rows
        // instead of appending duplicates. For example, the first call adds both wallets; if the
        // ping returns false for the first flag, the reload leaves WeChat out.
        payItems.clear();
        // The WeChat row needs both the flag and isWXAppInstalled to be true.
        if (enableWx && wxApi.isWXAppInstalled()) {
            payItems.add(new PayItem(1, StringHelper.lookup(""), R.drawable.pay_icon_weixin, StringHelper.lookup("")));
        }
        if (enableAlipay) {
            payItems.add(new PayItem(1, StringHelper.lookup(""), R.drawable.pay_icon_zhifubao, StringHelper.lookup("")));
        }
        if (StringHelper.lookup("").equals(StringHelper.lookup(""))) {
            // Card and recharge rows carry a PayItemTag and are added only when the looked-up
            // strings match.
            payItems.add(new PayItem(2, StringHelper.lookup(""), R.drawable.pay_icon_card, null).withTag(new PayItemTag(1)));
            payItems.add(new PayItem(2, StringHelper.lookup(""), R.drawable.pay_icon_rechange_card, null).withTag(new PayItemTag(2)));
        }

        // The adapter is created on the first call only, with payItems and payHandler; later calls
        // only notify it of the refilled list.
        if (payAdapter == null) {
            payAdapter = new PayListAdapter(getHostActivity(), payItems, payHandler);
            payListView.setAdapter(payAdapter);
            payListView.setOnGroupClickListener(this);
            payAdapter.setPayEnabled(true);
        } else {
            payAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Rows of group type 0 start a payment directly by their channel key; a key matching
        // neither value posts nothing. Other row types toggle an animated expand or collapse.
        // Returning true consumes the click, so the list does not also run its own expand or
        // collapse.
        if (payAdapter.getGroupType(groupPosition) == 0) {
            String tag = ((PayItem) payAdapter.getGroup(groupPosition)).channelKey;
            if (!TextUtils.isEmpty(tag)) {
                if (tag.equals(StringHelper.lookup(""))) {
                    payHandler.obtainMessage(111).sendToTarget();
                } else if (tag.equals(StringHelper.lookup(""))) {
                    payHandler.obtainMessage(112).sendToTarget();
                }
                // With needCheck set, the tap also reports the price with index 2 or 3. These are
                // the same indices the receiver uses for payMethod 1 and 2.
                if (needCheck) {
                    if (tag.equals(StringHelper.lookup(""))) {
                        EventTracker.reportIndexedEvent(payTag.getPrice(), 2);
                    } else if (tag.equals(StringHelper.lookup(""))) {
                        EventTracker.reportIndexedEvent(payTag.getPrice(), 3);
                    }
                }
            }
        } else {
            if (payListView.isGroupExpanded(groupPosition)) {
                payListView.collapseGroupAnimated(groupPosition);
            } else {
                payListView.expandGroupAnimated(groupPosition);
            }
        }
        return true;
    }

    private void registerPayReceiver() {
        // The filter holds both public actions; onReceive then tells them apart.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_PAY_RESULT);
        filter.addAction(ACTION_PAY_CALLBACK);
        // From API 33 a flag can mark the receiver as not exported, which keeps it to broadcasts
        // from this app; older releases use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(payResultReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(payResultReceiver, filter);
        }
    }

    private BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The action is compared against looked-up values rather than against the two
            // constants.
            if (action.equals(StringHelper.lookup(""))) {
                // payMethod defaults to -1. A value of 1 reports index 2 and a value of 2 reports
                // index 3; any other value reports nothing.
                int payMethod = intent.getIntExtra(StringHelper.lookup(""), -1);
                switch (payMethod) {
                    case 1:
                        EventTracker.reportIndexedDetail(payTag.getPrice(), 2);
                        break;
                    case 2:
                        EventTracker.reportIndexedDetail(payTag.getPrice(), 3);
                        break;
                }
                startService(new Intent(PayActivity1.this, MyBackService.class).setAction(StringHelper.lookup("")).putExtra(StringHelper.lookup(""), StringHelper.lookup("")).putExtra(StringHelper.lookup(""), payTag.getPrice()));
                Analytics.startUploadService(MyApplication.currentUser, MyApplication.sendAnalytics);
                // If the stored string is empty, message 888 asks the user to continue or bind a
                // phone. Otherwise request 666 is submitted directly.
                if (TextUtils.isEmpty(SharedPrefs.getString(StringHelper.lookup("")))) {
                    payHandler.sendEmptyMessage(888);
                } else {
                    showLoadingDialog(null);
                    RequestFactory.submitIdAndCode(payTag.getPromotionId(), 0).send(getHostActivity(), 666, StringHelper.lookup(""));
                }
                if (payTag.getType().equals(StringHelper.lookup(""))) {
                    EventTracker.reportDetailEvent(payTag.getPrice());
                    EventTracker.reportTagEvent(payTag.getQuantity());
                    // price stays empty when getPrice is null. formatAmount also returns an empty
                    // string for unparsable input.
                    String price = "";
                    if (payTag.getPrice() != null) {
                        price = formatAmount(payTag.getPrice());
                    }
                    // Only payType 1 also stores a boolean flag; 2 records its own analytics, and
                    // 0 records neither.
                    if (payType == 1) {
                        SharedPrefs.saveBoolean(StringHelper.lookup(""), true);
                        AnalyticsEvents.trackPaySuccessType1();
                        AnalyticsEvents.trackPaidAmountType1(price);
                    } else if (payType == 2) {
                        AnalyticsEvents.trackPaySuccessType2();
                        AnalyticsEvents.trackPaidAmountType2(price);
                    }
                } else {
                    EventTracker.reportKeyValueEvent(payTag.getPrice());
                    EventTracker.reportMappedEvent(payTag.getPrice());
                    SharedPrefs.saveBoolean(StringHelper.lookup(""), true);
                    SharedPrefs.saveBoolean(StringHelper.lookup(""), true);
                    // Plugin installation starts only while the call manager's status is 0.
                    if (AgoraCallManager.getInstance().status == 0) {
                        AgoraCallManager.getInstance().installPlugin(StringHelper.lookup(""), StringHelper.lookup(""));
                    }
                    // Inserts an information message into a customer-service conversation through
                    // RongIM and pins that conversation to the top.
                    InformationNotificationMessage msg = InformationNotificationMessage.obtain(StringHelper.lookup(""));
                    RongIM.getInstance().insertMessage(Conversation.ConversationType.CUSTOMER_SERVICE, StringHelper.lookup(""), StringHelper.lookup(""), msg, null);
                    RongIM.getInstance().setConversationToTop(Conversation.ConversationType.CUSTOMER_SERVICE, StringHelper.lookup(""), true, null);
                }
                // Both branches close the confirmation dialog so a stale confirm prompt does not
                // remain.
                dismissConfirmDialog();
            } else if (action.equals(StringHelper.lookup(""))) {
                int resultType = intent.getIntExtra(StringHelper.lookup(""), -1);
                String outTradeNo = intent.getStringExtra(StringHelper.lookup(""));
                String tradeNo = intent.getStringExtra(StringHelper.lookup(""));
                boolean isEmbedded = intent.getBooleanExtra(StringHelper.lookup(""), false);
                // The result is sent with request code 0. onDataReceived has no case for 0, skips
                // the toast for code 0 and leaves the buttons as they are, so this response is
                // consumed silently.
                if (!StringHelper.lookup("").equals(StringHelper.lookup(""))) {
                    if (!TextUtils.isEmpty(orderNo)) {
                        RequestFactory.submitMultiField(resultType, orderNo, outTradeNo, tradeNo, isEmbedded).send(getHostActivity(), 0, StringHelper.lookup(""));
                    }
                }
                dismissConfirmDialog();
            }
        }
    };

    /**
     * The int cast truncates toward zero: "12.9" becomes "12" and "-3.7" becomes "-3". Unparsable
     * text prints a stack trace and returns an empty string.
     */
    private String formatAmount(String price) {
        String amount = "";
        try {
            amount = String.valueOf((int) Double.parseDouble(price));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return amount;
    }

    private void dismissConfirmDialog() {
        // The isShowing check means a dialog that was built but never shown is left alone.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.yh_pay_main_back_ly:
                // The flag is saved before the prompt, so it is stored even if the user then
                // stays.
                SharedPrefs.saveBoolean(StringHelper.lookup(""), true);
                showExitDialog();
                break;
            case R.id.yh_pay_main_terms_tx:
                // The extra-laden terms page is used only when the product type matches and
                // channelId appears in keyList; otherwise the plain page opens.
                if (payTag.getType().equals(StringHelper.lookup("")) && Arrays.asList(AppConstants.keyList).contains(AppConstants.channelId)) {
                    openActivityWithTwoExtras(TermsServiceActivity.class, StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), getString(R.string.terms_service_content_fcoin));
                } else {
                    openActivity(TermsServiceActivity.class);
                }
                break;
            case R.id.yh_pay_main_prepaid_tx:
                openActivity(EventDetailsActivity.class);
                break;
        }
    }

    private void startPay(int requestId, Object data, int payChannel, int payCode) {
        long now = System.currentTimeMillis();
        // Taps are ignored while the adapter is disabled or within 1500 ms of the last accepted
        // tap. For example, with a last tap at 10000 and now at 11200 the gap is 1200, so the tap
        // is dropped. Math.abs also rejects taps after the clock moves backwards by less than the
        // interval. payCode becomes the request code that routes the response.
        if (!payAdapter.isPayEnabled() || Math.abs(now - lastClickTime) < clickIntervalMillis) {
            return;
        }
        // The time is stamped before the prepaid input is validated, so a rejected amount still
        // starts a new 1500 ms window.
        lastClickTime = now;
        startService(new Intent(PayActivity1.this, MyBackService.class).setAction(StringHelper.lookup("")).putExtra(StringHelper.lookup(""), StringHelper.lookup("")).putExtra(StringHelper.lookup(""), payTag.getPrice()));
        EventTracker.reportOpenPageEvents();
        if (payTag.getType().equals(StringHelper.lookup(""))) {
            EventTracker.reportCountEvents();
            EventTracker.reportCurrentPageEvent();
            if (payType == 1) {
                AnalyticsEvents.trackPayClickType1();
            } else if (payType == 2) {
                AnalyticsEvents.trackPayClickType2();
            }
            showLoadingDialog(null);
            RequestFactory.submitBankCardInfo(payTag.getProductId(), requestId, data, payChannel).send(getHostActivity(), payCode);
            // Buttons stay disabled until enablePayButtons sees a response or error for 111, 112,
            // 114 or 115.
            payAdapter.setPayEnabled(false);
        } else {
            EventTracker.reportSimpleEvent();
            String reservedPrice = getInputText(prepaidEdit);
            // The reserved price is optional: empty passes, or it must satisfy
            // AppHelper.isValidAmount. An invalid value only shows a toast and leaves the buttons
            // enabled. The coupon id is sent as a Long, or null when there is no coupon extra.
            if (TextUtils.isEmpty(reservedPrice) || AppHelper.isValidAmount(reservedPrice)) {
                showLoadingDialog(null);
                UserCashCoupon userCashCoupon = (UserCashCoupon) getIntent().getSerializableExtra(StringHelper.lookup(""));
                RequestFactory.submitBankCardDetail(payTag.getProductId(), userCashCoupon == null ? null : Long.valueOf(userCashCoupon.getId()), requestId, data, payChannel, reservedPrice).send(getHostActivity(), payCode);
                payAdapter.setPayEnabled(false);
                // Saved per user so that bindPayInfo can prefill the field next time.
                if (!TextUtils.isEmpty(reservedPrice)) {
                    SharedPrefs.saveString(StringHelper.lookup("") + MyApplication.currentUser.getUserId(), reservedPrice);
                }
            } else {
                showToast(StringHelper.lookup(""));
            }
        }
    }

    // 有待返回的页面则回到该页面，否则直接关闭
    private void goToNextPage() {
        // endClass is a static target. CLEAR_TOP with SINGLE_TOP reuses an existing instance of it
        // in the task instead of creating a new one. It is reset to null so it is used only once.
        // This branch does not finish the activity itself.
        if (MyApplication.endClass != null) {
            Intent intent = new Intent(getHostActivity(), MyApplication.endClass);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            getHostActivity().startActivity(intent);
            MyApplication.endClass = null;
        } else {
            finish();
        }
    }

    @Override
    public void onDataReceived(ApiResponse res, int requestCode) {
        // The loading dialog is dismissed first for every response, including those that go on to
        // open another dialog.
        dismissLoadingDialog();

        JSONObject data = res.getJson();
        // optInt returns 0 when the field is missing, so such a response counts as success below.
        int code = data.optInt(StringHelper.lookup(""));
        switch (requestCode) {
            case 87:
                if (code == 0) {
                    // Each flag falls back to true when absent and uses its value when present.
                    loadPayChannels(data.has(StringHelper.lookup("")) ? data.optBoolean(StringHelper.lookup("")) : true,
                            data.has(StringHelper.lookup("")) ? data.optBoolean(StringHelper.lookup("")) : true);
                }
                break;
            case 777:
                if (code == 0) {
                    ResponseParser.applyUserConfig(data, false);
                    // A null or 0 paid flag is set to 1, and after 1 s a broadcast goes to
                    // Receiver. A non-zero code still marks the user paid and saves it. Either way
                    // PhoneBoundActivity opens, with an extra when endClass is pending, and this
                    // activity finishes.
                    if (MyApplication.currentUser.getPaidFlag() == null || MyApplication.currentUser.getPaidFlag() == 0) {
                        MyApplication.currentUser.setPaidFlag(1);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(PayActivity1.this, Receiver.class);
                                intent.setAction(StringHelper.lookup(""));
                                sendBroadcast(intent);
                            }
                        }, 1000);
                    }
                } else {
                    MyApplication.currentUser.setPaidFlag(1);
                    MyApplication.saveUserData();
                }
                if (MyApplication.endClass == null) {
                    openActivity(PhoneBoundActivity.class);
                } else {
                    openActivityWithExtra(PhoneBoundActivity.class, StringHelper.lookup(""), true);
                }
                finish();
                break;
            default:
                if (code == 0) {
                    switch (requestCode) {
                        case 111:
                            // When the strings match, the prepay string is read directly and given
                            // to AlipayLauncher. Otherwise it comes from a nested object and
                            // orderNo is saved. Channel 1 hands off to web pay, and that break
                            // leaves only the inner switch, so enablePayButtons still runs.
                            if (StringHelper.lookup("").equals(StringHelper.lookup(""))) {
                                prepayInfo = data.optString(StringHelper.lookup(""));
                            } else {
                                JSONObject payInfo = data.optJSONObject(StringHelper.lookup(""));
                                prepayInfo = payInfo.optString(StringHelper.lookup(""));
                                orderNo = data.optString(StringHelper.lookup(""));
                                int channel = data.optInt(StringHelper.lookup(""));
                                if (channel == 1) {
                                    payByWeb(orderNo, payInfo, StringHelper.lookup(""));
                                    break;
                                }
                            }
                            AlipayLauncher launcher = new AlipayLauncher(this);
                            launcher.pay2(prepayInfo);
                            break;
                        case 112:
                            // wxPayInfo stays null when the string fails AppHelper.isValidJson or
                            // parsing, and then nothing is launched. On the other path, channel 1
                            // goes to web pay, channel 3 to KWPay with WX_H5, and any other
                            // channel to the SDK below.
                            JSONObject wxPayInfo = null;
                            if (StringHelper.lookup("").equals(StringHelper.lookup(""))) {
                                String infoStr = data.optString(StringHelper.lookup(""));
                                if (AppHelper.isValidJson(infoStr)) {
                                    try {
                                        wxPayInfo = new JSONObject(infoStr);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                wxPayInfo = data.optJSONObject(StringHelper.lookup(""));
                                orderNo = data.optString(StringHelper.lookup(""));
                                int channel = data.optInt(StringHelper.lookup(""));
                                if (channel == 1) {
                                    payByWeb(orderNo, wxPayInfo, StringHelper.lookup(""));
                                    break;
                                } else if (channel == 3) {
                                    payByKiwi(orderNo, wxPayInfo, KWPay.PAY_METHOD.WX_H5);
                                    break;
                                }
                            }
                            if (wxPayInfo != null) {
                                // When this field matches, EmbedHtmlActivity opens with two values
                                // from the info instead of the SDK being called.
                                if (TextUtils.equals(wxPayInfo.optString(StringHelper.lookup("")), StringHelper.lookup(""))) {
                                    openActivityWithThreeExtras(EmbedHtmlActivity.class, StringHelper.lookup(""), wxPayInfo.optString(StringHelper.lookup("")), StringHelper.lookup(""), wxPayInfo.optString(StringHelper.lookup("")),
                                            StringHelper.lookup(""), StringHelper.lookup(""));
                                } else {
                                    wxPayReq.appId = wxPayInfo.optString(StringHelper.lookup(""));
                                    wxPayReq.partnerId = wxPayInfo.optString(StringHelper.lookup(""));
                                    wxPayReq.prepayId = wxPayInfo.optString(StringHelper.lookup(""));
                                    wxPayReq.packageValue = wxPayInfo.optString(StringHelper.lookup(""));
                                    wxPayReq.nonceStr = wxPayInfo.optString(StringHelper.lookup(""));
                                    wxPayReq.timeStamp = wxPayInfo.optString(StringHelper.lookup(""));
                                    wxPayReq.sign = wxPayInfo.optString(StringHelper.lookup(""));
                                    // The response's app id is registered just before sendReq, so
                                    // the request goes out under that id.
                                    wxApi.registerApp(wxPayInfo.optString(StringHelper.lookup("")));
                                    wxApi.sendReq(wxPayReq);
                                }
                                // Non-empty text opens the confirmation dialog 1500 ms later
                                // through payHandler; onDestroy removes the message if it is still
                                // pending.
                                String text = data.optString(StringHelper.lookup(""));
                                if (!TextUtils.isEmpty(text)) {
                                    Message msg = payHandler.obtainMessage();
                                    msg.obj = text;
                                    msg.what = dialogMsgWhat;
                                    payHandler.sendMessageDelayed(msg, clickIntervalMillis);
                                }
                            }
                            break;
                        case 114:
                        case 115:
                            // Card and recharge orders end with a toast and leave the screen; the
                            // buttons are re-enabled at the end of this branch.
                            showToast(StringHelper.lookup(""));
                            goToNextPage();
                            break;
                        case 212:
                        case 311:
                        case 312:
                            // Handles the result queries. A matching message broadcasts
                            // ACTION_PAY_RESULT. Otherwise ACTION_PAY_CALLBACK goes out with
                            // EXTRA_PAY_TYPE set to 1 for 311 and 2 for the others, and a boolean
                            // that is true for 311 and 312 and false for 212.
                            String message = data.optString(StringHelper.lookup(""));
                            if (!TextUtils.isEmpty(message) && message.equalsIgnoreCase(StringHelper.lookup(""))) {
                                showToast(StringHelper.lookup(""));
                                sendBroadcast(new Intent(ACTION_PAY_RESULT));
                            } else {
                                showToast(StringHelper.lookup(""));
                                sendBroadcast(new Intent(ACTION_PAY_CALLBACK).putExtra(EXTRA_PAY_TYPE, requestCode == 311 ? 1 : 2).
                                        putExtra(StringHelper.lookup(""), StringHelper.lookup("")).
                                        putExtra(StringHelper.lookup(""), StringHelper.lookup("")).
                                        putExtra(StringHelper.lookup(""), requestCode != 212));
                            }
                            break;
                        case 666:
                            // Works like the successful 777 path but waits 5 s and ends in
                            // goToNextPage. The Runnable is posted to a new Handler, not
                            // payHandler, so onDestroy does not cancel it.
                            ResponseParser.applyUserConfig(data, false);
                            if (MyApplication.currentUser.getPaidFlag() == null || MyApplication.currentUser.getPaidFlag() == 0) {
                                MyApplication.currentUser.setPaidFlag(1);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intent = new Intent(PayActivity1.this, Receiver.class);
                                        intent.setAction(StringHelper.lookup(""));
                                        sendBroadcast(intent);
                                    }
                                }, 5000);
                            }
                            goToNextPage();
                            break;
                        default:
                            break;
                    }
                } else if (code == -1 && (requestCode == 111 || requestCode == 112)) {
                    if (!TextUtils.isEmpty(data.optString(StringHelper.lookup("")))) {
                        showTipDialog(data.optString(StringHelper.lookup("")));
                    }
                } else if (requestCode != 0) {
                    showToast("" + data.optString(StringHelper.lookup("")));
                }
                // Runs after every response in this branch, whether it succeeded or failed.
                enablePayButtons(requestCode);
                break;
        }
    }

    private void showTipDialog(String tipText) {
        // Each call creates a new dialog; cancel-on-outside-touch is disabled after show, and the
        // setting still takes effect.
        TipDialog tipDialog = new TipDialog(getHostActivity());
        tipDialog.setTip(tipText);
        tipDialog.show();
        tipDialog.setCanceledOnTouchOutside(false);
    }

    private void enablePayButtons(int requestCode) {
        // Only the four order request codes re-enable the buttons; 212, 311, 312, 666 and 0 leave
        // the state unchanged.
        if (requestCode == 111 || requestCode == 112 || requestCode == 114 || requestCode == 115) {
            payAdapter.setPayEnabled(true);
        }
    }

    @Override
    public void onErrorCode(int responseCode) {
        super.onErrorCode(responseCode);
        // responseCode goes through the same check, so the buttons come back only when it equals
        // one of the four order codes.
        enablePayButtons(responseCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerPayReceiver in onCreate. removeMessages drops a pending confirmation
        // dialog; runnables posted on other Handlers are not affected.
        unregisterReceiver(payResultReceiver);
        payHandler.removeMessages(dialogMsgWhat);
    }

    private void payByWeb(final String payCode, final JSONObject payInfo, final String channel) {
        // The web-pay library is initialised lazily, once per activity. When the init callback's
        // a() runs, it sets the flag and continues with the payment. b() only shows a toast and
        // leaves the flag false, so the next attempt initialises again. Here payCode holds the
        // order number.
        if (webPayReady) {
            startWebPay(payCode, payInfo, channel);
        } else {
            showProgressMessage(StringHelper.lookup(""));
            com.lorrotro.webpay.b.a(this).a(new com.lorrotro.webpay.a_2() {
                @Override
                public void a() {
                    dismissLoadingDialog();
                    webPayReady = true;
                    startWebPay(payCode, payInfo, channel);
                }

                @Override
                public void b() {
                    dismissLoadingDialog();
                    showToast(StringHelper.lookup(""));
                }
            });
        }
    }

    private void startWebPay(final String payCode, final JSONObject payInfo, final String channel) {
        // Passes eight string fields from payInfo plus the channel. The listener's a() shows a
        // toast and broadcasts an int extra of 2. a(tips) submits a result query with the order
        // number: 312 when the channel matches and 311 otherwise. Both replies are handled in
        // onDataReceived's 212/311/312 case.
        com.lorrotro.webpay.manager.b.a(this, payCode,
                payInfo.optString(StringHelper.lookup("")),
                payInfo.optString(StringHelper.lookup("")),
                payInfo.optString(StringHelper.lookup("")),
                payInfo.optString(StringHelper.lookup("")),
                payInfo.optString(StringHelper.lookup("")),
                payInfo.optString(StringHelper.lookup("")),
                payInfo.optString(StringHelper.lookup("")),
                payInfo.optString(StringHelper.lookup("")),
                new com.lorrotro.webpay.manager.a() {
                    @Override
                    public void a() {
                        showToast(StringHelper.lookup(""));
                        sendBroadcast(new Intent(StringHelper.lookup("")).putExtra(StringHelper.lookup(""), 2));
                    }

                    @Override
                    public void a(String tips) {
                        showLoadingDialog(null);
                        if (TextUtils.equals(channel, StringHelper.lookup(""))) {
                            RequestFactory.submitTextPairQuery(StringHelper.lookup(""), payCode).send(getHostActivity(), 312);
                        } else {
                            RequestFactory.submitTextPairQuery(StringHelper.lookup(""), payCode).send(getHostActivity(), 311);
                        }
                    }
                },
                channel
        );
    }

    private void payByKiwi(final String payCode, final JSONObject payInfo, final KWPay.PAY_METHOD method) {
        // Same lazy pattern as payByWeb. The key is looked up by package name in
        // PayConfig.kiwiKeys, and the failure callback shows the SDK's message as a toast.
        if (kiwiPayReady) {
            startKiwiPayment(payCode, payInfo, method);
        } else {
            showProgressMessage(StringHelper.lookup(""));
            cn.kiwiapp.sdk_core.b.a(this, StringHelper.lookup(""), PayConfig.kiwiKeys.get(getPackageName()), new cn.kiwiapp.sdk_core.a_2() {
                @Override
                public void a() {
                    dismissLoadingDialog();
                    kiwiPayReady = true;
                    startKiwiPayment(payCode, payInfo, method);
                }

                @Override
                public void a(String msg) {
                    dismissLoadingDialog();
                    showToast(msg);
                }
            });
        }
    }

    private void startKiwiPayment(String payCode, JSONObject payInfo, KWPay.PAY_METHOD method) {
        // Converts the amount to hundredths and truncates: 19.5 becomes 1950. A missing field
        // makes optDouble return NaN, and (int) NaN is 0.
        int price = (int) (payInfo.optDouble(StringHelper.lookup("")) * 100);
        String lotteryId = payInfo.optString(StringHelper.lookup(""));
        KWPay.a(this, payCode, price, lotteryId, method, new cn.kiwiapp.paysdk.a_2() {
            @Override
            public void a(String message) {
                showToast(StringHelper.lookup(""));
                sendBroadcast(new Intent(StringHelper.lookup("")).putExtra(StringHelper.lookup(""), 2));
            }

            @Override
            public void a(String code, String desc) {
                showToast(desc);
            }
        });
    }

    private void initKiwiPay() {
        // Hands KWPay a listener with the same toast-and-broadcast shape as startKiwiPayment;
        // onResume calls this every time the screen returns.
        KWPay.a(this, new cn.kiwiapp.paysdk.a_2() {
            @Override
            public void a(String message) {
                showToast(StringHelper.lookup(""));
                sendBroadcast(new Intent(StringHelper.lookup("")).putExtra(StringHelper.lookup(""), 2));
            }

            @Override
            public void a(String code, String desc) {
                showToast(desc);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        initKiwiPay();
    }

    @Override
    public boolean handleBackKey(int keyCode, KeyEvent event) {
        // The back key is consumed; the only way out is the exit dialog's onExit.
        showExitDialog();
        return true;
    }
}
