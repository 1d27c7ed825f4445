/*
 * Shows a private RongIM conversation with one peer and switches its bottom area among exclusive
 * panels: normal input, VIP prompt, gift offer and gift panel, quick reply, question options, gift
 * acceptance, free-chat count, date reply, agree prompt and temporary-chat prompt. onCreate binds
 * views, reads the peer id from the intent data, sets a provisional state and installs
 * MessageListFragment. Most decisions run through handler message 11, which reads the
 * per-conversation state map and the cached MessageExtra and ends in setState. Server replies come
 * back to onDataReceived by request code, while failed sends and state updates are stored in
 * SharedPrefs and retried on resume.
 */
package cn.pelderix.meetoftuhao.module.message.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Agora;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.MessageExtra;
import cn.pelderix.meetoftuhao.bean.Present;
import cn.pelderix.meetoftuhao.bean.QuestionOption;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.callback.ChatCallbacks;
import cn.pelderix.meetoftuhao.db.UserInfoDao;
import cn.pelderix.meetoftuhao.listener.ChatListener;
import cn.pelderix.meetoftuhao.module.agoracall.activity.ChatSingleCallActivity;
import cn.pelderix.meetoftuhao.module.agoracall.signaling.SignalingHelper;
import cn.pelderix.meetoftuhao.module.agoracall.service.SignalingService;
import cn.pelderix.meetoftuhao.module.date.view.HorizontalListView;
import cn.pelderix.meetoftuhao.module.message.adapter.GiftListAdapter;
import cn.pelderix.meetoftuhao.module.message.adapter.OptionAdapter;
import cn.pelderix.meetoftuhao.module.message.adapter.PresentListAdapter;
import cn.pelderix.meetoftuhao.module.message.fragment.MessageListFragment;
import cn.pelderix.meetoftuhao.module.message.push.ChatLimiter;
import cn.pelderix.meetoftuhao.module.message.push.TimedMessageHandler;
import cn.pelderix.meetoftuhao.module.pay.activity.QuickPayFcoinActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.pay.view.GiftPayDialog;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.AppHelper;
import cn.pelderix.meetoftuhao.utils.ChatMessageFactory;
import cn.pelderix.meetoftuhao.utils.ChatMessageHelper;
import cn.pelderix.meetoftuhao.utils.EventTracker;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.LinearLayoutForListView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import frame.analytics.AnalyticsEvents;
import frame.listener.ClickGuard;
import frame.upload.ApiResponse;
import frame.storage.Logger;
import frame.storage.ObjectStore;
import frame.storage.SharedPrefs;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天页面
 * <p>
 * 显示各不同状态 隐藏显示布局 及 不同状态检测或切换操作（互斥性）
 */
public class ChatFragmentActivity extends BaseActivity implements View.OnClickListener, ViewStub.OnInflateListener,
        AdapterView.OnItemClickListener, ChatCallbacks {

    // 对方用户id
    public String conversationId;
    // 会话状态请求标记
    private static final int REQUEST_GENERAL_CONVERSATION_STATE = 100;
    // 打招呼快捷回复请求标记
    private static final int REQUEST_GENERAL_GREET_OPTIONS = 101;
    // 提交问答答案请求标记
    private static final int REQUEST_GENERAL_ANSWER_EXCHANGE = 102;
    // 会话状态更新请求标记
    private static final int REQUEST_GENERAL_VALUE_OFFSET = 200;
    // 补发会话状态更新请求标记
    private static final int REQUEST_GENERAL_VOICE_EXCHANGE = 300;
    // [获取礼物列表]标记
    private static final int REQUEST_GENERAL_REQUEST_GOODSLIST = 201;
    // [接受或拒绝礼物]标记
    private static final int REQUEST_GENERAL_REQUEST_TOGGLED = 202;
    // [赠送礼物]标记
    private static final int REQUEST_GENERAL_REQUEST_SENDED = 203;
    // [每日重置]标记
    private static final int REQUEST_GENERAL_REQUEST_EMPTYCONFIG = 204;

    // 语音通话请求标记
    private static final int REQUEST_GENERAL_REQUEST_ADVANCED_VIDEO = 331;

    // 回复约会请求
    private static final int REQUEST_GENERAL_POST_PAIR = 401;
    // 同意关注请求
    private static final int REQUEST_GENERAL_VALUE_LOCATION = 402;

    // 获取用户信息
    protected static final int REQUEST_USER_INFO_UNSAVED = 601;

    // 聊天操作状态类型 - 未做任何操作
    private int STATE_DEFAULT = 0;
    // 聊天操作状态类型 - 发言状态
    private int STATE_COMMON = 1;
    // 聊天操作状态类型 - 礼物状态
    private int STATE_GIFT = 2;
    // 聊天操作状态类型 - VIP状态
    private int STATE_BUY_VIP = 3;
    // 聊天操作状态类型 - 快捷回复状态
    private int STATE_QUICK_REPLY = 4;
    // 聊天操作状态类型 - 选项组状态
    private int STATE_OPTION_GROUP = 5;
    // 聊天操作状态类型 - 接受礼物状态
    private int STATE_ACCEPT_GIFT = 6;
    // 聊天操作状态类型 - 免费聊天状态
    private int STATE_FREE_CHAT = 7;
    // 聊天操作状态类型 - 邀请约会状态
    private int STATE_REPLY_DATE = 8;
    // 聊天操作状态类型 - 同意回关状态
    private int STATE_AGREE_DATE = 9;
    // 临时会话状态
    private int STATE_TEMP = 10;


    /**
     * When true, onResume re-evaluates the panel from the last stored notification key. A first
     * visit sets it false while the state request (code 100) is in flight, because that response
     * triggers the same evaluation; onPause sets it back to true so later resumes refresh again.
     */
    private boolean needRefresh = true;
    // 是否匹配成功标识
    private boolean matchedFlag;
    // 聊天片段
    private MessageListFragment messageFragment = null;
    private LinearLayout menuLayout;
    // 打招呼底部布局
    private RelativeLayout sayHelloLayout;

    // 约会操作底部布局
    private RelativeLayout dateOperationLayout;

    // 聊天状态
    private TextView tempPromptText;//临时会话
    /**
     * Each prompt below is a LinearLayout with its TextView: setStateText writes the prompt text
     * into the TextView, and the updateState methods only toggle the layout's visibility.
     */
    private LinearLayout tempPromptLayout;

    /**
     * Shown for STATE_REPLY_DATE by updateStateSecondary; a tap posts the date reply request (code
     * 401) when the reply limit allows.
     */
    private TextView replyDatePromptText;//邀请约会
    private LinearLayout replyDateLayout;

    /**
     * Shown for STATE_AGREE_DATE; a tap posts the agree request (code 402) when the agree limit
     * allows.
     */
    private TextView agreeDatePromptText;//同意关注
    private LinearLayout agreeDateLayout;

    /**
     * Visible while the VIP prompt is up; onResume checks this visibility to switch straight to
     * normal chat once the user has become premium.
     */
    private TextView buyVipPromptText;//购买VIP
    private LinearLayout buyVipPromptLayout;

    /**
     * Shown in the gift state when the gift prompt mode is 1; a tap fetches the goods list (code
     * 201).
     */
    private TextView giftPromptText;//打开礼物
    private LinearLayout giftPromptLayout;

    /**
     * Holds the remaining free-chat count shown in state 7, computed as limit minus used.
     */
    private TextView freeChatText;
    private LinearLayout freeChatLayout;

    // 标识是否已填充
    private boolean optionGroupInflated = false;
    /**
     * Set by onInflate once the gift ViewStub has been inflated. Until then giftGiveBtn,
     * giftRechargeText, giftBalanceText and giftAdapter are still null, so code touching the gift
     * panel checks this flag first.
     */
    private boolean giftInflated = false;
    /**
     * Same role for the accept-gift stub: while false the acceptGift views are null and
     * showAcceptGift must inflate the stub first.
     */
    private boolean acceptGiftInflated = false;

    // 当前礼物的计价方式
    String lastPrice = "";

    //禁言提示
    private LinearLayout tipsLayout;
    /**
     * Closes the one-time mute tips box that initFromIntent shows.
     */
    private ImageView tipsCloseImage;

    //禁言
    private TextView reportText;

    /**
     * 视图控件部分
     **/
    private TextView chatNameText;
    private LinearLayout backLayout;//返回按钮
    // 快捷回复部分
    private RelativeLayout quickReplyLayout;
    /**
     * Receives the greeting content from the pairing response (code 101); a tap on
     * quickReplyLayout sends the greeting.
     */
    private TextView quickReplyContentText;
    /**
     * The three ViewStubs inflate lazily. A ViewStub can be inflated only once, and after
     * inflation its setVisibility is applied to the inflated panel, which is why later code shows
     * and hides the panels through the stubs.
     */
    private ViewStub optionGroupStub;
    private ViewStub giftStub;
    private ViewStub acceptGiftStub;

    private RelativeLayout voiceButton;
    private RelativeLayout giftButton;
    private RelativeLayout bottomCoverLayout;

    /**
     * [约见选项部分 - 选项面板]
     **/
    private RelativeLayout optionGroupLayout;
    /**
     * Both are bound only when the option-group stub is inflated in showOptionGroup.
     */
    private LinearLayoutForListView optionListView;
    private TextView optionHelloText;

    /**
     * [约见选项部分 - 赠送礼物]
     **/
    // 礼物列表部分
    private HorizontalListView giftList;
    /**
     * Shows the balance text built in handler message 12 for the chosen goods.
     */
    private TextView giftBalanceText;

    private TextView giftRechargeText;
    private Button giftCancelBtn;
    /**
     * Its text and tag are switched by handler message 12 between the recharge and give variants,
     * depending on whether the balance covers the price.
     */
    private Button giftGiveBtn;

    // 接受礼物部分
    private RelativeLayout acceptGiftLayout;
    private Button acceptGiftCancelBtn;
    private Button acceptGiftAcceptBtn;
    private SimpleDraweeView acceptGiftImage;
    private TextView acceptGiftCoinText;
    private TextView acceptGiftNameText;
    private TextView acceptGiftDescText;


    /**
     * [约见请求部分 - 对方的新请求包]
     **/
    private MessageExtra messageExtra;

    /**
     * ObjectStore key of the MessageExtra behind the current panel, taken from the notification
     * key in message 11. After a reply, an accept or a refuse, this key is used to overwrite or
     * remove that cached extra so the next evaluation sees the new situation.
     */
    private String currentMessageKey;
    // 礼物对象
    private Goods goods;

    /**
     * The peer as a User, needed to start a call. It is built from the user info cache, the DAO or
     * the user-info response (code 601), or handed in by onCallRequested; while null, a successful
     * call response only shows a toast.
     */
    private User user;

    // 礼物适配器
    private GiftListAdapter giftAdapter;
    // 礼物操作是否可进行
    private boolean goodsAffordable;
    // 默认标题
    private String defaultTitle;

    /**
     * Last greeting parsed from the pairing response (code 101); its content and extra are what
     * the quick-reply tap sends.
     */
    private Greet greet;

    // 消息扩展缓存
    private ObjectStore<MessageExtra> messageExtraCache;

    // 用户状态值缓存 储存在某会话下
    private ConcurrentHashMap<String, Object> userCache;

    // 标识是否为待发送请求
    private boolean pendingSend;
    // 标识免费聊天次数
    private boolean pendingFreeChat;

    // 处理 [聊天状态切换]
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The handler is created on the UI thread with the activity, so every view change
            // below runs there. Codes used: 3 is the code the temporary-chat prompt tap passes to
            // ChatMessageHelper.sendTextMessage, 10 carries a chosen QuestionOption, 11 carries a
            // notification key and re-evaluates the panel, 12 carries a Goods and refreshes the
            // gift panel's price and balance.
            switch (msg.what) {
                case 3: {
                    // pendingSend is cleared first and set again only if a state update is sent
                    // below; the response to that update then knows it must fall back to the
                    // temporary VIP prompt when chat is still not allowed.
                    pendingSend = false;
                    // 获取当前对话状态
                    userCache = ChatMessageHelper.getConversationState(conversationId);
                    String stateA = (String) userCache.get(StringHelper.lookup(""));
                    // 保存临时会话标识
                    ChatMessageHelper.saveConversationDraft(conversationId,
                            null, "" + messageExtra.getSessionId(), true);

                    // 状态转换判断
                    if (!TextUtils.equals(stateA, StringHelper.lookup(""))
                            || !TextUtils.equals(stateA, StringHelper.lookup(""))) {
                        // Marks the cached state and asks the server for the new one (code 200,
                        // recorded for retry); the panel is then chosen in onDataReceived.
                        ChatMessageHelper.saveConversationDraft(conversationId,
                                StringHelper.lookup(""), null, null);
                        pendingSend = true;
                        requestStateUpdate(1, 200, null, true);
                    }

                    // Only when no update was sent does this case choose the panel itself.
                    if (!pendingSend) {
                        // Because && binds tighter than ||, the test reads (premium and stateA
                        // equals the first value) or stateA equals the second value; a non-premium
                        // user with the first value therefore gets the temporary VIP prompt.
                        if (MyApplication.isPremiumUser() && TextUtils.equals(stateA, StringHelper.lookup("")) ||
                                TextUtils.equals(stateA, StringHelper.lookup(""))) {
                            setState(STATE_COMMON, null);// 直接可聊天
                            break;
                        }
                        setState(STATE_BUY_VIP, MyApplication.userDataConfig.getTempVipPrompt());
                    }
                    break;
                }

                case 10: {
                    // msg.obj is the option chosen on the option panel; its text is sent with the
                    // extra's content as the message extra, and action 1 updates the cached state
                    // after the send.
                    QuestionOption option = (QuestionOption) msg.obj;
                    // 发送选中的答案
                    sendTextWithAction(option.getContent(), messageExtra.getContent(), 1);
                    ChatMessageHelper.markNotifiedByType(conversationId);
                    // Category 1 extras also report the answer to the server (code 102), whose
                    // success is only logged; the chat message above goes out for every category.
                    if (messageExtra.getCategory() == 1) {
                        RequestFactory.submitAnswer(conversationId, option.getOptionId(), messageExtra.getQuestionId())
                                .executeWithMessage(getHostActivity(), REQUEST_GENERAL_ANSWER_EXCHANGE,
                                        StringHelper.lookup(""));
                        AnalyticsEvents.trackEvent10();
                    }
                    break;
                }

                case 11: {
                    Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
                    Logger.log(StringHelper.lookup(""), StringHelper.lookup("")
                            + conversationId);
                    // The key comes from onMessageNotified and may be empty, in which case no
                    // cached extra is found and the plain-message rules below apply.
                    currentMessageKey = (String) msg.obj;
                    Logger.log(StringHelper.lookup("")
                            + conversationId + StringHelper.lookup(""), "" + currentMessageKey);
                    // 获取当前对话上下文状态
                    userCache = ChatMessageHelper.getConversationState(conversationId);
                    // A fresh empty map keeps the lookups below from reading a null map; it is not
                    // saved, so every cached value reads as null.
                    if (userCache == null) {
                        userCache = new ConcurrentHashMap<>();
                    }
                    // Four values are read from the cached map under looked-up keys: stateA drives
                    // most decisions below, stateB is a Boolean flag, and payState and vipState
                    // are strings; any of them may be null.
                    String stateA = (String) userCache.get(StringHelper.lookup(""));
                    Boolean stateB = (Boolean) userCache.get(StringHelper.lookup(""));
                    String payState = (String) userCache.get(StringHelper.lookup(""));
                    String vipState = (String) userCache.get(StringHelper.lookup(""));
                    Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + stateA
                            + StringHelper.lookup("") + stateB + StringHelper.lookup("") + payState
                            + StringHelper.lookup("") + vipState);
                    // 是否为匹配结交会话
                    matchedFlag = isSuccessCode(stateA);

                    // 获取指定消息扩展（约见类型）
                    if (messageExtraCache == null) {
                        messageExtraCache = new ObjectStore<>();
                    }
                    Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + currentMessageKey);
                    // Returns null when the key is empty or nothing was cached under it, which
                    // selects the plain-message path.
                    messageExtra = messageExtraCache.get(currentMessageKey);

                    String type = null;
                    if (messageExtra != null) {
                        type = messageExtra.getType();
                    }

                    // Normal chat at the end of this case needs both: the conversation is matched
                    // or ChatLimiter reports it within limit, and checkExtraState does not block
                    // the extra's type. Example: unmatched, outside the limit and no extra enters
                    // this block and is decided by the cached flags.
                    if ((!matchedFlag && !ChatLimiter.isWithinLimit(conversationId))
                            || !checkExtraState(messageExtra, type)) {
                        // No extra: the panel depends only on stateB, stateA, payState and
                        // vipState.
                        if (messageExtra == null) {// 普通消息
                            Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));

                            // With stateB true, a matching stateA decides by payState; if payState
                            // matches neither value, the break below leaves the current panel
                            // unchanged.
                            if (stateB != null && stateB) {
                                if (TextUtils.equals(stateA, StringHelper.lookup(""))) {
                                    if (TextUtils.equals(payState, StringHelper.lookup(""))) {
                                        setState(STATE_GIFT, MyApplication.userDataConfig.getGiftPrompt());
                                        break;
                                    } else if (TextUtils.equals(payState, StringHelper.lookup(""))) {
                                        if (MyApplication.isPremiumUser()) {
                                            setState(STATE_COMMON, null);
                                        } else {
                                            setState(STATE_BUY_VIP, MyApplication.userDataConfig.getVipPrompt());
                                        }
                                    }
                                    break;
                                }

                                // Otherwise a vipState equal to one particular value shows the
                                // gift offer.
                                if (!TextUtils.isEmpty(vipState) && TextUtils.equals(vipState, StringHelper.lookup(""))) {
                                    Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
                                    setState(STATE_GIFT, MyApplication.userDataConfig.getGiftPrompt());
                                    break;
                                }
                                Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));

                                // Non-premium users without the allowing stateA get the VIP
                                // prompt; everyone else may chat.
                                if (!MyApplication.isPremiumUser() && !TextUtils.equals(stateA, StringHelper.lookup(""))) {
                                    setState(STATE_BUY_VIP, MyApplication.userDataConfig.getVipPrompt());
                                    break;
                                }
                                setState(STATE_COMMON, null);// 可直接聊天
                                break;

                            } else if (!TextUtils.equals(stateA, StringHelper.lookup(""))
                                    && (!MyApplication.isPremiumUser() || !TextUtils.equals(stateA, StringHelper.lookup("")))) {
                                setState(STATE_BUY_VIP, MyApplication.userDataConfig.getVipPrompt());
                                break;
                            } else {
                                setState(STATE_COMMON, null);// 可直接聊天
                                break;
                            }

                        }

                        // 对方回复
                        if (messageExtra != null && TextUtils.equals(type, StringHelper.lookup(""))) {
                            // 处理选项组内容
                            JSONObject exts = null;
                            try {
                                // The extra's content is JSON; if parsing fails exts stays null
                                // and targetId keeps its default.
                                exts = new JSONObject(messageExtra.getContent());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            String targetId = StringHelper.lookup("");
                            if (exts != null && !TextUtils.isEmpty(exts.optString(StringHelper.lookup(""))))
                                targetId = exts.optString(StringHelper.lookup(""));
                            // 缓存对方的ID
                            ChatMessageHelper.saveConversationState(conversationId, null, targetId, false, null, null, null, null, null);

                            // An extra carrying options opens the option panel. Without options,
                            // premium users chat, a cached true free flag leaves the default
                            // state, and others see the VIP prompt.
                            if (messageExtra.getOptions() != null) {//约见类型的消息
                                Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
                                setState(STATE_OPTION_GROUP, null);
                            } else {//非约见类型的消息
                                if (MyApplication.isPremiumUser()) {
                                    setState(STATE_COMMON, null);
                                } else {
                                    Boolean free = (Boolean) userCache.get(StringHelper.lookup(""));
                                    if (free != null && free == true) {
                                        setState(STATE_DEFAULT, null);//不提示
                                    } else {
                                        setState(STATE_BUY_VIP, MyApplication.userDataConfig.getVipPrompt());
                                    }
                                }
                            }
                        } else if (messageExtra != null && TextUtils.equals(type, StringHelper.lookup(""))) {//礼物
                            Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
                            Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + messageExtra.getContent());
                            String goodsId;
                            // The goods id comes from the extra only when both content and goods
                            // id are present, else a default string; e.g. a goods id of 7 becomes
                            // "7".
                            if (messageExtra.getContent() != null && messageExtra.getGoodsId() != null) {
                                goodsId = "" + messageExtra.getGoodsId().intValue();
                            } else {
                                goodsId = StringHelper.lookup("");
                            }
                            // Premium users store the goods id with a true flag and chat at once.
                            if (MyApplication.isPremiumUser()) {//VIP
                                ChatMessageHelper.saveConversationState(conversationId,
                                        StringHelper.lookup(""), goodsId, true, null, null, null, null, null);
                                setState(STATE_COMMON, null);
                            } else if (TextUtils.equals(goodsId, StringHelper.lookup(""))) {
                                Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
                                requestGiftPurchase(Integer.parseInt(goodsId));
                            } else {
                                // Other goods ids are stored, the server state is refreshed (code
                                // 200, recorded for retry) and the VIP prompt is shown meanwhile.
                                ChatMessageHelper.saveConversationState(conversationId,
                                        StringHelper.lookup(""), goodsId, true, null, null, null, null, null);
                                requestStateUpdate(1, 200, null, true);
                                setState(STATE_BUY_VIP, MyApplication.userDataConfig.getVipPrompt());
                            }
                        } else if (messageExtra != null && TextUtils.equals(type, StringHelper.lookup(""))) {//每日重置
                            Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
                            // The expiry check needs the server's current date, so the panel is
                            // chosen later, in the response to code 204.
                            checkDailyReset();
                        } else if (messageExtra != null && TextUtils.equals(type, StringHelper.lookup(""))) {
                            // Unless stateA already has the allowing value, the flags are updated
                            // and the server state is refreshed; the panel below is still chosen
                            // from the cached stateA.
                            if (!TextUtils.equals(stateA, StringHelper.lookup(""))) {
                                ChatMessageHelper.saveConversationFlags(conversationId, StringHelper.lookup(""), null, true, null);
                                requestStateUpdate(1, 200, null, true);
                            }

                            if (!TextUtils.equals(stateA, StringHelper.lookup("")) && !MyApplication.isPremiumUser()) {
                                setState(STATE_BUY_VIP, MyApplication.userDataConfig.getDateVipPrompt());
                            } else {
                                setState(STATE_COMMON, null);
                            }
                        } else if (messageExtra != null && TextUtils.equals(type, StringHelper.lookup(""))) {//约见-邀请约会
                            // modified and cancel are flags cached for this date flow; if modified
                            // is not true and cancel is null, the panel stays as it was.
                            Boolean modified = (Boolean) userCache.get(StringHelper.lookup(""));
                            Boolean cancel = (Boolean) userCache.get(StringHelper.lookup(""));
                            if (modified != null && modified == true) {
                                if ((MyApplication.isPremiumUser() && (TextUtils.equals(stateA, StringHelper.lookup(""))))
                                        || (TextUtils.equals(stateA, StringHelper.lookup("")))) {
                                    setState(STATE_COMMON, null);
                                } else {
                                    setState(STATE_BUY_VIP, MyApplication.userDataConfig.getDateVipPrompt());
                                }
                            } else if (cancel != null && cancel == false) {
                                if (TextUtils.equals(stateA, StringHelper.lookup("")) || (MyApplication.isPremiumUser() && (TextUtils.equals(stateA, StringHelper.lookup("")))
                                ) || (MyApplication.hasMembership())) {
                                    setState(STATE_COMMON, null);
                                } else {
                                    setState(STATE_BUY_VIP, MyApplication.userDataConfig.getVipPrompt());
                                }
                            } else if (cancel != null && cancel == true) {
                                setState(STATE_AGREE_DATE, MyApplication.userDataConfig.getAgreeDatePrompt());
                            }
                        } else if (messageExtra != null && TextUtils.equals(type, StringHelper.lookup(""))) {//关注
                            StringHelper.lookup("");
                        } else if (messageExtra != null && TextUtils.equals(type, StringHelper.lookup(""))) {//牵手
                            Boolean modified = (Boolean) userCache.get(StringHelper.lookup(""));
                            String id = (String) userCache.get(StringHelper.lookup(""));
                            String chatLocatedId = null;
                            // A date id of 0 counts as none and leaves chatLocatedId null; a date
                            // id of 57 becomes "57".
                            if (messageExtra.getDateId() != 0L) {
                                chatLocatedId = "" + messageExtra.getDateId();
                            }
                            // TextUtils.equals treats two nulls as equal, so a missing cached id
                            // and a missing date id also count as the same date.
                            if (TextUtils.equals(id, chatLocatedId)) {
                                // The same date already answered (modified true) goes to chat or
                                // the VIP prompt; while unanswered it shows the reply prompt.
                                if (modified != null && modified) {
                                    if ((MyApplication.isPremiumUser() && TextUtils.equals(stateA, StringHelper.lookup(""))) ||
                                            (TextUtils.equals(stateA, StringHelper.lookup(""))) || MyApplication.hasMembership()) {
                                        setState(STATE_COMMON, null);
                                    } else {
                                        setState(STATE_BUY_VIP, MyApplication.userDataConfig.getDateVipPrompt());
                                    }
                                } else {
                                    setState(STATE_REPLY_DATE, MyApplication.userDataConfig.getReplyDatePrompt());
                                }
                            } else {
                                // A different date stores false, false with the new date id, so
                                // the reply prompt is offered for it.
                                ChatMessageHelper.saveConversationFlags(conversationId,
                                        null, false, false, chatLocatedId);
                                setState(STATE_REPLY_DATE, MyApplication.userDataConfig.getReplyDatePrompt());
                            }
                        } else if (messageExtra != null && TextUtils.equals(type, StringHelper.lookup("")))//临时会话
                        {
                            Boolean stateC = (Boolean) userCache.get(StringHelper.lookup(""));
                            // The temporary session is recognised by comparing the cached session
                            // id string with the extra's session id; e.g. cached "42" and session
                            // id 42 match.
                            if (TextUtils.equals((String) userCache.get(StringHelper.lookup("")),
                                    "" + messageExtra.getSessionId())) {
                                // For the current session, stateC decides between chat or the VIP
                                // prompt on one side and the temporary prompt on the other.
                                if (stateC) {
                                    if ((MyApplication.isPremiumUser() && TextUtils.equals(stateA, StringHelper.lookup("")))
                                            ||
                                            TextUtils.equals(stateA, StringHelper.lookup(""))) {
                                        setState(STATE_COMMON, null);
                                    } else {
                                        setState(STATE_BUY_VIP, MyApplication.userDataConfig.getTempVipPrompt());// 提示VIP
                                    }
                                } else {
                                    setState(STATE_TEMP, MyApplication.userDataConfig.getTempPrompt());// 临时会话
                                }
                            } else {
                                // A new session is stored with a false flag and shows the
                                // temporary prompt; handler case 3 later stores the same session
                                // id with true.
                                ChatMessageHelper.saveConversationDraft(conversationId, StringHelper.lookup(""),
                                        "" + messageExtra.getSessionId(), false);
                                setState(STATE_TEMP, MyApplication.userDataConfig.getTempPrompt());
                            }
                        } else if (messageExtra != null && TextUtils.equals(type, StringHelper.lookup(""))) {//结交
                            //非匹配状态
                            if (!TextUtils.equals(stateA, StringHelper.lookup(""))
                                    || !TextUtils.equals(stateA, StringHelper.lookup(""))) {
                                // When the relation state is not the matched one, the flags are
                                // updated and a state refresh (code 200) is sent, then the panel
                                // is chosen from the cached stateA.
                                ChatMessageHelper.saveConversationFlags(conversationId,
                                        StringHelper.lookup(""), null, null, null);
                                requestStateUpdate(1, 200, null, true);
                            }
                            if ((MyApplication.isPremiumUser() && TextUtils.equals(stateA, StringHelper.lookup(""))) ||
                                    TextUtils.equals(stateA, StringHelper.lookup(""))) {
                                setState(STATE_COMMON, null);
                            } else {
                                setState(STATE_BUY_VIP, MyApplication.userDataConfig.getTempVipPrompt());
                            }
                        }

                        Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
                        break;
                    }
                    // Matched or within-limit conversations whose extra type is not blocked chat
                    // normally.
                    setState(STATE_COMMON, null);
                    break;
                }

                case 12: {
                    // goods is replaced by the posted item, so later give and accept code works on
                    // it.
                    goods = (Goods) msg.obj;
                    String payInfo;
                    // isNonZero looks only at the coin price: any non-zero coin price prices the
                    // item in coins, otherwise in diamonds.
                    if (isNonZero(goods.getCoinPrice(), goods.getDiamondPrice())) {
                        lastPrice = StringHelper.lookup("");
                        // A null balance counts as 0.
                        payInfo = AppHelper.formatDecimal(MyApplication.currentUser.getCoinBalance() == null ? 0
                                : MyApplication.currentUser.getCoinBalance()) + StringHelper.lookup("");
                        // 用户当前魔币 < 当前礼物所需魔币 ->请求充值
                        if (Double.compare(goods.getCoinPrice(), MyApplication.currentUser.getCoinBalance() == null ? 0 : MyApplication.currentUser.getCoinBalance()) > 0) {
                            // Double.compare above 0 means price above balance: a price of 5.0
                            // with a balance of 3.0 gives 1, so the recharge link shows, the
                            // button switches to its recharge variant and goodsAffordable becomes
                            // false, which makes the give tap open the recharge screen.
                            giftRechargeText.setVisibility(View.VISIBLE);
                            giftGiveBtn.setTag(StringHelper.lookup(""));
                            giftGiveBtn.setText(StringHelper.lookup(""));
                            // 不可赠送
                            goodsAffordable = false;
                        } else {
                            giftRechargeText.setVisibility(View.GONE);
                            giftGiveBtn.setTag(StringHelper.lookup(""));
                            giftGiveBtn.setText(StringHelper.lookup(""));
                            goodsAffordable = true;
                        }
                    } else {
                        lastPrice = StringHelper.lookup("");
                        payInfo = AppHelper.formatDecimal(MyApplication.currentUser.getDiamondBalance() == null ? 0
                                : MyApplication.currentUser.getDiamondBalance()) + StringHelper.lookup("");
                        // 用户当前钻石 < 当前礼物所需钻石 ->请求充值
                        if (Double.compare(goods.getDiamondPrice(), MyApplication.currentUser.getDiamondBalance() == null ? 0 : MyApplication.currentUser.getDiamondBalance()) > 0) {
                            // Same rule for diamonds: a price of 10 with a balance of 10 compares
                            // to 0 and counts as affordable.
                            giftRechargeText.setVisibility(View.VISIBLE);
                            goodsAffordable = false;
                            giftGiveBtn.setText(StringHelper.lookup(""));
                            giftGiveBtn.setTag(StringHelper.lookup(""));
                        } else {
                            giftRechargeText.setVisibility(View.GONE);
                            giftGiveBtn.setTag(StringHelper.lookup(""));
                            giftGiveBtn.setText(StringHelper.lookup(""));
                            goodsAffordable = true;
                        }
                    }
                    // The balance line is a fixed prefix plus the formatted balance and the unit
                    // chosen above.
                    giftBalanceText.setText(StringHelper.lookup("") + payInfo);
                    break;
                }

                default:
                    break;
            }
        }
    };
    // 礼物弹窗是否可用
    private int presentState = 0;
    /**
     * Created once by setupPresentPopup after the first successful present list (code 501); while
     * null, showPresentPopup asks the server instead of showing.
     */
    private PopupWindow presentPopup;
    /**
     * Cached upward offset for showing the popup above the gift button; 0 means not yet measured.
     */
    private int popupHeight;

    // 礼物列表
    private PresentListAdapter presentAdapter;
    /**
     * The present the give button will send; reset to the first item each time the popup is shown
     * and changed by item clicks.
     */
    private Present selectedPresent;
    /**
     * Container for normal input, shown by setState for every state outside the say-hello and date
     * groups.
     */
    private RelativeLayout commonBottomLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventTracker.reportTaskEvents();
        setContentView(R.layout.activity_test2_fragment);
        // Views must be bound first because initFromIntent writes the title and button visibility
        // and initState calls setState.
        bindViews();

        // Sets conversationId from the intent data; everything after it keys its storage and
        // requests on that id.
        initFromIntent();
        // Shows a provisional panel before any cached or server state is read.
        initState();

        // On a first visit the server state is fetched (code 100) with nothing recorded for retry;
        // its response caches the state and runs the same evaluation as onResume, so needRefresh
        // is turned off to avoid doing it twice.
        if (isFirstVisit()) {
            needRefresh = false;
            showLoadingDialog(null);
            // 根据 userid 获取会话状态
            requestStateUpdate(-1, 100, null, false);
        }
        // 会话设置
        setupConversation();
        // 约见会话处理
        handleExtraState();
    }

    private void handleExtraState() {
        // Counts a conversation outside ChatLimiter's limit in analytics.
        if (!ChatLimiter.isWithinLimit(conversationId)) {
            AnalyticsEvents.trackEvent101();
        }

        // 约见点击状态消息
        String nameKey = SharedPrefs.getString3(StringHelper.lookup("") + MyApplication.getCurrentUserId().longValue() + conversationId);
        // The stored string is the ObjectStore key of the last dating extra for this user and
        // peer; when nothing is stored under it the extra is null and nothing happens.
        MessageExtra extra = (MessageExtra) new ObjectStore<>().get(nameKey);
        // isShown makes the analytics below fire once per extra, because it is set and written
        // back afterwards.
        if (extra != null && !extra.isShown()) {
            if (TextUtils.equals(extra.getType(), StringHelper.lookup("")) ||
                    TextUtils.equals(extra.getType(), StringHelper.lookup("")) ||
                    TextUtils.equals(extra.getType(), StringHelper.lookup("")) ||
                    TextUtils.equals(extra.getType(), StringHelper.lookup(""))) {
                ChatMessageHelper.markNotified(conversationId);
                // Categories 1 and 2 map to different analytics events for the two tracked types;
                // other categories send none.
                if (TextUtils.equals(extra.getType(), StringHelper.lookup(""))) {
                    if (extra.getCategory() == 1) {
                        AnalyticsEvents.trackEvent09();
                    } else if (extra.getCategory() == 2) {
                        AnalyticsEvents.trackEvent16();
                    }
                } else if (TextUtils.equals(extra.getType(), StringHelper.lookup(""))) {
                    if (extra.getCategory() == 1) {
                        AnalyticsEvents.trackEvent12();
                    } else if (extra.getCategory() == 2) {
                        AnalyticsEvents.trackEvent16();
                    }
                }
                extra.setShown(true);
                // Writing the extra back under the same key keeps isShown true on the next
                // opening.
                ObjectStore.put(nameKey, extra);
            }
        }
    }

    /**
     * Returns false, which blocks the direct-chat shortcut in handler message 11, when the extra's
     * type equals any of the five looked-up types; a null extra gives true. Each later line can
     * only turn the result to false: for a null extra the first line yields true, the next three
     * conditions need a non-null extra, and the last keeps the value because extra is null.
     */
    protected boolean checkExtraState(MessageExtra extra, String type) {
        boolean unblock = extra == null || !TextUtils.equals(type, StringHelper.lookup(""));
        unblock = extra != null && TextUtils.equals(type, StringHelper.lookup("")) ? false : unblock;
        unblock = extra != null && TextUtils.equals(type, StringHelper.lookup("")) ? false : unblock;
        unblock = extra != null && TextUtils.equals(type, StringHelper.lookup("")) ? false : unblock;
        unblock = extra == null || !TextUtils.equals(type, StringHelper.lookup("")) ? unblock : false;
        return unblock;
    }

    private void setupConversation() {
        // 会话列表片段
        if (messageFragment == null)
            messageFragment = new MessageListFragment();

        Conversation.ConversationType conversationType;
        // The intent data's last path segment must name a ConversationType constant: "private"
        // upper-cased in Locale.US becomes PRIVATE. Without intent data the type is PRIVATE.
        if (getIntent().getData() != null) {
            conversationType = Conversation.ConversationType.valueOf(getIntent().getData()
                    .getLastPathSegment().toUpperCase(Locale.US));
        } else {
            conversationType = Conversation.ConversationType.PRIVATE;
        }

        // Clearing the adapter keeps messages of a previous peer from showing when onNewIntent
        // reuses the fragment for another conversation.
        if (messageFragment.getMessageAdapter() != null) {
            messageFragment.getMessageAdapter().clear();
            messageFragment.getMessageAdapter().notifyDataSetChanged();
        }

        // The URI carries the package name, the lower-cased conversation type as a path, and the
        // peer id and current title as query parameters; it is handed to the fragment before the
        // fragment is attached.
        Uri uri = Uri.parse(StringHelper.lookup("")
                + getApplicationInfo().packageName).buildUpon()
                .appendPath(StringHelper.lookup("")).appendPath(conversationType.getName().toLowerCase())
                .appendQueryParameter(StringHelper.lookup(""), conversationId)
                .appendQueryParameter(StringHelper.lookup(""), chatNameText.getText().toString()).build();

        messageFragment.setUri(uri);

        // 动态配置
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        // replace swaps the fragment into conversation_layout; commit runs asynchronously.
        transaction.replace(R.id.conversation_layout, messageFragment);
        transaction.commit();
    }

    /**
     * 每日重置
     */
    protected void checkDailyReset() {
        // Shows loading and asks for the server configuration (code 204); the response compares
        // the server's date with the extra's expiry time.
        showLoadingDialog(null);
        RequestFactory.submitEmptyConfig()
                .execute(getHostActivity(), REQUEST_GENERAL_REQUEST_EMPTYCONFIG);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity for the ChatCallbacks methods (onMessageNotified, updateTitle,
        // refreshPendingMessages, onCallRequested) while resumed; onPause unregisters it.
        ChatListener.getInstance().setCallbacks(this);
        MobclickAgent.onResume(this);
        MobclickAgent.onEvent(this, StringHelper.lookup(""));

        Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + conversationId);

        // Re-runs handler message 12 for the current goods so a balance changed on the recharge
        // screen is shown.
        if (giftInflated) {
            Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));

            requestGoodsRefresh();
        }

        // 按最近一次的约见消息刷新状态
        if (needRefresh) {
            // Re-evaluates the panel from the last stored notification key, unless a first-visit
            // state request is still pending.
            onMessageNotified(SharedPrefs.getString3(StringHelper.lookup("") + MyApplication.getCurrentUserId().longValue()
                    + conversationId));
        }

        // 开通VIP后返回 切换到普通聊天
        if (buyVipPromptLayout.getVisibility() == View.VISIBLE
                && MyApplication.isPremiumUser()) {
            // The VIP prompt still showing while the user is now premium means VIP was just
            // bought: refresh the server state (code 200, recorded for retry), store the new state
            // and chat.
            requestStateUpdate(1, 200, null, true);

            ChatMessageHelper.saveConversationState(conversationId,
                    StringHelper.lookup(""),
                    null, null, null, null, null, null, null);
            setState(STATE_COMMON, null);// 可直接聊天
        }

        // 剩余消息处理
        refreshPendingMessages();
        // 群发消息处理
        TimedMessageHandler.processPendingMessages(conversationId);
    }

    /**
     * 刷新待发请求
     */
    @Override
    public void refreshPendingMessages() {
        // A failed text send stored its content, extra, third field and the Integer from the send
        // callback's onError, joined by a separator. All four parts are handed back;
        // sendDeleteAndSend treats the fourth as the local message id to delete before sending
        // again.
        String pendingRequest = SharedPrefs.getString3(StringHelper.lookup("")
                + MyApplication.currentUser.getUserId().longValue() + conversationId);

        if (!TextUtils.isEmpty(pendingRequest)) {
            String[] result = pendingRequest.split(StringHelper.lookup(""));
            sendDeleteAndSend(result[0], result[1], result[2], result[3]);
        }

        // A state update that got no answer was stored by requestStateUpdate as offset code and
        // optional text; it is resent under code 300, whose failures onErrorCode keeps silent and
        // whose success clears the entry like code 200.
        String pendingState = SharedPrefs.getString3(StringHelper.lookup("") + MyApplication.currentUser.getUserId().longValue()
                + conversationId);

        if (!TextUtils.isEmpty(pendingState)) {
            String[] result = pendingState.split(StringHelper.lookup(""));
            requestTextOption(result[0], result[1],
                    REQUEST_GENERAL_VOICE_EXCHANGE);
        }
    }

    /**
     * Deletes the failed local copy and sends the text again. On success the stored entry is
     * cleared; on failure it is written again with the new callback Integer, so the next resume
     * retries once more.
     */
    private void sendDeleteAndSend(String content, final String extra, final String uri, String type) {
        // type 为待删除消息的 id
        try {
            // A fourth field that is not a number skips the delete but still resends.
            int msgId = Integer.parseInt(type);
            RongIM.getInstance().deleteMessages(new int[]{msgId}, null);
        } catch (NumberFormatException nfe) {

        }
        TextMessage msg = TextMessage.obtain(content);
        if (!TextUtils.isEmpty(extra))
            msg.setExtra(extra);
        RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, "" + conversationId, msg, null, null, new RongIMClient.SendMessageCallback() {
            @Override
            public void onSuccess(Integer message) {
                onSendSuccess(message);
            }

            public void onSendSuccess(Integer message) {
                Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
                SharedPrefs.saveString(StringHelper.lookup("") + MyApplication.currentUser.getUserId().longValue() + conversationId, null);
            }

            @Override
            public void onError(Integer errorCode, RongIMClient.ErrorCode e) {
                Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
                SharedPrefs.saveString(StringHelper.lookup("") + MyApplication.currentUser.getUserId().longValue() + conversationId, content
                        + StringHelper.lookup("") + extra + StringHelper.lookup("") + uri + StringHelper.lookup("") + errorCode);
            }
        }, null);
    }

    /**
     * Resends a recorded state update; an offset code that is not an integer drops the retry
     * without a request.
     */
    private void requestTextOption(String option, String content, int requestCode) {
        try {
            int optionType = Integer.parseInt(option);
            RequestFactory.submitTextOptional(conversationId, optionType, content).execute(this, requestCode);
        } catch (NumberFormatException e) {

        }
    }

    @Override
    public void onErrorCode(int requestCode) {
        // 补发请求失败时不提示
        if (requestCode != REQUEST_GENERAL_VOICE_EXCHANGE)
            super.onErrorCode(requestCode);
    }

    /**
     * Reposts the current goods to handler message 12 to recompute the gift panel's price and
     * balance texts.
     */
    private void requestGoodsRefresh() {
        handler.obtainMessage(12, goods).sendToTarget();
    }

    /**
     * 通过Intent设置值
     */
    private void initFromIntent() {
        // Reset before reading, so a launch without data falls back to the cached title.
        defaultTitle = "";
        // 接收消息
        if (getIntent().getData() != null) {
            // 标题
            defaultTitle = getIntent().getData().getQueryParameter(StringHelper.lookup(""));
            // The peer id and title come from query parameters of the intent data; in the branch
            // without data, conversationId keeps its earlier value and only the title is restored.
            conversationId = getIntent().getData().getQueryParameter(StringHelper.lookup(""));
            MyApplication.pendingAction = conversationId;
            chatNameText.setText(defaultTitle);
            // 缓存当前标题
            SharedPrefs.saveString(StringHelper.lookup(""), defaultTitle);
        } else {
            // No data: the title cached by an earlier launch is used, or an empty string.
            defaultTitle = SharedPrefs.getString3(StringHelper.lookup(""));
            if (defaultTitle == null)
                defaultTitle = "";
        }

        //禁言
        if (ChatLimiter.isLimitEnabled(conversationId)) {
            // When ChatLimiter enables the limit, the report text shows, and the tips box shows
            // only the first time because the flag, read with default true, is saved as false.
            reportText.setVisibility(View.VISIBLE);
            if (SharedPrefs.getBoolean3(StringHelper.lookup(""), true)) {//判断禁言tips显示与否
                SharedPrefs.saveBoolean(StringHelper.lookup(""), false);
                tipsLayout.setVisibility(View.VISIBLE);//禁言提示框
            }
        }
        //隐藏语音
        voiceButton.setVisibility((MyApplication.hasMembership() && SignalingHelper.isPluginReady() && !ChatLimiter.isWithinLimit(conversationId)) ? View.VISIBLE : View.GONE);
        //付费状态
        giftButton.setVisibility(MyApplication.hasMembership() && MyApplication.isDefaultConfig() && !ChatLimiter.isWithinLimit(conversationId) ? View.VISIBLE : View.GONE);
    }

    /**
     * 对话状态初始化
     */
    private void initState() {
        // Before any cached state is read, a conversation outside ChatLimiter's limit for a
        // non-premium user starts with the temporary VIP prompt, and any other starts in normal
        // chat.
        if (!ChatLimiter.isWithinLimit(conversationId) && !MyApplication.isPremiumUser()) {
            setState(STATE_BUY_VIP, MyApplication.userDataConfig.getTempVipPrompt());
        } else {
            setState(STATE_COMMON, null);// 可直接聊天
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed so setupConversation, which reads getIntent(), sees the new peer;
        // handleExtraState is not run again here.
        setIntent(intent);
        initFromIntent();

        if (isFirstVisit()) {
            needRefresh = false;
            showLoadingDialog(null);
            requestStateUpdate(-1, 100, null, false);
        }
        // 会话设置
        setupConversation();
    }

    /**
     * 根据时间戳判断是否第一次访问该会话
     */
    private boolean isFirstVisit() {
        // Decides whether the server state should be fetched on this opening.
        boolean firstVisit = false;
        // 获取上次访问会话的时间
        String latestTimeStamp = SharedPrefs.getString3(StringHelper.lookup("")
                + MyApplication.getCurrentUserId().longValue() + conversationId);
        // 登录成功获取当前时间
        String currentTimeStamp = SharedPrefs.getString3(StringHelper.lookup(""));
        // 首次访问存储
        if (TextUtils.isEmpty(latestTimeStamp)) {
            // No stored stamp: store the login stamp for this user and peer and report a first
            // visit.
            SharedPrefs.saveString(StringHelper.lookup("")
                    + MyApplication.getCurrentUserId().longValue() + conversationId, currentTimeStamp);
            firstVisit = true;
        } else {
            // 比较日期
            int diff = AppHelper.compareDates(new Date(
                    Long.parseLong(latestTimeStamp)), new Date(
                    Long.parseLong(currentTimeStamp)));
            // A zero result from AppHelper.compareDates changes nothing; only a negative result
            // updates the stored stamp and counts as a first visit, and a positive one leaves both
            // unchanged.
            if (diff != 0) {
                if (diff < 0) {
                    // 更新保存操作
                    SharedPrefs.saveString(StringHelper.lookup("")
                                    + MyApplication.getCurrentUserId().longValue() + conversationId,
                            currentTimeStamp);
                    firstVisit = true;
                }
            }
        }
        // 只有在指定会话状态下才按日期判断
        ConcurrentHashMap<String, Object> extra = ChatMessageHelper.getConversationState(conversationId);
        // The date rule applies only when the cached state holds one particular value; otherwise,
        // including when nothing is cached, the method returns true and the state is fetched on
        // every opening.
        if (extra != null && TextUtils.equals(StringHelper.lookup(""),
                (String) extra.get(StringHelper.lookup("")))) return firstVisit;
        return true;
    }

    /**
     * 根据请求状态设置当前沟通界面的显示状态
     */
    private void setState(int state, String priceText) {
        // Default and VIP-prompt requests become normal chat when ChatLimiter allows free sending,
        // after showing its dialog. Example: setState(STATE_BUY_VIP, prompt) then writes no prompt
        // text, since setStateText sees state 1.
        if (((state == STATE_DEFAULT) || (state == STATE_BUY_VIP)) && ChatLimiter.canSendFree(conversationId)) {
            ChatLimiter.showLimitDialog(this);
            state = STATE_COMMON;
        }


        setStateText(state, priceText);
        // Three bottom containers replace each other: the say-hello container for states 2, 4, 5
        // and 6, the date container for 8 and 9, and the common container for all others. The
        // per-group methods may call setState again, e.g. state 3 through checkVipStatus and state
        // 2 through refreshAcceptState.
        if (state == STATE_GIFT || state == STATE_QUICK_REPLY
                || state == STATE_OPTION_GROUP || state == STATE_ACCEPT_GIFT) {           //正在打招呼
            commonBottomLayout.setVisibility(View.GONE);
            dateOperationLayout.setVisibility(View.GONE);
            sayHelloLayout.setVisibility(View.VISIBLE);
            updateStateTertiary(state);
        } else if (state == STATE_REPLY_DATE || state == STATE_AGREE_DATE) {        //互约
            commonBottomLayout.setVisibility(View.GONE);
            sayHelloLayout.setVisibility(View.GONE);
            dateOperationLayout.setVisibility(View.VISIBLE);
            updateStateSecondary(state);
        } else {                                                                    //普通
            dateOperationLayout.setVisibility(View.GONE);
            sayHelloLayout.setVisibility(View.GONE);
            commonBottomLayout.setVisibility(View.VISIBLE);
            updateStatePrimary(state);
        }
    }

    /**
     * 设置状态文本
     */
    private void setStateText(int state, String text) {
        // A null or empty text keeps the previous prompt text; states without a prompt TextView
        // are ignored.
        if (!TextUtils.isEmpty(text)) {
            if (state == STATE_GIFT) {
                giftPromptText.setText(text);
            } else if (state == STATE_BUY_VIP) {
                buyVipPromptText.setText(text);
            } else if (state == STATE_REPLY_DATE) {
                replyDatePromptText.setText(text);
            } else if (state == STATE_AGREE_DATE) {
                agreeDatePromptText.setText(text);
            } else if (state == STATE_TEMP) {
                tempPromptText.setText(text);
            }
        }
    }

    /**
     * 基本操作状态
     */
    private void updateStatePrimary(int state) {
        // The case labels are the literal values of STATE_DEFAULT, STATE_COMMON, STATE_BUY_VIP,
        // STATE_FREE_CHAT and STATE_TEMP, so changing those fields would break the match.
        switch (state) {
            // Default: every prompt is hidden and only the cover stays; the gift and accept-gift
            // stubs are not touched in this state.
            case 0:
                quickReplyLayout.setVisibility(View.GONE);
                optionGroupStub.setVisibility(View.GONE);
                giftPromptLayout.setVisibility(View.GONE);
                buyVipPromptLayout.setVisibility(View.GONE);
                freeChatLayout.setVisibility(View.GONE);
                tempPromptLayout.setVisibility(View.GONE);
                // 遮住底部输入
                bottomCoverLayout.setVisibility(View.VISIBLE);

                break;

            case 1:
                bottomCoverLayout.setVisibility(View.GONE);
                quickReplyLayout.setVisibility(View.GONE);
                optionGroupStub.setVisibility(View.GONE);
                giftPromptLayout.setVisibility(View.GONE);
                buyVipPromptLayout.setVisibility(View.GONE);
                freeChatLayout.setVisibility(View.GONE);
                tempPromptLayout.setVisibility(View.GONE);


                // Stubs that were inflated are hidden through the stub, which applies the
                // visibility to the inflated panel.
                if (acceptGiftInflated) {
                    acceptGiftStub.setVisibility(View.GONE);
                }
                if (giftInflated) {
                    giftStub.setVisibility(View.GONE);
                }
                break;

            // VIP prompt: the prompt's own visibility is decided by checkVipStatus, which may
            // switch to chat or free chat instead.
            case 3:

                bottomCoverLayout.setVisibility(View.GONE);
                quickReplyLayout.setVisibility(View.GONE);
                optionGroupStub.setVisibility(View.GONE);
                giftPromptLayout.setVisibility(View.GONE);
                tempPromptLayout.setVisibility(View.GONE);
                checkVipStatus();

                if (giftInflated == true) {
                    Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
                    giftStub.setVisibility(View.GONE);
                }
                break;

            case 7:// [免费聊天]
                bottomCoverLayout.setVisibility(View.GONE);
                giftPromptLayout.setVisibility(View.GONE);
                buyVipPromptLayout.setVisibility(View.GONE);
                quickReplyLayout.setVisibility(View.GONE);
                freeChatLayout.setVisibility(View.VISIBLE);
                tempPromptLayout.setVisibility(View.GONE);
                // Example: a limit of 5 with 2 used shows 3 between the two text parts.
                freeChatText.setText(StringHelper.lookup("")
                        + (MyApplication.userDataConfig.getFreeChatLimit() - MyApplication.userDataConfig.getFreeChatUsed()) + StringHelper.lookup(""));
                break;
            // Temporary chat: only the temporary prompt is shown and the input stays uncovered.
            case 10:
                quickReplyLayout.setVisibility(View.GONE);
                optionGroupStub.setVisibility(View.GONE);
                giftPromptLayout.setVisibility(View.GONE);
                buyVipPromptLayout.setVisibility(View.GONE);
                freeChatLayout.setVisibility(View.GONE);
                bottomCoverLayout.setVisibility(View.GONE);
                tempPromptLayout.setVisibility(View.VISIBLE);

                break;
            default:
                break;
        }
    }

    /**
     * 互关操作状态
     */
    private void updateStateSecondary(int state) {
        // The two date prompts share one container and replace each other.
        switch (state) {
            case 8:// [邀请约会]
                agreeDateLayout.setVisibility(View.GONE);
                replyDateLayout.setVisibility(View.VISIBLE);
                break;

            case 9:// [同意关注]
                replyDateLayout.setVisibility(View.GONE);
                agreeDateLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * 主动操作状态
     */
    private void updateStateTertiary(int state) {
        switch (state) {
            // Gift offer: other prompts and an open gift panel are hidden.
            case 2:
                bottomCoverLayout.setVisibility(View.GONE);
                quickReplyLayout.setVisibility(View.GONE);
                optionGroupStub.setVisibility(View.GONE);
                buyVipPromptLayout.setVisibility(View.GONE);
                freeChatLayout.setVisibility(View.GONE);

                if (giftInflated)
                    giftStub.setVisibility(View.GONE);

                // Prompt mode 1 shows the gift prompt for the user to tap; any other mode skips
                // the offer and re-decides between chat and the VIP prompt through
                // refreshAcceptState.
                if (MyApplication.userDataConfig.getGiftPromptMode() == 1) {
                    giftPromptLayout.setVisibility(View.VISIBLE);
                } else {
                    refreshAcceptState();
                }
                break;

            // Quick reply: the quick-reply bar replaces the other prompts and an open gift panel
            // is hidden.
            case 4:
                bottomCoverLayout.setVisibility(View.GONE);
                optionGroupStub.setVisibility(View.GONE);
                giftPromptLayout.setVisibility(View.GONE);
                buyVipPromptLayout.setVisibility(View.GONE);
                freeChatLayout.setVisibility(View.GONE);
                quickReplyLayout.setVisibility(View.VISIBLE);

                if (giftInflated) {// 礼物面板显示时隐藏
                    Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
                    giftStub.setVisibility(View.GONE);
                }
                break;

            // Option group: the first time the stub is inflated and the options of messageExtra
            // are bound; afterwards only visibility is restored, so the panel keeps the options
            // bound at inflation.
            case 5:
                bottomCoverLayout.setVisibility(View.GONE);
                giftPromptLayout.setVisibility(View.GONE);
                buyVipPromptLayout.setVisibility(View.GONE);
                freeChatLayout.setVisibility(View.GONE);
                quickReplyLayout.setVisibility(View.GONE);

                if (optionGroupInflated) {
                    optionGroupStub.setVisibility(View.VISIBLE);
                } else {
                    showOptionGroup(messageExtra);
                }
                break;

            // Accept gift: an inflated panel is rebound to the extra's sender when goods is set
            // and the extra carries goods; otherwise showAcceptGift inflates and binds it.
            case 6:
                bottomCoverLayout.setVisibility(View.GONE);
                giftPromptLayout.setVisibility(View.GONE);
                buyVipPromptLayout.setVisibility(View.GONE);
                freeChatLayout.setVisibility(View.GONE);
                quickReplyLayout.setVisibility(View.GONE);

                if (optionGroupInflated) {
                    optionGroupStub.setVisibility(View.GONE);
                }

                if (acceptGiftInflated) {
                    if (goods != null) {
                        if (messageExtra.getGoods() != null)
                            bindAcceptGift(messageExtra.getSenderName());
                    }
                    acceptGiftStub.setVisibility(View.VISIBLE);
                } else {
                    showAcceptGift(messageExtra);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 礼物状态下按会话状态切换到普通聊天或VIP提示
     */
    private void refreshAcceptState() {
        // 获取当前对话状态
        userCache = ChatMessageHelper.getConversationState(conversationId);
        // With no cached state nothing changes; otherwise premium with the first value, the second
        // value, or a membership gives chat, and anything else the VIP prompt.
        if (userCache != null) {
            String stateA = (String) userCache.get(StringHelper.lookup(""));
            if (MyApplication.isPremiumUser() && TextUtils.equals(stateA, StringHelper.lookup(""))
                    || TextUtils.equals(stateA, StringHelper.lookup(""))
                    || MyApplication.hasMembership()) {
                setState(STATE_COMMON, null);
            } else {
                setState(STATE_BUY_VIP, MyApplication.userDataConfig.getVipPrompt());
            }
        }
    }

    /**
     * 付费状态检查
     */
    private void checkVipStatus() {
        // A free-chat limit of -1 means unlimited, so the user chats directly.
        if (MyApplication.userDataConfig.getFreeChatLimit() == -1) {
            setState(STATE_COMMON, null);// 可直接聊天
            return;
        }

        // Used up (e.g. limit 3, used 3): the VIP prompt is shown directly, not through setState,
        // so no second state pass runs; otherwise the free-chat count is offered.
        if (MyApplication.userDataConfig.getFreeChatUsed() >= MyApplication.userDataConfig.getFreeChatLimit()) {
            EventTracker.reportRankEvents();
            buyVipPromptLayout.setVisibility(View.VISIBLE);
            freeChatLayout.setVisibility(View.GONE);
        } else {
            setState(STATE_FREE_CHAT, null);
        }
    }

    /**
     * 请求打招呼快捷回复
     */
    private void requestGiftPurchase(int goodsId) {
        // Sends the pairing request (code 101) for the given goods id, with the cached second id
        // or a default when that is empty; with no cached state the second id is null.
        String secondaryId = null;
        showLoadingDialog(null);
        userCache = ChatMessageHelper.getConversationState(conversationId);
        if (userCache != null) {
            secondaryId = (String) userCache.get(StringHelper.lookup(""));
            if (TextUtils.isEmpty(secondaryId))
                secondaryId = StringHelper.lookup("");
        }
        RequestFactory.submitPagePair(conversationId, secondaryId, goodsId)
                .executeWithMessage(getHostActivity(), REQUEST_GENERAL_GREET_OPTIONS,
                        StringHelper.lookup(""));
    }

    /**
     * 接受或拒绝礼物
     */
    private void submitAcceptGift(Goods goods, boolean accept) {
        // Accepting and refusing share code 202; its success updates balances, removes the cached
        // extra and re-evaluates the panel.
        showLoadingDialog(StringHelper.lookup(""));
        RequestFactory.submitIdToggle(goods.getId(), accept)
                .executeWithMessage(getHostActivity(), REQUEST_GENERAL_REQUEST_TOGGLED,
                        StringHelper.lookup(""));
    }

    /**
     * 获取礼物列表
     */
    private void requestGoodsList() {
        showLoadingDialog(StringHelper.lookup(""));
        // Goods list for this peer (code 201); conversationId must be numeric here because of
        // Long.parseLong.
        RequestFactory.submitIdFlag(Long.parseLong(conversationId))
                .executeWithMessage(getHostActivity(), REQUEST_GENERAL_REQUEST_GOODSLIST,
                        StringHelper.lookup(""));
    }

    /**
     * 发送礼物
     */
    private void requestGiftSend(int number, long goodsId, int price, String receiverId, int msgType) {
        showLoadingDialog(StringHelper.lookup(""));
        // Sends the gift (code 203) with receiverId parsed as a long; on success a number from the
        // response is sent with the goods as a rich message.
        RequestFactory.submitTransferRecord(goodsId, price, msgType, Long.parseLong(receiverId), number, 0L)
                .executeWithMessage(getHostActivity(), REQUEST_GENERAL_REQUEST_SENDED,
                        StringHelper.lookup(""));
    }

    /**
     * 获取对话状态
     */
    private void requestStateUpdate(int offsetCode, int offsetReq, String optional, boolean extra) {
        Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + conversationId);
        showLoadingDialog(null);
        // Sent under the given request code: 100 for the first-visit fetch, 200 for updates, and
        // 300 for retries from refreshPendingMessages.
        RequestFactory.submitTextOptional(conversationId, offsetCode, optional).execute(this, offsetReq);

        // 记录待补发的状态请求
        if (extra && offsetReq == 200)
            SharedPrefs.saveString(StringHelper.lookup("") + MyApplication.currentUser.getUserId().longValue() + conversationId, offsetCode + StringHelper.lookup("") + optional);
    }

    /**
     * 所有网络请求集中处理
     */
    @Override
    public void onDataReceived(ApiResponse resp, int type) {
        JSONObject json = resp.getJson();
        // This integer is compared with 0 as the success test in most cases below; on any other
        // value the response's message string is shown as a toast.
        int c = json.optInt(StringHelper.lookup(""));
        switch (type) {
            // Updates and their retries share one path. The recorded retry is cleared before the
            // result is checked, so a refused update is not retried.
            case REQUEST_GENERAL_VALUE_OFFSET:
            case REQUEST_GENERAL_VOICE_EXCHANGE:
                dismissLoadingDialog();
                SharedPrefs.saveString(
                        StringHelper.lookup("") + MyApplication.currentUser.getUserId().longValue()
                                + conversationId, null);

                if (c == 0) {
                    int goodsId = json.optInt(StringHelper.lookup(""));
                    String stateA = json.optString(StringHelper.lookup(""));
                    matchedFlag = isSuccessCode(stateA);

                    // Chat is allowed when premium with the first value, or with the second value
                    // regardless of premium; otherwise the temporary VIP prompt appears only when
                    // the temporary-chat flow set pendingSend, and in other cases the panel is
                    // left as it is.
                    if ((MyApplication.isPremiumUser() && TextUtils.equals(stateA, StringHelper.lookup("")))
                            || TextUtils.equals(stateA, StringHelper.lookup(""))) {
                        setState(STATE_COMMON, null);
                    } else if (pendingSend) {
                        pendingSend = false;
                        setState(STATE_BUY_VIP, MyApplication.userDataConfig.getTempVipPrompt());

                    }
                    // The server's state and goods id are cached so later evaluations in message
                    // 11 use them.
                    ChatMessageHelper.saveConversationState(conversationId,
                            stateA, null, null, "" + goodsId, null, null, null, null);

                    // Only a successful free-chat request counts against the free-chat limit.
                    if (pendingFreeChat) {
                        pendingFreeChat = false;
                        MyApplication.userDataConfig.setFreeChatUsed(MyApplication.userDataConfig.getFreeChatUsed() + 1);
                    }
                } else {
                    showToast(resp.getJson().optString(StringHelper.lookup("")));
                }
                break;

            case REQUEST_GENERAL_ANSWER_EXCHANGE:
                if (c == 0) {
                    Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
                } else {
                    showToast(resp.getJson().optString(StringHelper.lookup("")));
                }
                break;

            // 网络状况上报结果
            case 110:
                // Result of the network report sent after a failed call request; it is only
                // logged.
                if (json.optInt(StringHelper.lookup("")) == 0) {
                    int value = ResponseParser.parseAgoraWithId(resp.getJson()).getStatus();
                    Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + value);
                }
                break;

            case REQUEST_GENERAL_REQUEST_EMPTYCONFIG:
                dismissLoadingDialog();
                if (c == 0) {
                    // 服务器当前时间
                    String today = json.optString(StringHelper.lookup(""));
                    // Expiry comes from the cached extra in milliseconds and is compared with the
                    // server date parsed with a fixed pattern.
                    long cacheUserTimestamp = messageExtra.getExpireTime();
                    Date date = AppHelper.parseDate(today,
                            StringHelper.lookup(""));
                    Date date2 = new Date(cacheUserTimestamp);

                    if (messageExtra.getGoods() != null) {
                        goods = messageExtra.getGoods();
                    }

                    // Server date before expiry: the gift can still be accepted, so the accept
                    // panel opens with the extra's goods.
                    if (date.before(date2)) {
                        Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
                        setState(STATE_ACCEPT_GIFT, null);
                        break;
                    }

                    // Expired: the cached flag is cleared, and only premium users whose cached
                    // state equals one particular value chat; every other case shows the VIP
                    // prompt.
                    String stateA = (String) ChatMessageHelper
                            .getConversationState(conversationId).get(StringHelper.lookup(""));
                    // 免费/付费状态
                    ChatMessageHelper.saveConversationState(conversationId,
                            null, null, false, null, null, null, null, null);
                    if ((TextUtils.equals(stateA, StringHelper.lookup("")))) {
                        if (MyApplication.isPremiumUser()) {
                            setState(STATE_COMMON, null);
                            break;
                        }
                        setState(STATE_BUY_VIP,
                                MyApplication.userDataConfig.getVipPrompt());
                        break;
                    }
                    setState(STATE_BUY_VIP, MyApplication.userDataConfig.getVipPrompt());
                } else {
                    showToast(resp.getJson().optString(StringHelper.lookup("")));
                }
                break;

            case REQUEST_GENERAL_GREET_OPTIONS:
                dismissLoadingDialog();
                if (c == 0) {
                    greet = ResponseParser.parseGreet(resp
                            .getJson());
                    // A non-empty greeting becomes the quick-reply bar; an empty one leads to chat
                    // for premium users and the VIP prompt for others.
                    if (!TextUtils.isEmpty(greet.getContent())) {
                        quickReplyContentText.setText(greet.getContent());
                        setState(STATE_QUICK_REPLY, null);
                    } else {
                        if (MyApplication.isPremiumUser()) {
                            setState(STATE_COMMON, null);
                        } else {
                            setState(STATE_BUY_VIP,
                                    MyApplication.userDataConfig.getVipPrompt());
                            EventTracker.reportFreeReplyEvents();
                        }
                    }

                    // Either way the state is refreshed (code 200, recorded for retry) and the
                    // greeting's goods id, or a default, is cached with a true flag.
                    requestStateUpdate(1,
                            200, null, true);
                    ChatMessageHelper.saveConversationState(conversationId,
                            StringHelper.lookup(""), greet != null && greet.getGoodsId() != null ? "" + greet.getGoodsId().intValue() : StringHelper.lookup(""), true, null, null, null, null, null);
                } else {
                    showToast(resp.getJson().optString(StringHelper.lookup("")));
                }
                break;

            case REQUEST_GENERAL_CONVERSATION_STATE:
                dismissLoadingDialog();
                // First-visit response: cache the state and goods id, then run the same evaluation
                // onResume would have run.
                if (c == 0) {
                    int goodsId = json.optInt(StringHelper.lookup(""));
                    String stateA = json.optString(StringHelper.lookup(""));
                    ChatMessageHelper.saveConversationState(conversationId,
                            stateA, null, null, "" + goodsId, null, null, null, null);
                    matchedFlag = isSuccessCode(stateA);
                    onMessageNotified(SharedPrefs.getString3(StringHelper.lookup("") + MyApplication.getCurrentUserId().longValue()
                            + conversationId));
                } else {
                    showToast(resp.getJson().optString(StringHelper.lookup("")));
                }
                break;

            case REQUEST_GENERAL_REQUEST_TOGGLED:
                dismissLoadingDialog();
                if (c == 0) {
                    // Score and balance are updated only for fields present in the response; the
                    // balance goes to coins for account type 0 and to diamonds for type 1.
                    if (!json.isNull(StringHelper.lookup(""))) {
                        MyApplication.currentUser.setScore(Integer.valueOf(json.optInt(StringHelper.lookup(""))));
                    }

                    if (!json.isNull(StringHelper.lookup(""))) {
                        if (MyApplication.currentUser.getAccountType().intValue() == 0) {
                            MyApplication.currentUser.setCoinAmount(Long.valueOf(json.optLong(StringHelper.lookup(""))));
                        } else if (MyApplication.currentUser.getAccountType().intValue() == 1) {
                            MyApplication.currentUser.setDiamondAmount(Long.valueOf(json.optLong(StringHelper.lookup(""))));
                        }
                    }

                    // After saving user data, the handled extra is removed and its flag cleared so
                    // the re-evaluation no longer offers the gift.
                    MyApplication.saveUserData();
                    ObjectStore.remove(currentMessageKey);
                    ChatMessageHelper.saveConversationState(conversationId, null, null, false, null, null, null, null, null);
                    onMessageNotified(SharedPrefs.getString3(StringHelper.lookup("")
                            + MyApplication.getCurrentUserId().longValue() + conversationId));
                } else {
                    showToast(resp.getJson().optString(StringHelper.lookup("")));
                }
                break;

            case REQUEST_GENERAL_REQUEST_GOODSLIST:
                dismissLoadingDialog();
                if (c == 0) {
                    ArrayList<Goods> goods = ResponseParser
                            .parseGoodsList(json);
                    // The first goods becomes the current one; a null or empty list leaves the
                    // panel unchanged. The panel is inflated on first use, otherwise its adapter
                    // gets the new list.
                    if (goods != null && goods.size() > 0) {
                        this.goods = goods.get(0);
                        giftPromptLayout.setVisibility(View.GONE);

                        if (giftInflated) {
                            giftAdapter.setGoods(goods);
                            giftStub.setVisibility(View.VISIBLE);
                        } else {
                            showGiftPanel(goods);
                        }
                    }
                } else {
                    showToast(resp.getJson().optString(StringHelper.lookup("")));
                }
                break;

            case REQUEST_GENERAL_REQUEST_SENDED:
                dismissLoadingDialog();
                long conversation = 0L;
                if (c == 0) {
                    EventTracker.reportGiftEvents();
                    if (!json.isNull(StringHelper.lookup(""))) {
                        MyApplication.currentUser.setScore(Integer.valueOf(json.optInt(StringHelper.lookup(""))));
                    }

                    if (!json.isNull(StringHelper.lookup(""))) {
                        // The number read here is passed to sendRichGoods as its orderId; 0 means
                        // none and skips the chat message.
                        conversation = json.optLong(StringHelper.lookup(""));
                    }

                    if (!json.isNull(StringHelper.lookup(""))) {
                        // The order id is also stored on goods before the message is built.
                        goods.setOrderId(json.optLong(StringHelper.lookup("")));
                    }

                    if ((conversation != 0L)) {
                        sendRichGoods(goods, conversation);
                    }
                    // The two numbers from the response are passed to MyApplication.updateLocation
                    // as they are.
                    MyApplication.updateLocation(Double.valueOf(json.optDouble(StringHelper.lookup(""))),
                            Double.valueOf(json.optDouble(StringHelper.lookup(""))));
                } else {
                    showToast(resp.getJson().optString(StringHelper.lookup("")));
                }
                break;

            // 语音通话请求
            case REQUEST_GENERAL_REQUEST_ADVANCED_VIDEO: {
                dismissLoadingDialog();
                JSONObject data = resp.getJson();
                c = data.optInt(StringHelper.lookup(""));
                if (c == 0) {
                    // Status 1 means the call may start; the local and remote ids must differ and
                    // the peer User must be loaded.
                    int status = data.optInt(StringHelper.lookup(""));
                    if (status == 1) {
                        // 可通话
                        AnalyticsEvents.trackEvent27();
                        Agora mResponseBean = ResponseParser.parseAgora(resp.getJson());
                        String foreignUid = mResponseBean.getRemoteUid();
                        String currentUid = mResponseBean.getLocalUid();
                        if (TextUtils.equals(foreignUid, currentUid)) {
                            // 不能与自己通话
                            showToast(StringHelper.lookup(""));
                            break;
                        }
                        if (user != null) {
                            // Opens the call screen with the peer, the parsed response, false and
                            // 1002 as extras.
                            openActivityWithFourExtras(ChatSingleCallActivity.class,
                                    StringHelper.lookup(""), user,
                                    StringHelper.lookup(""), mResponseBean,
                                    StringHelper.lookup(""), Boolean.valueOf(false),
                                    StringHelper.lookup(""), Integer.valueOf(1002));
                        } else {
                            showToast(StringHelper.lookup(""));
                        }
                    } else {
                        // 不可通话
                        AnalyticsEvents.trackEvent28();
                        showToast(StringHelper.lookup(""));
                    }
                    if (!data.isNull(StringHelper.lookup(""))) {
                        MyApplication.updateLocation(null,
                                Double.valueOf(data.optDouble(StringHelper.lookup(""))));
                    }
                } else {
                    // A failed call request shows a toast and sends a network report (code 110).
                    showToast(StringHelper.lookup(""));
                    // 上报网络状况
                    RequestFactory.submitConditionalOrder(2, 4, System.currentTimeMillis(), 0, 0)
                            .executeWithMessage(getHostActivity(), 110, StringHelper.lookup(""));
                }
                break;
            }

            // 回复约会请求
            case REQUEST_GENERAL_POST_PAIR: {
                dismissLoadingDialog();
                if (c == 0) {
                    showToast(StringHelper.lookup(""));

                    // Stores true and false flags with this date id, the same call shape message
                    // 11 uses with false, false when a new date appears.
                    ChatMessageHelper.saveConversationFlags(conversationId, null,
                            true, false, "" + messageExtra.getDateId());
                    // Non-premium replies count against the reply limit checked when the reply
                    // prompt is tapped.
                    if (!MyApplication.isPremiumUser()) {
                        MyApplication.userDataConfig.setReplyDateUsed(MyApplication.userDataConfig.getReplyDateUsed() + 1);
                        Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + MyApplication.userDataConfig.getReplyDateUsed());
                    }

                    userCache = ChatMessageHelper
                            .getConversationState(conversationId);
                    if (userCache != null) {
                        String stateA = (String) userCache
                                .get(StringHelper.lookup(""));
                        matchedFlag = isSuccessCode(stateA);

                        if (!TextUtils.equals(stateA, StringHelper.lookup(""))
                                && (!MyApplication.isPremiumUser() || !TextUtils.equals(stateA, StringHelper.lookup("")))
                                && !MyApplication.hasMembership()) {
                            setState(STATE_BUY_VIP, MyApplication.userDataConfig.getDateVipPrompt());
                        } else {
                            setState(STATE_COMMON, null);
                        }
                    }

                    // 本地提示发送
                    String tip = ChatMessageFactory.buildReplyTip(StringHelper.lookup(""),
                            messageExtra.getDateId(), json.optLong(StringHelper.lookup("")),
                            MyApplication.currentUser.getUserId().longValue(), StringHelper.lookup(""));
                    // A local tip is sent into the conversation; the code 1 here and 2 below have
                    // no case in the handler's switch.
                    ChatMessageHelper.sendTextMessage(StringHelper.lookup(""), conversationId,
                            tip, handler, 1);
                    ChatMessageHelper.markNotifiedByType(conversationId);

                    if (messageExtra.getCategory() == 1)
                        AnalyticsEvents.trackEvent13();

                    // A history tag for this date is cleared when it holds one particular value.
                    String historytag = SharedPrefs.getString3(StringHelper.lookup("") + messageExtra.getDateId());
                    if (TextUtils.equals(historytag, StringHelper.lookup(""))) {
                        SharedPrefs.saveString(StringHelper.lookup("") + messageExtra.getDateId(), null);
                    }
                } else {
                    showToast(resp.getJson().optString(StringHelper.lookup("")));
                }
                break;
            }

            // 同意关注请求
            case REQUEST_GENERAL_VALUE_LOCATION: {
                dismissLoadingDialog();
                if (c == 0) {
                    showToast(StringHelper.lookup(""));

                    // A limit of -1 means unlimited, and then the used count is not raised.
                    if (MyApplication.userDataConfig.getAgreeDateLimit() != -1)
                        MyApplication.userDataConfig.setAgreeDateUsed(MyApplication.userDataConfig.getAgreeDateUsed() + 1);

                    userCache = ChatMessageHelper
                            .getConversationState(conversationId);
                    String vipStatus = (String) userCache
                            .get(StringHelper.lookup(""));
                    // A state value is stored with the flags only when the cached state differs
                    // from one particular value; both calls pass true in the same position.
                    if (!TextUtils.equals(vipStatus, StringHelper.lookup("")))
                        ChatMessageHelper.saveConversationFlags(conversationId, StringHelper.lookup(""), null, true, null);
                    else
                        ChatMessageHelper.saveConversationFlags(conversationId, null, null, true, null);

                    if (!TextUtils.equals(vipStatus, StringHelper.lookup(""))
                            && !MyApplication.isPremiumUser()) {
                        setState(STATE_BUY_VIP, MyApplication.userDataConfig.getDateVipPrompt());
                    } else {
                        setState(STATE_COMMON, null);
                    }

                    String tips = ChatMessageFactory.buildAgreeTip(StringHelper.lookup(""),
                            messageExtra.getDateId(), json.optLong(StringHelper.lookup("")));
                    ChatMessageHelper.sendTextMessage(StringHelper.lookup("")
                            , conversationId, tips, handler, 2);
                } else {
                    showToast(resp.getJson().optString(StringHelper.lookup("")));
                }
                break;
            }

            // 礼物列表
            case 501:
                dismissLoadingDialog();
                if (c == 0) {
                    // A true flag in the response enables presents: the popup is built and shown
                    // when the list is non-empty. A false flag hides the gift button.
                    if (json.optBoolean(StringHelper.lookup(""))) {
                        presentState = 1;
                        List<Present> presents = ResponseParser.parsePresentList(json);
                        if (presents != null && presents.size() > 0) {
                            setupPresentPopup(presents);
                            showPresentPopup();
                        }
                        break;
                    }
                    presentState = 0;
                    giftButton.setVisibility(View.GONE);
                } else {
                    showToast(resp.getJson().optString(StringHelper.lookup("")));
                }
                break;

            // 赠送礼物
            case 502:
                dismissLoadingDialog();
                if (c == 0) {
                    // On success the chosen present goes out as a chat message; on failure the
                    // selection is dropped.
                    if (selectedPresent != null) {
                        sendCustomMessage(selectedPresent.getId(), selectedPresent.getMediaUrl(),
                                selectedPresent.getName(), selectedPresent.getCount(), selectedPresent.getDiamond());
                    }
                    MyApplication.updateLocation(null, Double.valueOf(json.optDouble(StringHelper.lookup(""))));
                } else {
                    showToast(resp.getJson().optString(StringHelper.lookup("")));
                    selectedPresent = null;
                }
                break;

            case REQUEST_USER_INFO_UNSAVED:
                dismissLoadingDialog();
                if (c == 0) {
                    UserInfo result = ResponseParser.parseUserInfo(json);
                    UserInfoDao.save(result);

                    // Builds the peer User from the saved info, with gender 0 and age 22 as fixed
                    // values, so a later call can start.
                    user = new User();
                    user.setType(1);
                    user.setUserId(Long.valueOf(conversationId));
                    user.setNickname(result.getName());
                    user.setGender(Integer.valueOf(0));
                    user.setAge(Integer.valueOf(22));
                    user.setAvatarUrl(result.getPortraitUri().toString());
                    user.setMyAvatarUrl(MyApplication.getSavedAvatarUrl());
                }
                break;
            default:
                break;
        }
    }

    /**
     * 加载用户信息
     */
    private void loadUserFromStore() {
        // Looks the peer up in the in-memory cache, then the DAO, and only then asks the server
        // (code 601). The network path is asynchronous, so user is still null when this returns.
        UserInfo userInfo = MyApplication.userInfoCache.get(conversationId);
        if (userInfo == null) {
            userInfo = UserInfoDao.find(conversationId);
        }

        if (userInfo == null) {
            RequestFactory.submitNullableText(conversationId)
                    .execute(getHostActivity(), REQUEST_USER_INFO_UNSAVED);
        } else if (userInfo != null) {
            user = new User();
            user.setType(1);
            user.setUserId(Long.valueOf(conversationId));
            user.setNickname(userInfo.getName());
            user.setGender(Integer.valueOf(0));
            user.setAge(Integer.valueOf(22));
            user.setAvatarUrl(userInfo.getPortraitUri().toString());
            user.setMyAvatarUrl(MyApplication.getSavedAvatarUrl());
        }
    }

    /**
     * 是否匹配成功
     */
    private boolean isSuccessCode(String code) {
        // A null code is not a match; only equality with one looked-up value is.
        return TextUtils.equals(code, StringHelper.lookup(""));
    }

    /**
     * 控件绑定
     */
    private void bindViews() {
        // 临时会话提示框
        tempPromptLayout = (LinearLayout) findViewById(R.id.yh_chat_temp_prompt_ll);
        tempPromptText = (TextView) findViewById(R.id.yh_chat_temp_prompt_tx);
        //普通菜单
        commonBottomLayout = (RelativeLayout) findViewById(R.id.conversation_common_buttom_rl);
        //邀请约会
        replyDateLayout = (LinearLayout) findViewById(R.id.yh_chat_replydate_prompt_ll);
        replyDatePromptText = (TextView) findViewById(R.id.yh_chat_replydate_prompt_tx);
        // 打招呼底部布局
        sayHelloLayout = (RelativeLayout) findViewById(R.id.conversation_sayhello_buttom_rl);
        // 约会操作底部布局
        dateOperationLayout = (RelativeLayout) findViewById(R.id.conversation_dateOperation_buttom_rl);
        freeChatText = (TextView) findViewById(R.id.yh_chat_free_chat_promt_tx);
        agreeDateLayout = (LinearLayout) findViewById(R.id.yh_chat_agreedate_prompt_ll);
        agreeDatePromptText = (TextView) findViewById(R.id.yh_chat_agreedate_prompt_tx);
        // 免费聊天提示框
        freeChatLayout = (LinearLayout) findViewById(R.id.yh_chat_free_chat_ll);
        // 接受礼物
        acceptGiftStub = (ViewStub) findViewById(R.id.yh_chat_accept_gift_viewstub);
        giftPromptLayout = (LinearLayout) findViewById(R.id.yh_chat_gift_prompt_ll);
        giftPromptText = (TextView) findViewById(R.id.yh_chat_gift_prompt_tx);
        buyVipPromptLayout = (LinearLayout) findViewById(R.id.yh_chat_buyvip_prompt_ll);
        buyVipPromptText = (TextView) findViewById(R.id.yh_chat_buyvip_prompt_tx);
        // 选项组
        optionGroupStub = (ViewStub) findViewById(R.id.yh_chat_option_group_viewstub);
        // 礼物面板
        giftStub = (ViewStub) findViewById(R.id.yh_chat_gift_viewstub);
        // 快速回复
        quickReplyLayout = (RelativeLayout) findViewById(R.id.yh_chat_quick_reply_rl);
        quickReplyContentText = (TextView) findViewById(R.id.yh_chat_quick_reply_content_tx);
        chatNameText = (TextView) findViewById(R.id.chat_name);

        // 返回按钮
        backLayout = (LinearLayout) findViewById(R.id.yh_chat_back_ly);
        bottomCoverLayout = (RelativeLayout) findViewById(R.id.yh_chat_buttom_cover_rl);

        // All prompts and the back button route to onClick; the three stubs report inflation to
        // onInflate, which sets the inflated flags.
        backLayout.setOnClickListener(this);
        bottomCoverLayout.setOnClickListener(this);
        quickReplyLayout.setOnClickListener(this);
        optionGroupStub.setOnInflateListener(this);
        buyVipPromptLayout.setOnClickListener(this);
        giftPromptLayout.setOnClickListener(this);
        giftStub.setOnInflateListener(this);
        acceptGiftStub.setOnInflateListener(this);

        freeChatLayout.setOnClickListener(this);
        replyDateLayout.setOnClickListener(this);
        agreeDateLayout.setOnClickListener(this);
        tempPromptLayout.setOnClickListener(this);
        //禁言
        reportText = (TextView) findViewById(R.id.conversation_top_report_tv);
        tipsLayout = (LinearLayout) findViewById(R.id.conversation_tips_ll);

        tipsCloseImage = (ImageView) findViewById(R.id.conversation_tips_close_iv);


        reportText.setOnClickListener(this);
        tipsCloseImage.setOnClickListener(this);
        menuLayout = (LinearLayout) findViewById(R.id.yh_conversation_bottom_menu_layout);
        voiceButton = (RelativeLayout) findViewById(R.id.yh_chat_bottom_voice_btn);
        giftButton = (RelativeLayout) findViewById(R.id.yh_chat_bottom_gift_btn);
        voiceButton.setOnClickListener(this);
        giftButton.setOnClickListener(this);


    }

    /**
     * 显示接受礼物面板
     */
    private void showAcceptGift(MessageExtra messageExtra) {
        // Takes the goods from the extra, inflates the stub once and then looks up the inflated
        // views; a second inflate of the same stub would throw.
        goods = messageExtra.getGoods();

        acceptGiftStub.inflate();
        acceptGiftLayout = (RelativeLayout) findViewById(R.id.conversation_accept_gift_main_rl);
        acceptGiftCancelBtn = (Button) findViewById(R.id.jm_conversation_accept_gift_cacle_btn);
        acceptGiftAcceptBtn = (Button) findViewById(R.id.jm_conversation_accept_gift_accept_btn);
        acceptGiftImage = (SimpleDraweeView) findViewById(R.id.jm_conversation_accept_gift_img);
        acceptGiftCoinText = (TextView) findViewById(R.id.jm_conversation_accept_gift_coin_num_tx);
        acceptGiftNameText = (TextView) findViewById(R.id.jm_conversation_accept_gift_name_tx);
        acceptGiftDescText = (TextView) findViewById(R.id.conversation_accept_gift_desc_tx);

        acceptGiftCancelBtn.setOnClickListener(this);
        acceptGiftAcceptBtn.setOnClickListener(this);
        acceptGiftLayout.setOnClickListener(this);

        bindAcceptGift(messageExtra != null ? messageExtra.getSenderName() : "");
    }

    /**
     * 数据绑定
     */
    private void bindAcceptGift(String actor) {
        // The image URI goes through AppHelper.sanitizeScheme before Fresco loads it.
        acceptGiftImage.setImageURI(Uri.parse(AppHelper.sanitizeScheme(goods.getImageUrl())));
        String unit;
        double price;

        // A non-zero diamond price is shown as is; otherwise the coin price is shown times 100,
        // e.g. a coin price of 1.5 displays 150.
        if (goods.getDiamondPrice() != 0.0) {
            unit = StringHelper.lookup("");
            price = goods.getDiamondPrice();
        } else {
            unit = StringHelper.lookup("");
            price = (goods.getCoinPrice() * 100.0);
        }

        acceptGiftNameText.setText(goods.getName());
        acceptGiftCoinText.setText(AppHelper.formatDecimal(price) + unit);
        acceptGiftDescText.setText(StringHelper.lookup("") + actor + StringHelper.lookup(""));
    }

    /**
     * 显示 约见选项组面板
     */
    private void showOptionGroup(MessageExtra messageExtra) {
        // Binds the option panel from the extra passed in, but the greeting below is read from the
        // messageExtra field.
        final List<QuestionOption> options = messageExtra.getOptions();

        optionGroupStub.inflate();
        optionGroupLayout = (RelativeLayout) findViewById(R.id.jm_conversation_option_group_rl);
        optionGroupLayout.setOnClickListener(this);

        optionListView = (LinearLayoutForListView) findViewById(R.id.jm_conversation_option_llforlv);
        optionHelloText = (TextView) findViewById(R.id.jm_conversation_option_hello_content_tx);

        // With one option its title fills the panel and a guarded tap posts that option as handler
        // message 10; the list is hidden.
        if (options.size() == 1) {
            optionHelloText.setText(options.get(0).getTitle());
            optionHelloText.setTextColor(Color.parseColor(StringHelper.lookup("")));
            optionHelloText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
            optionHelloText.setGravity(Gravity.CENTER);
            optionHelloText.setLayoutParams(new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            optionHelloText.setBackgroundColor(Color.parseColor(StringHelper.lookup("")));
            optionHelloText.setOnClickListener(new ClickGuard(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handler.obtainMessage(10, options.get(0)).sendToTarget();
                        }
                    }
            ));

            optionListView.setVisibility(View.GONE);
        } else {
            // 约见打招呼
            if (TextUtils.isEmpty(this.messageExtra.getGreeting()))
                optionHelloText.setVisibility(View.GONE);
            else
                optionHelloText.setText(this.messageExtra.getGreeting());
            // With several options an OptionAdapter is built with the handler and the option list.
            OptionAdapter adapter = new OptionAdapter(this, handler, options);
            optionListView.setAdapter(adapter);
        }
    }

    /**
     * 显示礼物面板
     */
    private void showGiftPanel(ArrayList<Goods> goods) {
        giftStub.inflate();
        giftCancelBtn = (Button) findViewById(R.id.jm_conversation_gifts_cancle_btn);
        giftGiveBtn = (Button) findViewById(R.id.jm_conversation_gifts_give_btn);
        giftRechargeText = (TextView) findViewById(R.id.jm_conversation_gifts_recharge_tx);
        giftBalanceText = (TextView) findViewById(R.id.jm_conversation_gifts_balance_tx);
        giftGiveBtn.setOnClickListener(this);
        giftCancelBtn.setOnClickListener(this);
        giftList = (HorizontalListView) findViewById(R.id.jm_conversation_gifts_hlv);
        // The list height is one third of the screen width, e.g. 360 px on a 1080 px wide screen.
        giftList.getLayoutParams().height = MyApplication.deviceInfo.screenWidth / 3;

        LinearLayout overlayingLayout = (LinearLayout) findViewById(R.id.jm_conversation_gift_ll);
        giftAdapter = new GiftListAdapter(this, handler, goods);
        giftList.setAdapter(giftAdapter);

        // Message 12 with the first goods fills the price, balance and button texts; the views
        // above must already be bound.
        handler.obtainMessage(12, goods.get(0)).sendToTarget();

        overlayingLayout.setOnClickListener(this);
    }

    // 是否按魔币计价
    private boolean isNonZero(double coinPrice, double diamondPrice) {
        // diamondPrice is not consulted; coin pricing is chosen only by a non-zero coin price.
        return coinPrice != 0.0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.yh_chat_back_ly:
                finish();
                break;

            //举报
            case R.id.conversation_top_report_tv:
                // Report only shows loading for 500 ms and then a toast; no request is sent.
                showLoadingDialog(null);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        showToast(StringHelper.lookup(""));
                    }
                }, 500L);


                break;

            //举报提示
            case R.id.conversation_tips_close_iv:
                tipsLayout.setVisibility(View.GONE);
                break;
            // 语音聊天
            case R.id.yh_chat_bottom_voice_btn:

                // Starts loading the peer if needed, since the call response needs user set.
                if (user == null) {
                    loadUserFromStore();
                }

                if (SignalingHelper.isPluginReady()) {
                    //判断钻石
                    if ((MyApplication.currentUser.getDiamondBalance() == null ? 0 : MyApplication.currentUser.getDiamondBalance()) >= MyApplication.userDataConfig
                            .getVoicePrice()) {
                        // A balance at least the voice price (null counts as 0) opens dialog type
                        // 1, whose confirm sends the call request.
                        showRechargeDialog(1, 1);
                    } else {
                        AnalyticsEvents.trackEvent37();

                        // Short of diamonds: members, or a missing config, get the recharge dialog
                        // (type 2); others follow the VIP guide or quick-pay setting.
                        if (MyApplication.hasMembership() || MyApplication.userDataConfig == null) {
                            showRechargeDialog(2, 1);
                        } else {

                            // Guide mode 2, or mode 1 with a stored flag set, sends the user to
                            // VIP; quick-pay mode 1 opens quick pay; otherwise the recharge dialog
                            // opens.
                            if ((MyApplication.userDataConfig.getVipGuideMode() == 1 && SharedPrefs.isFlagSet(StringHelper.lookup("")))
                                    || MyApplication.userDataConfig.getVipGuideMode() == 2) {
                                showToast(StringHelper.lookup(""));
                                openActivity(VipActivity.class);
                            } else if (MyApplication.userDataConfig.getQuickPayMode() == 1) {

                                openActivityWithExtra(QuickPayFcoinActivity.class, StringHelper.lookup(""), Integer.valueOf(1));
                            } else {
                                showRechargeDialog(2, 1);
                            }

                        }
                    }
                } else {
                    showToast(StringHelper.lookup(""));
                }
                break;

            //付费送礼
            case R.id.yh_chat_bottom_gift_btn:
                showPresentPopup();
                break;

            // 拒绝礼物
            case R.id.jm_conversation_accept_gift_cacle_btn:
                submitAcceptGift(goods, false);
                break;

            // 接受礼物
            case R.id.jm_conversation_accept_gift_accept_btn:
                submitAcceptGift(goods, true);
                break;

            // 购买VIP
            case R.id.yh_chat_buyvip_prompt_ll:
                AnalyticsEvents.trackEvent18();
                // The VIP screen gets this class and the peer id as extras; two tracked extra
                // types also set a boolean extra to true.
                Intent vipIntent = new Intent(this, VipActivity.class);
                if (messageExtra != null) {
                    String type = messageExtra.getType();
                    // 消费转换统计
                    if (TextUtils.equals(type, StringHelper.lookup(""))) {
                        if (messageExtra.getCategory() == 1) {
                            AnalyticsEvents.trackEvent11();
                        } else if (messageExtra.getCategory() == 2) {
                            AnalyticsEvents.trackEvent17();
                        }
                    } else if (TextUtils.equals(type, StringHelper.lookup(""))) {
                        if (messageExtra.getCategory() == 1) {
                            AnalyticsEvents.trackEvent14();
                        } else if (messageExtra.getCategory() == 2) {
                            AnalyticsEvents.trackEvent17();
                        }
                    }

                    if (TextUtils.equals(type, StringHelper.lookup(""))
                            || TextUtils.equals(type, StringHelper.lookup(""))) {
                        EventTracker.reportPayEvents();
                        vipIntent.putExtra(StringHelper.lookup(""), true);
                    }
                }
                vipIntent.putExtra(StringHelper.lookup(""), ChatFragmentActivity.class);
                vipIntent.putExtra(StringHelper.lookup(""), conversationId);
                startActivity(vipIntent);
                break;

            // 使用免费聊天次数
            case R.id.yh_chat_free_chat_ll:
                // pendingFreeChat makes a successful response raise the used count; this update is
                // not recorded for retry.
                pendingFreeChat = true;
                requestStateUpdate(2, 200, StringHelper.lookup("")
                        , false);
                break;

            case R.id.yh_chat_temp_prompt_ll://临时会话
                // Sends a text built by ChatMessageFactory, passing the handler with code 3, the
                // code the handler's case 3 handles.
                ChatMessageHelper.sendTextMessage(StringHelper.lookup(""), conversationId,
                        ChatMessageFactory.build(StringHelper.lookup("")), handler, 3);
                break;

            //邀请约会
            case R.id.yh_chat_replydate_prompt_ll:
                EventTracker.reportStepEvents(2);
                // Replies are unlimited at -1; at or over the limit the user goes to VIP,
                // otherwise the reply is posted (code 401) with the date id.
                if (MyApplication.userDataConfig.getReplyDateLimit() == -1) {
                    showLoadingDialog(StringHelper.lookup(""));

                    RequestFactory.submitRecord(Long.valueOf(messageExtra.getDateId()), null, null, null, 0L, 0).executeWithMessage(
                            getHostActivity(),
                            REQUEST_GENERAL_POST_PAIR,
                            StringHelper.lookup(""));
                } else {
                    if (MyApplication.userDataConfig.getReplyDateUsed() >= MyApplication.userDataConfig
                            .getReplyDateLimit()) {
                        showToast(StringHelper.lookup(""));
                        openActivityWithTwoExtras(VipActivity.class,
                                StringHelper.lookup(""), ChatFragmentActivity.class,
                                StringHelper.lookup(""),
                                conversationId);
                    } else {
                        showLoadingDialog(StringHelper.lookup(""));
                        RequestFactory.submitRecord(Long.valueOf(messageExtra.getDateId()),
                                null, null, null, 0L, 0).executeWithMessage(
                                getHostActivity(),
                                REQUEST_GENERAL_POST_PAIR,
                                StringHelper.lookup(""));
                    }
                }
                break;

            //同意关注
            case R.id.yh_chat_agreedate_prompt_ll:

                EventTracker.reportTabEvents(2);
                // Agreeing is allowed when unlimited or under the limit (code 402); otherwise a
                // toast and the VIP screen.
                if ((MyApplication.userDataConfig.getAgreeDateLimit() == -1)
                        || MyApplication.userDataConfig.getAgreeDateUsed() < MyApplication.userDataConfig
                        .getAgreeDateLimit()) {
                    showLoadingDialog(StringHelper.lookup(""));

                    RequestFactory.submitLocation("" + messageExtra.getRecordId(),
                            messageExtra.getDateId(), null, null)
                            .executeWithMessage(getHostActivity(),
                                    REQUEST_GENERAL_VALUE_LOCATION,
                                    StringHelper.lookup(""));
                } else {
                    showToast(StringHelper.lookup(""));
                    openActivityWithTwoExtras(VipActivity.class,
                            StringHelper.lookup(""), ChatFragmentActivity.class,
                            StringHelper.lookup(""),
                            conversationId);
                }

                break;

            // 打开礼物
            case R.id.yh_chat_gift_prompt_ll:
                EventTracker.reportFeedEvents();
                requestGoodsList();
                break;

            // 快速回复
            case R.id.yh_chat_quick_reply_rl:
                EventTracker.reportShareEvents();
                // Action 2 removes the cached extra after the send, whether it succeeds or fails.
                sendTextWithAction(greet.getContent(), greet.getExtra(), 2);
                break;

            //赠送礼物
            case R.id.jm_conversation_gifts_give_btn:

                EventTracker.reportMatchEvents();
                // Without enough balance the recharge screen opens with this class as an extra;
                // the coin-priced branch also reports an event.
                if (!goodsAffordable) {
                    if (TextUtils.equals(lastPrice, StringHelper.lookup(""))) {
                        EventTracker.reportVipEvents();
                        openActivityWithExtra(
                                RechargeVoiceActivity.class,
                                StringHelper.lookup(""),
                                ChatFragmentActivity.class);
                    } else {
                        openActivityWithExtra(
                                RechargeVoiceActivity.class,
                                StringHelper.lookup(""),
                                ChatFragmentActivity.class);
                    }
                } else {
                    // Sends count 2, a price flag of 1 when lastPrice equals one value and 0
                    // otherwise, and message type 0.
                    requestGiftSend(2, goods.getId(),
                            TextUtils.equals(lastPrice, StringHelper
                                    .lookup("")) ? 1 : 0,
                            conversationId, 0);
                }
                break;

            case R.id.jm_conversation_gifts_cancle_btn:
                // Cancelling hides the gift panel and returns to the gift offer.
                giftStub.setVisibility(View.GONE);
                setState(STATE_GIFT, MyApplication.userDataConfig.getGiftPrompt());
                break;

            // 礼物充值
            case R.id.jm_conversation_presents_recharge_ll:
                openActivityWithExtra(RechargeVoiceActivity.class,
                        StringHelper.lookup(""),
                        ChatFragmentActivity.class);

                break;
            case R.id.jm_conversation_presents_give_btn:
                // Needs a selected present; the popup closes, and the request (code 502) is sent
                // only when a peer id is set.
                if (selectedPresent != null) {
                    presentPopup.dismiss();
                    if (!TextUtils.isEmpty(conversationId)) {
                        sendPresentRequest(Long.parseLong(conversationId), null, selectedPresent.getId());
                    }
                } else {
                    showToast(StringHelper.lookup(""));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends the bought goods as a RongIM rich message with its JSON in the extra; on success the
     * gift panel hides, a true flag is cached and the panel is re-evaluated, while failures are
     * ignored.
     */
    private void sendRichGoods(final Goods goods, long orderId) {
        String goodsString = buildGoodsJson(goods, orderId);
        String imageUrl = StringHelper.lookup("");

        RichContentMessage richContentMessage = RichContentMessage.obtain(goods.getName(), imageUrl, goods.getImageUrl());
        richContentMessage.setExtra(goodsString);

        RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, conversationId, richContentMessage, "", "", new RongIMClient.SendMessageCallback() {
            @Override
            public void onSuccess(Integer message) {
                onSendSuccess(message);
            }

            public void onSendSuccess(Integer message) {
                showToast(StringHelper.lookup(""));
                giftStub.setVisibility(View.GONE);
                ChatMessageHelper.saveConversationState(conversationId, null, null, true, null, null, null, null, null);
                onMessageNotified(SharedPrefs.getString3(StringHelper.lookup("")
                        + MyApplication.getCurrentUserId().longValue() + conversationId));
            }

            @Override
            public void onError(Integer errorCode, RongIMClient.ErrorCode e) {
            }
        }, null);
    }

    /**
     * goods.getId() is written under two different keys. JSONObject.put throws only for rejected
     * names or non-finite numbers, and the object built so far is then returned.
     */
    private String buildGoodsJson(Goods goods, long orderId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringHelper.lookup(""), StringHelper.lookup(""));
            jsonObject.put(StringHelper.lookup(""), MyApplication.currentUser.getNickname());
            jsonObject.put(StringHelper.lookup(""), orderId);
            jsonObject.put(StringHelper.lookup(""), goods.getId());
            jsonObject.put(StringHelper.lookup(""), goods.getName());
            jsonObject.put(StringHelper.lookup(""), goods.getId());
            jsonObject.put(StringHelper.lookup(""), goods.getImageUrl());
            jsonObject.put(StringHelper.lookup(""), goods.getCoinPrice());
            jsonObject.put(StringHelper.lookup(""), goods.getDiamondPrice());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Restores refresh for the next resume after a first-visit fetch turned it off.
        if (!needRefresh) {
            needRefresh = true;
        }

        // Stops ChatListener from calling back into a paused activity.
        ChatListener.getInstance().setCallbacks((ChatCallbacks) null);
        MobclickAgent.onPause(this);
    }

    /**
     * 发送文本消息 action [1-选项回复 2-快捷回复]
     */
    protected void sendTextWithAction(String content, final String extra, final int action) {
        // Both success and failure run handleSendResult, so the panel moves on even when the send
        // fails; failure also stores content, extra, action and the callback Integer for
        // refreshPendingMessages.
        final TextMessage msg = TextMessage.obtain(content);
        if (!TextUtils.isEmpty(extra))
            msg.setExtra(extra);

        RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, "" + conversationId, msg, null, null, new RongIMClient.SendMessageCallback() {
            @Override
            public void onSuccess(Integer message) {
                onSendSuccess(message);
            }

            public void onSendSuccess(Integer message) {
                handleSendResult();
                Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
                if (action == 1) {
                    EventTracker.reportChatEvents();
                }
            }

            @Override
            public void onError(Integer errorCode, RongIMClient.ErrorCode e) {
                handleSendResult();
                Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
                SharedPrefs.saveString(StringHelper.lookup("")
                                + MyApplication.currentUser.getUserId().longValue() + conversationId,
                        content + StringHelper.lookup("") + extra
                                + StringHelper.lookup("") + action + StringHelper.lookup("")
                                + errorCode);
            }

            private void handleSendResult() {
                switch (action) {
                    case 1:
                        // Option reply: stores a state value with a false flag and refreshes the
                        // server state (code 200, recorded for retry).
                        ChatMessageHelper.saveConversationState(conversationId, StringHelper.lookup(""), null,
                                false, null, null, null, null, null);
                        requestStateUpdate(1, 200, null, true);

                        if (MyApplication.isPremiumUser()) {
                            setState(STATE_COMMON, null);// 可直接聊天
                        } else {
                            // Non-premium users with free reply enabled get a cached true flag and
                            // the default state; others get the VIP prompt.
                            if (MyApplication.userDataConfig.isFreeReplyEnabled()) {
                                ChatMessageHelper.saveConversationBoolean(conversationId, true);
                                setState(STATE_DEFAULT, null);
                            } else {
                                setState(STATE_BUY_VIP,
                                        MyApplication.userDataConfig.getVipPrompt());
                            }
                            EventTracker.reportFreeReplyEvents();
                        }
                        // Options are cleared and the extra is stored back, so the next evaluation
                        // takes the no-options path instead of reopening the panel.
                        messageExtra.setOptions((List) null);
                        ObjectStore.put(currentMessageKey, messageExtra);
                        break;
                    case 2:
                        if (MyApplication.isPremiumUser()) {
                            setState(STATE_COMMON, null);
                        } else {
                            setState(STATE_BUY_VIP, MyApplication.userDataConfig.getVipPrompt());
                            EventTracker.reportFreeReplyEvents();
                        }
                        ObjectStore.remove(currentMessageKey);
                        break;
                    default:
                        break;
                }
            }
        }, null);
    }

    @Override
    public void onMessageNotified(String targetId) {
        Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
        // Only keys for this peer are handled: an empty key, or one ending with the peer id, such
        // as a key ending in 12345 for peer 12345. Posting to the handler moves the evaluation
        // onto the UI thread.
        if (TextUtils.isEmpty(targetId) || targetId.endsWith(conversationId)) {
            handler.obtainMessage(11, targetId).sendToTarget();
            Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
        }
    }

    @Override
    public void updateTitle(final String title) {
        // The title is set through runOnUiThread, so this callback may be called from any thread;
        // an empty title falls back to defaultTitle.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(title)) {
                    chatNameText.setText(defaultTitle);
                } else {
                    chatNameText.setText(title);
                }
            }
        });
    }

    @Override
    public void onInflate(ViewStub view, View inflated) {
        // The flags set here are what later code checks before touching a panel's views or
        // inflating again.
        switch (view.getId()) {
            case R.id.yh_chat_gift_viewstub:
                Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
                giftInflated = true;
                break;

            case R.id.yh_chat_option_group_viewstub:
                Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
                optionGroupInflated = true;
                break;

            case R.id.yh_chat_accept_gift_viewstub:
                acceptGiftInflated = true;
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment handles back first; when it does not consume it, the activity finishes.
        if (messageFragment == null) {
            super.onBackPressed();
        } else {
            if (!messageFragment.onBackPressed()) {
                finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onCallRequested(User user) {

        // Same decision path as the voice button, with the peer supplied by the caller.
        this.user = user;

        if (SignalingHelper.isPluginReady()) {

            if ((MyApplication.currentUser.getDiamondBalance() == null ? 0 : MyApplication.currentUser.getDiamondBalance()) >= MyApplication.userDataConfig
                    .getVoicePrice()) {
                showRechargeDialog(1, 1);
            } else {
                AnalyticsEvents.trackEvent37();

                if (MyApplication.hasMembership() || MyApplication.userDataConfig == null) {
                    showRechargeDialog(2, 1);
                } else {

                    if ((MyApplication.userDataConfig.getVipGuideMode() == 1 && SharedPrefs.isFlagSet(StringHelper.lookup("")))
                            || MyApplication.userDataConfig.getVipGuideMode() == 2) {
                        showToast(StringHelper.lookup(""));
                        openActivity(VipActivity.class);
                    } else if (MyApplication.userDataConfig.getQuickPayMode() == 1) {

                        openActivityWithExtra(QuickPayFcoinActivity.class, StringHelper.lookup(""), Integer.valueOf(1));
                    } else {
                        showRechargeDialog(2, 1);
                    }
                }
            }
        } else {

            showToast(StringHelper.lookup(""));
        }
    }

    /**
     * Type 1 confirm sends the call request with the given call type; type 2 confirm opens the
     * recharge screen.
     */
    private void showRechargeDialog(final int payType, final int callType) {
        final GiftPayDialog dialog = new GiftPayDialog(getHostActivity(),
                payType);
        dialog.setCallback(new GiftPayDialog.Callback() {

            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onConfirm() {
                switch (payType) {
                    case 1:
                        requestCallInvite(callType, 0);
                        dialog.dismiss();
                        break;
                    case 2:
                        openActivityWithExtra(RechargeVoiceActivity.class,
                                StringHelper.lookup(""), Integer.valueOf(1));
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    // 发起语音通话请求
    private void requestCallInvite(int callType, int refuseType) {
        // Nothing is sent, and no message is shown, unless the signaling plugin is ready and the
        // signaling API reports online as 1.
        if (SignalingHelper.isPluginReady() &&
                SignalingService.agoraApi != null && (SignalingService.agoraApi.isOnline() == 1)) {
            showLoadingDialog(StringHelper.lookup(""));
            RequestFactory.submitIdPairs(Long.valueOf(conversationId).longValue(),
                    callType, refuseType).executeWithMessage(getHostActivity(),
                    REQUEST_GENERAL_REQUEST_ADVANCED_VIDEO, StringHelper.lookup(""));
        }
    }


    // 礼物功能
    private void showPresentPopup() {


        // Without a popup the present list is requested (code 501), and its response builds the
        // popup and calls this method again.
        if (presentPopup == null) {
            requestIntInfo(2, 501);
        } else {
            refreshPresentPopup();
            if (popupHeight == 0) {
                presentPopup.getContentView()
                        .measure(View.MeasureSpec.UNSPECIFIED,
                                View.MeasureSpec.UNSPECIFIED);
                // The content is measured once and the popup is shown above the button with a
                // negative y offset of popup height plus button height plus 12 dp, e.g. 300 + 120
                // + 36 px at density 3 gives 456.
                popupHeight = presentPopup.getContentView().getMeasuredHeight() + giftButton.getMeasuredHeight() + AppHelper
                        .dpToPx(this, 12.0F);
            }
            // A finishing activity gets no new popup window.
            if (!isFinishing()) {
                presentPopup.showAsDropDown(giftButton, 0, -popupHeight);
            }
        }
    }

    private void requestIntInfo(int a, int request) {
        showLoadingDialog(StringHelper.lookup(""));
        RequestFactory.submitIntInfo(a).executeWithMessage(getHostActivity(), request, StringHelper.lookup(""));
    }

    /**
     * The three arguments go unchanged to RequestFactory.submitIdTextNumber; the result arrives as
     * code 502.
     */
    private void sendPresentRequest(long a, String b, int c) {
        showLoadingDialog(StringHelper.lookup(""));
        RequestFactory.submitIdTextNumber(a, b, c).executeWithMessage(getHostActivity(), 502, StringHelper.lookup(""));
    }

    private void setupPresentPopup(List<Present> data) {
        // Builds the popup once: the first present starts selected, item clicks go to onItemClick,
        // and the coin TextView is kept as the content view's tag for refreshPresentPopup.
        presentPopup = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(this).inflate(
                R.layout.jm_conversation_presents, null);
        HorizontalListView presentList = (HorizontalListView) view
                .findViewById(R.id.jm_conversation_presents_hlv);
        TextView coinText = (TextView) view
                .findViewById(R.id.jm_conversation_presents_coin_tv);
        LinearLayout rechargeLayout = (LinearLayout) view
                .findViewById(R.id.jm_conversation_presents_recharge_ll);
        Button giveButton = (Button) view
                .findViewById(R.id.jm_conversation_presents_give_btn);

        // 默认选中第一个
        selectedPresent = data.get(0);
        selectedPresent.setSelected(true);

        presentAdapter = new PresentListAdapter(this, handler, data);
        presentList.setAdapter(presentAdapter);
        presentList.setDividerWidth(AppHelper.dpToPx(this, 10.0F));
        presentList.setOnItemClickListener(this);

        rechargeLayout.setOnClickListener(this);
        giveButton.setOnClickListener(this);

        view.setTag(coinText);
        presentPopup.setContentView(view);
        presentPopup.setFocusable(true);
        presentPopup.setOutsideTouchable(true);
        // A background drawable is set together with focusable and outside-touchable so taps
        // outside close the popup.
        presentPopup.setBackgroundDrawable(new BitmapDrawable());
    }

    private void refreshPresentPopup() {
        // Each showing refreshes the diamond balance, null as 0, and selects the first present
        // again.
        String balance = AppHelper.formatDecimal(MyApplication.currentUser.getDiamondBalance() == null ? 0 : MyApplication.currentUser.getDiamondBalance().doubleValue());
        TextView coinText = (TextView) presentPopup.getContentView().getTag();
        coinText.setText(balance);

        // 选中
        selectedPresent = presentAdapter.getPresent(0);
        presentAdapter.setSelectedPosition(0);
        presentAdapter.notifyDataSetChanged();
    }


    /**
     * 发送赠送礼物消息
     */
    private void sendCustomMessage(int giftID, String g_media, String g_name, int giftCount, int g_diamond) {
        // Sends an empty text whose extra is a JSON object describing the present; the callbacks
        // do nothing, so failures are not reported.
        TextMessage textMessage = TextMessage.obtain("");
        io.rong.imlib.model.Message message = io.rong.imlib.model.Message.obtain(conversationId, Conversation.ConversationType.PRIVATE, textMessage);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringHelper.lookup(""), StringHelper.lookup(""))
                    .put(StringHelper.lookup(""), giftID)
                    .put(StringHelper.lookup(""), g_media)
                    .put(StringHelper.lookup(""), g_name)
                    .put(StringHelper.lookup(""), giftCount)
                    .put(StringHelper.lookup(""), g_diamond);
            String content = jsonObject.toString();
            textMessage.setExtra(content);
            message.setContent(textMessage);

            RongIM.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
                @Override
                public void onAttached(io.rong.imlib.model.Message message) {

                }

                @Override
                public void onSuccess(io.rong.imlib.model.Message message) {
                }

                @Override
                public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Selecting a present updates both the field the give button uses and the adapter's
        // highlight.
        selectedPresent = presentAdapter.getPresent(position);
        presentAdapter.setSelectedPosition(position);
        presentAdapter.notifyDataSetChanged();
    }
}
