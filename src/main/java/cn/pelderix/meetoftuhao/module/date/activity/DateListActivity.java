/*
 * Runs the date screen, and only for a logged-in user; without one it hands off to login and
 * finishes. Setup ends by posting message 50, which fills the city label and builds a two-page
 * pager. Page 0 is a CityDateWebFragment when the config enables it and the user has a membership,
 * and a DateListFragment otherwise; page 1 is a DateTopicsFragment. The top-bar segments and the
 * pager stay in step through selectPage. A lazily inflated overflow panel picks a type filter, and
 * the publish button fades out when scrollListener sees a downward scroll. Server replies come
 * back through onDataReceived, keyed by request codes 111, 666 and 88.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseWithRedActivity;
import cn.pelderix.meetoftuhao.bean.Sign;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.view.MainTabBar;
import cn.pelderix.meetoftuhao.module.base.view.TitleBar;
import cn.pelderix.meetoftuhao.module.date.adapter.DatePagerAdapter;
import cn.pelderix.meetoftuhao.module.date.view.DateTypeDialog;
import cn.pelderix.meetoftuhao.module.date.views.CityDateWebFragment;
import cn.pelderix.meetoftuhao.module.date.views.DateListFragment;
import cn.pelderix.meetoftuhao.module.date.views.DateTopicsFragment;
import cn.pelderix.meetoftuhao.module.find.dialog.SignDialog;
import cn.pelderix.meetoftuhao.module.user.activity.WantGoActivity;
import cn.pelderix.meetoftuhao.module.user.view.HometownDialog2;
import cn.pelderix.meetoftuhao.module.user.view.HometownTextDialog;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.AppHelper;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.umeng.analytics.MobclickAgent;

import frame.image.ImageLoader;
import frame.listener.ClickGuard;
import frame.upload.ApiResponse;
import frame.storage.Logger;
import frame.storage.SharedPrefs;
import frame.view.RefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 约会列表页
 */
public class DateListActivity extends BaseWithRedActivity implements View.OnClickListener,
        ViewStub.OnInflateListener, DateListFragment.OnItemRemovedListener, DateTopicsFragment.TopicsCallback {
    /**
     * Parallel to typeValues: the name at index i labels the value at index i, and both arrays
     * hold 13 entries. DateTypeDialog receives both arrays, and updateTypeLabel searches
     * typeValues and shows the name at the same index.
     */
    public static final String[] typeNames = new String[]{
            StringHelper.lookup(""),
            StringHelper.lookup(""),
            StringHelper.lookup(""),
            StringHelper.lookup(""),
            StringHelper.lookup(""),
            StringHelper.lookup(""),
            StringHelper.lookup(""),
            StringHelper.lookup(""),
            StringHelper.lookup(""),
            StringHelper.lookup(""),
            StringHelper.lookup(""),
            StringHelper.lookup(""),
            StringHelper.lookup(""),

    };
    /**
     * typeIndex holds one of these values, not an array position. For example, picking value 3
     * stores 3, which sits at index 4 here; the first value, -1, is what onCreate resets the
     * filter to.
     */
    public static final int[] typeValues = new int[]{
            -1, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11
    };
    private TitleBar topBar;
    private RelativeLayout publishYueLayout;
    private Animation fadeAnimation;
    /**
     * Flips as soon as a show or hide starts, while overflowFloatLayout only turns GONE when the
     * hide animation ends. Every branch that checks it therefore sees the intended state, not the
     * animated one.
     */
    private boolean isOverflowShown = false;
    private RelativeLayout overflowFloatLayout;
    private TranslateAnimation showAnimation;
    private TranslateAnimation hideAnimation;
    private RelativeLayout overflowBgLayout;
    private LinearLayout floatTypeLayout;
    private TextView floatTypeText;
    private DateTypeDialog typeDialog;
    private SignDialog signDialog;
    private ViewStub floatViewStub;
    private View floatView;
    /**
     * Set only by onInflate, so getFloatView inflates the stub at most once; calling inflate again
     * on a used ViewStub throws, because the stub no longer has a parent.
     */
    private boolean isFloatInflated;
    private ViewPager contentPager;
    private DatePagerAdapter pagerAdapter;
    /**
     * A local User, not MyApplication.currentUser; the city picker in onClick writes province and
     * city into it.
     */
    private User currentUser = new User();
    private CityDateWebFragment yueFragment;
    private DateListFragment firstFragment;
    private DateTopicsFragment secondFragment;
    private Sign sign;
    /**
     * Starts from the stored value with -1 as the default, but onCreate overwrites both this field
     * and the stored value with -1.
     */
    private int typeIndex = SharedPrefs.getInt(StringHelper.lookup(""), -1);
    private HometownDialog2 cityPickerDialog;
    /**
     * Starts at 1 and is set to 0 when showLocationDialog runs.
     */
    private int loginState = 1;
    /**
     * The same list the DatePagerAdapter is built from, so onResume can replace index 0 in place
     * and notify the adapter.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Updated in onPageSelected. It is sent as arg2 with message 40 and as arg1 with message 30,
     * and it decides whether the finish button stores typeIndex.
     */
    private int currentPage = 0;
    private HometownTextDialog locationDialog;
    /**
     * Created on the main thread in a field initializer, so every message is handled on the UI
     * thread after the current callback returns. Messages 50, 30 and 40 come from onCreate, the
     * location dialog, the finish button and a tab reselect.
     */
    private Handler messageHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // Sent 250 ms after the overflow panel is closed with the finish button. The list
                // jumps to the top only if it is scrolled down, then it always refreshes. The
                // publish button is shown again and isListHidden is cleared, so the next downward
                // scroll can hide it again.
                case 30:
                    if (firstFragment != null && firstFragment.listView != null) {
                        if (firstFragment.listView.getFirstVisiblePosition() > 0) {
                            AppHelper.invokeHiddenListMethod(firstFragment.listView);
                            firstFragment.listView.setSelectionFromTop(0, 0);
                        }
                        firstFragment.listView.refresh();
                        updateYueVisibility(false);
                        isListHidden = false;
                    }
                    break;
                // arg2 carries the page index given to obtainMessage(40, 0, currentPage). Page 0
                // uses the list fragment's list and shows the publish button; page 1 uses the
                // topics list.
                case 40:
                    int pageIndex = msg.arg2;
                    RefreshListView listView = null;
                    if (pageIndex == 0) {
                        listView = firstFragment.listView;
                        updateYueVisibility(false);
                        isListHidden = false;
                    } else if (pageIndex == 1) {
                        listView = secondFragment.listView;
                    }
                    // The refresh or the jump runs only when AppHelper.checkClickInterval(500L)
                    // returns true. A list already at the top refreshes; otherwise it only jumps
                    // to the top, so a second reselect is needed to refresh it.
                    if (AppHelper.checkClickInterval(500L)) {
                        if (listView.getFirstVisiblePosition() == 0) {
                            listView.refresh();
                        } else {
                            AppHelper.invokeHiddenListMethod(listView);
                            listView.setSelection(0);
                            listView.setSelectionFromTop(0, 0);
                        }
                    }
                    break;
                // Reached from onCreate and from the location dialog's selection, and both paths
                // need the city label and the pages built.
                case 50:
                    updateTopBarName();
                    initFragments();
                    break;
            }

        }
    };
    /**
     * Read from MyApplication.listDataB for the chosen key; its elements 0 and 1 are stored to
     * preferences on selection.
     */
    private String[] cityInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a logged-in user only the login launch and finish run, and none of the views or
        // fields below are set up.
        if (MyApplication.currentUser == null) {
            ActivityLauncher.startLogin(getHostActivity(), DateListActivity.class);
            finish();
        } else {
            // initViews must run before initTopBar and initYueAnimation. The later steps and the
            // handler messages use the pager, the publish layout, the tab bar and fadeAnimation
            // that these three calls create.
            setContentView(R.layout.yh_activity_date_list);
            initViews();
            initTopBar();
            initYueAnimation();
            // The status query's reply arrives in onDataReceived with request code 111.
            RequestFactory.submitStatusQuery().execute(getHostActivity(), 111);
            signDialog = new SignDialog(R.style.Dialog, this);
            isFromExtra = getIntent().getBooleanExtra(StringHelper.lookup(""), false);
            // && binds tighter than ||, so the dialog opens when the intent flag is false and
            // either both token and phone are empty or the avatar URL is empty. Every other case
            // posts message 50 at once.
            if (!isFromExtra && (TextUtils.isEmpty(MyApplication.getSavedToken()) && TextUtils.isEmpty(MyApplication.getSavedPhone()) || TextUtils.isEmpty(MyApplication.getSavedAvatarUrl()))) {
                showLocationDialog();
            } else {
                // Posted rather than called, so the page setup runs on a later pass of the main
                // loop, the same way it does after the location dialog.
                messageHandler.obtainMessage(50).sendToTarget();
            }
            // Clears the type filter on every creation, both in memory and in storage, so
            // updateTypeLabel starts on the entry for -1.
            typeIndex = -1;
            SharedPrefs.saveInt(StringHelper.lookup(""), -1);
        }

    }

    private boolean isFromExtra;

    /**
     * Opens the city selection dialog before any pages exist. Only its selection callback posts
     * message 50, so the pager stays empty until a city is chosen.
     */
    private void showLocationDialog() {
        loginState = 0;
        MyApplication.loadListDataB();
        locationDialog = new HometownTextDialog(this, R.style.Dialog, StringHelper.lookup(""));
        locationDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                // Acts only on ACTION_UP, so one back press runs handleBackPress once instead of
                // for both the down and up events.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    handleBackPress();
                    return true;
                } else {
                    return false;
                }
            }
        });
        locationDialog.setListener(new HometownTextDialog.HometownListener() {

            @Override
            public void onSelected(String letter, String cityName) {
                // When the letter matches either looked-up string, cityName is the key into
                // listDataB and is stored; otherwise the letter is both the key and the stored
                // value.
                if (letter.equals(StringHelper.lookup("")) || letter.equals(StringHelper.lookup(""))) {
                    cityInfo = MyApplication.listDataB.get(cityName);
                    SharedPrefs.saveString(StringHelper.lookup(""), cityName);
                } else {
                    cityInfo = MyApplication.listDataB.get(letter);
                    SharedPrefs.saveString(StringHelper.lookup(""), letter);
                }
                // The chosen key must be present in listDataB with at least two elements, because
                // both indexes are read here.
                SharedPrefs.saveString(StringHelper.lookup(""), cityInfo[1]);
                SharedPrefs.saveString(StringHelper.lookup(""), cityInfo[0]);
                // Appends the suffix only when it is missing, so the stored name always ends with
                // it. stripLastChar and bindFloatViews later remove that last character for
                // display.
                if (cityName.endsWith(StringHelper.lookup(""))) {
                } else {
                    cityName += StringHelper.lookup("");
                }
                SharedPrefs.saveString(StringHelper.lookup(""), cityName);
                SharedPrefs.saveString(StringHelper.lookup(""), "");
                SharedPrefs.saveString(StringHelper.lookup(""), cityName);
                // Device info is reported only when a user id exists; its reply comes back with
                // request code 666.
                if (MyApplication.getCurrentUserId() != null) {
                    RequestFactory.reportDeviceInfo().execute(getHostActivity(), 666);
                }
                messageHandler.obtainMessage(50).sendToTarget();
            }
        });
        locationDialog.show();

    }

    /**
     * Asks for sign-in data only for a logged-in user with a membership; onDataReceived handles
     * the reply as request code 88.
     */
    private void requestSignIn() {
        if (MyApplication.currentUser != null) {
            if (MyApplication.hasMembership()) {
                RequestFactory.submitHistoryQuery().execute(getHostActivity(), 88);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    /**
     * Rebuilds the page list from scratch and attaches a new adapter, so it can run again without
     * stale pages. In the web case firstFragment is not assigned here, which is why the handler
     * and the tab-reselect listener check it for null.
     */
    private void initFragments() {
        fragments.clear();
        // All three checks must pass for the web page. Then the first segment is relabeled and the
        // publish button is hidden, since that button belongs to the list page.
        if (MyApplication.userDataConfig != null && MyApplication.userDataConfig.isDateWebEnabled() && MyApplication.hasMembership()) {
            yueFragment = CityDateWebFragment.newInstance(0);
            fragments.add(yueFragment);
            topBar.firstSegmentButton.setText(StringHelper.lookup(""));
            publishYueLayout.setVisibility(View.GONE);
        } else {
            firstFragment = DateListFragment.newInstance(0);
            fragments.add(firstFragment);
        }
        // The topics page is always second, matching position 1 in selectPage and in the segment
        // listener.
        secondFragment = DateTopicsFragment.newInstance(1);
        fragments.add(secondFragment);
        pagerAdapter = new DatePagerAdapter(getSupportFragmentManager(), fragments);
        contentPager.setAdapter(pagerAdapter);
        contentPager.setOnPageChangeListener(pageChangeListener);
        // selectedPage already starts at 0, so the resulting selectPage(0) leaves the segments as
        // they are.
        contentPager.setCurrentItem(0);
    }

    /**
     * Replies are dispatched by the request code each call was made with: 111 for status, 666 for
     * device info and 88 for sign-in.
     */
    @Override
    public void onDataReceived(ApiResponse data, int requestCode) {
        if (requestCode == 111) {
            // A status of 0 with a non-empty field stores that field; any other outcome stores an
            // empty string, so the stored value never outlives a failed or empty reply.
            if (data.getJson().optInt(StringHelper.lookup("")) == 0) {
                if (!TextUtils.isEmpty(data.getJson().optString(StringHelper.lookup("")))) {
                    SharedPrefs.saveString(StringHelper.lookup(""), data.getJson().optString(StringHelper.lookup("")));
                } else {
                    SharedPrefs.saveString(StringHelper.lookup(""), "");
                }
            } else {
                SharedPrefs.saveString(StringHelper.lookup(""), "");

            }
        } else if (requestCode == 666) {
            dismissLoadingDialog();
            if (data.getJson().optInt(StringHelper.lookup("")) == 0) {

            }

        } else if (requestCode == 88) {
            dismissLoadingDialog();
            // Status 0 parses the sign-in data, fills the dialog and shows it, and sets the signed
            // flag. It then stores today's formatted date followed by the user id, the marker that
            // isDateChanged checks on later resumes.
            if (data.getJson().optInt(StringHelper.lookup("")) == 0) {
                sign = ResponseParser.parseSign(data.getJson());
                showSignDialog(sign);
                signDialog.show();
                if (!MyApplication.appSettings.isSigned()) {
                    MyApplication.appSettings.setSigned(true);
                }
                SimpleDateFormat sdf = new SimpleDateFormat(StringHelper.lookup(""));
                String date = sdf.format(new Date());
                SharedPrefs.saveString(StringHelper.lookup(""), date + MyApplication.currentUser.getUserId());
            } else if (data.getJson().optInt(StringHelper.lookup("")) == 2) {
                SimpleDateFormat sdf = new SimpleDateFormat(StringHelper.lookup(""));
                String date = sdf.format(new Date());
                SharedPrefs.saveString(StringHelper.lookup(""), date + MyApplication.currentUser.getUserId());
            } else {
                showToast(data.getJson().optString(StringHelper.lookup("")));
            }
        }
    }

    /**
     * Lays out the sign dialog in one of three ways, by type. With -1 it shows the count and the
     * reward text; with 0 it shows the count only; with any other type it shows the reward text
     * and an image loaded from the URL, hiding the count.
     */
    protected void showSignDialog(Sign sign2) {
        if (sign2.getType() == -1) {
            signDialog.countLayout.setVisibility(View.VISIBLE);
            signDialog.rewardText.setVisibility(View.VISIBLE);
            signDialog.countText.setText(sign2.getCount() + StringHelper.lookup(""));
            signDialog.rewardText.setText(sign2.getReward() + "");
            signDialog.countDescLayout.setVisibility(View.VISIBLE);
            signDialog.rewardImage.setVisibility(View.GONE);
        } else if (sign2.getType() == 0) {
            signDialog.countLayout.setVisibility(View.VISIBLE);
            signDialog.rewardText.setVisibility(View.GONE);
            signDialog.countText.setText(sign2.getCount() + StringHelper.lookup(""));
            signDialog.countDescLayout.setVisibility(View.VISIBLE);
            signDialog.rewardImage.setVisibility(View.GONE);
        } else {
            signDialog.countLayout.setVisibility(View.GONE);
            signDialog.rewardText.setVisibility(View.VISIBLE);
            signDialog.rewardText.setText(sign2.getReward() + "");
            signDialog.countDescLayout.setVisibility(View.GONE);
            signDialog.rewardImage.setVisibility(View.VISIBLE);
            ImageLoader loader = new ImageLoader(sign2.getImageUrl(), null);
            loader.load(signDialog.rewardImage, 300);
        }
    }

    /**
     * 初始化顶栏
     */
    private void initTopBar() {
        // Wraps the included top view, shows the location button on the left and hides the back
        // button and the title. The location button, the finish text and the right button all
        // click through onClick, and both segments share segmentCheckListener.
        topBar = new TitleBar(this, findViewById(R.id.yh_top));
        topBar.leftImage.setImageResource(R.drawable.icon_positioning);
        updateTopBarName();
        topBar.backView.setVisibility(View.GONE);
        topBar.leftImageTextLayout.setVisibility(View.VISIBLE);
        topBar.centerLayout.setVisibility(View.VISIBLE);
        topBar.firstSegmentButton.setText(StringHelper.lookup(""));
        topBar.secondSegmentButton.setText(StringHelper.lookup(""));
        topBar.titleText.setVisibility(View.GONE);
        topBar.rightLayout.setVisibility(View.VISIBLE);
        topBar.leftLayout.setVisibility(View.VISIBLE);
        topBar.leftImageTextLayout.setOnClickListener(this);
        topBar.finishText.setOnClickListener(this);
        topBar.rightButton.setOnClickListener(this);
        topBar.firstSegmentButton.setOnCheckedChangeListener(segmentCheckListener);
        topBar.secondSegmentButton.setOnCheckedChangeListener(segmentCheckListener);
        // Its visibility is switched later by selectPage: hidden on page 0, shown on page 1.
        wantGoLayout = (LinearLayout) findViewById(R.id.datelist_right_mywantgo);
        wantGoLayout.setOnClickListener(this);
    }

    private LinearLayout wantGoLayout;

    /**
     * 更新顶部城市名称
     */
    private void updateTopBarName() {
        // With no saved location the label is cleared rather than keeping an older text.
        if (!TextUtils.isEmpty(MyApplication.getSavedLocation())) {
            topBar.leftText.setText(buildLocationText());
        } else {
            topBar.leftText.setText("");
        }
    }

    /**
     * The suffix depends on the user's status: none when the status is null, one string for 0 and
     * another for any other value. It is joined to the saved location, whose trailing character
     * stripLastChar removes when it is the city suffix.
     */
    private String buildLocationText() {
        String cityExtra = "";
        if (MyApplication.currentUser.getStatus() != null) {
            if (MyApplication.currentUser.getStatus() == 0) {
                cityExtra = StringHelper.lookup("");
            } else {
                cityExtra = StringHelper.lookup("");
            }
        }
        String location = stripLastChar(MyApplication.getSavedLocation());
        return !TextUtils.isEmpty(cityExtra) ? location + StringHelper.lookup("") + cityExtra : location;
    }

    /**
     * Clears both segments and checks one, so exactly one is checked afterwards. Checking a
     * segment fires segmentCheckListener, which calls back here with the same position; the
     * selectedPage guard makes that nested call do nothing.
     */
    protected void selectPage(int position) {
        if (selectedPage != position) {
            selectedPage = position;
            topBar.firstSegmentButton.setChecked(false);
            topBar.secondSegmentButton.setChecked(false);
            switch (selectedPage) {
                case 0:
                    topBar.firstSegmentButton.setChecked(true);
                    wantGoLayout.setVisibility(View.GONE);
                    break;
                case 1:
                    // Opening the topics page consumes the new-topic flag and hides its red dot.
                    if (MyApplication.appSettings.hasTopicNew()) {
                        MyApplication.appSettings.setTopicNew(false);
                        topBar.redDotView.setVisibility(View.GONE);
                    }
                    topBar.secondSegmentButton.setChecked(true);
                    wantGoLayout.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * Drops exactly the final character, and only when the name ends with the looked-up suffix;
     * null and empty names come back unchanged.
     */
    private String stripLastChar(String cityName) {
        if (!TextUtils.isEmpty(cityName) && cityName.endsWith(StringHelper.lookup(""))) {
            return cityName.substring(0, cityName.length() - 1);
        }
        return cityName;
    }

    /**
     * 初始化页面控件
     */
    private void initViews() {
        contentPager = (ViewPager) findViewById(R.id.datelist_center_content_pager);
        overflowFloatLayout = (RelativeLayout) findViewById(R.id.dateList_overflow_float_rl);
        overflowBgLayout = (RelativeLayout) findViewById(R.id.dateList_overflow_float_bg_rl);
        floatViewStub = (ViewStub) findViewById(R.id.yh_date_float_include);
        publishYueLayout = (RelativeLayout) findViewById(R.id.datelist_publish_date_yue_rl);
        // Clicks on the publish button go through a ClickGuard wrapping this activity, with 500
        // passed, instead of reaching onClick directly.
        publishYueLayout.setOnClickListener(new ClickGuard(this, 500));
        tabViews = new MainTabBar(this, findViewById(R.id.yh_bottom));
        // A reselect acts only when the list page exists, and it posts message 40 with the current
        // page in arg2.
        tabViews.setTabReselectListener(new MainTabBar.TabReselectListener() {
            @Override
            public void onReselected() {
                if (firstFragment != null) {
                    messageHandler.obtainMessage(40, 0, currentPage).sendToTarget();
                }
            }
        });
        bindViewStub();
    }

    /**
     * The listener has to be in place before the first inflate so that onInflate sets
     * isFloatInflated.
     */
    private void bindViewStub() {
        floatViewStub.setOnInflateListener(this);
    }

    /**
     * Lets a tap on the dimmed background close the panel and a tap on the type row open the type
     * dialog.
     */
    private void bindFloatViews() {
        overflowBgLayout.setOnClickListener(this);
        String savedInfo;
        if (!TextUtils.isEmpty(MyApplication.getSavedLocation())) {
            savedInfo = MyApplication.getSavedLocation();
        } else {
            savedInfo = MyApplication.getSavedAvatarUrl();
        }
        if (!TextUtils.isEmpty(savedInfo) && savedInfo.endsWith(StringHelper.lookup(""))) {
            savedInfo = savedInfo.substring(0, savedInfo.length() - 1);
        }
        floatTypeLayout.setOnClickListener(this);
    }

    /**
     * Only records an analytics event.
     */
    protected void showCreateDateDialog() {
        MobclickAgent.onEvent(getHostActivity(), StringHelper.lookup(""));
    }

    /**
     * isListHidden remembers the last state the scroll listener asked for, so the publish button
     * animates only on a change. scrollDelta counts net scroll steps: up by one for each step down
     * the list, down by one for each step up.
     */
    private boolean isListHidden = false;
    private int scrollDelta = 0;

    /**
     * isYueAnimating is true while the fade runs. isAnimationCancelled is set by showYue so the
     * fade's end callback does not hide the button again.
     */
    private boolean isYueAnimating = false, isAnimationCancelled = false;

    /**
     * Inflates the stub on the first call, then looks up the panel root, binds its clicks and sets
     * the type label once, and caches the root. Every hide path calls this, so onPause inflates
     * the panel even if it was never opened.
     */
    public View getFloatView() {
        if (!isFloatInflated) {
            floatViewStub.inflate();
            findFloatViews();
        }
        // The root is looked up by the id of the inflated layout, since the stub itself is gone
        // after inflating.
        if (floatView == null) {
            floatView = findViewById(R.id.yh_date_float_inflate_id);
            bindFloatViews();
            updateTypeLabel(0);
        }
        return floatView;
    }

    private void findFloatViews() {
        floatTypeText = (TextView) findViewById(R.id.dateList_float_type_text);
        floatTypeLayout = (LinearLayout) findViewById(R.id.dateList_float_type_ll);
    }

    /**
     * The container is made visible before the slide starts so the animation can be seen, and the
     * finish text appears as the panel's confirm button.
     */
    void showFloat(View storeLayout, float fromXDelta, float toXDelta, float fromYDelta, float toYDelta) {
        overflowFloatLayout.setVisibility(View.VISIBLE);
        topBar.finishText.setText(StringHelper.lookup(""));
        topBar.finishText.setVisibility(View.VISIBLE);
        startShowAnimation(storeLayout, fromXDelta, toXDelta, fromYDelta, toYDelta);
    }

    /**
     * Deltas are fractions of the parent's size. The open call passes a y range from -1 to 0,
     * which slides the panel from one parent height above down into place over 300 ms.
     */
    private void startShowAnimation(View position, float fromXDelta, float toXDelta, float fromYDelta, float toYDelta) {
        showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, fromXDelta, Animation.RELATIVE_TO_PARENT, toXDelta, Animation.RELATIVE_TO_PARENT, fromYDelta, Animation.RELATIVE_TO_PARENT, toYDelta);
        showAnimation.setDuration(300);
        position.startAnimation(showAnimation);
    }

    /**
     * A 200 ms slide; the container turns GONE only in onAnimationEnd, so the panel stays visible
     * while it moves out.
     */
    private void startHideAnimation(View position, float fromXDelta, float toXDelta, float fromYDelta, float toYDelta) {
        hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, fromXDelta, Animation.RELATIVE_TO_PARENT, toXDelta, Animation.RELATIVE_TO_PARENT, fromYDelta, Animation.RELATIVE_TO_PARENT, toYDelta);
        hideAnimation.setDuration(200);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                overflowFloatLayout.setVisibility(View.GONE);
            }
        });
        position.startAnimation(hideAnimation);
    }

    /**
     * The finish text is hidden at once, while the panel itself leaves through the animation.
     */
    public void hideFloat(View storeLayout, float fromXDelta, float toXDelta, float fromYDelta, float toYDelta) {
        topBar.finishText.setVisibility(View.GONE);
        startHideAnimation(storeLayout, fromXDelta, toXDelta, fromYDelta, toYDelta);
    }

    /**
     * Replaces the stored intent so onResume reads extras from the newest launch.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    /**
     * Set in onResume and read in onPause to measure how long the screen was shown.
     */
    private long resumeTime;

    @Override
    protected void onResume() {
        super.onResume();
        if (contentPager != null && contentPager.getCurrentItem() == 0) {
            MobclickAgent.onEvent(getHostActivity(), StringHelper.lookup(""));
        }
        resumeTime = System.currentTimeMillis();
        // A non-empty string extra in the current intent checks the third segment button.
        if (!TextUtils.isEmpty(getIntent().getStringExtra(StringHelper.lookup("")))) {
            topBar.thirdSegmentButton.setChecked(true);
        }
        tabViews.selectTab(tabViews.dateButton);
        // Refreshes the red dot first, then requests sign-in data only when the stored date marker
        // does not match today and this user.
        checkDailyReset();
        if (isDateChanged()) {
            requestSignIn();
        }
        // A one-shot flag: it is cleared as soon as it is read. When the web page is now enabled
        // and page 0 is still a list page, the list is swapped in place for a web page and
        // firstFragment is set to null, so the handler's refresh and the tab reselect stop acting.
        if (SharedPrefs.getBoolean(StringHelper.lookup(""))) {
            SharedPrefs.saveBoolean(StringHelper.lookup(""), false);
            if ((MyApplication.userDataConfig != null && MyApplication.userDataConfig.isDateWebEnabled()) && fragments != null && !fragments.isEmpty() && !(fragments.get(0) instanceof CityDateWebFragment)) {
                yueFragment = CityDateWebFragment.newInstance(0);
                fragments.set(0, yueFragment);
                pagerAdapter.notifyDataSetChanged();
                topBar.firstSegmentButton.setText(StringHelper.lookup(""));
                publishYueLayout.setVisibility(View.GONE);
                firstFragment = null;
            }
        }
    }

    /**
     * Returns true when the date-and-user marker differs from the stored one, and false with no
     * logged-in user. After a successful sign-in today it returns false; on the next day the date
     * part changes and it returns true.
     */
    private Boolean isDateChanged() {
        if (MyApplication.currentUser != null) {
            SimpleDateFormat sdf = new SimpleDateFormat(StringHelper.lookup(""));
            String date = sdf.format(new Date());
            String dateS = date + MyApplication.currentUser.getUserId();
            if (dateS.equals(SharedPrefs.getString(StringHelper.lookup("")))) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onPause() {
        // The elapsed milliseconds divided by 1000 give whole seconds; 65400 ms, for example,
        // becomes 65. The value is turned into a string and parsed back to an int for the event.
        MobclickAgent.onEventValue(getHostActivity(), StringHelper.lookup(""), null, Integer.parseInt((System.currentTimeMillis() - resumeTime) / 1000 + ""));
        // The panel is closed on every pause, so it is never open when the screen comes back.
        isOverflowShown = false;
        hideFloat(getFloatView(), 0.0F, 0.0F, 0.0F, -1.0F);
        super.onPause();
    }

    @Override
    public boolean handleBackKey(int keyCode, KeyEvent event) {
        // The first back press only closes an open panel; otherwise handleBackPress runs.
        if (isOverflowShown) {
            isOverflowShown = false;
            hideFloat(getFloatView(), 0.0F, 0.0F, 0.0F, -1.0F);
            return false;
        }
        handleBackPress();
        return true;
    }

    @Override
    public void checkDailyReset() {
        Logger.log(StringHelper.lookup(""), MyApplication.appSettings.hasTopicNew() + StringHelper.lookup(""));
        if (MyApplication.appSettings.hasTopicNew()) {
            if (!topBar.secondSegmentButton.isChecked()) {
                topBar.redDotView.setVisibility(View.VISIBLE);
            } else {
                MyApplication.appSettings.setTopicNew(false);
                topBar.redDotView.setVisibility(View.GONE);
            }
        } else {
            MyApplication.appSettings.setTopicNew(false);
            topBar.redDotView.setVisibility(View.GONE);
        }
    }

    /**
     * A linear search over typeValues. A typeIndex of -1 matches index 0, and a value with no
     * match leaves the label unchanged.
     */
    private void updateTypeLabel(int selectedPage) {
        for (int i = 0; i < typeValues.length; i++) {
            if (typeIndex == typeValues[i]) {
                floatTypeText.setText(typeNames[i]);
            }
        }
    }

    @Override
    public void resetSelection(int selectedPage) {
        switch (selectedPage) {
            case -1:
                MobclickAgent.onEvent(getHostActivity(), StringHelper.lookup(""));
                break;
            case 0:
                topBar.redDotView.setVisibility(View.GONE);
                break;
            case 1:
                topBar.redDotView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onItemRemoved(int type) {
        switch (type) {
            case -1:
                MobclickAgent.onEvent(getHostActivity(), StringHelper.lookup(""));
                break;
        }
    }

    @Override
    public void onInflate(ViewStub viewStub, View inflated) {
        switch (viewStub.getId()) {
            case R.id.yh_date_float_include:
                isFloatInflated = true;
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.datelist_right_mywantgo:
                MobclickAgent.onEvent(getHostActivity(), StringHelper.lookup(""));
                openActivity(WantGoActivity.class);
                break;
            case R.id.datelist_publish_date_yue_rl:
                // Clears five stored strings before the create page opens, so it starts without
                // earlier input.
                SharedPrefs.saveString(StringHelper.lookup(""), null);
                SharedPrefs.saveString(StringHelper.lookup(""), null);
                SharedPrefs.saveString(StringHelper.lookup(""), null);
                SharedPrefs.saveString(StringHelper.lookup(""), null);
                SharedPrefs.saveString(StringHelper.lookup(""), null);
                openActivity(CreateDateActivity.class);
                break;
            case R.id.dateList_overflow_float_bg_rl:
                isOverflowShown = false;
                hideFloat(getFloatView(), 0.0F, 0.0F, 0.0F, -1.0F);
                break;
            case R.id.dateList_float_type_ll:
                // A new dialog is built on each tap. A choice updates the label and typeIndex at
                // once, but the value is stored only when the finish button is pressed on page 0.
                typeDialog = new DateTypeDialog(this, R.style.Dialog, typeNames, typeValues);
                typeDialog.setOnTypeSelectedListener(new DateTypeDialog.OnTypeSelectedListener() {

                    @Override
                    public void onTypeSelected(String typeName, int typeIndex) {
                        floatTypeText.setText(typeName);
                        DateListActivity.this.typeIndex = typeIndex;
                    }

                });
                typeDialog.show();
                break;
            case R.id.dateList_float_city_ll:
                // The picker is built and shown on the first tap. Later taps reuse it and show it
                // after 100 ms if it is not already showing; a chosen province and city go into
                // currentUser.
                if (cityPickerDialog == null) {
                    cityPickerDialog = new HometownDialog2(this, R.style.Dialog, StringHelper.lookup(""));
                    cityPickerDialog.setListener(new HometownDialog2.HometownListener() {
                        @Override
                        public void onSelected(String province, String city) {
                            currentUser.setProvince(province);
                            currentUser.setAddress(city);
                            showCreateDateDialog();
                        }
                    });
                    cityPickerDialog.show();
                } else {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            if (!cityPickerDialog.isShowing()) {
                                cityPickerDialog.show();
                            }
                        }

                    }, 100);
                }
                break;
            case R.id.top_segment_left_img_text_ll:
                // The panel toggles only when the list page exists, so with the web page in place
                // the location button does nothing.
                if (firstFragment != null) {
                    if (!isOverflowShown) {
                        // Show
                        isOverflowShown = true;
                        showFloat(getFloatView(), 0.0F, 0.0F, -1.0F, 0.0F);
                    } else {
                        // Hide
                        isOverflowShown = false;
                        hideFloat(getFloatView(), 0.0F, 0.0F, 0.0F, -1.0F);
                    }
                }
                break;
            case R.id.top_main_finish_tx:
                // Finishing closes the panel, stores the type filter only for page 0, and then
                // asks the handler to refresh. The 250 ms delay is longer than the 200 ms hide
                // slide, so the refresh starts after the panel is gone.
                if (isOverflowShown) {
                    isOverflowShown = false;
                    hideFloat(getFloatView(), 0.0F, 0.0F, 0.0F, -1.0F);
                    if (currentPage == 0) {
                        SharedPrefs.saveInt(StringHelper.lookup(""), typeIndex);
                    }
                    messageHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            messageHandler.obtainMessage(30, currentPage, 0).sendToTarget();
                        }
                    }, 250);
                }
                break;
        }
    }

    /**
     * true fades the publish button out; false shows it at once and cancels any fade in progress.
     */
    private void updateYueVisibility(boolean hide) {
        Logger.log(StringHelper.lookup(""), hide ? StringHelper.lookup("") : StringHelper.lookup(""));
        if (hide) {
            showYueAnimation();
        } else {
            showYue();
        }
    }

    /**
     * Clearing the animation mid-fade ends it early; the cancelled flag stops its end callback
     * from setting the button to GONE after it has just been made visible.
     */
    private void showYue() {
        if (isYueAnimating) {
            isAnimationCancelled = true;
            publishYueLayout.clearAnimation();
        }
        publishYueLayout.setVisibility(View.VISIBLE);
    }

    private void showYueAnimation() {
        publishYueLayout.startAnimation(fadeAnimation);
    }

    /**
     * Builds the 500 ms fade from opaque to transparent once, so every hide reuses it. Its start
     * resets the cancelled flag, and its end hides the button unless showYue cancelled it.
     */
    private void initYueAnimation() {
        fadeAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeAnimation.setDuration(500);
        fadeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isAnimationCancelled = false;
                isYueAnimating = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isYueAnimating = false;
                if (!isAnimationCancelled) {
                    publishYueLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Swipes keep the segments in sync through selectPage, and currentPage follows for the handler
     * messages.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            selectPage(position);
            currentPage = position;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Only a button becoming checked is handled, so the unchecks done inside selectPage cause no
     * work.
     */
    CompoundButton.OnCheckedChangeListener segmentCheckListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                switch (buttonView.getId()) {
                    // Selects page 0 and shows the location button. A list fragment is created
                    // only when neither first-page fragment exists, and then the pager moves.
                    case R.id.top_center_segment_red_first_rb:
                        selectPage(0);
                        topBar.leftImageTextLayout.setVisibility(View.VISIBLE);
                        if (yueFragment == null && firstFragment == null) {
                            firstFragment = DateListFragment.newInstance(0);
                        }
                        contentPager.setCurrentItem(0);
                        break;
                    // Moving to topics also closes an open panel and hides the location button,
                    // since the filter belongs to page 0.
                    case R.id.top_center_segment_red_second_rb:
                        MobclickAgent.onEvent(getHostActivity(), StringHelper.lookup(""));
                        selectPage(1);
                        if (isOverflowShown) {
                            isOverflowShown = false;
                            hideFloat(getFloatView(), 0.0F, 0.0F, 0.0F, -1.0F);
                        }
                        topBar.leftImageTextLayout.setVisibility(View.GONE);
                        if (secondFragment == null) {
                            secondFragment = DateTopicsFragment.newInstance(1);
                        }
                        contentPager.setCurrentItem(1);
                        break;
                }
            }
        }
    };
    /**
     * Starts at 0, matching the pager's first item, so the first selectPage(0) does nothing.
     */
    private int selectedPage = 0;
    /**
     * Works out the scroll direction from the first visible row's index and its y position on
     * screen. After more than 2 net steps in one direction the publish button is hidden or shown.
     * For example, three downward steps take scrollDelta to 1, 2 and then 3; it resets to 0,
     * scroll is true, and a visible button fades out.
     */
    public AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScroll(AbsListView view, int visibleItem, int visibleItemCount, int totalItemCount) {

            if (view.getChildCount() > 0) {
                View firstChild = view.getChildAt(0);
                if (firstChild == null)
                    return;

                int[] position = new int[2];
                firstChild.getLocationOnScreen(position);

                boolean scroll = false;

                // When the first visible index changes, its direction decides the step, and
                // lastTop restarts from the new first row.
                if (visibleItem != lastFirstVisible) {
                    if (visibleItem > lastFirstVisible) {
                        scrollDelta++;
                        scroll = true;
                    } else {
                        scrollDelta--;
                    }
                    lastFirstVisible = visibleItem;
                    lastTop = position[1];
                } else {
                    // With the same first row, a smaller y means the content moved up, which
                    // counts as scrolling down the list; an equal y changes nothing.
                    if (lastTop > position[1]) {
                        scrollDelta++;
                        scroll = true;
                    } else if (lastTop < position[1]) {
                        scrollDelta--;
                    }
                    lastTop = position[1];
                }

                // scroll is true only if this last step went down, so a run that ends on an upward
                // step shows the button.
                if (Math.abs(scrollDelta) > 2) {
                    scrollDelta = 0;
                    if (isListHidden != scroll) {
                        updateYueVisibility(scroll);
                        isListHidden = scroll;
                    }
                }
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }
    };
    /**
     * Both values carry over from the previous onScroll call and start at 0.
     */
    private int lastFirstVisible = 0;
    private int lastTop = 0;
}
