/*
 * Lets the user reply to a date invitation with typed text or a held-to-record voice clip,
 * optionally attaching a gift picked from a horizontal list. onCreate binds the views and, outside
 * the default config, requests the gift list (tag 456); onResume reloads the target user, reply
 * id, theme and timestamp from SharedPrefs. The reply button either uploads the recorded file (tag
 * 455), whose handler then calls sendReply, or calls sendReply directly. The submit response (tag
 * 444) builds a ReplyData, sends a chat text message, updates the conversation state and finishes.
 * The messageSwitchImg tag holds the current input mode, and GoodsAdapter reports gift choices
 * back through messageHandler.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.ReplyData;
import cn.pelderix.meetoftuhao.bean.ReplyMessage;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.date.adapter.GoodsAdapter;
import cn.pelderix.meetoftuhao.module.date.view.HorizontalListView;
import cn.pelderix.meetoftuhao.module.date.view.PromptDialog;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.AppHelper;
import cn.pelderix.meetoftuhao.utils.ChatMessageFactory;
import cn.pelderix.meetoftuhao.utils.ChatMessageHelper;
import cn.pelderix.meetoftuhao.utils.EventTracker;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.analytics.Analytics;
import frame.upload.ApiResponse;
import frame.storage.Logger;
import frame.storage.SharedPrefs;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class FreeReplyDateActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shows the recorded clip's length in whole seconds, set by finishRecording and
     * checkRecordTimeout.
     */
    private TextView timeTx;
    private Button replyBtn;

    /**
     * Built only after a successful submit (tag 444), then passed on either as an activity result
     * or as an extra to DetailTestActivitiy.
     */
    private ReplyData replyData;
    private Button recordBtn;
    private Button playBtn;

    /**
     * Filled by the upload response (tag 455); while it is empty, sendReply sends no voice URL and
     * no duration.
     */
    public String voiceFileUrl = "";
    private String voiceFileName = "";

    /**
     * Stays null until startRecording runs, so the play button does nothing before the first
     * recording.
     */
    public String recordPath = null;
    private MediaPlayer player = null;

    private EditText messageEt;

    private String defaultTheme;

    private TextView themeTx;

    public int mode = 0;

    private LinearLayout backLayout;
    /**
     * Reloaded from SharedPrefs on every onResume; sendReply and the 444 handler read it.
     */
    private Long targetUserId;

    private RelativeLayout message1Layout;

    private RelativeLayout playLayout;
    public boolean enabled = true;

    private LinearLayout giftListLayout;
    private HorizontalListView giftListView;

    private ImageView messageSwitchImg;

    private LinearLayout additionalGiftLayout;

    private LinearLayout additionalGiftTipLayout;

    private ImageView additionalGiftTipImg;

    private TextView additionalGiftPromptTx;

    private AnimationDrawable speakAnimation;
    private long replyId;
    private long timeStamp;
    private String themeText;

    /**
     * Gift list parsed from the tag-456 response and handed to GoodsAdapter.
     */
    private ArrayList<Goods> giftList;

    /**
     * Taken from the gift-list response; the prompt text opens GiftbenefitsActivity only when this
     * is non-empty.
     */
    private String giftBenefitsId;

    private ImageView twinkleImage;

    private RelativeLayout balanceRemindLayout;

    private TextView balanceCoinNumTx;

    private TextView goChargeTx;

    /**
     * The gift picked in the list (messageHandler case 12); null means no gift, and sendReply then
     * sends goods id 0.
     */
    private Goods selectedGoods;

    /**
     * Copied from goChargeTx's tag on click to choose which recharge branch runs;
     * updateBalanceRemind sets that tag.
     */
    private String chargeTag;

    private long userId;

    private TextView replyRemindTx;

    /**
     * Set in the 444 handler before the chat message is sent, because messageHandler case 1 reads
     * it once the send reports back.
     */
    private boolean hasAdditionalGift;

    /**
     * Set by updateBalanceRemind and cleared on gift deselection; while true, the reply button
     * opens the recharge dialog instead of sending.
     */
    private boolean needRecharge;

    /**
     * Created in showRechargeDialog; its two buttons route into onClick, and the 444 handler
     * dismisses it after a successful send.
     */
    private PromptDialog promptDialog;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.yh_date_free_replydate);

        // Read before requestGiftList because that request is keyed by this id.
        userId = SharedPrefs.getLong(StringHelper.lookup(""));

        if (!MyApplication.isDefaultConfig()) {
            requestGiftList();
        }

        // Binds every view and listener; onResume needs themeTx from here, and messageHandler
        // needs the balance views.
        checkDailyReset();
    }
    
    /**
     * Both callers pass selectedGoods, which is also the object isFreeGoods inspects, so the
     * branch follows the selected gift's price. A price of 0.0 shows the free balance, with a null
     * free balance shown as 0; any other price shows the ordinary balance. Each branch sets
     * goChargeTx's tag so onClick knows which recharge path to take, and sets needRecharge, which
     * the reply button checks.
     */
    protected void updateBalanceRemind(Goods mGoods) {
        if (isFreeGoods(mGoods)) {
            balanceCoinNumTx.setText(
                    AppHelper.getFormattedString(getHostActivity(),
                            new String[] { AppHelper.formatDecimal(MyApplication.currentUser.getFreeBalance() != null ? MyApplication.currentUser.getFreeBalance() : 0) },
                            R.string.free_reply_date_balance_remind)
                            + StringHelper.lookup(""));
            // When AppHelper.exceedsLowerBound reports true for the gift's free price, the
            // recharge link appears and replying is routed through the recharge dialog.
            if (AppHelper.exceedsLowerBound(mGoods.getFreePrice())) {
                goChargeTx.setVisibility(View.VISIBLE);
                goChargeTx.setTag(StringHelper.lookup(""));
                needRecharge = true;
            } else {
                goChargeTx.setVisibility(View.GONE);
                needRecharge = false;
            }
        } else {
            balanceCoinNumTx.setText(
                    AppHelper.getFormattedString(getHostActivity(),
                            new String[] { AppHelper.formatDecimal(MyApplication.currentUser.getBalance().doubleValue()) },
                            R.string.free_reply_date_balance_remind)
                            + StringHelper.lookup(""));
            // Same rule for paid gifts, using AppHelper.exceedsUpperBound on the normal price.
            if (AppHelper.exceedsUpperBound(mGoods.getPrice())) {
                goChargeTx.setVisibility(View.VISIBLE);
                goChargeTx.setTag(StringHelper.lookup(""));
                needRecharge = true;
            } else {
                goChargeTx.setVisibility(View.GONE);
                needRecharge = false;
            }
        }
    }

    private boolean isFreeGoods(Goods mGoods) {
        return selectedGoods.getPrice() == 0.0;
    }

    private void requestGiftList() {
        showLoadingDialog(StringHelper.lookup(""));
        // Tag 456 routes the result to the matching case in onDataReceived, which dismisses the
        // loading dialog shown above.
        RequestFactory.submitIdWithStatusFlag(userId).execute(
                getHostActivity(), 456, StringHelper.lookup(""));
    }

    @Override
    protected void onResume() {
        // Read on every resume rather than once, so values written to SharedPrefs by other screens
        // are picked up when this one comes back to the front.
        targetUserId = SharedPrefs.getLong(StringHelper.lookup(""));
        replyId = SharedPrefs.getLong(StringHelper.lookup(""));
        themeText = SharedPrefs.getString(StringHelper.lookup(""));
        timeStamp = SharedPrefs.getLong(StringHelper.lookup(""));

        themeTx.setText(themeText);

        // Recomputes the balance text from MyApplication.currentUser so that a balance changed
        // elsewhere, for example on RechargeVoiceActivity, is reflected after returning.
        if (selectedGoods != null) {
            updateBalanceRemind(selectedGoods);
        }

        super.onResume();
    }

    /**
     * 控件初始化
     */
    void checkDailyReset() {
        goChargeTx = (TextView) findViewById(R.id.date_replydate_gocharge_tx);
        balanceCoinNumTx = (TextView) findViewById(R.id.date_replydate_balance_coin_num_tx);
        balanceRemindLayout = (RelativeLayout) findViewById(R.id.date_replydate_balance_remind_rl);
        replyRemindTx = (TextView) findViewById(R.id.date_replydate_reply_remind_tx);
        additionalGiftPromptTx = (TextView) findViewById(R.id.date_replydate_additional_gift_promt_tx);
        giftListLayout = (LinearLayout) findViewById(R.id.date_replydate_gift_hlv_ll);
        additionalGiftTipImg = (ImageView) findViewById(R.id.date_replydate_additional_gift_tine_img);
        additionalGiftTipLayout = (LinearLayout) findViewById(R.id.date_replydate_additional_gift_tine_ll);
        additionalGiftLayout = (LinearLayout) findViewById(R.id.date_replydate_additional_gift_ll);
        giftListView = (HorizontalListView) findViewById(R.id.date_replydate_gift_hlv);
        // Sizes the gift strip relative to the screen; for a device width of 1080 px it becomes
        // 360 px tall.
        giftListView.getLayoutParams().height = MyApplication.deviceInfo.width / 3;
        timeTx = (TextView) findViewById(R.id.date_replydate_time_tx);
        themeTx = (TextView) findViewById(R.id.date_replydate_theme_tx);
        backLayout = (LinearLayout) findViewById(R.id.setting_replydate_back_ly);
        backLayout.setOnClickListener(this);
        messageEt = (EditText) findViewById(R.id.date_replydate_message_et);

        message1Layout = (RelativeLayout) findViewById(R.id.date_replydate_message1_rl);

        playLayout = (RelativeLayout) findViewById(R.id.date_replydate_play_rl);
        messageSwitchImg = (ImageView) findViewById(R.id.date_replydate_message1_right_img);
        // The starting tag sets the initial input mode, which switchMessageMode and uploadVoice
        // compare against.
        messageSwitchImg.setTag(StringHelper.lookup(""));
        messageSwitchImg.setOnClickListener(this);
        replyBtn = (Button) findViewById(R.id.date_replydate_reply_btn);
        replyBtn.setOnClickListener(this);
        recordBtn = (Button) findViewById(R.id.date_replydate_record_btn);
        // A touch listener rather than a click listener, because recording runs from finger down
        // to finger up.
        recordBtn.setOnTouchListener(recordTouchListener);
        playBtn = (Button) findViewById(R.id.date_replydate_play_btn);
        playBtn.setOnClickListener(this);
        additionalGiftTipLayout.setOnClickListener(this);
        goChargeTx.setOnClickListener(this);
        additionalGiftPromptTx.setOnClickListener(this);

        // onResume later overwrites this with the theme loaded from SharedPrefs.
        themeTx.setText(defaultTheme);

        twinkleImage = (ImageView) findViewById(R.id.date_replydate_twinkle_img);

        // Loaded once and reused for every playback; playVoice starts it and the completion
        // listener stops it.
        speakAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.content_chat_speak_animation);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setting_replydate_back_ly: {
                // Hides the keyboard before finishing so it does not stay open over the previous
                // screen.
                InputMethodManager imm = (InputMethodManager) getSystemService(StringHelper.lookup(""));
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(getHostActivity().getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                finish();
                break;
            }
            case R.id.date_replydate_message1_right_img:
                // The tag carries the current input mode, and switchMessageMode uses it to move to
                // the next one.
                Object obj = messageSwitchImg.getTag();
                switchMessageMode(obj);
                break;
            case R.id.date_replydate_play_btn:
                if (recordPath != null) {
                    playVoice(recordPath);
                }
                break;
            case R.id.date_replydate_additional_gift_tine_ll:
                // Toggles the gift list, its prompt and the reply reminder together; the event is
                // reported only when the list is being opened.
                if (giftListLayout.getVisibility() == View.VISIBLE) {
                    giftListLayout.setVisibility(View.GONE);
                    additionalGiftPromptTx.setVisibility(View.GONE);
                    replyRemindTx.setVisibility(View.GONE);
                } else {
                    EventTracker.reportCallEvents();
                    giftListLayout.setVisibility(View.VISIBLE);
                    additionalGiftPromptTx.setVisibility(View.VISIBLE);
                    replyRemindTx.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.date_replydate_additional_gift_promt_tx:
                if (!TextUtils.isEmpty(giftBenefitsId)) {
                    openActivityWithExtra(GiftbenefitsActivity.class, StringHelper.lookup(""), giftBenefitsId);
                }
                break;
            case R.id.date_replydate_gocharge_tx:
                chargeTag = (String) goChargeTx.getTag();
                // Both branches open RechargeVoiceActivity with this class as an extra; only the
                // second also reports an event.
                if (TextUtils.equals(chargeTag, StringHelper.lookup(""))) {
                    openActivityWithClassExtra(RechargeVoiceActivity.class, StringHelper.lookup(""),
                            FreeReplyDateActivity.class);
                } else if (TextUtils.equals(chargeTag, StringHelper.lookup(""))) {
                    EventTracker.reportAlbumEvents();
                    openActivityWithClassExtra(RechargeVoiceActivity.class, StringHelper.lookup(""),
                            FreeReplyDateActivity.class);
                }
                break;
            case R.id.date_replydate_reply_btn: {
                InputMethodManager imm = (InputMethodManager) getSystemService(StringHelper.lookup(""));
                // Closes the keyboard first; needRecharge, set by updateBalanceRemind or cleared
                // on deselection, decides whether to send or to ask about recharging.
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(messageEt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                if (!needRecharge) {
                    uploadVoice();
                } else {
                    showRechargeDialog();
                }

                break;
            }
            case R.id.jm_main_prompt_cancle_btn:
                if (promptDialog != null && promptDialog.isShowing()) {
                    promptDialog.dismiss();
                }
                break;
            case R.id.jm_main_prompt_confirm_btn:
                // Confirming in the recharge dialog drops the selected gift, so the reply goes out
                // with goods id 0 instead of being blocked.
                selectedGoods = null;
                uploadVoice();
                break;
        }
    }

    private void uploadVoice() {
    	showProgress(StringHelper.lookup(""), StringHelper.lookup(""));
        // In voice mode the recorded file is uploaded first (tag 455), and that response calls
        // sendReply with the returned URL; every other mode sends at once.
        if (TextUtils.equals((String) messageSwitchImg.getTag(), StringHelper.lookup(""))) {
            RequestFactory.uploadImage(new File(recordPath)).execute(getHostActivity(), 455, StringHelper.lookup(""));
        } else {
            sendReply();
        }
    }

    private void showRechargeDialog() {
        // A new dialog is built each time; this activity is its click listener, so its buttons
        // arrive in onClick as the prompt cancel and confirm ids.
        promptDialog = new PromptDialog(getHostActivity(), R.style.Dialog);
        promptDialog.confirmBtn.setText(StringHelper.lookup(""));
        promptDialog.messageTx.setText(StringHelper.lookup(""));
        promptDialog.confirmBtn.setTextColor(getResources().getColor(R.color.subject_color));
        promptDialog.cancelBtn.setOnClickListener(this);
        promptDialog.confirmBtn.setOnClickListener(this);
        promptDialog.show();
    }

    public void sendReply() {
    	String text = null;
        // Text is taken only while the edit box is visible, so a voice-mode reply carries no text.
        if (messageEt.getVisibility() == View.VISIBLE) {
        	text = messageEt.getText().toString();
        }
        String uploadUrl = voiceFileUrl;
        String voiceTimer = String.valueOf(recordSeconds);
        // With no uploaded URL, both the URL and the duration go out as null, so the server gets
        // no voice fields; otherwise a 12-second clip is sent as "12".
        if (voiceFileUrl.equals("") || voiceFileUrl == null) {
        	uploadUrl = null;
        	voiceTimer = null;
        }
        // Tag 444 routes the result to onDataReceived, which also dismisses the loading dialog.
        RequestFactory.submitRecord(targetUserId, text, uploadUrl, voiceTimer, selectedGoods == null ? 0L:selectedGoods.getId(), 
        		0).execute(getHostActivity(), 444, StringHelper.lookup(""));
    }

    /**
     * Each branch matches one mode tag, shows that mode's controls, and writes the next mode's tag
     * and icon. A tag that matches no branch changes nothing. finishRecording and
     * checkRecordTimeout set the tag first and then call this, so the value they set must match
     * one of these branches.
     */
    protected void switchMessageMode(Object obj) {
        String mode = (String) obj;
        if (TextUtils.equals(mode, StringHelper.lookup(""))) {
            messageEt.setVisibility(View.GONE);
            recordBtn.setVisibility(View.VISIBLE);
            messageSwitchImg.setTag(StringHelper.lookup(""));
            messageSwitchImg.setBackgroundResource(R.drawable.x_yh_btn_leave_message_word);
            InputMethodManager m = (InputMethodManager)getSystemService(StringHelper.lookup(""));
            // Leaving text entry for recording also closes the keyboard.
            m.hideSoftInputFromWindow(messageEt.getWindowToken(), 0);
        } else if (TextUtils.equals(mode, StringHelper.lookup(""))) {
            messageEt.setVisibility(View.VISIBLE);
            recordBtn.setVisibility(View.GONE);
            messageSwitchImg.setTag(StringHelper.lookup(""));
            messageSwitchImg.setBackgroundResource(R.drawable.x_yh_btn_leave_message_voice);
        } else if (TextUtils.equals(mode, StringHelper.lookup(""))) {
            // Returning to recording hides the playback row, which discards the finished clip from
            // view; the file stays at recordPath until the next startRecording deletes it.
            messageEt.setVisibility(View.GONE);
            playLayout.setVisibility(View.GONE);
            recordBtn.setVisibility(View.VISIBLE);

            messageSwitchImg.setTag(StringHelper.lookup(""));
            messageSwitchImg.setBackgroundResource(R.drawable.x_yh_btn_leave_message_word);
        } else if (TextUtils.equals(mode, StringHelper.lookup(""))) {
            // The mode used after a recording: only the playback row is visible, and the switch
            // icon turns into a delete button.
            messageEt.setVisibility(View.GONE);
            recordBtn.setVisibility(View.GONE);
            playLayout.setVisibility(View.VISIBLE);

            messageSwitchImg.setTag(StringHelper.lookup(""));
            messageSwitchImg.setBackgroundResource(R.drawable.x_yh_btn_leave_message_deleat);
        }
    }

    @Override
    public void onDataReceived(ApiResponse response, int tag) {
        JSONObject json = response.getJson();
        switch (tag) {
            case 444:
                dismissLoadingDialog();
                // A status of 0 means success; any other value shows the server's message and
                // leaves the screen open.
                if (json.optInt(StringHelper.lookup("")) == 0) {
                    showToast(StringHelper.lookup(""));
                    replyData = new ReplyData();
                    List<User> userList = ResponseParser.parseUserList(json);
                    replyData.setUsers(userList);
                    ReplyMessage message = new ReplyMessage();
                    message.setContent(json.optString(StringHelper.lookup("")));
                    // The message is newly built, so the fallback creates the Goods that receives
                    // the id from the response.
                    Goods goods = message.getGoods() == null ? new Goods() : message.getGoods();
                    goods.setId(json.optLong(StringHelper.lookup("")));
                    message.setGoods(goods);
                    replyData.setMessage(message);

                    // The local reply counter is increased only for non-premium users.
                    if (!MyApplication.isPremiumUser()) {
                        MyApplication.userDataConfig.setReplyCount(MyApplication.userDataConfig.getReplyCount() + 1);
                        Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + MyApplication.userDataConfig.getReplyCount());
                    }

                    // Closes the recharge dialog if the send was confirmed from it.
                    if (promptDialog != null && promptDialog.isShowing()) {
                        promptDialog.dismiss();
                    }

                    MyApplication.updateLocation(json.optDouble (StringHelper.lookup("")), 
                    		json.optDouble(StringHelper.lookup("")));

                    // A per-target-user preference chooses the exit path. On a match, its value is
                    // reported, the preference is cleared, and DetailTestActivitiy is opened with
                    // replyData. Otherwise replyData is returned to the caller as RESULT_OK, and
                    // finish delivers it.
                    if (TextUtils.equals(SharedPrefs.getString(StringHelper.lookup("") + targetUserId),
                            StringHelper.lookup(""))) {
                        EventTracker.reportLevelDetail(Integer
                                .parseInt(SharedPrefs.getString(StringHelper.lookup("") + targetUserId)));
                        SharedPrefs.saveString(StringHelper.lookup("") + targetUserId, null);
                        openActivityWithFlagsAndExtra(DetailTestActivitiy.class, StringHelper.lookup(""), replyData);
                    } else {
                        EventTracker.reportLevelDetail(0);
                        Intent intent = new Intent();
                        Bundle data = new Bundle();
                        data.putSerializable(StringHelper.lookup(""), replyData);
                        intent.putExtras(data);
                        setResult(RESULT_OK, intent);
                    }

                    // goods is never null here, so a non-zero id from the response alone marks
                    // that a gift went along.
                    hasAdditionalGift = false;
                    ChatMessageHelper.saveConversationFlags("" + replyId, null, true, false, "" + targetUserId.longValue());
                    if (goods != null && goods.getId() != 0) {
                        EventTracker.reportVideoEvents();
                        hasAdditionalGift = true;
                    }

                    // The outgoing chat text includes the theme only when a gift was attached.
                    String upText = hasAdditionalGift ? StringHelper.lookup("") + themeText + StringHelper.lookup("") : StringHelper.lookup("");
                    String post = ChatMessageFactory.buildExtra(StringHelper.lookup(""), targetUserId.longValue(), Long.parseLong(json.optString(StringHelper.lookup(""))),
                    		MyApplication.currentUser.getUserId().longValue(), StringHelper.lookup(""));
                    // messageHandler is passed with 1; handler case 1 writes timeStamp into the
                    // conversation state when hasAdditionalGift is set, which is why the flag is
                    // decided above before this call.
                    ChatMessageHelper.sendTextMessage(upText, "" + replyId, post, messageHandler, 1);

                    ChatMessageHelper.initConversationCount("" + replyId, (Integer) 1);
                    ChatMessageHelper.markNotifiedByType("" + replyId);
                    Analytics.trackReply();
                    // Finishes only after the result intent, chat message and conversation
                    // counters are in place.
                    finish();

                } else {
                    showToast(response.getString(StringHelper.lookup("")));
                }
                break;
            case 455:
                if (response.getJson().optInt(StringHelper.lookup("")) == 0) {
                    // No loading dialog is dismissed here because sendReply continues straight
                    // into the tag-444 request, which does that.
                    voiceFileUrl = response.getJson().optString(StringHelper.lookup(""));
                    voiceFileName = response.getJson().optString(StringHelper.lookup(""));
                    sendReply();
                } else {
                    showToast(response.getString(StringHelper.lookup("")));
                }
                break;
            case 456:
                dismissLoadingDialog();
                if (response.getJson().optInt(StringHelper.lookup("")) == 0) {
                    giftList = ResponseParser.parseGoodsList(response.getJson());
                    // An empty or missing list hides the whole gift section; giftBenefitsId is
                    // stored either way.
                    if (giftList != null && giftList.size() > 0) {
                        showGiftList(giftList);
                        additionalGiftLayout.setVisibility(MyApplication.isDefaultConfig() ? View.GONE : View.VISIBLE);
                    } else {
                        additionalGiftLayout.setVisibility(View.GONE);
                    }
                    giftBenefitsId = response.getJson().optString(StringHelper.lookup(""));
                } else {
                    showToast(response.getString(StringHelper.lookup("")));
                }
                break;
        }
    }

    private void showGiftList(ArrayList<Goods> giftList) {
        // The adapter receives messageHandler so that tapping a gift arrives as case 12.
        GoodsAdapter adapter = new GoodsAdapter(getHostActivity(), messageHandler, giftList);
        giftListView.setAdapter(adapter);
    }

    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (hasAdditionalGift) {
                        ChatMessageHelper.saveConversationState("" + replyId, null, null, null, null, "" + timeStamp,
                                null, null, null);
                    }
                    break;
                case 12:
                    // msg.obj is the tapped Goods; a negative arg1 means deselection, which clears
                    // the gift, hides the balance row and lifts the recharge requirement.
                    selectedGoods = (Goods) msg.obj;
                    if (msg.arg1 >= 0) {
                        balanceRemindLayout.setVisibility(View.VISIBLE);
                        updateBalanceRemind(selectedGoods);
                    } else {
                        balanceRemindLayout.setVisibility(View.GONE);
                        selectedGoods = null;
                        needRecharge = false;
                    }
                    break;
            }
        }
    };

    public void startRecording() {
        // Does nothing if a recorder already exists; the touch listener sets recorder to null
        // before calling this so that a new one is built.
        if (recorder == null) {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recordPath = Environment.getExternalStorageDirectory()
                    + StringHelper.lookup("");
            File recordFile = new File(recordPath);
            // The parent folders are created and any earlier file is deleted, so every take starts
            // from an empty file at the same path.
            recordFile.getParentFile().mkdirs();
            if (recordFile.exists()) {
                recordFile.delete();
            }
            recorder.setOutputFile(recordPath);
            try {
                recorder.prepare();
                recorder.start();
                // Set only after start succeeds; on failure it stays false, so ACTION_UP will not
                // try to finish a recording that never began.
                isRecording = true;
            } catch (Exception e) {
                e.printStackTrace();
                showToast(StringHelper.lookup(""));
            }

        }
    }

    /**
     * Errors from stop and release are swallowed because stop throws when little or nothing was
     * recorded; recorder is set to null afterwards so the next startRecording builds a new one.
     */
    private void stopRecording() {
        isRecording = false;
        try {
            recorder.stop();
        } catch (Exception e) {
        }
        try {
            recorder.release();
        } catch (Exception e) {
        }
        recorder = null;
    }

    /**
     * Start and end times are milliseconds from Date.getTime; recordSeconds is their difference
     * truncated to whole seconds.
     */
    Date recordStartDate;
    Date recordEndDate;
    long recordStartTime;
    int recordSeconds;
    long recordEndTime;
    private MediaRecorder recorder = null;
    private boolean isRecording = false;

    View.OnTouchListener recordTouchListener = new View.OnTouchListener() {
        // Filled on ACTION_DOWN in the button's own coordinates, the same space as getX and getY,
        // so MOVE can tell when the finger leaves the button.
        private Rect visibleRect = new Rect();

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            int action = motionEvent.getAction();
            float x = motionEvent.getX();
            float y = motionEvent.getY();

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    view.getLocalVisibleRect(visibleRect);
                    // A press while a recording is still running stops it first, so only one
                    // recorder is ever active.
                    if (isRecording) {
                        try {
                            recorder.stop();
                        } catch (Exception e) {
                        }
                        try {
                            recorder.release();
                        } catch (Exception e) {
                        }
                    }
                    recorder = null;
                    recordStartDate = new Date();
                    recordStartTime = recordStartDate.getTime();
                    startRecording();
                    break;
                case MotionEvent.ACTION_UP:
                    if (isRecording) {
                        finishRecording();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (isRecording) {
                        // Sliding off the button cancels the take; only stopRecording runs,
                        // without finishRecording, so the mode and duration stay unchanged.
                        if (x > visibleRect.right || x < visibleRect.left
                                || y < visibleRect.top
                                || y > visibleRect.bottom) {
                            stopRecording();
                            showToast(StringHelper.lookup(""));
                        }
                        // The 40-second limit is checked only on move events, so a finger that
                        // holds perfectly still is not cut off until it moves or lifts.
                        checkRecordTimeout();
                    }
                    break;
                default:
                    break;
            }
            // Returning false leaves the event unconsumed, so the button's own touch handling
            // still runs and keeps the following MOVE and UP events coming.
            return false;
        }
    };

    private void finishRecording() {
        stopRecording();
        recordEndDate = new Date();
        recordEndTime = recordEndDate.getTime();
        // Clips shorter than one second are rejected with a toast and keep the current mode; for
        // example, 2500 ms is kept as 2 seconds.
        if (recordEndTime - recordStartTime < 1 * 1000) {
            showToast(StringHelper.lookup(""));
        } else {
            recordSeconds = (int) ((recordEndTime - recordStartTime) / 1000);

            // Sets the post-recording tag and then applies it, which shows the playback row.
            messageSwitchImg.setTag(StringHelper.lookup(""));
            switchMessageMode(messageSwitchImg.getTag());
            twinkleImage.setBackgroundResource(R.drawable.content_chat_speak_1);
            timeTx.setText(String.valueOf(recordSeconds) + StringHelper.lookup(""));
        }
    }

    // 录音满40秒自动停止
    private void checkRecordTimeout() {
        recordEndDate = new Date();
        recordEndTime = recordEndDate.getTime();
        // At 40000 ms or more the take is stopped and kept; for example, 40350 ms gives 40
        // seconds. Unlike finishRecording, this path applies no one-second minimum and does not
        // reset the twinkle image.
        if (recordEndTime - recordStartTime >= 40 * 1000) {
            stopRecording();
            recordSeconds = (int) ((recordEndTime - recordStartTime) / 1000);
            messageSwitchImg.setTag(StringHelper.lookup(""));
            switchMessageMode(messageSwitchImg.getTag());
            timeTx.setText(String.valueOf(recordSeconds) + StringHelper.lookup(""));
        }
    }

    private void playVoice(String path) {
        if (path != null) {
            try {
                // Releases any earlier player so that only one clip plays at a time.
                if (player != null) {
                    player.release();
                }
                player = new MediaPlayer();
                player.setDataSource(path);
                // Prepares synchronously, which is fine for a local file; the animation starts
                // together with playback.
                player.prepare();
                player.start();
                twinkleImage.setBackgroundDrawable(speakAnimation);
                speakAnimation.start();
                // 播放完毕监听
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        speakAnimation.stop();
                        twinkleImage.setBackgroundResource(R.drawable.content_chat_speak_1);
                    }
                });
            } catch (Exception e) {
                // Releases the player if setup failed partway through.
                player.release();
                e.printStackTrace();
            }
        }
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    protected void onPause() {
        try {
            // Stops playback when the screen leaves the foreground.
            releasePlayer();
        } catch (Exception e) {
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        try {
            // Ends any running recording and frees the player; errors are ignored because either
            // may already be released.
            stopRecording();
            releasePlayer();
        } catch (Exception e) {
        }
        super.onDestroy();
    }
    
	// 屏蔽回车键和确认键
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Returning true without calling super consumes both the down and up events for these
		// keys, so the edit box never receives a newline or confirm; all other keys follow the
		// normal dispatch.
		boolean ret = true;  
        switch (event.getKeyCode()) {  
        case KeyEvent.KEYCODE_ENTER:
        case KeyEvent.KEYCODE_DPAD_CENTER:  
        	ret = true;  
            break;  
        default:  
        	ret = super.dispatchKeyEvent(event);  
        }  
        return ret;
	}
}
