/*
 * Shows a paged list of users for the current user id, lets the viewer open a listed user's
 * profile or send that user an invitation chat message, and filters the list by sex through a
 * sliding panel. onCreate shows any cached list, then requests the first page with handler id 31;
 * later pages use id 32 with the stored cursor. Each response goes first to onDataSuccess, which
 * parses and caches it, and then to onDataReceived, which fills the adapter and turns load-more on
 * or off. The adapter and the panel's confirm button post messages to messageHandler, which opens
 * profiles, shows the invite dialog or reloads from the top.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.InterestList;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.date.adapter.InterestAdapter;
import cn.pelderix.meetoftuhao.module.date.view.InviteShareDialog;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.module.base.view.TitleBar;
import cn.pelderix.meetoftuhao.network.NetworkUtil;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.AppHelper;
import cn.pelderix.meetoftuhao.utils.EventTracker;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.upload.ApiResponse;
import frame.storage.ObjectStore;
import frame.storage.SharedPrefs;
import frame.view.RefreshListView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.RichContentMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 感兴趣列表活动
 */
public class InterestListActivity extends BaseActivity {
    private TitleBar topBar;
    private RefreshListView refreshListView;
    /**
     * Cursor taken from the latest response and sent with the next load-more request; the first
     * page is always requested with 0.
     */
    private long nextCursor;
    private User targetUser;
    /**
     * Read in onCreate so a list stored by an earlier visit can be shown before the network
     * answers.
     */
    private ObjectStore<InterestList> interestCache; // 缓存
    private InterestList interestList; // 列表
    /**
     * Read from preferences when the invite dialog opens; sendInterestMessage sends nothing while
     * any of them is empty.
     */
    private String shareTitle, shareContent, shareImageUrl; // 分享属性
    private long userId; // 用户iD
    private boolean hasMore;
    private InterestAdapter interestAdapter;
    private InviteShareDialog shareDialog;
    private RelativeLayout floatLayout, floatBgLayout;
    private LinearLayout selectLayout;
    private RadioGroup sexRadioGroup;
    private RadioButton allSexRadio, maleSexRadio, femaleSexRadio;
    /**
     * Preference key for the saved filter choice: 2 is all, 1 is male and 0 is female.
     */
    private String sexPrefKey = StringHelper.decode("");
    /**
     * Third argument of every list request; the -1 start value is replaced in onCreate before the
     * first request is built.
     */
    private Integer sexFilter = -1;

    private TranslateAnimation showFloatAnimation; // 弹窗的进入动画
    private TranslateAnimation hideFloatAnimation; // 弹窗的消失动画
    /**
     * While true, the back key and the left title button close the panel instead of leaving the
     * screen; dismissFloat clears it.
     */
    private boolean floatShowing = false; // 软件逻辑弹窗是否显示

    /**
     * Receives messages from the adapter, which is given this handler, and from the panel's
     * confirm button (what 30).
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // A tapped row: the viewer's own entry opens their own home screen; any other
                // entry stores that user's id in preferences, then opens the other-user home
                // screen.
                case 11:
                    User m = (User) msg.obj;
                    // Both ids are Long objects, so they are compared through longValue; == on the
                    // boxed values would compare references.
                    if (m.getUserId().longValue() == MyApplication.getCurrentUserId().longValue()) {
                        openActivity(MeHomeActivity.class);
                    } else {
                        SharedPrefs.saveLong(StringHelper.decode(""), m.getUserId().longValue());
                        openActivity(OthersHomeActivity.class);
                    }
                    break;
                case 12:
                    // The invite row: the target is kept for sendInterestMessage, and a new dialog
                    // is built on every tap from the share texts held in preferences.
                    targetUser = (User) msg.obj;
                    if (!(targetUser.getUserId().longValue() == MyApplication.getCurrentUserId().longValue())) {
                        shareTitle = SharedPrefs.getString(StringHelper.decode(""));
                        shareContent = SharedPrefs.getString(StringHelper.decode(""));
                        shareImageUrl = SharedPrefs.getString(StringHelper.decode(""));
                        shareDialog = new InviteShareDialog(getHostActivity(), R.style.Dialog,
                                shareImageUrl, shareContent);
                        // Both buttons go to clickListener, which tells them apart by view id.
                        shareDialog.cancelBtn.setOnClickListener(clickListener);
                        shareDialog.confirmBtn.setOnClickListener(clickListener);
                        shareDialog.extraBtn.setVisibility(View.GONE);
                        shareDialog.confirmBtn.setText(StringHelper.decode(""));
                        if (!shareDialog.isShowing())
                            shareDialog.show();
                    } else {
                        // The viewer cannot invite themself, so only a toast is shown.
                        showToast(StringHelper.decode(""));
                    }
                    break;
                // Reload from the top with the current sexFilter: jump to the first row if
                // scrolled, show the refresh header, and request page one again.
                case 30:
                    if (refreshListView.getFirstVisiblePosition() > 0) {
                        AppHelper.invokeHiddenListMethod(refreshListView);
                        refreshListView.setSelectionFromTop(0, 0);
                    }
                    refreshListView.refresh();
                    RequestFactory.submitIdsWithState(userId, 0L, sexFilter.intValue()).execute(getHostActivity(),
                            31, StringHelper.decode(""));
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a logged-in user the screen is relaunched through ActivityLauncher and this
        // instance finishes before any view or field is set up.
        if (MyApplication.currentUser == null) {
            ActivityLauncher.relaunch(getHostActivity(), InterestListActivity.class);
            finish();
        } else {
            // The user id is kept in preferences as a string; Long.parseLong throws
            // NumberFormatException if the stored text is not a number.
            userId = Long.parseLong(SharedPrefs.getString(StringHelper.decode(""),
                    StringHelper.decode("")));
            setContentView(R.layout.yh_date_theme_interest_list);
            initTopBar();
            findListView();
            interestCache = new ObjectStore<InterestList>();
            // The cache is keyed per user id, so each user's list is stored apart.
            interestList = interestCache.get(StringHelper.decode("") + userId);
            if (interestList != null) {
                interestAdapter = new InterestAdapter(getHostActivity(), interestList.getItems(),
                        messageHandler);
            } else {
                // With no cached list the adapter starts empty and is filled when the first
                // response arrives.
                interestAdapter = new InterestAdapter(getHostActivity(), null, messageHandler);
            }
            refreshListView.setAdapter(interestAdapter);
            // The status is mapped to a filter code; for example status 0 gives 1, status 1 gives
            // 0, and any other status gives 2.
            sexFilter=MyApplication.currentUser==null?2:MyApplication.currentUser.getStatus().intValue();
            if(sexFilter!=null && sexFilter.intValue()==0) sexFilter=1;
            else if(sexFilter!=null && sexFilter.intValue()==1) sexFilter=0;
            else sexFilter=2;
            // First page (cursor 0) under handler id 31; the refresh header is already showing
            // because initRefresh runs right after this.
            RequestFactory.submitIdsWithState(userId, 0L, sexFilter.intValue()).execute(getHostActivity(),
                    31, StringHelper.decode(""));
            initRefresh();
            initFloatViews();
        }
    }

    /**
     * 向对方的会话窗口发送消息
     *
     * @param content
     */
    protected void sendInterestMessage(String content) {
        // The message goes out only if a target was picked, all three share fields are non-empty
        // and the chat client reports CONNECTED; otherwise the call does nothing.
        if (targetUser != null && !TextUtils.isEmpty(shareTitle) && !TextUtils.isEmpty(shareContent)
                && !TextUtils.isEmpty(shareImageUrl)
                && RongIM.getInstance().getCurrentConnectionStatus()
                        .equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            long targetUserId = targetUser.getUserId(); // 对方用户id
            // Opens the private chat with the target, passing the target's signature as the third
            // argument.
            RongIM.getInstance().startPrivateChat(getHostActivity(), "" + targetUserId, "" + targetUser.getSignature());
            // content取分享简介，限制长度
            RichContentMessage messageContent = RichContentMessage.obtain(
                    StringHelper.decode("") + content,
                    shareContent.length() > 60 ? shareContent.substring(0, 61) : shareContent,
                    shareImageUrl);

            // Adds a JSON string that carries this screen's user id as the sender.
            messageContent.setExtra(buildExtraJson(userId));
            RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE,
                    "" + targetUserId, messageContent, "", "" + userId,
                    new RongIMClient.SendMessageCallback() {

                        @Override
                        public void onSuccess(Object arg0) {
                            // The callback result is cast to Integer before it is handled.
                            handleSendSuccess((Integer) arg0);
                        }

                        public void handleSendSuccess(Integer integer) {
                            // 上报
                            EventTracker.reportResumeEvents();
                            showToast(StringHelper.decode(""));
                        }

                        @Override
                        public void onError(Integer integer, RongIMClient.ErrorCode ecode) {
                            showToast(StringHelper.decode(""));
                        }
                    }, null);
        }
    }

    /**
     * Builds a two-field JSON object; a JSONException is printed and whatever fields were already
     * added are still returned.
     */
    private String buildExtraJson(long fromUserId) {
        JSONObject extra = new JSONObject();
        try {
            extra.put(StringHelper.decode(""), fromUserId);
            extra.put(StringHelper.decode(""), StringHelper.decode(""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return extra.toString();
    }

    /**
     * 初始化刷新
     */
    private void initRefresh() {
        // Load-more stays off until updateLoadState sees a response that reports more pages.
        refreshListView.showHeaderLoading();
        refreshListView.setOnRefreshListener(refreshListener);
        refreshListView.setCanRefresh(true);
        refreshListView.setOnLoadListener(null);
        refreshListView.setCanLoadMore(false);
    }

    /**
     * 初始化ListView
     */
    private void findListView() {
        refreshListView = (RefreshListView) findViewById(R.id.yh_date_theme_interest_lv);
    }

    /**
     * 顶部状态栏
     */
    private void initTopBar() {
        // The left area and the finish text both go to clickListener, which decides by whether the
        // panel is open.
        topBar = new TitleBar(getHostActivity(), findViewById(R.id.yh_top));
        topBar.leftLayout.setVisibility(View.VISIBLE);
        topBar.iconImage.setImageResource(R.drawable.btn_bar_icon_default_normal);
        topBar.finishText.setText(StringHelper.decode(""));
        topBar.leftLayout.setOnClickListener(clickListener);
        topBar.finishText.setOnClickListener(clickListener);
    }

    @Override
    public void onDataSuccess(ApiResponse response, int handlerId) {
        // A status of 0 under the decoded key counts as success; only then is interestList
        // replaced, its cursor and flag copied, and the list cached for the next visit.
        switch (handlerId) {
            case 31:
                if (response.getJson().optInt(StringHelper.decode("")) == 0) {
                    interestList = ResponseParser.parseInterestList(response.getJson());
                    nextCursor = interestList.getNextCursor();
                    hasMore = interestList.hasMore();
                    ObjectStore.put(StringHelper.decode("") + userId, interestList);
                }
                break;
            default:
                break;
        }
    }

    /**
     * @param response
     * @param requestId
     */
    @Override
    public void onDataReceived(ApiResponse response, int requestId) {
        // Handles the same response after onDataSuccess; id 31 relies on the interestList that
        // call just set.
        JSONObject json = response.getJson();
        switch (requestId) {
            case 31:
                // The header is closed before the status check, so it also closes when the server
                // reports an error.
                refreshListView.finishRefresh();
                if (json.optInt(StringHelper.decode("")) == 0) {
                    interestAdapter.setItems(interestList.getItems());
                    updateLoadState();
                } else {
                    showToast(json.optString(StringHelper.decode("")));
                }
                break;
            // Page responses are parsed here and appended; for example 20 loaded items plus 20 new
            // ones give 40 shown, and the cursor moves to the new page's value.
            case 32:
                refreshListView.finishLoadMore();
                if (json.optInt(StringHelper.decode("")) == 0) {
                    InterestList tam = ResponseParser.parseInterestList(response.getJson());
                    interestList.setHasMore(tam.hasMore());
                    interestList.setNextCursor(tam.getNextCursor());
                    interestList.getItems().addAll(tam.getItems());
                    interestAdapter.setItems(interestList.getItems());
                    nextCursor = interestList.getNextCursor();
                    updateLoadState();
                } else {
                    showToast(json.optString(StringHelper.decode("")));
                }
                break;
        }
    }

    @Override
    public void onErrorCode(int handlerId) {
        super.onErrorCode(handlerId);
        // The handler id is not checked, so both the refresh and load-more indicators are closed.
        refreshListView.finishRefresh();
        refreshListView.finishLoadMore();
    }

    /**
     * Attaches the load listener only while the list reports more pages; when none remain,
     * load-more is switched off and refresh stays on.
     */
    private void updateLoadState() {
        if (interestList.hasMore()) {
            refreshListView.setOnLoadListener(loadMoreListener);
            refreshListView.setCanLoadMore(true);
        } else {
            refreshListView.setCanLoadMore(false);
        }
        refreshListView.setCanRefresh(true);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Cancel closes the invite dialog only if one exists and is showing.
                case R.id.yh_invite_share_msg_cancle_btn:
                    if (shareDialog != null && shareDialog.isShowing()) {
                        shareDialog.dismiss();
                    }
                    break;
                case R.id.yh_invite_share_msg_confirm_btn:
                    // Text typed in the dialog is sent as it is; an empty field falls back to a
                    // default text stored in preferences.
                    String content = "";
                    if (shareDialog != null
                            && !TextUtils.isEmpty(shareDialog.contentEdit.getText().toString())) {
                        content = shareDialog.contentEdit.getText().toString();
                    } else {
                        content = SharedPrefs.getString(StringHelper.decode(""));
                    }
                    // 向对方发送该消息
                    sendInterestMessage(content);
                    shareDialog.dismiss();
                    break;
                // The left title button closes the filter panel if it is open; otherwise it leaves
                // the screen.
                case R.id.top_main_left_ll:
                    if (floatShowing) {
                        dismissFloat(selectLayout);
                    } else {
                        InterestListActivity.this.finish();
                    }
                    break;
                // Confirming only works while the panel is open: the choice is saved into
                // sexFilter first, so the reload posted next already uses the new filter.
                case R.id.top_main_finish_tx:
                    if (floatShowing) {
                        dismissFloat(selectLayout);
                        // 保存性别选择
                        checkDailyReset();
                        // 刷新列表
                        messageHandler.obtainMessage(30).sendToTarget();
                    }
                    break;
            }
        }
    };

    /**
     * 刷新监听
     */
    public RefreshListView.OnRefreshListener refreshListener = new RefreshListView.OnRefreshListener() {
        // Pull-to-refresh asks for page one again and closes any running load-more.
        @Override
        public void onRefresh() {
            showMessageDialog(StringHelper.decode(""));
            refreshListView.finishLoadMore();
            if (NetworkUtil.isNetworkAvailable(InterestListActivity.this.getHostActivity())) {
                RequestFactory.submitIdsWithState(userId, 0L, sexFilter.intValue()).execute(getHostActivity(),
                        31, StringHelper.decode(""));
            } else {
                // With no network the header is closed 200 ms later and a centered toast is shown
                // instead of a request.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshListView.finishRefresh();
                    }
                }, 200L);
                showToastCentered(StringHelper.decode(""));
            }
        }
    };

    /**
     * 加载更多
     */
    RefreshListView.OnLoadListener loadMoreListener = new RefreshListView.OnLoadListener() {
        // Asks for the page after nextCursor under handler id 32, which onDataReceived appends to
        // the list.
        @Override
        public void onLoad() {
            showMessageDialog(StringHelper.decode(""));
            refreshListView.finishRefresh();
            if (NetworkUtil.isNetworkAvailable(InterestListActivity.this.getHostActivity())) {
                RequestFactory.submitIdsWithState(userId, nextCursor, sexFilter.intValue()).execute(
                        getHostActivity(), 32, StringHelper.decode(""));
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshListView.finishLoadMore();
                    }
                }, 200L);
                showToastCentered(StringHelper.decode(""));
            }
        }
    };

    /**
     * 返回事件
     */
    @Override
    public boolean handleBackKey(int keyCode, KeyEvent event) {
        // An open panel takes the back press and false is returned; otherwise the base class
        // handles the key.
        boolean result = false;
        if (floatShowing) {
            dismissFloat(selectLayout);
        } else {
            result = super.handleBackKey(keyCode, event);
        }
        return result;
    }

    /**
     * Finds the panel views, checks the saved choice, and makes a tap on the dimmed background
     * close the panel.
     */
    private void initFloatViews() {
        floatLayout = (RelativeLayout) findViewById(R.id.interest_overflow_float_rl);
        floatBgLayout = (RelativeLayout) findViewById(R.id.interest_overflow_float_bg_rl);
        selectLayout = (LinearLayout) findViewById(R.id.interest_select_ll);
        sexRadioGroup = (RadioGroup) findViewById(R.id.interest_float_sex_rg);
        allSexRadio = (RadioButton) findViewById(R.id.interest_float_sex_all_rb);
        maleSexRadio = (RadioButton) findViewById(R.id.interest_float_sex_male_rb);
        femaleSexRadio = (RadioButton) findViewById(R.id.interest_float_sex_female_rb);

        restoreSexChoice();

        floatBgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (floatShowing)
                    dismissFloat(selectLayout);
            }
        });
        // Clears any click listener on the panel itself.
        selectLayout.setOnClickListener(null);

        initAnimations();
    }

    /**
     * 隐藏浮窗
     * 
     * @param floatView
     */
    public void dismissFloat(View floatView) {
        // The flag and title bar change at once, but the panel layer is hidden only when the hide
        // animation ends.
        floatShowing = false;
        topBar.finishText.setVisibility(View.GONE);
        topBar.iconImage.setVisibility(View.VISIBLE);
        floatView.startAnimation(hideFloatAnimation);
    }

    private void initAnimations() {
        // Y values are fractions of the parent height: showing moves from -1, one full height
        // above, down to 0 over 200 ms.
        showFloatAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, -1,
                Animation.RELATIVE_TO_PARENT, 0);
        showFloatAnimation.setDuration(200);


        // Hiding moves the panel from 0 up to -1 over 150 ms.
        hideFloatAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, -1);
        hideFloatAnimation.setDuration(150);
        hideFloatAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                // 隐藏动画结束时，物理隐藏浮窗层
                floatLayout.setVisibility(View.GONE);
            }
        });
    }

    /***
     * 回显选择状态
     */
    private void restoreSexChoice(){
        // Missing preference defaults to 2 (all); 1 checks male, and any other value, 0 included,
        // checks female.
        int choice = SharedPrefs.getInt(sexPrefKey, 2);
        if (choice == 2){
            allSexRadio.setChecked(true);
        }else if (choice == 1){
            maleSexRadio.setChecked(true);
        }else {
            femaleSexRadio.setChecked(true);
        }
    }

    /***
     * 保存性别过滤项
     */
    public void checkDailyReset() {
        // Reads the checked button: male gives 1, female gives 0, and the all button or no
        // selection keeps 2; the value is saved and becomes the request filter.
        int choice = 2;
        int choiceId = sexRadioGroup.getCheckedRadioButtonId();
        switch (choiceId) {
            case R.id.interest_float_sex_male_rb:
                choice = 1;
                break;
            case R.id.interest_float_sex_female_rb:
                choice = 0;
                break;
        }
        SharedPrefs.saveInt(sexPrefKey, choice);
        sexFilter = choice;
    }

}
