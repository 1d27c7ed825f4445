/*
 * Shows one user's photos in a dialog-style pager and offers actions on that user: opening their
 * home page, greeting them and starting a paid voice call. onCreate reads the User from the
 * intent, seeds the photo list with one picture built from that user, inflates one page per
 * picture and then requests the remaining photos. Network responses return through onDataReceived,
 * keyed by request codes 110, 111, 118 and 331, and update the views, send a chat greeting or open
 * the call screen. Each page loads a thumbnail and a full image with Fresco; a postprocessor
 * scales the decoded bitmap and passes it through a Handler to the page's PhotoView.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.agoracall.signaling.SignalingHelper;
import cn.pelderix.meetoftuhao.module.agoracall.activity.ChatSingleCallActivity;
import cn.pelderix.meetoftuhao.module.agoracall.service.SignalingService;
import cn.pelderix.meetoftuhao.module.base.view.photoview.HackyViewPager;
import cn.pelderix.meetoftuhao.module.base.view.photoview.PhotoView;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.view.GiftPayDialog;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.AppHelper;
import cn.pelderix.meetoftuhao.utils.ChatMessageHelper;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.bean.Agora;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import frame.analytics.EventTracker;
import frame.image.BitmapUtils;
import frame.listener.ClickGuard;
import frame.storage.Logger;
import frame.storage.SharedPrefs;
import frame.upload.ApiResponse;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class HeadImageDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener{

    private HackyViewPager viewPager;
    private LinearLayout cancelLayout;
    private LinearLayout voiceCallLayout;
    private ImageView voiceCallIcon;
    private LinearLayout sayHelloLayout;
    private ImageView sayHelloIcon;
    private TextView topText;
    private Button homeButton;
    private RelativeLayout progressLayout;
    private View progressView;
    private TextView sayHelloText;

    /**
     * One inflated page per entry of pics, in the same order. The adapter is given this same list
     * object, so initPageViews must clear and refill it rather than assign a new list, or the
     * adapter would keep the old pages.
     */
    private List<View> pageViews = new ArrayList<View>();
    private List<Pic> pics;
    private PhotoPagerAdapter pagerAdapter;
    /**
     * Zero-based index of the page on screen; it starts at 0 and updatePageIndicator shows it plus
     * one.
     */
    private int currentPosition;

    /**
     * Read from the intent in onCreate and dereferenced by nearly every method, so the extra must
     * be present before any view is set up.
     */
    private User user;
    /**
     * Filled from the voice-call response (code 331) and passed to the call screen.
     */
    private Agora agora;

    /**
     * The order of the calls matters: user must be read before initViews, because
     * updateActionViews reads it. initViews must run before initPics, because updatePageIndicator
     * writes to topText. The pages must exist before loadPhotos can add to them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_date_head_photo_detail);

        Window window = getWindow();
        // Full width with wrap-content height makes the activity show as a panel rather than
        // filling the screen.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.photo_detail_dialog_style);

        user = (User) getIntent().getSerializableExtra(StringHelper.lookup(""));

        initViews();
        initPics();
        initViewPager();
        loadPhotos();
    }

    /**
     * Binds the views and routes clicks for cancel, home and greet straight to onClick. Voice-call
     * clicks go through a ClickGuard built from this activity and 1000. The greet and call buttons
     * get their first state here.
     */
    private void initViews() {
        viewPager = (HackyViewPager) findViewById(R.id.photo_detail_viewpager);
        cancelLayout = (LinearLayout) findViewById(R.id.photo_detail_cancel);
        topText = (TextView) findViewById(R.id.photo_detail_top_tx);
        homeButton = (Button) findViewById(R.id.photo_detail_home);
        progressLayout = (RelativeLayout) findViewById(R.id.photo_detail_progress_rl);
        progressView = findViewById(R.id.photo_detail_progress);
        voiceCallLayout = (LinearLayout)findViewById(R.id.photo_detail_voice_call_ll);
        voiceCallIcon = (ImageView)findViewById(R.id.photo_detail_voice_call_iv);
        sayHelloLayout = (LinearLayout) findViewById(R.id.photo_detail_sayhello_ll);
        sayHelloIcon = (ImageView) findViewById(R.id.photo_detail_sayhello_iv);
        sayHelloText = (TextView) findViewById(R.id.photo_detail_sayhello_tv);

        viewPager.setOnPageChangeListener(this);

        cancelLayout.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        sayHelloLayout.setOnClickListener(this);
        voiceCallLayout.setOnClickListener(new ClickGuard(this, 1000));

        updateActionViews();
    }

    /**
     * Runs at start and again after a greeting succeeds. The voice-call button shows only when the
     * plugin is ready and the current user has a membership. Greeting stays enabled while age is
     * at most 0, unless age is exactly 0 and vipLevel is 1. Examples: age -1 is enabled whatever
     * the vipLevel; age 0 with vipLevel 1 is disabled; age 5 is disabled.
     */
    private void updateActionViews() {
        if (SignalingHelper.isPluginReady() && MyApplication.hasMembership()) {
            voiceCallLayout.setVisibility(View.VISIBLE);
            voiceCallIcon.setVisibility(View.VISIBLE);
        } else {
            voiceCallLayout.setVisibility(View.GONE);
            voiceCallIcon.setVisibility(View.GONE);
        }

        // Greeting is only possible while the user has not been greeted yet
        if (user.getAge() <= 0 && !(user.getAge() == 0 && user.getVipLevel() == 1)) {
            sayHelloIcon.setVisibility(View.VISIBLE);
            sayHelloText.setText(StringHelper.lookup(""));
            sayHelloLayout.setEnabled(true);
        } else {
            sayHelloIcon.setVisibility(View.GONE);
            sayHelloText.setText(StringHelper.lookup(""));
            sayHelloText.setTextColor(getResources().getColor(R.color.font_gray));
            sayHelloLayout.setEnabled(false);
        }
    }

    /**
     * Builds a new list whose first entry uses the user's tag as the thumbnail URL and the user's
     * remark as the image URL. Photos from the server are appended after it in case 111, so this
     * picture always stays page 0.
     */
    private void initPics() {
        pics = new ArrayList<Pic>();

        Pic headerPic = new Pic();
        headerPic.setThumbUrl(user.getTag());
        headerPic.setImageUrl(user.getRemark());
        pics.add(headerPic);

        initPageViews();
        updatePageIndicator();
    }

    /**
     * Inflates with a null parent, so each page gets layout params only when the pager adds it.
     * One page is made per picture, so this must run again whenever pics grows.
     */
    private void initPageViews() {
        pageViews.clear();
        LayoutInflater layoutInflater = getLayoutInflater();
        for (int i = 0; i < pics.size(); i++) {
            View pageView = layoutInflater.inflate(R.layout.yh_user_photo_detail_page_item, null);
            pageViews.add(pageView);
        }
    }

    /**
     * Builds position plus one, a looked-up separator and the total. For example, the second of
     * three pictures shows 2, the separator, then 3.
     */
    private void updatePageIndicator() {
        topText.setText(new StringBuilder().append(currentPosition + 1).append(StringHelper.lookup("")).append(pics.size()).toString());
    }

    /**
     * An offscreen limit of 1 keeps one neighbour on each side of the current page instantiated.
     * The page margin is 1 pixel.
     */
    private void initViewPager() {
        viewPager.setOffscreenPageLimit(1);
        viewPager.setPageMargin(1);
        pagerAdapter = new PhotoPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentPosition);
    }

    /**
     * Request code 111 routes the answer to case 111 of onDataReceived, or to onErrorCode on
     * failure. Both paths stop the progress animation started here.
     */
    private void loadPhotos() {
        RequestFactory.submitIdWithCode(user.getUserId(), 0).execute(this, 111, StringHelper.lookup(""));
        progressView.startAnimation(createLoadingAnimation());
    }

    /**
     * Builds a looping progress bar: it moves from x 0 to the full parent width while its
     * horizontal scale grows from 0 to 1. Both parts repeat without end over 2000 ms. The set is
     * built with true, so its accelerate interpolator applies to both children.
     */
    private Animation createLoadingAnimation() {
        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation animation1 = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f);
        animation1.setRepeatCount(Animation.INFINITE);
        ScaleAnimation animation2 = new ScaleAnimation(0f, 1f, 1f, 1f);
        animation2.setRepeatCount(Animation.INFINITE);
        animationSet.addAnimation(animation1);
        animationSet.addAnimation(animation2);
        animationSet.setInterpolator(new AccelerateInterpolator());
        animationSet.setDuration(2000);
        return animationSet;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photo_detail_cancel:
                finish();
                break;
            // openUserHome starts the next screen before this one finishes, so the slide
            // transition it sets applies to that switch.
            case R.id.photo_detail_home:
                openUserHome(user.getUserId());
                finish();
                break;
            case R.id.photo_detail_voice_call_ll:
                if (SignalingHelper.isAgoraReady()) {
                    // Picks type 1 when the current user's charm reaches the configured voice-call
                    // threshold, otherwise type 2. Example: charm 50 against threshold 30 gives
                    // type 1, and confirming requests the call. Charm 10 gives type 2, logs a
                    // recharge event, and confirming opens the recharge screen.
                    final int type = MyApplication.currentUser.getCharm() >= MyApplication.userDataConfig.getVoiceCallThreshold() ? 1 : 2;
                    if (type == 1) {
                        showPayDialog(type, 1);
                    } else {
                        EventTracker.trackVoiceCallRecharge();
                        showPayDialog(type, 1);
                    }
                } else {
                    showToast(StringHelper.lookup(""));
                }
                break;
            case R.id.photo_detail_sayhello_ll:
                // Sends the user id and status as strings with code 118. The loading dialog opened
                // here is dismissed in case 118.
                showLoadingDialog(null);
                RequestFactory.submitPagePair(user.getUserId().longValue() + "", "" + user.getStatus(), 1).
                        send(getHostActivity(), 118, StringHelper.lookup(""));
                break;
        }
    }

    /**
     * The dialog is built with the type, and the type also decides what confirming does: type 1
     * requests a call with amount as the first argument and 0 as the second, and type 2 opens
     * RechargeVoiceActivity with extra value 1. Other type values only close the dialog.
     */
    private void showPayDialog(final int type, final int amount) {
        final GiftPayDialog dialog = new GiftPayDialog(getHostActivity(), type);
        dialog.setActionListener(new GiftPayDialog.PayActionListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }
            @Override
            public void onConfirm() {
                switch (type) {
                    case 1:
                        requestVoiceCall(amount, 0);
                        dialog.dismiss();
                        break;
                    case 2:
                        openActivityWithExtra(RechargeVoiceActivity.class, StringHelper.lookup(""), 1);
                        dialog.dismiss();
                        break;
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Sends the call request (code 331) only when the plugin is ready, agoraApi exists and
     * isOnline returns 1. Otherwise it returns without any message, and no loading dialog is
     * shown.
     */
    private void requestVoiceCall(int mode, int type) {
        if (SignalingHelper.isPluginReady() && SignalingService.agoraApi != null
                && SignalingService.agoraApi.isOnline() == 1) {
            showLoadingDialog(StringHelper.lookup(""));
            RequestFactory.submitIdPairs(user.getUserId(), mode, type).execute(getHostActivity(), 331, StringHelper.lookup(""));
        }
    }

    /**
     * With a logged-in user, the user's own id opens MeHomeActivity; any other id is first saved
     * to SharedPrefs under a looked-up key, then OthersHomeActivity opens. Without a current user
     * it goes through ActivityLauncher instead. The slide animation at the end applies in all
     * three cases.
     */
    private void openUserHome(long userId) {
        if (MyApplication.currentUser != null) {
            if (userId == MyApplication.getCurrentUserId()) {
                openActivity(MeHomeActivity.class);
            } else {
                SharedPrefs.saveLong(StringHelper.lookup(""), userId);
                openActivity(OthersHomeActivity.class);
            }
        } else {
            ActivityLauncher.launch(this, HeadImageDetailActivity.class, StringHelper.lookup(""), true);
        }
        overridePendingTransition(R.anim.push_left_in_no_alpha, R.anim.push_left_out_no_alpha);
    }

    /**
     * Only the photo request (111) gets extra handling here. It stops and hides the progress bar,
     * which would otherwise keep looping after a failed load.
     */
    @Override
    public void onErrorCode(int requestCode) {
        super.onErrorCode(requestCode);
        switch (requestCode) {
            case 111:
                progressView.clearAnimation();
                progressLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Every branch reads a looked-up status field from the JSON and treats 0 as success.
     */
    @Override
    public void onDataReceived(ApiResponse response, int requestCode) {
        super.onDataReceived(response, requestCode);
        JSONObject jsonObject = response.getJson();
        switch (requestCode) {
            case 110:
                // Response to the order request sent from the 331 failure branch. On success it
                // only logs the code parsed from the reply.
                if (jsonObject.optInt(StringHelper.lookup("")) == 0) {
                    int agoraCode = ResponseParser.parseAgoraWithId(response.getJson()).getCode();
                    Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + agoraCode);
                }
                break;
            case 111:
                // The progress bar is hidden before the status check, so it goes away on any
                // reply. With status 0 and a non-empty list, the photos are appended after the
                // first picture and every page view is inflated again. An empty list leaves the
                // single first page.
                progressView.clearAnimation();
                progressLayout.setVisibility(View.GONE);
                if (jsonObject.optInt(StringHelper.lookup("")) == 0) {
                    List<Pic> list = ResponseParser.parsePics(jsonObject);
                    if (!list.isEmpty()) {
                        pics.addAll(list);
                        initPageViews();
                        pagerAdapter.notifyDataSetChanged();
                        updatePageIndicator();
                    }
                }
                break;
            case 118:
                dismissLoadingDialog();
                if (jsonObject.optInt(StringHelper.lookup("")) == 0) {
                    showToast(StringHelper.lookup(""));
                    // Setting vipLevel to 1 before updateActionViews means a user of age 0 now
                    // fails the greet condition, so the greet button is disabled and greyed.
                    user.setVipLevel(1);
                    updateActionViews();
                    // The greeting returned by the server is sent as a chat text message by
                    // sendGreeting.
                    Greet greet = ResponseParser.parseGreet(response.getJson());
                    sendGreeting(greet);
                    EventTracker.trackSayHello();
                } else {
                    showToast(jsonObject.optString(StringHelper.lookup("")));
                }
                break;
            case 331:
                dismissLoadingDialog();
                if (jsonObject.optInt(StringHelper.lookup("")) == 0) {
                    int result = jsonObject.optInt(StringHelper.lookup(""));
                    // A result field of 1 inside a status-0 reply means the call was granted; any
                    // other value is tracked as a failed call.
                    if (result == 1) {
                        EventTracker.trackVoiceCallSuccess();

                        agora = ResponseParser.parseAgora(response.getJson());
                        // When the channel name equals the channel id, a toast is shown and the
                        // method returns. This also skips the location update further down.
                        if(TextUtils.equals(agora.getChannelName(),agora.getChannelId())){
                            showToast(StringHelper.lookup(""));
                            return;
                        }
                        // The user's mode is set to 1 before the user is passed as an extra,
                        // together with the parsed call data, false and 1002.
                        user.setMode(1);
                        openActivityWithFourExtras(ChatSingleCallActivity.class, StringHelper.lookup(""), user,
                                StringHelper.lookup(""), agora, StringHelper.lookup(""), false,
                                StringHelper.lookup(""), 1002);
                    } else {
                        EventTracker.trackVoiceCallFailure();
                        showToast(StringHelper.lookup(""));
                    }
                    // Only when the looked-up field is present and not null, its value is read as
                    // a double and passed as the second argument of updateLocation, with null as
                    // the first.
                    if (!jsonObject.isNull(StringHelper.lookup(""))) {
                        double lng = jsonObject.optDouble(StringHelper.lookup(""));
                        MyApplication.updateLocation(null, lng);
                    }
                } else {
                    showToast(StringHelper.lookup(""));
                    // A non-zero status shows a toast and sends an order request with 2, 4, the
                    // current time, 0 and 0. Its reply arrives as code 110.
                    RequestFactory.submitConditionalOrder(2, 4, System.currentTimeMillis(), 0, 0).execute(getHostActivity(), 110, StringHelper.lookup(""));
                }
                break;

        }
    }

    /**
     * Builds a text message from the greeting's content and extra and sends it as a private
     * message to the user only while RongIM reports CONNECTED. Otherwise it shows a toast and
     * sends nothing. Send errors are ignored.
     */
    protected void sendGreeting(Greet greet) {
        final Integer type = greet.getType();
        TextMessage content = TextMessage.obtain(greet.getContent());
        content.setExtra(greet.getExtra());
        if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, "" + user.getUserId().longValue(), content, null, null, new RongIMClient.SendMessageCallback() {
                @Override
                public void onSuccess(Integer integer) {
                    // On success it saves a flag under a looked-up key, then creates or updates
                    // the stored conversation state for this user. Null gender, type or status are
                    // replaced by looked-up fallback strings.
                    SharedPrefs.saveBoolean(StringHelper.lookup(""), true);
                    ConcurrentHashMap<String, Object> map;
                    // No stored state yet: a fresh map with gender, a fixed entry, type, true and
                    // status is saved. Otherwise only the matching fields are updated through
                    // saveConversationState.
                    if (ChatMessageHelper.getConversationState("" + user.getUserId().longValue()) == null) {
                        map = new ConcurrentHashMap<String, Object>();
                        map.put(StringHelper.lookup(""), user.getGender() == null ? StringHelper.lookup("") : "" + user.getGender());
                        map.put(StringHelper.lookup(""), StringHelper.lookup(""));
                        map.put(StringHelper.lookup(""), type == null ? StringHelper.lookup("") : "" + type);
                        map.put(StringHelper.lookup(""), true);
                        map.put(StringHelper.lookup(""), user.getStatus() == null ? StringHelper.lookup("") : "" + user.getStatus());
                        ChatMessageHelper.saveConversationMap("" + user.getUserId().longValue(), map);
                    } else {
                        ChatMessageHelper.saveConversationState("" + user.getUserId().longValue(), null,
                                type == null ? StringHelper.lookup("") : "" + type,
                                true,
                                user.getGender() == null ? StringHelper.lookup("") : "" + user.getGender(), user.getStatus() == null ? StringHelper.lookup("") : "" + user.getStatus(), null, null, null);
                    }
                    // Sets the stored count for this conversation to 1.
                    ChatMessageHelper.initConversationCount("" + user.getUserId().longValue(), 1);
                    // Drop the conversation again if the greeting is its only message
                    RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, "" + user.getUserId().longValue(), 2, new RongIMClient.ResultCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            handleLatestMessages((List<Message>) o);
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                        }

                        public void handleLatestMessages(List<Message> list) {
                            if (list == null || list.size() <= 1) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, "" + user.getUserId().longValue(), null);
                                    }
                                });
                            }
                        }
                    });
                }

                @Override
                public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
                }
            }, null);
        } else {
            showToast(StringHelper.lookup(""));
        }
    }

    @Override
    public void onPageScrolled(int arg0, float v, int i1) {
        if (viewPager != null) {
            viewPager.invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        updatePageIndicator();
    }

    /**
     * Pages are built ahead of time in pageViews; the adapter only adds them to and removes them
     * from the pager. A null list becomes an empty one, so getCount never fails.
     */
    class PhotoPagerAdapter extends PagerAdapter {

        private List<View> views;

        public PhotoPagerAdapter(List<View> list) {
            views = list == null ? new ArrayList<View>() : list;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is keyed by its own view, which is why instantiateItem returns the page
            // view itself.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            // Removing the view from the container lets the same page object be added again later,
            // because pageViews keeps it.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            System.out.println(StringHelper.lookup("") + position);
            View pageView = pageViews.get(position);

            final ImageView loadingView = (ImageView) pageView.findViewById(R.id.yh_user_photo_detail_item_loading);
            final PhotoView photoView = (PhotoView) pageView.findViewById(R.id.yh_user_photo_detail_item_img);
            final SimpleDraweeView draweeView = (SimpleDraweeView) pageView.findViewById(R.id.yh_user_photo_detail_item_sdvimg);
            draweeView.setVisibility(View.VISIBLE);

            Uri thumbUri = Uri.parse(AppHelper.prefixedOrDefault(pics.get(position).getThumbUrl()));
            ImageRequest bitmapRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(AppHelper.prefixedOrDefault(pics.get(position).getImageUrl())))
                    .setResizeOptions(new ResizeOptions(MyApplication.deviceInfo.width / 2,
                            MyApplication.deviceInfo.height / 2))
                    .setPostprocessor(new PhotoBitmapSubscriber(photoView, draweeView, loadingView))
                    .build();
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setControllerListener(new PhotoImageListener(loadingView,
                            draweeView,
                            thumbUri,
                            photoView))
                    .setLowResImageRequest(ImageRequest.fromUri(thumbUri))
                    .setImageRequest(bitmapRequest)
                    .setOldController(draweeView.getController())
                    .build();
            draweeView.setController(controller);

            container.addView(pageView);

            return pageViews.get(position);
        }

        // Shows the scaled bitmap in the PhotoView and hides the placeholder views
        private Handler messageHandler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                // Only message 100 is handled. Its map holds the PhotoView, bitmap, drawee and
                // loading icon under the same looked-up keys used in process. The no-argument
                // Handler belongs to the thread that built the adapter, the main thread in
                // onCreate, so these view changes run there.
                switch (msg.what) {
                    case 100:
                        ConcurrentHashMap<String, Object> map = (ConcurrentHashMap<String, Object>) msg.obj;
                        if (map != null) {
                            PhotoView photoView = (PhotoView) map.get(StringHelper.lookup(""));
                            Bitmap bitmap = (Bitmap) map.get(StringHelper.lookup(""));
                            if (photoView != null && bitmap != null) {
                                photoView.setImageBitmap(bitmap);
                                SimpleDraweeView draweeView = (SimpleDraweeView) map.get(StringHelper.lookup(""));
                                if (draweeView != null) {
                                    draweeView.setImageBitmap(null);
                                    draweeView.setVisibility(View.GONE);
                                }
                            }
                            ImageView loadingView = (ImageView) map.get(StringHelper.lookup(""));
                            if (loadingView != null) {
                                // The cast relies on the loading icon's drawable being an
                                // AnimationDrawable; the listener constructor relies on the same
                                // thing.
                                AnimationDrawable drawable = (AnimationDrawable) loadingView.getDrawable();
                                drawable.stop();
                                loadingView.setVisibility(View.GONE);
                            }
                        }
                        break;
                }
            }
        };

        /**
         * Used as a Fresco postprocessor only to get hold of the decoded bitmap. The bitmap Fresco
         * passes in is left unchanged; the local variable is reassigned to the scaled result, and
         * only that result reaches the PhotoView through messageHandler.
         */
        class PhotoBitmapSubscriber extends BasePostprocessor {

            private PhotoView photoView;
            private SimpleDraweeView draweeView;
            private ImageView loadingView;

            public PhotoBitmapSubscriber(PhotoView photoView, SimpleDraweeView draweeView, ImageView loadingView) {
                this.photoView = photoView;
                this.draweeView = draweeView;
                this.loadingView = loadingView;
            }

            @Override
            public String getName() {
                return StringHelper.lookup("");
            }

            @Override
            public void process(Bitmap bitmap) {
                // Aims for two thirds of the screen on each side, using integer division. If
                // either side of the bitmap exceeds maxSize, the target for the longer side
                // becomes maxSize. Example: a 1080x1920 screen gives 720x1280, and a 5000x3000
                // bitmap with maxSize 4096 then gets width 4096 and height 1280.
                int width = MyApplication.deviceInfo.width / 3 * 2;
                int height = MyApplication.deviceInfo.height / 3 * 2;
                if (bitmap.getWidth() > MyApplication.deviceInfo.maxSize || bitmap.getHeight() > MyApplication.deviceInfo.maxSize) {
                    if (bitmap.getWidth() > bitmap.getHeight())
                        width = MyApplication.deviceInfo.maxSize;
                    else
                        height = MyApplication.deviceInfo.maxSize;
                }
                bitmap = BitmapUtils.scale(bitmap, width, height);

                // The keys must match those read in handleMessage, or the handler finds nulls and
                // leaves the page unchanged.
                ConcurrentHashMap<String, Object> map = new ConcurrentHashMap<String, Object>();
                map.put(StringHelper.lookup(""), photoView);
                map.put(StringHelper.lookup(""), bitmap);
                map.put(StringHelper.lookup(""), draweeView);
                map.put(StringHelper.lookup(""), loadingView);
                messageHandler.obtainMessage(100, map).sendToTarget();
            }
        }

        /**
         * Listens to the page's main drawee controller. It holds the thumbnail uri for the
         * fallback load and starts the loading animation at once if the icon is visible.
         */
        class PhotoImageListener extends BaseControllerListener<ImageInfo> {

            private ImageView loadingIcon;
            private SimpleDraweeView draweeView;
            private Uri imageUri;
            private PhotoView photoView;
            private AnimationDrawable loadingAnimation;

            public PhotoImageListener(ImageView loadingIcon, SimpleDraweeView draweeView, Uri imageUri, PhotoView photoView) {
                this.loadingIcon = loadingIcon;
                this.draweeView = draweeView;
                this.imageUri = imageUri;
                this.photoView = photoView;
                loadingAnimation = (AnimationDrawable) loadingIcon.getDrawable();
                if (loadingIcon.getVisibility() == View.VISIBLE) {
                    loadingAnimation.start();
                }
            }

            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                loadingAnimation.stop();
                loadingIcon.setVisibility(View.GONE);
            }

            // On failure, loads the thumbnail uri through the bitmap postprocessor instead
            @Override
            public void onFailure(String id, Throwable throwable) {
                loadingAnimation.stop();
                loadingIcon.setVisibility(View.GONE);
                // The fallback request uses the same half-screen resize and a new postprocessor as
                // instantiateItem. The new controller has no listener, so this fallback runs at
                // most once per page load.
                ImageRequest bitmapRequest = ImageRequestBuilder.newBuilderWithSource(imageUri)
                        .setResizeOptions(new ResizeOptions(MyApplication.deviceInfo.width / 2,
                                MyApplication.deviceInfo.height / 2))
                        .setPostprocessor(new PhotoBitmapSubscriber(photoView, draweeView, loadingIcon))
                        .build();
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(bitmapRequest)
                        .setOldController(draweeView.getController())
                        .build();
                draweeView.setController(controller);
            }
        }
    }
}
