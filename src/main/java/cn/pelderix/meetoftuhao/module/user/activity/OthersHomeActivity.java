/*
 * Shows another member's profile page and handles what a viewer can do there: follow, block or
 * report, greet or chat, start a paid voice call, accept a pending date, and open the related
 * pages for photos, dates, gifts and posts. onCreate sends the viewer to login when nobody is
 * signed in, and to MeHomeActivity when the stored id is the viewer's own. Otherwise it binds the
 * views and sends the profile request with code 111. Every server reply arrives in onDataReceived,
 * which branches on the request code, updates the shared personalHome and otherUser state, and
 * calls refreshProfileViews to redraw. Greeting and date-acceptance replies also send RongIM text
 * messages, and their success callbacks update the stored conversation state and the say-hello
 * button.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Agora;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.PersonalHome;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.db.UserInfoDao;
import cn.pelderix.meetoftuhao.module.agoracall.activity.ChatSingleCallActivity;
import cn.pelderix.meetoftuhao.module.agoracall.signaling.SignalingHelper;
import cn.pelderix.meetoftuhao.module.agoracall.service.SignalingService;
import cn.pelderix.meetoftuhao.module.base.activity.ImageDetailActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.date.activity.PublishDateActivity;
import cn.pelderix.meetoftuhao.module.date.view.DateConfirmDialog;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicMyselfActivity;
import cn.pelderix.meetoftuhao.module.mall.activity.MallActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.pay.view.GiftPayDialog;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.AppHelper;
import cn.pelderix.meetoftuhao.utils.ChatMessageHelper;
import cn.pelderix.meetoftuhao.utils.DateFormatUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import frame.analytics.EventTracker;
import frame.image.ImageLoader;
import frame.listener.ClickGuard;
import frame.storage.Logger;
import frame.storage.ObjectStore;
import frame.storage.SharedPrefs;
import frame.upload.ApiResponse;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient.ErrorCode;
import io.rong.imlib.RongIMClient.ResultCallback;
import io.rong.imlib.RongIMClient.SendMessageCallback;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.Message.MessageDirection;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查看他人信息
 */
public class OthersHomeActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout backLayout;
    private TextView locCityText;
    private TextView distanceText;
    private TextView timeText;
    private RelativeLayout moreImgRelative;
    private TextView fansNoText;
    private LinearLayout fansLayout;
    private TextView followsNoText;
    private LinearLayout followsLayout;
    private TextView nicknameText;
    private ImageView vipImage;
    private TextView womanAgeText;
    private LinearLayout womanLayout;
    private TextView manAgeText;
    private LinearLayout manLayout;
    private TextView temperamentText;
    private RelativeLayout temperamentRelative;
    private TextView constellationText;
    private ImageView attendImage;
    private TextView signatureText;
    /**
     * Fresco view for the avatar. refreshProfileViews gives it a URI built with
     * AppHelper.toFullUrl, and tapping it opens ImageDetailActivity with the large and normal
     * avatar URIs.
     */
    private SimpleDraweeView headImage;
    private TextView headAuditText;

    /**
     * Three fixed picture-wall slots, each with a play overlay. refreshProfileViews fills them
     * from the first three entries of personalHome.getPics() and shows an overlay only for entries
     * whose type is 1.
     */
    private ImageView pictureImage1;
    private ImageView picturePlayImage1;
    private ImageView pictureImage2;
    private ImageView picturePlayImage2;
    private ImageView pictureImage3;
    private ImageView picturePlayImage3;
    private LinearLayout pictureWallLayout;
    private RelativeLayout pictureWallRelative;
    private TextView userDataAuditText;
    private TextView userIdText;
    private RelativeLayout userIdLayout;
    private TextView maritalStatusText;
    private RelativeLayout maritalStatusLayout;
    private TextView heightWeightText;
    private RelativeLayout heightWeightLayout;
    private TextView occupationText;
    private RelativeLayout occupationLayout;
    private TextView hometownText;
    private RelativeLayout hometownLayout;
    private TextView interestText;
    private RelativeLayout interestLayout;
    private TextView oftenText;
    private RelativeLayout oftenLayout;
    private TextView dateNoText;
    private TextView themeText;
    private TextView payTypeText;
    private TextView datetimeText;
    private TextView addressText;
    private TextView dateTypeText;
    private LinearLayout datePanelLayout;
    private RelativeLayout dateLayout;
    private ImageView wantGoImage;
    private TextView wantThemeText;
    private TextView wantAddressText;
    private LinearLayout wantGoLayout;
    private ImageView situationImage;
    private TextView situationContentText;
    private TextView situationTimeText;
    private LinearLayout dynamicLayout;
    private TextView giftNoText;
    private ImageView gift1Image;
    private ImageView gift2Image;
    private ImageView gift3Image;
    private LinearLayout giftPanelLayout;
    private RelativeLayout giftLayout;
    private TextView detailText;
    private LinearLayout detailLayout;

    /**
     * Bottom chat bar. The say-hello layout's tag, set by setChatButtonState, decides in onClick
     * whether a tap opens a private chat or sends a greeting request.
     */
    private ImageView chatSayHelloImage;
    private TextView chatSayHelloText;
    private LinearLayout chatLayout;
    private ImageView chatImage;
    private LinearLayout chatVoiceCallLayout;//语音通话
    private LinearLayout chatSayHelloLayout;
    /**
     * Bottom bar used while a date is pending. updateChatButtons shows agreeAmMainLayout instead
     * of chatLayout whenever the date id is above zero.
     */
    private RelativeLayout agreeAmRelative;
    private RelativeLayout dateDetailRelative;
    private LinearLayout agreeAmMainLayout;

    /**
     * Starts as an empty object, so the null checks in onRestart, onClick and the popup can run
     * before the profile arrives. Each successful reply to code 111 replaces it with the parsed
     * profile, and later replies update it in place.
     */
    private PersonalHome personalHome = new PersonalHome();

    /**
     * Null until the reply to code 111 parses the profile. refreshProfileViews draws nothing while
     * it is null, and several click handlers check it before use.
     */
    private User otherUser;

    /**
     * Copied from otherUser.getSex() when the profile loads. It is passed to WantGoActivity as an
     * extra.
     */
    private int userGender;

    /**
     * Id of the member being viewed, read from SharedPrefs in onCreate. It can be null, in which
     * case the self-view comparison is skipped and the requests receive null.
     */
    private Long userId;

    /**
     * Checked in the date-acceptance branch of onDataReceived before
     * cn.pelderix.meetoftuhao.utils.EventTracker.reportDateEvents is called.
     */
    private boolean isFirstLoad = true;

    private ObjectStore<ConcurrentHashMap<String, Object>> cacheHolder = new ObjectStore<ConcurrentHashMap<String, Object>>();

    /**
     * Per-conversation state for the viewed member. The send callbacks read it back from
     * ChatMessageHelper, and when nothing is stored it is replaced with an empty map.
     */
    private ConcurrentHashMap<String, Object> chatExtraMap;

    /* 额外返回给原调用者的参数 */
    Intent resultIntent = new Intent();

    /**
     * Created in onCreate only on the path that shows the profile. Its handleMessage opens the
     * mall for the viewed member when it receives message 33.
     */
    private Handler mallHandler;

    /* 邀约对话框 */
    private DateConfirmDialog dateDialog;
    /**
     * Amounts shown by the date dialog. totalAmount is the floored date price and deductibleAmount
     * is the most cash that can be deducted. payAmount is the total less the deduction when the
     * deduction box is selected. deductedAmount records how much of the deduction was applied.
     */
    private long totalAmount, payAmount, deductibleAmount, deductedAmount;

    /**
     * 视频聊天
     */
    private Agora agoraInfo;

    /**
     * Converts dp to pixels and rounds to nearest by adding 0.5 before truncating. At density 3.0,
     * 94 dp gives 282.5, which becomes 282. At density 2.75 it gives 258.5 + 0.5 = 259.0, which
     * becomes 259.
     */
    public int dipToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (scale * dp + 0.5f);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any branch calls initViews, because every findViewById
        // call there resolves against it.
        setContentView(R.layout.yh_user_others_home);
        // With no signed-in user the page cannot load anything. It starts login with this class as
        // the return target and closes itself.
        if (MyApplication.currentUser == null) {
            ActivityLauncher.startLogin(getHostActivity(), OthersHomeActivity.class);
            finish();
        } else {
            // The viewed member's id comes from shared preferences rather than from the launching
            // Intent. The caller must store it before starting this screen.
            userId = SharedPrefs.getLong(StringHelper.lookup(""));
            // Viewing one's own id redirects to MeHomeActivity and closes this page. A null id
            // fails the first test and falls through to the normal profile path.
            if (userId != null
                    && MyApplication.currentUser.getUserId().longValue() == userId.longValue()) {
                openActivity(MeHomeActivity.class);
                finish();
            } else {
                // Views must be bound before the request is sent, because onDataReceived and
                // refreshProfileViews write to them as soon as the reply arrives.
                mallHandler = new MallHandler();
                initViews();
                showLoadingDialog(null);
                // Request code 111 loads the full profile. Its reply fills personalHome and
                // otherUser in onDataReceived.
                RequestFactory.submitIdOnly(userId).execute(getHostActivity(), 111, StringHelper.lookup("") + MyApplication.getRequestSuffix());
                // otherUser is still null at this point, so this call draws nothing. The real
                // redraw happens when the reply to 111 arrives.
                refreshProfileViews();
                EventTracker.trackEvent05();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs an analytics event each time the page comes to the foreground.
        MobclickAgent.onEvent(getHostActivity(),
                StringHelper.lookup(""));
        // While the date dialog is open, every return to the foreground recomputes the amounts and
        // the recharge prompt from the current cash balance.
        if (dateDialog != null && dateDialog.isShowing()) {
            refreshDateDeduction();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs only when gifts were collected for this same member in MyApplication.goodsList. The
        // gift and mall flows in onClick and MallHandler set viewedUser to otherUser and reset
        // goodsList before opening their pages.
        if (personalHome != null && MyApplication.goodsList != null
                && MyApplication.goodsList.size() > 0 && MyApplication.viewedUser != null
                && userId != null
                && userId.longValue() == MyApplication.viewedUser.getUserId().longValue()) {
            // Builds the new gift image list with the just-collected goods first, in reverse
            // order, followed by the existing images. goodsList [A, B] with existing [X, Y] gives
            // [B, A, X, Y].
            List<String> pics = new ArrayList<String>();
            for (int i = 0; i < MyApplication.goodsList.size(); i++) {
                pics.add(MyApplication.goodsList.get(MyApplication.goodsList.size() - 1 - i)
                        .getImageUrl());
            }
            if (personalHome.getGiftImages() != null
                    && personalHome.getGiftImages().length > 0) {
                for (int i = 0; i < personalHome.getGiftImages().length; i++) {
                    pics.add(personalHome.getGiftImages()[i]);
                }
            }

            String[] s = new String[pics.size()];
            for (int i = 0; i < pics.size(); i++) {
                s[i] = pics.get(i);
            }
            personalHome.setGiftImages(s);
            // The displayed gift count grows by the number of goods collected. With a count of 5
            // and two new goods it becomes 7.
            personalHome.setGiftCount(personalHome.getGiftCount() + MyApplication.goodsList.size());
            // Clearing viewedUser and goodsList makes the merge happen once per return, so a
            // second restart does not add the same gifts again.
            MyApplication.viewedUser = null;
            MyApplication.goodsList = new Vector<>();
            refreshProfileViews();
        }
    }

    /**
     * 更多操作弹窗（屏蔽、举报）
     */
    private PopupWindow createMorePopup() {
        // A new popup is inflated on every tap of the more button, so the block label always
        // reflects the current blockState.
        View rootView = LayoutInflater.from(getHostActivity()).inflate(
                R.layout.yh_user_othershome_pop, null, false);
        final PopupWindow popup = new PopupWindow(rootView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        LinearLayout blockLayout = (LinearLayout) rootView
                .findViewById(R.id.user_othershome_pop_block_ll);
        LinearLayout reportLayout = (LinearLayout) rootView
                .findViewById(R.id.user_othershome_pop_report_ll);
        TextView blockText = (TextView) rootView.findViewById(R.id.user_othershome_pop_block_tx);
        // A blockState of 0 means not blocked, so the label offers blocking. Any other value
        // offers unblocking.
        if (personalHome.getBlockState() == 0) {
            blockText.setText(StringHelper.lookup(""));
        } else {
            blockText.setText(StringHelper.lookup(""));
        }
        // A focusable PopupWindow on older Android versions needs a background drawable to close
        // on an outside tap or the back key, which is why an empty BitmapDrawable is set.
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
            }
        });
        // Dismisses first, then sends code 115 to block when blockState is 0, or code 116 to
        // unblock otherwise. onDataReceived flips blockState only after the server reports
        // success.
        blockLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popup.dismiss();
                // 屏蔽
                if (personalHome.getBlockState() == 0) {
                    showLoadingDialog(StringHelper.lookup(""));
                    RequestFactory.submitIdWithZero(userId)
                            .execute(getHostActivity(), 115, StringHelper.lookup(""));
                    // 取消屏蔽
                } else {
                    showLoadingDialog(StringHelper.lookup(""));
                    RequestFactory.submitIdWithOne(userId)
                            .execute(getHostActivity(), 116, StringHelper.lookup(""));
                }
            }
        });
        // Reporting sends code 117. The reply only produces a toast and does not change any state
        // on this page.
        reportLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popup.dismiss();
                // 举报
                showLoadingDialog(StringHelper.lookup(""));
                RequestFactory.report(userId)
                        .execute(getHostActivity(), 117, StringHelper.lookup(""));
            }
        });
        return popup;
    }

    private void initViews() {
        backLayout = (LinearLayout) findViewById(R.id.user_others_home_back_ly);
        locCityText = (TextView) findViewById(R.id.user_others_home_loc_city_tx);
        distanceText = (TextView) findViewById(R.id.user_others_home_distance_tx);
        timeText = (TextView) findViewById(R.id.user_others_home_time_tx);
        moreImgRelative = (RelativeLayout) findViewById(R.id.user_others_home_top_main_more_img_rl);
        fansNoText = (TextView) findViewById(R.id.user_others_home_fans_no_tx);
        fansLayout = (LinearLayout) findViewById(R.id.user_others_home_fans_ly);
        followsNoText = (TextView) findViewById(R.id.user_others_home_follows_no_tx);
        followsLayout = (LinearLayout) findViewById(R.id.user_others_home_follows_ly);
        nicknameText = (TextView) findViewById(R.id.user_others_home_nickname_tx);
        vipImage = (ImageView) findViewById(R.id.user_others_home_vip_img);
        womanAgeText = (TextView) findViewById(R.id.user_others_home_woman_age_tx);
        womanLayout = (LinearLayout) findViewById(R.id.user_others_home_woman_ly);
        manAgeText = (TextView) findViewById(R.id.user_others_home_man_age_tx);
        manLayout = (LinearLayout) findViewById(R.id.user_others_home_man_ly);
        temperamentText = (TextView) findViewById(R.id.user_others_home_temperament_tx);
        temperamentRelative = (RelativeLayout) findViewById(R.id.user_others_home_temperament_rl);
        constellationText = (TextView) findViewById(R.id.user_others_home_constellation_tx);
        attendImage = (ImageView) findViewById(R.id.user_others_home_attend_img);
        signatureText = (TextView) findViewById(R.id.user_others_home_signature_tx);
        headImage = (SimpleDraweeView) findViewById(R.id.user_others_home_personal_detail_head_iv);
        headAuditText = (TextView) findViewById(R.id.user_others_home_personal_detail_head_audit_tv);

        pictureImage1 = (ImageView) findViewById(R.id.user_others_home_pic_img1);
        picturePlayImage1 = (ImageView) findViewById(R.id.user_others_home_pic_play_img1);
        pictureImage2 = (ImageView) findViewById(R.id.user_others_home_pic_img2);
        picturePlayImage2 = (ImageView) findViewById(R.id.user_others_home_pic_play_img2);
        pictureImage3 = (ImageView) findViewById(R.id.user_others_home_pic_img3);
        picturePlayImage3 = (ImageView) findViewById(R.id.user_others_home_pic_play_img3);
        pictureWallLayout = (LinearLayout) findViewById(R.id.user_others_home_personal_picture_wall_ll);
        pictureWallRelative = (RelativeLayout) findViewById(R.id.user_others_home_picture_wall_pt_rl);

        userDataAuditText = (TextView) findViewById(R.id.user_others_home_user_data_audit_tv);
        userIdText = (TextView) findViewById(R.id.user_others_home_user_id_tx);
        userIdLayout = (RelativeLayout) findViewById(R.id.user_others_home_user_id_rl);
        maritalStatusText = (TextView) findViewById(R.id.user_others_home_marital_status_text);
        maritalStatusLayout = (RelativeLayout) findViewById(R.id.user_others_home_marital_status_rl);
        heightWeightText = (TextView) findViewById(R.id.user_others_home_height_weight_text);
        heightWeightLayout = (RelativeLayout) findViewById(R.id.user_others_home_height_weight_rl);
        occupationText = (TextView) findViewById(R.id.user_others_home_occupation_text);
        occupationLayout = (RelativeLayout) findViewById(R.id.user_others_home_occupation_rl);
        hometownText = (TextView) findViewById(R.id.user_others_home_hometown_text);
        hometownLayout = (RelativeLayout) findViewById(R.id.user_others_home_hometown_rl);
        interestText = (TextView) findViewById(R.id.user_others_home_interest_text);
        interestLayout = (RelativeLayout) findViewById(R.id.user_others_home_interest_rl);
        oftenText = (TextView) findViewById(R.id.user_others_home_often_text);
        oftenLayout = (RelativeLayout) findViewById(R.id.user_others_home_often_rl);

        dateNoText = (TextView) findViewById(R.id.user_others_home_date_no_tx);
        themeText = (TextView) findViewById(R.id.user_others_home_theme_tx);
        payTypeText = (TextView) findViewById(R.id.user_others_home_pay_type_tx);
        datetimeText = (TextView) findViewById(R.id.user_others_home_datetime_tx);
        addressText = (TextView) findViewById(R.id.user_others_home_address_tx);
        dateTypeText = (TextView) findViewById(R.id.user_others_home_date_type_tx);
        datePanelLayout = (LinearLayout) findViewById(R.id.user_others_home_date_pt_ly);
        dateLayout = (RelativeLayout) findViewById(R.id.user_others_home_date_rl);

        wantGoImage = (ImageView) findViewById(R.id.user_others_home_want_go_img);
        wantThemeText = (TextView) findViewById(R.id.user_others_home_want_them_tx);
        wantAddressText = (TextView) findViewById(R.id.user_others_home_want_address_tx);
        wantGoLayout = (LinearLayout) findViewById(R.id.user_others_home_want_go_ll);

        situationImage = (ImageView) findViewById(R.id.user_others_home_situation_img);
        situationContentText = (TextView) findViewById(R.id.user_others_home_situation_content_tx);
        situationTimeText = (TextView) findViewById(R.id.user_others_home_situation_time_tx);
        dynamicLayout = (LinearLayout) findViewById(R.id.user_others_home_dynamic_ly);

        giftNoText = (TextView) findViewById(R.id.user_others_home_gift_no_tx);
        gift1Image = (ImageView) findViewById(R.id.user_others_home_gift1_img);
        gift2Image = (ImageView) findViewById(R.id.user_others_home_gift2_img);
        gift3Image = (ImageView) findViewById(R.id.user_others_home_gift3_img);
        giftPanelLayout = (LinearLayout) findViewById(R.id.user_others_home_gift_pt_ly);
        giftLayout = (RelativeLayout) findViewById(R.id.user_others_home_personal_gift_rl);

        detailText = (TextView) findViewById(R.id.user_others_home_detail_tx);
        detailLayout = (LinearLayout) findViewById(R.id.user_others_home_detail_ly);

        chatSayHelloImage = (ImageView) findViewById(R.id.user_others_home_chat_say_hello_iv);
        chatSayHelloText = (TextView) findViewById(R.id.user_others_home_chat_say_hello_tv);
        chatLayout = (LinearLayout) findViewById(R.id.user_others_home_chat_ly);
        chatImage = (ImageView) findViewById(R.id.user_others_home_chat_iv);
        chatVoiceCallLayout = (LinearLayout) findViewById(R.id.user_others_home_chat_voice_call_ll);
        chatSayHelloLayout = (LinearLayout) findViewById(R.id.user_others_home_chat_say_hello_ly);

        agreeAmRelative = (RelativeLayout) findViewById(R.id.user_others_home_personal_buttom_agreeAm_rl);
        dateDetailRelative = (RelativeLayout) findViewById(R.id.user_others_home_personal_buttom_date_detail_rl);
        agreeAmMainLayout = (LinearLayout) findViewById(R.id.user_others_home_personal_buttom_agreeAm_main_ll);

        // Every tappable section routes to this activity's onClick, which tells the views apart by
        // id.
        headImage.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        moreImgRelative.setOnClickListener(this);
        fansLayout.setOnClickListener(this);
        followsLayout.setOnClickListener(this);
        attendImage.setOnClickListener(this);
        pictureWallLayout.setOnClickListener(this);
        dateLayout.setOnClickListener(this);
        wantGoLayout.setOnClickListener(this);
        dynamicLayout.setOnClickListener(this);
        giftLayout.setOnClickListener(this);
        detailLayout.setOnClickListener(this);
        chatLayout.setOnClickListener(this);
        // The voice-call button is the only view whose clicks go through a ClickGuard built from
        // this listener and 1000, rather than through this listener directly.
        chatVoiceCallLayout.setOnClickListener(new ClickGuard(this,
                1000));
        chatSayHelloLayout.setOnClickListener(this);
        agreeAmRelative.setOnClickListener(this);
        dateDetailRelative.setOnClickListener(this);

        // Picture-wall height is a third of the screen width after 94 dp of fixed spacing. On a
        // 1080 px screen at density 3.0 that is (1080 - 282) / 3 = 266 px.
        int viewSpace = dipToPx(this, 94);
        int widthSize = (getWindowManager().getDefaultDisplay().getWidth() - viewSpace) / 3;
        pictureWallLayout.getLayoutParams().height = widthSize;
        pictureWallRelative.getLayoutParams().height = widthSize;

        // The gift row is hidden from the start when the app-wide gift flag is on.
        // refreshProfileViews applies the same flag again after loading.
        if (MyApplication.isGiftHidden()) {
            giftLayout.setVisibility(View.GONE);
        } else {
            giftLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 发送约会请求
     */
    protected void sendDateRequest(String mId, long userId, Double longitude,
                                   Double latitude, int requestCode) {
        // Shared by the accept-date click, which passes null coordinates and request code 119. The
        // location arguments are handed to submitLocation with latitude before longitude.
        showLoadingDialog(StringHelper.lookup(""));
        RequestFactory.submitLocation(mId, userId, latitude,
                longitude).execute(getHostActivity(), requestCode, StringHelper.lookup(""));
    }

    /**
     * 邀约赴约对话框
     */
    private void refreshDateDeduction() {
        // Requires dateDialog to be non-null. deductibleAmount comes from
        // AppHelper.computeLimitedValue on the date price. totalAmount floors the price and parses
        // it back through formatNumber, so formatNumber must produce digits only or parseLong
        // throws. A price of 88.6 floors to 88.
        deductibleAmount = AppHelper.computeLimitedValue(Double.valueOf(personalHome
                .getDatePrice()));
        totalAmount = Long
                .parseLong(AppHelper.formatNumber(Math.floor(personalHome
                        .getDatePrice())));
        // 可抵扣现金

        dateDialog.deductibleText.setText(AppHelper.getFormattedString(getHostActivity(),
                new String[]{(deductibleAmount * 10) + "", deductibleAmount
                        + ""}, R.string.reply_date_deductible_desc));
        // 应付现金
        payAmount = totalAmount;

        dateDialog.priceText.setText(AppHelper.getFormattedString(getHostActivity(),
                new String[]{totalAmount + ""}, R.string.agree_date_novip_num));
        // Passes the checkbox's own tag back in, so the amounts follow whichever state the box
        // currently records.
        updateDeductionBox(dateDialog.deductionBox.getTag());

    }

    /**
     * 根据勾选状态更新现金抵扣
     *
     * @param selectState
     */
    private void updateDeductionBox(Object selectState) {
        // The tag must be a String or null, since the cast throws on any other type. One matching
        // value means the deduction is off and the other means it is on.
        String selectStateStr = (String) selectState;
        if (TextUtils.equals(selectStateStr, StringHelper.lookup(""))) {
            // Deduction off: the whole total is paid and nothing is deducted. With a total of 88,
            // payAmount is 88.
            payAmount = totalAmount;
            deductedAmount = 0;
            dateDialog.deductionBox.setImageResource(R.drawable.deduction_box);
            dateDialog.payAmountText.setText(payAmount
                    + StringHelper.lookup(""));
        } else if (TextUtils.equals(selectStateStr, StringHelper.lookup(""))) {
            // Deduction on: the deductible amount is taken off the total. A total of 88 with 5
            // deductible leaves 83 to pay and records 5 as deducted.
            payAmount = totalAmount - deductibleAmount;
            deductedAmount = deductibleAmount;
            dateDialog.deductionBox
                    .setImageResource(R.drawable.deduction_box_selct);
            dateDialog.payAmountText.setText(payAmount
                    + StringHelper.lookup(""));
        }
        // Written again after the branches so the label also appears when the tag matches neither
        // value. In that case payAmount keeps whatever value it held before.
        dateDialog.payAmountText.setText(payAmount
                + StringHelper.lookup(""));
        // 余额是否够付款
        if (Long.parseLong(AppHelper.formatNumber(MyApplication.currentUser
                .getCash().doubleValue())) >= payAmount) {
            dateDialog.rechargeLayout.setVisibility(View.GONE);

            dateDialog.confirmButton.setText(StringHelper.lookup(""));
            dateDialog.confirmButton
                    .setTag(StringHelper.lookup(""));

        } else {
            // When cash is short the recharge row is shown, and the confirm button gets a
            // different label and tag so the two outcomes can be told apart.
            dateDialog.rechargeLayout.setVisibility(View.VISIBLE);
            dateDialog.confirmButton.setText(StringHelper.lookup(""));
            dateDialog.confirmButton
                    .setTag(StringHelper.lookup(""));
        }
    }

    @Override
    public void onDataReceived(ApiResponse res, int requestCode) {
        super.onDataReceived(res, requestCode);
        // The loading dialog is closed once here for every reply, whichever request code it
        // answers.
        dismissLoadingDialog();
        JSONObject result = res.getJson();
        // The status value is read once and used by most branches. Codes 110, 119 and 331 read
        // their status fields from the reply again.
        int state = result.optInt(StringHelper.lookup(""));
        switch (requestCode) {
            case 110:
                // The reply to code 110 is parsed into agoraInfo together with its id, and its
                // code is only logged. This request is sent when a voice call request fails.
                if (res.getJson().optInt(StringHelper.lookup("")) == 0) {
                    //获取频道参数
                    agoraInfo = ResponseParser.parseAgoraWithId(res.getJson());
                    int code = agoraInfo.getCode();
                    Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + code);
                }
                break;
            case 111:
                if (state == 0) {
                    JSONObject dataJson = res.getJson();
                    // A successful profile reply replaces personalHome and takes otherUser from
                    // it. Everything drawn afterwards comes from these two objects.
                    personalHome = ResponseParser.parsePersonalHome(dataJson);
                    otherUser = personalHome
                            .getUser();
                    // When the viewer's status is 1 and the viewed member's sex is 1, the page
                    // shows a toast and closes without drawing the profile. The break leaves the
                    // switch early.
                    if (MyApplication.currentUser.getStatus() == 1
                            && otherUser.getSex() == 1) {
                        showToast(StringHelper.lookup(""));
                        finish();
                        break;
                    }
                    // Stores the member's id, nickname and avatar in UserInfoDao so chat screens
                    // can show them. The avatar URL is parsed as given, without toFullUrl.
                    UserInfoDao.save(new UserInfo(userId + "", otherUser.getNickname(),
                            Uri.parse(otherUser.getAvatarUrl())));
                    // A date id above zero switches the bottom bar to the accept-date buttons.
                    // Zero or less shows the normal chat bar.
                    updateChatButtons(personalHome.getDateId());
                    userGender = otherUser.getSex();
                    // Relation state and level are optional and come from a nested object. They
                    // are left unchanged when that object is missing.
                    JSONObject json = dataJson.optJSONObject(StringHelper.lookup(""));
                    if (json != null) {
                        personalHome.setRelationState(json.optInt(StringHelper.lookup("")));
                        personalHome.setRelationLevel(json.optInt(StringHelper.lookup("")));
                    }
                    refreshProfileViews();
                } else {
                    showToast(res.getJson().optString(StringHelper.lookup("")));
                }
                break;
            case 112:
                // Code 112 only reports the outcome with a toast.
                if (state == 0) {
                    showToast(StringHelper.lookup(""));
                } else {
                    showToast(res.getJson().optString(StringHelper.lookup("")));
                }
                break;
            // 关注
            case 113:
                // After a follow succeeds, the local fans count goes up by one without reloading,
                // so 10 fans becomes 11. The attend image is set again after the redraw.
                if (state == 0) {
                    personalHome.setAttentionState(Integer.valueOf(1));
                    otherUser.setFansCount(otherUser.getFansCount() + 1);
                    this.refreshProfileViews();
                    showToast(StringHelper.lookup(""));
                    attendImage.setImageResource(R.drawable.profile_btn_attended);
                } else {
                    showToast(res.getJson().optString(StringHelper.lookup("")));
                }
                break;
            // 取消关注
            case 114:
                if (state == 0) {
                    // After an unfollow succeeds, the local fans count goes down by one and the
                    // attention state returns to 0.
                    personalHome.setAttentionState(Integer.valueOf(0));
                    otherUser.setFansCount(otherUser.getFansCount() - 1);
                    this.refreshProfileViews();
                    showToast(StringHelper.lookup(""));
                    attendImage.setImageResource(R.drawable.profile_btn_attend);
                } else {
                    showToast(res.getJson().optString(StringHelper.lookup("")));
                }
                break;
            // 屏蔽
            case 115:
                if (state == 0) {
                    // A successful block sets blockState to 1, so the next popup offers
                    // unblocking. A false value is written to resultIntent, and finish returns
                    // that intent only when one of its two checked extras is true.
                    personalHome.setBlockState(Integer.valueOf(1));
                    resultIntent.putExtra(StringHelper.lookup(""), false);
                    showToast(StringHelper.lookup(""));
                } else {
                    showToast(res.getJson().optString(StringHelper.lookup("")));
                }
                break;
            // 取消屏蔽
            case 116:
                if (state == 0) {
                    // A successful unblock sets blockState back to 0 and writes true to
                    // resultIntent, which lets finish return RESULT_OK.
                    personalHome.setBlockState(Integer.valueOf(0));
                    resultIntent.putExtra(StringHelper.lookup(""), true);
                    showToast(StringHelper.lookup(""));
                } else {
                    showToast(res.getJson().optString(StringHelper.lookup("")));
                }
                break;
            // 举报
            case 117:
                if (state == 0) {
                    showToast(StringHelper.lookup(""));
                } else {
                    showToast(res.getJson().optString(StringHelper.lookup("")));
                }
                break;
            // 打招呼
            case 118:
                if (state == 0) {
                    // On a successful greeting, a true flag is written to resultIntent and the
                    // member's greet status is set to 0. The greeting parsed from the reply is
                    // then sent as a chat message through sendGreetMessage.
                    resultIntent.putExtra(StringHelper.lookup(""), true);
                    otherUser
                            .setGreetStatus(Integer.valueOf(0));
                    this.sendGreetMessage(ResponseParser.parseGreet(res
                            .getJson()));
                    EventTracker.trackEvent44();
                } else {
                    showToast(res.getJson().optString(StringHelper.lookup("")));
                }
                break;
            // 同意赴约
            case 119:
                // Acceptance reads its own status field from the reply instead of using the shared
                // state value.
                JSONObject agreeDateResult = res.getJson();
                int resultCode = agreeDateResult
                        .optInt(StringHelper.lookup(""));
                if (resultCode == 0) {
                    showToast(StringHelper.lookup(""));
                    // 清空约会信息
                    personalHome.setDateId(0L);
                    personalHome.setDateRecordId(0L);
                    personalHome.setDatePrice(0D);
                    this.updateChatButtons(0);
                    if (dateDialog != null && dateDialog.isShowing()) {
                        dateDialog.dismiss();
                    }
                    // 更新当日赴约次数，非无限制会员
                    if (MyApplication.userDataConfig.getAgreeDateLimit() != -1) {
                        MyApplication.userDataConfig
                                .setAgreeDateUsed(MyApplication.userDataConfig
                                        .getAgreeDateUsed() + 1);
                    }
                    if (isFirstLoad) {
                        cn.pelderix.meetoftuhao.utils.EventTracker.reportDateEvents();
                    }

                    // Both coordinates are taken from the reply and stored app-wide through
                    // MyApplication.updateLocation.
                    MyApplication.updateLocation(
                            Double.valueOf(agreeDateResult.optDouble(StringHelper.lookup(""))),
                            Double.valueOf(agreeDateResult.optDouble(StringHelper.lookup(""))));

                    // Sends the chat message that announces the accepted date to the other member.
                    this.checkDailyReset();
                } else {
                    showToast(agreeDateResult.optString(StringHelper.lookup("")));
                }
                break;
            case 331:
                /**
                 * 开始一对一语音返回数据处理
                 */
                dismissLoadingDialog();
                // Handles the reply to the voice call request that requestVoiceCall sends with
                // code 331.
                JSONObject singleCallResultJson = res.getJson();
                int singleCallResult = singleCallResultJson
                        .optInt(StringHelper.lookup(""));
                if (singleCallResult == 0) {// 成功
                    int isAvailable = singleCallResultJson
                            .optInt(StringHelper.lookup(""));
                    // An availability value of 1 allows the call. Any other value tracks an event
                    // and shows a toast instead.
                    if (isAvailable == 1) {// 允许通话
                        EventTracker.trackEvent27();
                        agoraInfo = ResponseParser.parseAgora(res.getJson());
                        // A call whose sender and receiver ids are the same is refused with a
                        // toast. The return also skips the location update below.
                        if (TextUtils.equals(agoraInfo.getSenderId(),
                                agoraInfo.getReceiverId())) {
                            showToast(StringHelper.lookup(""));
                            return;
                        }
                        // The call type is set to 1 on otherUser before that object is handed to
                        // ChatSingleCallActivity, which opens with request code 1002.
                        otherUser.setCallType(1);
                        openActivityWithFourExtras(
                                ChatSingleCallActivity.class,
                                StringHelper.lookup(""), otherUser,
                                StringHelper.lookup(""),
                                agoraInfo,
                                StringHelper.lookup(""), false,
                                StringHelper.lookup(""),
                                1002);

                    } else {
                        EventTracker.trackEvent28();
                        showToast(StringHelper.lookup(""));
                    }
                    // The location is updated only when the reply has a non-null value for this
                    // key. The first coordinate is passed as null and only the second comes from
                    // the reply.
                    if (!singleCallResultJson
                            .isNull(StringHelper.lookup(""))) {
                        MyApplication.updateLocation(
                                null,
                                singleCallResultJson
                                        .optDouble(StringHelper.lookup("")));
                    }
                } else {
                    // When the call request fails, a toast is shown and a conditional-order
                    // request is sent with code 110. Its reply is parsed into agoraInfo by the 110
                    // branch.
                    showToast(StringHelper.lookup(""));
                    RequestFactory.submitConditionalOrder(
                            2, 4,
                            System.currentTimeMillis(), 0, 0)
                            .execute(getHostActivity(), 110, StringHelper.lookup(""));

                }
                break;
            default:
                break;
        }
    }

    protected void checkDailyReset() {
        // Builds a text message whose extra is the JSON from buildExtraJson and sends it to the
        // viewed member's private conversation.
        TextMessage textMessage = TextMessage
                .obtain(StringHelper.lookup(""));
        textMessage.setExtra(buildExtraJson());

        RongIM.getInstance().sendMessage(ConversationType.PRIVATE,
                otherUser.getUserId() + "", textMessage, null, null,
                new SendMessageCallback() {

                    @Override
                    public void onSuccess(Integer arg0) {
                        // On send success a boolean preference is set and the stored conversation
                        // map is loaded, or an empty one is used when none exists.
                        SharedPrefs.saveBoolean(
                                StringHelper.lookup(""), true);

                        chatExtraMap = ChatMessageHelper
                                .getConversationState(otherUser.getUserId() + "");
                        if (chatExtraMap == null) {
                            chatExtraMap = new ConcurrentHashMap<String, Object>();
                        }
                        String payType = (String) chatExtraMap
                                .get(StringHelper.lookup(""));
                        // When the stored pay type equals either of two keys, updateExtra receives
                        // null for that field. Otherwise a fixed key string is passed in its
                        // place. The member's sex and the two flags false and true are passed in
                        // both cases.
                        if (TextUtils.equals(payType,
                                StringHelper.lookup(""))
                                || TextUtils.equals(payType,
                                StringHelper.lookup(""))) {
                            ChatMessageHelper.updateExtra(otherUser.getUserId() + "", null, null,
                                    null, null, otherUser.getSex() + "", false, true, null);
                        } else {
                            ChatMessageHelper.updateExtra(otherUser.getUserId() + "",
                                    StringHelper.lookup(""), null, null, null, otherUser.getSex() + "", false, true, null);
                        }

                    }

                    @Override
                    public void onError(Integer arg0, ErrorCode arg1) {

                    }
                }, null);
    }

    /**
     * Builds a two-field JSON object, the second holding the current date record id as a string.
     * If a put throws, the exception is printed and whatever fields were already added are still
     * serialized.
     */
    private String buildExtraJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(StringHelper.lookup(""), StringHelper.lookup(""));
            json.put(StringHelper.lookup(""), personalHome.getDateRecordId() + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    private void updateChatButtons(long dateId) {
        // A pending date, meaning an id above zero, hides the chat bar and shows the accept-date
        // bar. Otherwise the chat bar returns.
        if (dateId > 0) {
            this.chatLayout.setVisibility(View.GONE);
            this.agreeAmMainLayout.setVisibility(View.VISIBLE);
        } else {
            chatLayout.setVisibility(View.VISIBLE);
            chatSayHelloLayout.setVisibility(View.VISIBLE);
            // The voice-call button and its icon appear only when the signaling plugin is ready
            // and voice calls are enabled app-wide. Both are hidden otherwise.
            if (SignalingHelper.isPluginReady()
                    && MyApplication.isVoiceCallEnabled()) {
                chatVoiceCallLayout.setVisibility(View.VISIBLE);
                chatImage.setVisibility(View.VISIBLE);
            } else {
                chatVoiceCallLayout.setVisibility(View.GONE);
                chatImage.setVisibility(View.GONE);
            }
            agreeAmMainLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 发送打招呼消息
     *
     * @param greet
     */
    protected void sendGreetMessage(final Greet greet) {
        greet.getTitle();
        // The greeting's points id may be null, and each stored field below falls back to a fixed
        // key string in that case.
        final Integer pointId = greet.getPoints();
        // The greeting content becomes the message text and the greeting's extra is attached
        // unchanged.
        TextMessage textMessage = TextMessage.obtain(greet.getContent());
        textMessage.setExtra(greet.getExtra());
        RongIM.getInstance().sendMessage(ConversationType.PRIVATE,
                otherUser.getUserId() + "", textMessage, null, null,
                new SendMessageCallback() {

                    @Override
                    public void onSuccess(Integer arg0) {
                        SharedPrefs.saveBoolean(
                                StringHelper.lookup(""), true);
                        chatExtraMap = ChatMessageHelper
                                .getConversationState(otherUser.getUserId() + "");
                        // When no state is stored for this conversation, a new map is built with
                        // known points, pay type, points id, a true flag and sex, and saved under
                        // the member's id.
                        if (chatExtraMap == null) {
                            chatExtraMap = new ConcurrentHashMap<String, Object>();
                            chatExtraMap
                                    .put(StringHelper.lookup(""),
                                            otherUser.getKnownPoints() == null ? StringHelper.lookup("")
                                                    : otherUser.getKnownPoints() + "");
                            chatExtraMap
                                    .put(StringHelper.lookup(""),
                                            StringHelper.lookup(""));
                            chatExtraMap
                                    .put(StringHelper.lookup(""), pointId == null ? StringHelper.lookup("")
                                            : pointId + "");
                            chatExtraMap.put(StringHelper.lookup(""),
                                    true);
                            chatExtraMap
                                    .put(StringHelper.lookup(""),
                                            otherUser.getSex() == null ? StringHelper.lookup("")
                                                    : otherUser.getSex() + "");
                            // 保存发信验证信息
                            ChatMessageHelper.saveConversationMap(otherUser.getUserId() + "",
                                    chatExtraMap);
                        } else {
                            // When state already exists, only the points id, the true flag, known
                            // points and sex are passed to updateExtra, and the remaining
                            // arguments are null.
                            ChatMessageHelper.updateExtra(
                                    otherUser.getUserId() + "", null, pointId == null ? StringHelper.lookup("")
                                            : pointId + "", true, otherUser.getKnownPoints() == null ? StringHelper.lookup("")
                                            : otherUser.getKnownPoints() + "", otherUser.getSex() == null ? StringHelper.lookup("")
                                            : otherUser.getSex() + "", null, null, null);
                        }
                        // 置当前会话置顶
                        ChatMessageHelper.setTop(otherUser.getUserId()
                                + "", 1);
                        // The two newest messages decide the button state. More than one means the
                        // conversation already had a message before the greeting.
                        RongIM.getInstance().getLatestMessages(
                                ConversationType.PRIVATE,
                                otherUser.getUserId() + "", 2,
                                new ResultCallback<List<Message>>() {

                                    @Override
                                    public void onSuccess(
                                            List<Message> messageList) {
                                        boolean hasSent = true;
                                        if (messageList != null
                                                && messageList.size() > 1) {
                                            hasSent = true;
                                        } else {
                                            // With one message or none, the conversation is
                                            // removed on the UI thread and the say-hello button is
                                            // given its not-yet-sent state.
                                            runOnUiThread(new Runnable() {

                                                @Override
                                                public void run() {
                                                    RongIM.getInstance().removeConversation(ConversationType.PRIVATE, otherUser.getUserId() + "", null);
                                                }
                                            });
                                            hasSent = false;
                                        }
                                        setChatButtonState(hasSent);
                                    }

                                    @Override
                                    public void onError(ErrorCode e) {

                                        // If the message lookup fails, the button falls back to
                                        // its sent state.
                                        setChatButtonState(true);
                                    }
                                });
                    }

                    @Override
                    public void onError(Integer arg0, ErrorCode arg1) {
                        // A failed greeting send only shows a toast. No conversation state is
                        // written in that case.
                        showToast(StringHelper.lookup(""));
                    }
                }, null);

    }

    protected void requestGreet() {
        // Requires otherUser to be non-null, which the say-hello click checks first. Sends id, sex
        // and greet type with code 118.
        showLoadingDialog(null);
        RequestFactory.submitPagePair(
                otherUser.getUserId() + "",
                otherUser.getSex() + "",
                otherUser.getGreetType()).execute(getHostActivity(), 118, StringHelper.lookup(""));
    }

    // 填充Profile
    void refreshProfileViews() {
        // Redraws the whole profile from personalHome and otherUser. It does nothing until both
        // exist, which is why the call in onCreate has no effect.
        if (personalHome != null && otherUser != null) {
            headImage.setImageURI(Uri.parse(AppHelper.toFullUrl(personalHome.getUser()
                    .getAvatarUrl())));
            // The avatar audit badge is shown only for an audit state of 1.
            headAuditText.setVisibility(personalHome.getAvatarAuditState() == 1 ? View.VISIBLE : View.GONE);
            nicknameText.setText(personalHome.getUser().getNickname());
            // A null or zero VIP value hides the badge, and any other value shows the VIP label.
            if (personalHome.getUser().getVip() == null
                    || personalHome.getUser().getVip() == 0) {
                this.vipImage.setVisibility(View.GONE);
            } else {
                vipImage.setVisibility(View.VISIBLE);
                vipImage.setImageResource(R.drawable.vip_label_vip);
            }
            // Sex 0 shows the female age badge, and every other value shows the male one. The age
            // is written into whichever badge is shown.
            if (personalHome.getUser().getSex() == 0) {
                womanLayout.setVisibility(View.VISIBLE);
                manLayout.setVisibility(View.GONE);
                womanAgeText.setText(personalHome.getUser()
                        .getAge() + "");
            } else {
                womanLayout.setVisibility(View.GONE);
                manLayout.setVisibility(View.VISIBLE);
                manAgeText.setText(personalHome.getUser()
                        .getAge() + "");
            }
            // A non-zero temperament is used as an index into MyApplication.tabTitlesAlt, so it
            // must lie inside that array. Null or 0 hides the tag.
            if (personalHome.getUser().getTemperament() == null
                    || personalHome.getUser().getTemperament() == 0) {
                temperamentRelative.setVisibility(View.GONE);
                temperamentText.setText("");
            } else {
                temperamentRelative.setVisibility(View.VISIBLE);
                temperamentRelative
                        .setBackgroundResource(R.drawable.x_yh_icon_sex_man_small_b);
                temperamentText
                        .setText(MyApplication.tabTitlesAlt[personalHome
                                .getUser().getTemperament()]);
            }
            // The constellation is worked out from the birthday by
            // MeHomeActivity.getConstellation. It is cleared when no birthday is given.
            if (!TextUtils.isEmpty(personalHome.getUser().getBirthday())) {
                constellationText.setText(MeHomeActivity.getConstellation(personalHome.getUser().getBirthday()));
            } else {
                constellationText.setText("");
            }

            // An attention state of 0 shows the follow button and 1 shows the followed button.
            // Null leaves the image as it is.
            if (personalHome.getAttentionState() != null
                    && personalHome.getAttentionState() == 0) {
                attendImage.setImageResource(R.drawable.profile_btn_attend);
            } else if (personalHome.getAttentionState() != null
                    && personalHome.getAttentionState() == 1) {
                attendImage.setImageResource(R.drawable.profile_btn_attended);
            }

            // The signature is written only when non-empty, so an empty value keeps whatever text
            // the view already holds.
            if (!TextUtils.isEmpty(personalHome.getUser().getSignature())) {
                signatureText.setText(personalHome.getUser().getSignature());
            }
            userDataAuditText.setVisibility(personalHome.getDataAuditState() == 1 ? View.VISIBLE : View.GONE);
            userIdText.setText(userId + "");
            userIdLayout.setVisibility(View.VISIBLE);
            // Marital status values 1 to 5 each map to their own text. Any other value, or null,
            // hides the row.
            if (otherUser.getMaritalStatus() != null) {
                maritalStatusLayout.setVisibility(View.VISIBLE);
                switch (otherUser.getMaritalStatus()) {
                    case 1:
                        maritalStatusText.setText(StringHelper.lookup(""));
                        break;
                    case 2:
                        maritalStatusText.setText(StringHelper.lookup(""));
                        break;
                    case 3:
                        maritalStatusText.setText(StringHelper.lookup(""));
                        break;
                    case 4:
                        maritalStatusText.setText(StringHelper.lookup(""));
                        break;
                    case 5:
                        maritalStatusText.setText(StringHelper.lookup(""));
                        break;
                    default:
                        maritalStatusLayout.setVisibility(View.GONE);
                        break;
                }
            } else {
                maritalStatusLayout.setVisibility(View.GONE);
            }
            // Height and weight appear together in one row, and only when both are present.
            if (otherUser.getHeight() != null && otherUser.getWeight() != null) {
                heightWeightLayout.setVisibility(View.VISIBLE);
                heightWeightText.setText(StringHelper.lookup("") + otherUser.getHeight() + StringHelper.lookup("") + otherUser.getWeight() + StringHelper.lookup(""));
            } else {
                heightWeightLayout.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(otherUser.getOccupation())) {
                occupationLayout.setVisibility(View.VISIBLE);
                occupationText.setText(otherUser.getOccupation());
            } else {
                occupationLayout.setVisibility(View.GONE);
            }
            // Hometown is shown as province, a separator and city, and only when both parts are
            // non-empty.
            if (!TextUtils.isEmpty(otherUser.getHometownProvince())
                    && !TextUtils.isEmpty(otherUser.getHometownCity())) {
                hometownLayout.setVisibility(View.VISIBLE);
                hometownText.setText(otherUser.getHometownProvince() + StringHelper.lookup("") + otherUser.getHometownCity());
            } else {
                hometownLayout.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(otherUser.getInterest())) {
                interestLayout.setVisibility(View.VISIBLE);
                interestText.setText(otherUser.getInterest());
            } else {
                interestLayout.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(otherUser.getOftenPlace())) {
                oftenLayout.setVisibility(View.VISIBLE);
                oftenText.setText(otherUser.getOftenPlace());
            } else {
                oftenLayout.setVisibility(View.GONE);
            }
            // A null date count shows a fixed text instead of a number.
            Integer dateCount = personalHome.getDateCount();
            dateNoText.setText(dateCount == null ? StringHelper.lookup("")
                    : (dateCount + ""));
            // With a date and a count above zero, datePanelLayout is hidden and the date fields
            // are filled in. Otherwise datePanelLayout is shown.
            if (personalHome.getDate() != null
                    && dateCount != null && dateCount > 0) {
                datePanelLayout.setVisibility(View.GONE);
                themeText.setText(personalHome.getDate().getTheme());
                String noYearText = DateFormatUtils.format(personalHome.getDate().getDateTime(),
                        StringHelper.lookup(""), null);
                // Time slots 1 to 5 append their own suffix to the date formatted without the
                // year. Slot 0 formats the date with a different pattern and a second argument.
                // Any other slot leaves the text unchanged.
                if (personalHome.getDate().getTimeSlot() == 1) {
                    datetimeText
                            .setText(noYearText
                                    + StringHelper.lookup(""));
                } else if (personalHome.getDate().getTimeSlot() == 2) {
                    datetimeText
                            .setText(noYearText
                                    + StringHelper.lookup(""));
                } else if (personalHome.getDate().getTimeSlot() == 3) {
                    datetimeText
                            .setText(noYearText
                                    + StringHelper.lookup(""));
                } else if (personalHome.getDate().getTimeSlot() == 4) {
                    datetimeText
                            .setText(noYearText
                                    + StringHelper.lookup(""));
                } else if (personalHome.getDate().getTimeSlot() == 5) {
                    datetimeText
                            .setText(noYearText
                                    + StringHelper.lookup(""));
                } else if (personalHome.getDate().getTimeSlot() == 0) {
                    datetimeText.setText(DateFormatUtils
                            .format(personalHome.getDate().getDateTime(),
                                    StringHelper.lookup(""),
                                    StringHelper.lookup("")));
                }
                addressText.setText(personalHome.getDate().getAddress());
                dateTypeText.setText(personalHome.getDate()
                        .getTypeName());
                // Pay types 0, 1 and 2 each set their own text, and other values leave the label
                // unchanged.
                switch (personalHome.getDate().getPayType()) {
                    case 0:
                        payTypeText.setText(StringHelper.lookup(""));
                        break;
                    case 1:
                        payTypeText.setText(StringHelper.lookup(""));
                        break;
                    case 2:
                        payTypeText.setText(StringHelper.lookup(""));
                        break;
                    default:
                        break;
                }
                ScreenInfo screenInfo = MyApplication.deviceInfo;
                // The theme width is capped at the screen width minus 180 dp. At density 3.0 on a
                // 1080 px screen that leaves 1080 - 540 = 540 px.
                themeText.setMaxWidth(screenInfo.width - dipToPx(getHostActivity(), 180));
            } else {
                datePanelLayout.setVisibility(View.VISIBLE);
            }

            // With no gifts, the gift row and its panel are both shown or both hidden according to
            // the app-wide gift flag.
            if (personalHome.getGiftCount() == null
                    || personalHome.getGiftCount() == 0) {
                if (MyApplication.isGiftHidden()) {
                    giftLayout.setVisibility(View.GONE);
                    giftPanelLayout.setVisibility(View.GONE);
                } else {
                    giftLayout.setVisibility(View.VISIBLE);
                    giftPanelLayout.setVisibility(View.VISIBLE);
                }

            } else {
                if (MyApplication.isGiftHidden()) {
                    giftLayout.setVisibility(View.GONE);
                } else {
                    giftLayout.setVisibility(View.VISIBLE);
                }
                // With gifts, giftPanelLayout is hidden and the count is written. All three
                // thumbnails are hidden first, so only the ones filled below become visible.
                giftPanelLayout.setVisibility(View.GONE);
                giftNoText.setText(personalHome.getGiftCount()
                        + "");
                gift1Image.setVisibility(View.GONE);
                gift2Image.setVisibility(View.GONE);
                gift3Image.setVisibility(View.GONE);
                // Only the first three gift images are shown, and later entries fall into the
                // default branch. With two images, the first two thumbnails appear and the third
                // stays hidden.
                for (int i = 0; i < personalHome.getGiftImages().length; i++) {
                    switch (i) {
                        case 0:
                            gift1Image.setVisibility(View.VISIBLE);
                            new ImageLoader(
                                    personalHome.getGiftImages()[0],
                                    personalHome.getGiftImages()[0] + i, 1000)
                                    .display(gift1Image, 200);
                            break;
                        case 1:
                            gift2Image.setVisibility(View.VISIBLE);
                            new ImageLoader(
                                    personalHome.getGiftImages()[1],
                                    personalHome.getGiftImages()[1] + i, 1000)
                                    .display(gift2Image, 200);
                            break;
                        case 2:
                            gift3Image.setVisibility(View.VISIBLE);
                            new ImageLoader(
                                    personalHome.getGiftImages()[2],
                                    personalHome.getGiftImages()[2] + i, 1000)
                                    .display(gift3Image, 200);
                            break;
                        default:
                            break;
                    }

                }
            }
            // Without a dynamic post the section is hidden. With one, its image loads only when an
            // image URL is present.
            if (personalHome.getDynamic() == null) {
                this.dynamicLayout.setVisibility(View.GONE);
            } else {
                this.dynamicLayout.setVisibility(View.VISIBLE);
                if (personalHome.getDynamic().getImageUrl() != null) {
                    new ImageLoader(
                            personalHome.getDynamic().getImageUrl(),
                            personalHome.getDynamic().getImageUrl() + StringHelper.lookup(""), 1000)
                            .display(situationImage, 450);
                }
                // When a target name exists, it replaces a placeholder inside the content before
                // display.
                if (personalHome.getDynamic().getTargetName() != null) {
                    situationContentText.setText(personalHome
                            .getDynamic().getContent().replace(StringHelper.lookup(""),
                                    personalHome.getDynamic().getTargetName()));
                } else {
                    situationContentText.setText(personalHome.getDynamic().getContent());
                }
                situationTimeText.setText(personalHome.getDynamic().getTimeText());
            }
            if (personalHome.getWantGo() != null) {
                wantGoLayout.setVisibility(View.VISIBLE);
                wantAddressText.setText(personalHome.getWantGo().getAddress());
                wantThemeText.setText(personalHome.getWantGo().getTheme());
                new ImageLoader(personalHome.getWantGo().getImageUrl(),
                        Integer.valueOf(200)).display(wantGoImage, 450);
            } else {
                wantGoLayout.setVisibility(View.GONE);
            }

            // The detail line is a fixed prefix followed by the often-visited place, or empty when
            // there is no such place.
            if (this.otherUser
                    != null
                    && !TextUtils
                    .isEmpty(otherUser.getOftenPlace())) {
                detailText.setText(StringHelper.lookup("") + otherUser.getOftenPlace());
            } else {
                detailText.setText("");
            }

            // All three picture slots are reset to hidden play icons and the default background
            // before filling, so a redraw with fewer pictures leaves no old overlays behind.
            this.picturePlayImage1.setVisibility(View.GONE);
            this.picturePlayImage2.setVisibility(View.GONE);
            this.picturePlayImage3.setVisibility(View.GONE);
            this.pictureImage1.setBackgroundResource(R.drawable.yh_icon_default_pic_middle);
            pictureImage2.setBackgroundResource(R.drawable.yh_icon_default_pic_middle);
            pictureImage3.setBackgroundResource(R.drawable.yh_icon_default_pic_middle);
            // With no pictures, the placeholder is shown and the three slots are hidden.
            if (personalHome.getPics() == null
                    || personalHome.getPics().size() <= 0) {
                pictureWallRelative.setVisibility(View.VISIBLE);
                pictureImage1.setVisibility(View.GONE);
                pictureImage2.setVisibility(View.GONE);
                pictureImage3.setVisibility(View.GONE);
            } else {
                // The placeholder is hidden and all three slots are made visible, then up to three
                // pictures load. With two pictures, slot three stays visible with only its default
                // background.
                for (int i = 0; i < personalHome.getPics()
                        .size(); i++) {
                    pictureWallRelative.setVisibility(View.GONE);
                    this.pictureImage1.setVisibility(View.VISIBLE);
                    pictureImage2.setVisibility(View.VISIBLE);
                    pictureImage3.setVisibility(View.VISIBLE);
                    switch (i) {
                        case 0:
                            new ImageLoader(
                                    personalHome.getPics()
                                            .get(0).getImageUrl(),
                                    personalHome.getPics()
                                            .get(i).getImageUrl() + "")
                                    .display(this.pictureImage1, R.drawable.yh_icon_default_pic_middle,
                                            200);
                            // A picture of type 1 also shows its play overlay.
                            if (personalHome.getPics().get(0).getType() == 1) {
                                picturePlayImage1
                                        .setVisibility(View.VISIBLE);
                            }
                            break;
                        case 1:
                            new ImageLoader(
                                    personalHome.getPics()
                                            .get(1).getImageUrl(),
                                    personalHome.getPics()
                                            .get(i).getImageUrl() + "")
                                    .display(pictureImage2, R.drawable.yh_icon_default_pic_middle,
                                            200);
                            if (personalHome.getPics().get(1).getType() == 1) {
                                picturePlayImage2
                                        .setVisibility(View.VISIBLE);
                            }
                            break;
                        case 2:
                            new ImageLoader(
                                    personalHome.getPics()
                                            .get(2).getImageUrl(),
                                    personalHome.getPics()
                                            .get(i).getImageUrl() + "")
                                    .display(pictureImage3, R.drawable.yh_icon_default_pic_middle,
                                            200);
                            if (personalHome.getPics().get(2).getType() == 1) {
                                picturePlayImage3
                                        .setVisibility(View.VISIBLE);
                            }
                            break;
                        default:
                            break;
                    }
                }

            }
            if (otherUser != null) {
                fansNoText.setText(otherUser.getFansCount() + "");
                followsNoText.setText(otherUser.getFollowsCount() + "");
                String city;
                String province;
                city = otherUser.getCity();
                province = otherUser.getProvince();
                // When both city and province equal the same key, they are replaced with the
                // values from MyApplication.getSavedAvatarUrl and getSavedNickname.
                if (TextUtils.equals(city, StringHelper.lookup(""))
                        && TextUtils.equals(province, StringHelper.lookup(""))) {
                    city = MyApplication.getSavedAvatarUrl();
                    province = MyApplication.getSavedNickname();
                }
                // The location text is shortened by AppHelper.joinShortened with province first.
                // It is cleared when either part is null.
                if (city != null && province != null) {
                    locCityText.setText(AppHelper.joinShortened(
                            province, city));
                } else {
                    locCityText.setText("");
                }
            }
            if (this.otherUser != null
                    && !TextUtils.isEmpty(otherUser.getLastActiveTime())) {
                timeText.setText(otherUser.getLastActiveTime());
            }
            if (this.otherUser != null
                    && this.otherUser.getDistance() != null) {
                // 显示距离
                distanceText.setVisibility(View.VISIBLE);
                // The distance is divided by 1000 before formatting, so 2350 becomes 2.35 and is
                // then followed by a unit suffix. The view stays as it was when the distance is
                // null.
                distanceText.setText(AppHelper
                        .formatNumber(otherUser.getDistance().doubleValue() / 1000.0D)
                        + StringHelper.lookup(""));
            }

            // Every redraw checks the recent messages again so the say-hello button matches the
            // chat history.
            checkLastMessageState();

        }
    }

    /**
     * 根据最近的聊天消息判断打招呼按钮状态
     */
    private void checkLastMessageState() {
        // Reads the two newest messages. Only a conversation holding exactly one message that this
        // user sent as text can clear hasSent.
        RongIM.getInstance().getLatestMessages(ConversationType.PRIVATE,
                otherUser.getUserId() + "", 2,
                new ResultCallback<List<Message>>() {

                    @Override
                    public void onSuccess(List<Message> messageList) {
                        boolean hasSent = true;
                        if (messageList != null && messageList.size() == 1) {
                            Message message = messageList.get(0);
                            if (message.getMessageDirection() == MessageDirection.SEND
                                    && message.getContent() instanceof TextMessage) {
                                TextMessage textMessage = (TextMessage) message
                                        .getContent();
                                String extra = textMessage.getExtra();
                                try {
                                    // hasSent becomes false when the message extra's pay type
                                    // equals the key that sendGreetMessage stores for a greeting.
                                    // A null extra makes the JSONObject constructor throw, and the
                                    // catch keeps hasSent true.
                                    JSONObject json = new JSONObject(
                                            extra);
                                    String payType = json
                                            .optString(StringHelper.lookup(""));
                                    hasSent = !TextUtils
                                            .equals(payType,
                                                    StringHelper.lookup(""));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Zero messages, two messages, an incoming message or a non-text message
                        // all give the sent state.
                        setChatButtonState(hasSent);
                    }

                    @Override
                    public void onError(ErrorCode e) {

                        // A failed lookup falls back to the sent state, the same as the failure
                        // case in sendGreetMessage.
                        setChatButtonState(true);
                    }
                });
    }

    private void setChatButtonState(boolean hasSent) {
        // The tag chosen here is what the say-hello click compares to decide between opening a
        // private chat and sending a greeting. The two greet-type-0 states differ in text, icon
        // and tag.
        if (otherUser != null && otherUser.getGreetType() != null
                && otherUser.getGreetType() == 0) {
            if (hasSent) {
                chatSayHelloText.setText(StringHelper.lookup(""));
                chatSayHelloImage
                        .setImageResource(R.drawable.talk_icon_quick_reply);
                chatSayHelloLayout
                        .setTag(StringHelper.lookup(""));

            } else {
                // The not-sent state sets gray text and removes the icon.
                chatSayHelloText.setText(StringHelper.lookup(""));
                chatSayHelloText.setTextColor(getResources().getColor(R.color.font_gray));
                chatSayHelloImage.setImageDrawable(null);
                chatSayHelloLayout
                        .setTag(StringHelper.lookup(""));
            }
        } else {
            // A null or non-zero greet type always uses the message icon and its own tag, whatever
            // the chat history.
            chatSayHelloText.setText(StringHelper.lookup(""));
            chatSayHelloImage
                    .setImageResource(R.drawable.btn_menu_icon_news2);
            chatSayHelloLayout
                    .setTag(StringHelper.lookup(""));

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 更多操作
            case R.id.user_others_home_top_main_more_img_rl:
                // The more menu needs a loaded block state, which is null until the profile
                // arrives. A null state shows a toast instead.
                if (personalHome == null
                        || personalHome.getBlockState() == null) {
                    showToast(StringHelper.lookup(""));
                } else {
                    createMorePopup().showAsDropDown(moreImgRelative);
                }
                break;
            // 关注操作
            case R.id.user_others_home_attend_img:
                MobclickAgent.onEvent(getHostActivity(),
                        StringHelper.lookup(""));
                // Attention 0 sends follow request 113. Attention 1 only disables further clicks
                // on the button. A null state means the profile is not loaded and shows a toast.
                if (personalHome != null
                        && personalHome.getAttentionState() != null
                        && personalHome.getAttentionState() == 0) {
                    attendImage.setClickable(true);
                    showLoadingDialog(StringHelper.lookup(""));
                    RequestFactory.submitLongId(userId)
                            .execute(getHostActivity(), 113, StringHelper.lookup(""));
                } else if (personalHome != null
                        && personalHome.getAttentionState() != null
                        && personalHome.getAttentionState() == 1) {
                    attendImage.setClickable(false);
                } else {
                    showToast(StringHelper.lookup(""));
                }
                break;
            // 放大显示头像
            case R.id.user_others_home_personal_detail_head_iv:
                MobclickAgent.onEvent(
                        getHostActivity(), StringHelper.lookup(""));
                // The avatar viewer gets the large and normal avatar URIs, plus a marker extra
                // only when the avatar is under audit, meaning state 1.
                if (personalHome.getUser() != null) {
                    Intent intent = new Intent(getHostActivity(),
                            ImageDetailActivity.class);
                    intent.putExtra(StringHelper.lookup(""), Uri.parse(AppHelper.toFullUrl(personalHome.getUser().getLargeAvatarUrl())));
                    intent.putExtra(StringHelper.lookup(""), Uri.parse(AppHelper.toFullUrl(personalHome.getUser().getAvatarUrl())));
                    intent.putExtra(StringHelper.lookup(""), personalHome.getAvatarAuditState() == 1 ? StringHelper.lookup("") : null);
                    startActivity(intent);
                } else {
                    showToast(StringHelper.lookup(""));
                }
                break;
            // 查看照片
            case R.id.user_others_home_personal_picture_wall_ll:
                // The photo page opens only when pictures exist. The member id is stored in
                // preferences before opening it.
                if (personalHome != null
                        && personalHome.getPics() != null
                        && personalHome.getPics().size() > 0) {
                    MobclickAgent.onEvent(
                            getHostActivity(), StringHelper.lookup(""));
                    SharedPrefs.saveLong(
                            StringHelper.lookup(""),
                            userId);
                    openActivity(VideoAndPhotoActivity.class);
                }
                break;
            // 约会
            case R.id.user_others_home_date_rl:
                // The date page opens only when a date exists and the count is above zero, with
                // the member id stored in preferences first.
                if (personalHome != null
                        && personalHome.getDate() != null
                        && personalHome.getDateCount() > 0) {
                    MobclickAgent.onEvent(
                            getHostActivity(), StringHelper.lookup(""));
                    SharedPrefs.saveLong(
                            StringHelper.lookup(""),
                            userId);
                    openActivity(PublishDateActivity.class);
                }
                break;
            // 我想去的地方
            case R.id.user_others_home_want_go_ll:
                MobclickAgent.onEvent(getHostActivity(),
                        StringHelper.lookup(""));
                // The want-to-go page receives the member id and gender as Intent extras rather
                // than through preferences.
                openActivityWithTwoExtras(
                        WantGoActivity.class,
                        StringHelper.lookup(""), userId,
                        StringHelper.lookup(""), userGender);
                break;
            // 动态
            case R.id.user_others_home_dynamic_ly:
                MobclickAgent.onEvent(getHostActivity(),
                        StringHelper.lookup(""));
                SharedPrefs.saveLong(
                        StringHelper.lookup(""),
                        userId);
                openActivity(DynamicMyselfActivity.class);
                break;
            // 收到的礼物
            case R.id.user_others_home_personal_gift_rl:
                // Setting viewedUser and an empty goodsList before opening the gift page is what
                // lets onRestart merge the gifts sent there into this profile.
                if (!MyApplication.isGiftHidden()) {
                    MobclickAgent
                            .onEvent(getHostActivity(),
                                    StringHelper.lookup(""));
                    SharedPrefs.saveLong(StringHelper.lookup(""), userId);
                    MyApplication.viewedUser = otherUser;
                    MyApplication.goodsList = new Vector<>();
                    openActivity(GiftActivity.class);

                } else {
                    showToast(StringHelper.lookup(""));
                }
                break;
            // 语音通话
            case R.id.user_others_home_chat_voice_call_ll:
                if (SignalingHelper
                        .isPluginReady()) {
                    // A voice balance at or above the configured price opens the payment dialog in
                    // mode 1, which starts the call. Otherwise mode 2 offers a recharge.
                    if (MyApplication.currentUser.getVoiceBalance() >= MyApplication.userDataConfig
                            .getVoicePrice()) {
                        showPaymentDialog(1, 1);
                    } else {
                        EventTracker.trackEvent37();
                        showPaymentDialog(2, 1);
                    }
                } else {
                    showToast(StringHelper.lookup(""));
                }
                break;

            // 聊天
            case R.id.user_others_home_chat_say_hello_ly:
                MobclickAgent.onEvent(getHostActivity(),
                        StringHelper.lookup(""));
                if (personalHome == null
                        || otherUser == null) {
                    showToast(StringHelper.lookup(""));
                    return;
                }
                // Contact info is stored again before chatting, so chat screens have the nickname
                // and avatar even if the profile changed.
                UserInfoDao.save(new UserInfo(userId + "",
                        otherUser.getNickname(), Uri.parse(otherUser
                        .getAvatarUrl())));
                // The tag set by setChatButtonState picks the action: one value opens a RongIM
                // private chat, the other sends a greeting request. A tag matching neither does
                // nothing.
                if (StringHelper.lookup("")
                        .equals(chatSayHelloLayout.getTag())) {
                    RongIM.getInstance().startPrivateChat(this, userId + "", otherUser.getNickname());
                } else if (StringHelper.lookup("")
                        .equals(chatSayHelloLayout.getTag())) {
                    cn.pelderix.meetoftuhao.utils.EventTracker.reportInviteEvents();
                    requestGreet();
                }
                break;
            case R.id.user_others_home_personal_buttom_agreeAm_rl: // 同意赴约
                cn.pelderix.meetoftuhao.utils.EventTracker.reportStepEvents(3);
                // A limit of -1 always allows acceptance. When the daily count has reached the
                // limit, VipActivity opens instead. With a limit of 3 and 3 used, the VIP page is
                // shown.
                if (MyApplication.userDataConfig
                        .getAgreeDateLimit() == -1) {
                    sendDateRequest(personalHome.getDateId() + "",
                            personalHome.getDateRecordId(), null, null, 119);
                } else if (MyApplication.userDataConfig
                        .getAgreeDateUsed() >= MyApplication.userDataConfig
                        .getAgreeDateLimit()) {
                    openActivityWithExtra(VipActivity.class,
                            StringHelper.lookup(""), OthersHomeActivity.class);
                } else {
                    sendDateRequest(personalHome.getDateId() + "",
                            personalHome.getDateRecordId(), null, null, 119);
                }
                break;
            case R.id.user_others_home_personal_buttom_date_detail_rl:// 约会详情
                // The date record id, the viewer's id and a fixed value are stored in preferences
                // before the detail page opens.
                SharedPrefs.saveLong(
                        StringHelper.lookup(""), personalHome.getDateRecordId());
                SharedPrefs.saveLong(
                        StringHelper.lookup(""), MyApplication
                                .currentUser.getUserId());
                SharedPrefs.saveString(
                        StringHelper.lookup(""),
                        StringHelper.lookup(""));
                openActivity(DetailTestActivitiy.class);
                break;
            case R.id.user_others_home_back_ly:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 显示支付语音拨打对话框
     *
     * @param paytype
     * @param callType
     */
    private void showPaymentDialog(final int paytype, final int callType) {
        // Mode 1 starts the call and mode 2 opens the voice recharge page. The dialog is dismissed
        // on cancel and after either choice.
        final GiftPayDialog dialog = new GiftPayDialog(
                getHostActivity(), paytype);
        dialog.setListener(new GiftPayDialog.Listener() {

            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onConfirm() {
                switch (paytype) {
                    case 1:
                        requestVoiceCall(callType, 0);
                        dialog.dismiss();
                        break;
                    case 2:
                        openActivityWithExtra(RechargeVoiceActivity.class,
                                StringHelper.lookup(""), 1);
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

    /**
     * 请求拨打语音
     *
     * @param callType
     * @param token
     */
    private void requestVoiceCall(int callType, int token) {
        // The call request goes out only when the plugin is ready, SignalingService.agoraApi
        // exists and its isOnline returns 1. Otherwise the method returns without a request or a
        // loading dialog.
        if (SignalingHelper
                .isPluginReady()
                && SignalingService.agoraApi != null
                && SignalingService.agoraApi.isOnline() == 1) {
            showLoadingDialog(StringHelper.lookup(""));
            // Sends the member id, call type and token with code 331. onDataReceived opens
            // ChatSingleCallActivity when the reply allows the call.
            RequestFactory.submitIdPairs(
                    otherUser.getUserId(), callType, token).execute(getHostActivity(), 331, StringHelper.lookup(""));
        }
    }

    /**
     * 页面上的Menu中的事件
     */
    public class MallHandler extends Handler {

        @Override
        public void handleMessage(android.os.Message msg) {
            // Message 33 opens the mall for this member. Like the gift click, it sets viewedUser
            // and a fresh goodsList so onRestart can add the gifts bought there.
            super.handleMessage(msg);
            switch (msg.what) {
                case 33:// 商城礼物
                    MobclickAgent.onEvent(getHostActivity(), StringHelper.lookup(""));
                    if (personalHome == null
                            || otherUser == null) {
                        showToast(StringHelper.lookup(""));
                        return;
                    }
                    MyApplication.viewedUser = otherUser;
                    MyApplication.goodsList = new Vector<>();
                    openActivity(MallActivity.class);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void finish() {
        // Every exit, including the redirects in onCreate, passes through here. RESULT_OK is set
        // only when one of the two checked boolean extras in resultIntent is true, so a page that
        // changed nothing returns no result.
        if (resultIntent
                .getBooleanExtra(StringHelper.lookup(""), false)
                || resultIntent.getBooleanExtra(
                StringHelper.lookup(""), false)) {
            setResult(RESULT_OK, resultIntent);
        }
        super.finish();
    }

}
