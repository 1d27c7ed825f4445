/*
 * Drives the home tab: a header with a scrolling notice, a top topic banner and an ad carousel,
 * above a paged list of posts. On the first view creation, loadHomeCache shows the stored Home,
 * then requests page 1 after 300 ms. Responses come back through onCacheResponse and onResponse,
 * keyed by method code: 114 replaces the page, 115 appends a page and 118 handles a greeting. One
 * Handler, also given to the host activity and to both adapters, routes ad clicks, carousel
 * auto-scroll, list-item actions and date-theme clicks by message code. For looping, the carousel
 * pads its ad list with copies of the last and first ads, and AdPageChangeListener maps pager
 * positions back to real pages and dots.
 */
package cn.pelderix.meetoftuhao.module.base.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.Ad;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.Home;
import cn.pelderix.meetoftuhao.bean.HomeDynamicList;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.Topic;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.fragment.BaseFragment;
import cn.pelderix.meetoftuhao.network.NetworkUtil;
import cn.pelderix.meetoftuhao.module.base.activity.EmbedHtmlActivity;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.base.adapter.DynamicAdapter;
import cn.pelderix.meetoftuhao.module.base.adapter.HomeAdPagerAdapter;
import cn.pelderix.meetoftuhao.module.base.helper.AdHelper;
import cn.pelderix.meetoftuhao.module.base.helper.ResponseCallback;
import cn.pelderix.meetoftuhao.module.base.view.internal.HomeListView;
import cn.pelderix.meetoftuhao.module.base.view.internal.PLA_AbsListView;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeDetailActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.date.activity.SingleThemeActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicDetailActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicTopicActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicTopicListActivity;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.module.mall.activity.MallDetailActivity;
import cn.pelderix.meetoftuhao.module.mall.bean.JumpMall;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.pay.view.PayPromptDialog;
import cn.pelderix.meetoftuhao.module.setting.FeedBackActivity;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.AppHelper;
import cn.pelderix.meetoftuhao.utils.AppInstallUtils;
import frame.image.BitmapUtils;
import cn.pelderix.meetoftuhao.utils.ChatMessageHelper;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import frame.analytics.EventTracker;
import frame.upload.ApiResponse;
import frame.storage.Logger;
import frame.storage.ObjectStore;
import frame.storage.SharedPrefs;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class HomeFragment extends BaseFragment implements ResponseCallback {
    /**
     * Bundle key for the tab index; newInstance writes it and onCreateView reads it back.
     */
    private static final String ARG_TAB_INDEX = StringHelper.lookup("");
    /**
     * Stays -1 when the fragment was created without arguments.
     */
    private int tabIndex = -1;
    /**
     * loadHomeCache replaces this with whatever the store returns, which can be null when nothing
     * is cached; onCacheResponse then overwrites it with each parsed 114 response.
     */
    private Home homeData = new Home();
    private View rootView, headerView;
    private HomeListView listView;
    private TextView emptyText, noticeText;
    /**
     * The host activity itself, cast in onAttach; used here to switch tabs after a refresh (index
     * 1) and on a type-1 top topic click (index -3).
     */
    private TabSwitcher tabSwitcher;
    /**
     * Topics from homeData without the first one when that first topic has an image, because that
     * one is shown as the separate top banner instead.
     */
    private List<Topic> visibleTopics;
    // 动态列表适配器
    private DynamicAdapter listAdapter;
    /**
     * Created in loadHomeCache; the cached Home is read through this instance, while saving uses
     * the static ObjectStore.save.
     */
    private ObjectStore<Home> homeCache;
    /**
     * Passed to startActivityForResult in message 701 and matched in onActivityResult; being a
     * constant int, it can serve as a switch case label there.
     */
    private final int dynamicDetailRequestCode = 201;
    private RelativeLayout topDynamicLayout, adClickView;
    private SimpleDraweeView topDynamicImage, adClickImage;
    private LinearLayout noticeLayout, dynamicsAboveLayout, siftMoreLayout;
    private ImageView backToTopView;

    private ViewPager adPager;
    private LinearLayout adDotsLayout;
    private HomeAdPagerAdapter adPagerAdapter;
    /**
     * True only when more than one ad is shown; it decides the list padding, the start page, the
     * page mapping in AdPageChangeListener and whether onResume restarts auto-scroll.
     */
    private boolean adLooping = false;
    /**
     * Message code for one carousel step; a final int field so it works as a case label in
     * handleMessage.
     */
    private final int autoScrollWhat = 35;

    private HomeActivity homeActivity;

    /**
     * Filled by a successful 118 response; message 704 leaves handleMessage at once while it is
     * still null.
     */
    private Greet greet;

    /**
     * Position of the post opened by message 701; onActivityResult uses it to find the same post
     * again.
     */
    private int clickedPosition;
    private ProgressBar adProgressBar;
    private TextView adProgressText;
    private Dynamic selectedDynamic;// 点击的动态
    private ScreenInfo displayConfig;// 屏幕args
    private boolean loaded;// 没用
    /**
     * Per-user conversation state built in message 704 when ChatMessageHelper has none stored for
     * that user.
     */
    private ConcurrentHashMap<String, Object> cacheMap;// 会话缓存
    /**
     * Set on the first onCreateView only; loadHomeCache schedules the first network load only when
     * it is true.
     */
    private boolean firstCreate;

    /**
     * Created with no Looper argument, so it runs on the thread that builds the fragment, normally
     * the main thread. The same instance goes to HomeActivity in onAttach, to DynamicAdapter and
     * to HomeAdPagerAdapter, so messages from all of them land here.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                // msg.obj is an Ad whose sortOrder picks the action; imageUrl carries the payload
                // for most types (a URL, a numeric id or an app download address), and linkUrl
                // carries a title or app name.
                case 33: // ad操作处理
                    Ad ad = (Ad) msg.obj;
                    Logger.log(StringHelper.lookup(""), "" + ad.getSortOrder());
                    switch (ad.getSortOrder()) {
                        case 6: // webview网页
                            startActivityWithExtra(EmbedHtmlActivity.class, StringHelper.lookup(""), ad.getImageUrl());
                            break;
                        case 7: // 跳转其它app

                            // Builds an Intent from the ad's imageUrl as a URI; any exception, for
                            // example when no app can handle the URI, is swallowed so the click
                            // just does nothing.
                            try {
                                Uri uri = Uri.parse(ad.getImageUrl());
                                Intent intent = new Intent(StringHelper.lookup(""), uri);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            } catch (Exception e) {
                                // 打开失败时忽略
                            }
                            break;
                        case 2: // 测试广告
                            // Long.valueOf needs a numeric imageUrl; a non-numeric value throws
                            // NumberFormatException, which this handler does not catch.
                            SharedPrefs.saveLong(StringHelper.lookup(""), Long.valueOf(ad.getImageUrl()));
                            SharedPrefs.saveString(StringHelper.lookup(""), StringHelper.lookup(""));
                            startActivityClearTop(DetailTestActivitiy.class);
                            break;
                        case 8: // 意见反馈
                            openActivity(FeedBackActivity.class);
                            break;
                        case 9: // 跳转约吧菜单
                            startActivityNewTask(DateThemeListActivity.class);
                            break;
                        case 10: // 跳转单个约吧活动
                            // Types 10 and 11 ignore ads with an empty imageUrl instead of opening
                            // an activity with no id.
                            if (!TextUtils.isEmpty(ad.getImageUrl())) {
                                ActivityLauncher.launchWithExtra(getActivity(), SingleThemeActivity.class, StringHelper.lookup(""), ad.getImageUrl());
                            }
                            break;
                        case 11: // 跳转单个约吧活动详情
                            if (!TextUtils.isEmpty(ad.getImageUrl())) {
                                ActivityLauncher.launchWithExtra(getActivity(), DateThemeDetailActivity.class, StringHelper.lookup(""), ad.getImageUrl());
                            }
                            break;
                        case 12: // 跳转动态详情
                        case 13: // 跳转动态详情页-广告
                            // Types 12 and 13 share this branch. A logged-out user is sent to
                            // HomeActivity with a flag; otherwise a Dynamic holding only the
                            // parsed id is sent as a one-element list with position 0.
                            if (MyApplication.currentUser == null) {
                                ActivityLauncher.launchWithFlag(getActivity(),
                                        HomeActivity.class, StringHelper.lookup(""), true);
                            } else {
                                Dynamic dynamic = new Dynamic();
                                dynamic.setId(Long.parseLong(ad.getImageUrl()));

                                Intent intent = new Intent(getActivity(), DynamicDetailActivity.class);
                                List<Dynamic> listTemp = new ArrayList<Dynamic>();
                                listTemp.add(dynamic);
                                intent.putExtra(StringHelper.lookup(""), (Serializable) listTemp);
                                intent.putExtra(StringHelper.lookup(""), 0);
                                startActivity(intent);
                            }
                            break;
                        case 3: // 跳转商城详情
                            // The mall target is stored in MyApplication before MallDetailActivity
                            // is launched; only the id parsed from imageUrl and type 3 are set.
                            MyApplication.saveJumpMall(new JumpMall(3, "", Long.valueOf(ad.getImageUrl())));
                            ActivityLauncher.launch(getActivity(), MallDetailActivity.class);

                            break;
                        case 14:

                            // Topic id (from imageUrl) and title (from linkUrl) go through
                            // SharedPrefs rather than Intent extras before DynamicTopicActivity
                            // opens.
                            SharedPrefs.saveLong(StringHelper.lookup(""), Long.parseLong(ad.getImageUrl()));
                            SharedPrefs.saveString(StringHelper.lookup(""), ad.getLinkUrl());
                            openActivity(DynamicTopicActivity.class);
                            break;
                        case 16:
                            startActivityNewTask(RechargeVoiceActivity.class);
                            break;
                        case 18:
                            // App-download ads: when AdHelper classifies the ad's position as a
                            // download ad, a prompt dialog opens, but only with network access. It
                            // receives the ad title, which showAdDialog loads as an image URI.
                            // Other type-18 ads go straight to launch or install, with linkUrl as
                            // the app name and imageUrl as the download address.
                            EventTracker.trackEventParam3(ad.getLinkUrl());
                            if (AdHelper.isDownloadAd(ad.getPosition())) {
                                // 先检查网络是否可用
                                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                                    showAdDialog(ad.getAdTitle());
                                } else {
                                    showToast(StringHelper.lookup(""));
                                }
                            } else {
                                openOrInstallFile(ad.getLinkUrl(), ad.getImageUrl());
                            }

                            break;

                    }
                    break;

                // Advances the pager one page and schedules the next step in 5 s, so this repeats
                // until onStop or setupAdBanner removes the pending message; AdPageChangeListener
                // snaps back from the padding pages.
                case autoScrollWhat:
                    int currentItem = adPager.getCurrentItem();
                    currentItem++;
                    adPager.setCurrentItem(currentItem);
                    handler.sendEmptyMessageDelayed(autoScrollWhat, 5000);
                    break;

                // Like button: msg.obj is the Integer list position. The like count rises locally,
                // then the post opens in DynamicDetailActivity with its image and video wrapped as
                // a single picture. The result comes back to onActivityResult under code 201.
                case 701: // 喜欢按钮+1

                    if (MyApplication.currentUser == null) {
                        ActivityLauncher.launchWithFlag(getActivity(),
                                HomeActivity.class, StringHelper.lookup(""), true);
                    } else {
                        clickedPosition = (Integer) msg.obj;
                        Dynamic dynamic = dynamicList.getDynamics().get(clickedPosition);
                        // Changes only the in-memory Dynamic; no request is sent from here.
                        dynamic.setLikeCount(dynamic.getLikeCount() + 1);

                        // 转到详情界面
                        ArrayList<MultiPictureBean> multiPictureBeanList = new ArrayList<>();
                        MultiPictureBean multiPictureBean = new MultiPictureBean();
                        multiPictureBean.setImageUrl(dynamic.getImageUrl());
                        multiPictureBean.setVideoUrl(dynamic.getVideoUrl());

                        multiPictureBeanList.add(multiPictureBean);
                        dynamic.setPictures(multiPictureBeanList);
                        List<Dynamic> listTemp = new ArrayList<Dynamic>();
                        listTemp.add(dynamic);
                        Intent intent = new Intent(getActivity(), DynamicDetailActivity.class);
                        intent.putExtra(StringHelper.lookup(""), (Serializable) listTemp);
                        intent.putExtra(StringHelper.lookup(""), clickedPosition);
                        intent.putExtra(StringHelper.lookup(""), true);
                        startActivityForResult(intent, dynamicDetailRequestCode);
                    }

                    break;
                // msg.obj must be a Long; the top-topic click posts the first topic's id here, and
                // the post is opened from a Dynamic carrying only that id.
                case 702: // 跳转动态详情
                    if (MyApplication.currentUser == null) {
                        ActivityLauncher.launchWithFlag(getActivity(),
                                HomeActivity.class, StringHelper.lookup(""), true);
                    } else {
                        long dynamicId = (Long) msg.obj;
                        Dynamic dynamic = new Dynamic();
                        dynamic.setId(dynamicId);

                        Intent intent = new Intent(getActivity(), DynamicDetailActivity.class);
                        List<Dynamic> listTemp = new ArrayList<Dynamic>();
                        listTemp.add(dynamic);
                        intent.putExtra(StringHelper.lookup(""), (Serializable) listTemp);
                        intent.putExtra(StringHelper.lookup(""), 0);
                        startActivity(intent);
                    }
                    break;


                // 头像处理
                case 703:
                    selectedDynamic = dynamicList.getDynamics().get((Integer) msg.obj);
                    requestUserDetail();
                    break;


                // Posted by ChatMessageHelper.sendTextMessage after the greeting from the 118
                // response is sent. It records conversation state for the selected post's user,
                // sets that conversation's count to 1, then checks the latest private messages.
                case 704:

                    User user = selectedDynamic.getUser();
                    if (user != null) {
                        // This return leaves handleMessage entirely, not just the switch, so
                        // nothing else runs for this message.
                        if (greet == null) {
                            return;
                        }
                        greet.prepare();
                        Integer conversationCount = greet.getCount();
                        cacheMap = ChatMessageHelper.getConversationState("" + user.getUserId());
                        // With no stored state, a full map is built and saved; with stored state,
                        // only count, a boolean flag, level and status are passed, and the null
                        // arguments are left to ChatMessageHelper.
                        if (cacheMap == null) {
                            cacheMap = new ConcurrentHashMap<String, Object>();
                            cacheMap.put(StringHelper.lookup(""), user.getLevel() == null ? StringHelper.lookup("") :
                                    user.getLevel() + "");
                            cacheMap.put(StringHelper.lookup(""), StringHelper.lookup(""));
                            cacheMap.put(StringHelper.lookup(""),
                                    conversationCount == null ? StringHelper.lookup("") : conversationCount + "");
                            cacheMap.put(StringHelper.lookup(""), true);
                            cacheMap.put(StringHelper.lookup(""),
                                    user.getStatus() == null ? StringHelper.lookup("") : user.getStatus() + "");
                            ChatMessageHelper.saveConversationMap(user.getUserId() + "", cacheMap);
                        } else {
                            ChatMessageHelper.saveConversationState(user.getUserId() + "", null,
                                    conversationCount == null ? StringHelper.lookup("") : conversationCount + "",
                                    true, user.getLevel() == null ? StringHelper.lookup("") : user.getLevel() + "",
                                    user.getStatus() == null ?
                                            StringHelper.lookup("") : user.getStatus()
                                            + "", null, null, null);
                        }
                        ChatMessageHelper.initConversationCount("" + user.getUserId(), 1);

                        // Asks for at most 2 recent messages; when the result is null or holds at
                        // most one, the private conversation with this user is removed. Errors are
                        // ignored.
                        RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, "" + user
                                .getUserId(), 2, new RongIMClient.ResultCallback() {

                            @Override
                            public void onSuccess(Object o) {
                                onMessagesLoaded((List<io.rong.imlib.model.Message>) o);
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {

                            }

                            public void onMessagesLoaded(List<io.rong.imlib.model.Message> messages) {
                                if (messages == null || messages.size() <= 1) {
                                    RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE,
                                            user.getUserId() + "", null);
                                }
                            }
                        });

                    }
                    break;

                // 约会主题点击
                case 34:

                    // msg.obj is a DateTheme. Jump type 1 needs a logged-in user and opens the
                    // single or detail page depending on isSingle. Type 2 opens the detail page
                    // with no login check, and any other type does nothing.
                    DateTheme dateTheme = (DateTheme) msg.obj;
                    Logger.log("", dateTheme.getTitle());
                    switch (dateTheme.getJumpType()) {
                        case 1:
                            if (MyApplication.currentUser == null) {
                                ActivityLauncher.launchWithFlag(getActivity(), HomeActivity.class,
                                        StringHelper.lookup(""), true);
                            } else {
                                if (dateTheme.isSingle()) {
                                    // 单个活动

                                    ActivityLauncher.launchWithExtra(HomeFragment.this.getActivity(),
                                            SingleThemeActivity.class, StringHelper.lookup("")
                                            , dateTheme.getId() + "");
                                } else {
                                    // 详情页
                                    ActivityLauncher.launchWithExtra(HomeFragment.this.getActivity(),
                                            DateThemeDetailActivity.class, StringHelper.lookup("")
                                            , dateTheme.getId() + "");
                                }
                            }
                            break;


                        case 2:

                            ActivityLauncher.launchWithExtra(HomeFragment.this.getActivity(),
                                    DateThemeDetailActivity.class, StringHelper.lookup("")
                                    , dateTheme.getId() + "");
                            break;
                    }

                    break;


            }
        }

    };

    /**
     * appName identifies the app for the install check and also names the APK file; appUrl is the
     * download source. An installed app is launched and marked launched. Otherwise an APK already
     * in the public Downloads folder is checked and installed, or else a download starts when the
     * network is up.
     */
    private void openOrInstallFile(String appName, String appUrl) {
        if (AppInstallUtils.isInstalled(getActivity(), appName)) {
            AppInstallUtils.launchApp(getActivity(), appName);
            AppInstallUtils.markLaunched(appName);
        } else {
            File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            File file = new File(downloadDir, appName + StringHelper.lookup(""));
            // Rejects a file name that resolves outside Downloads, for example an appName
            // containing "../", and returns without any message.
            if (!isInsideFolder(downloadDir, file)) {
                return;
            }
            if (AppInstallUtils.isDownloaded(file)) {
                // A downloaded file that fails the APK validity check only triggers a toast; it
                // stays on disk.
                if (AppInstallUtils.isValidApk(getActivity(), file.getPath())) {

                    AppInstallUtils.installApk(getActivity(), Uri.fromFile(file));
                    AppInstallUtils.markState(appName);
                } else {
                    showToast(StringHelper.lookup(""));
                }

            } else {
                // 先检查网络是否可用
                boolean networkAvailable = NetworkUtil.isNetworkAvailable(getActivity());
                // The app is marked and the download event tracked when the download starts,
                // before it finishes.
                if (networkAvailable) {
                    AppInstallUtils.downloadFile(getActivity(), appUrl, file.getName());
                    AppInstallUtils.markState(appName);
                    EventTracker.trackEventParam4(appName);
                    showToast(StringHelper.lookup(""));
                } else {
                    showToast(StringHelper.lookup(""));
                }
            }
        }
    }

    /**
     * Canonical paths resolve ".." segments and symbolic links before the prefix test, so the
     * check is made on the real location.
     */
    private static boolean isInsideFolder(File base, File file) {
        try {
            String basePath = base.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            // The separator is added so that a base "/sdcard/Download" does not accept
            // "/sdcard/DownloadX/a.apk"; it accepts only paths below "/sdcard/Download/". An
            // IOException while resolving counts as outside.
            return filePath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Android recreates fragments through a public no-argument constructor, so configuration goes
     * through newInstance and the arguments Bundle.
     */
    public HomeFragment() {
    }

    /**
     * Stores the tab index in the arguments so it survives recreation; onCreateView reads it on
     * the first view build.
     */
    public static HomeFragment newInstance(int tabIndex) {
        Bundle args = new Bundle();
        args.putInt(ARG_TAB_INDEX, tabIndex);
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast to HomeActivity is not guarded, so any other host throws ClassCastException
        // here. The handler is registered before any view exists.
        homeActivity = (HomeActivity) activity;
        homeActivity.setHandler(handler);
        try {
            // A host that does not implement TabSwitcher fails at attach time, with its own
            // toString in the message.
            tabSwitcher = (TabSwitcher) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + StringHelper.lookup(""));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree is built once and kept; later calls reuse it, so list state and loaded
        // data survive the fragment's view being recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.yh_base_home_first_frag, container, false);

            Bundle args = getArguments();
            if (args != null) {
                tabIndex = args.getInt(ARG_TAB_INDEX);
            }

            // initListView inflates headerView, which bindViews then searches, and both must
            // finish before loadHomeCache touches the views and the adapter.
            initListView();
            bindViews();

            firstCreate = true;
            loadHomeCache();

        }

        // A View can have only one parent, so the kept rootView is detached from its old container
        // before being returned for a new one.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A flag set outside this class asks for a refresh on return, for example after going to
        // download. It is cleared first so the reload happens once per flag.
        if (SharedPrefs.getBoolean(StringHelper.lookup(""))) {
            SharedPrefs.saveBoolean(StringHelper.lookup(""), false);
            AdHelper.refreshState(getActivity());
            listView.reloadData();// 去下载之后返回刷新按钮
        }
        // Old pending steps are removed first so the carousel never runs two timers at once.
        if (adLooping) {
            handler.removeMessages(autoScrollWhat);
            handler.sendEmptyMessageDelayed(autoScrollWhat, 5000);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops auto-scroll while the fragment is not visible; onResume restarts it when adLooping
        // is set.
        handler.removeMessages(autoScrollWhat);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Both refresh and load-more are on, and the adapter starts with an empty list until cached or
     * network data arrive.
     */
    @SuppressLint("InflateParams")
    private void initListView() {
        listView = (HomeListView) rootView.findViewById(R.id.list);
        listView.setCanRefresh(true);
        listView.setCanLoadMore(true);
        listView.setOnRefreshListener(refreshListener);
        listView.setOnLoadListener(loadListener);
        listView.scrollListener = scrollListener;
        // Inflated with a null parent, which is why the InflateParams lint warning is suppressed;
        // it becomes the list header below.
        headerView = getActivity().getLayoutInflater().inflate(R.layout.yh_base_home_header_yk, null);

        initAdViews();

        listView.addHeaderView(headerView);
        // The adapter gets the shared handler so it can post messages from list items to
        // handleMessage.
        listAdapter = new DynamicAdapter(getActivity(), handler, new ArrayList<Dynamic>());
        listView.setAdapter(listAdapter);
    }

    /**
     * Mode 3 prompt; "exit" only closes it. "Stay" registers this fragment as AdHelper's callback,
     * shows the overlay over the carousel with clicks disabled, and loads the given string as a
     * blurred image before closing.
     */
    private void showAdDialog(final String url) {
        final PayPromptDialog dialog = new PayPromptDialog(getActivity(), 3);
        dialog.setDialogListener(new PayPromptDialog.DialogListener() {
            @Override
            public void onExit() {
                dialog.dismiss();
            }

            @Override
            public void onStay() {
                AdHelper.registerCallback(getActivity(), HomeFragment.this);
                adClickView.setVisibility(View.VISIBLE);
                adClickView.setOnClickListener(null);
                loadImage(adClickImage, Uri.parse(AppHelper.sanitizeScheme(url)));
                adProgressText.setText(StringHelper.lookup(""));
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Attaches a blurring postprocessor to a Fresco request and passes the view's current
     * controller as the old one, so Fresco can reuse it when swapping images.
     */
    public void loadImage(SimpleDraweeView svHistory, Uri uri) {
        BasePostprocessor postProcessor = new BasePostprocessor() {
            @Override
            public String getName() {
                return StringHelper.lookup("");
            }

            @Override
            public void process(Bitmap bitmap) {
                Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
                // Blurs the decoded bitmap in place with a radius of 16 before Fresco displays it.
                BitmapUtils.blurBitmap(bitmap, 16, true);
            }
        };

        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(uri)
                .setPostprocessor(postProcessor)
                .build();

        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setOldController(svHistory.getController())
                .build();
        svHistory.setController(controller);
    }

    /**
     * Restores the last stored Home so the page shows content before the network answers. Notice,
     * topics, ads and the list are filled only for parts present in the cache. Clearing
     * refreshFromHome lets later load-more calls fetch further pages instead of a full refresh.
     */
    private void loadHomeCache() {
        Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
        homeCache = new ObjectStore<Home>();
        homeData = homeCache.get(StringHelper.lookup(""));
        if (homeData != null) {
            loaded = true;
            setupNotice();
            if (homeData.getTopics() != null) {
                setupTopTopic();
            }
            if (homeData.getAds() != null) {
                setupAdBanner();
            }
            dynamicList = homeData.getDynamicList();
            if (dynamicList != null && dynamicList.getDynamics() != null) {
                refreshFromHome = false;
                listAdapter.setDynamics(dynamicList.getDynamics());
                listView.scrollListener = scrollListener;
            }
        }

        // The first network load waits 300 ms: page 1, size 5, method 114, so the answer comes
        // back as a full refresh.
        if (firstCreate) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestHomeList(1, 5, 114);
                }
            }, 300);
        }
    }

    /**
     * Left empty; loading starts from loadHomeCache and from the list listeners.
     */
    @Override
    protected void loadData() {
    }

    /**
     * The method code travels with the request and picks the branch in onCacheResponse and
     * onResponse: 114 replaces the page and 115 appends a page.
     */
    private void requestHomeList(int page, int pageSize, int method) {
        RequestFactory.submitPagedQuery(page, pageSize)
                .execute(asBaseFragment(), method);
    }

    private void initAdViews() {
        adPager = (ViewPager) headerView.findViewById(R.id.yh_newhome_ad_rl);
        adDotsLayout = (LinearLayout) headerView.findViewById(R.id.yh_newhome_aads_ly);
        adClickView = (RelativeLayout) headerView.findViewById(R.id.yh_newhome_ad_click_view);
        adClickImage = (SimpleDraweeView) headerView.findViewById(R.id.yh_newhome_ad_click_view_sv);
        adProgressBar = (ProgressBar) headerView.findViewById(R.id.yh_newhome_ad_click_view_progress);
        adProgressText = (TextView) headerView.findViewById(R.id.yh_newhome_ad_click_view_progress_tv);
        // Carousel height is three quarters of the device width; for example width 1080 gives
        // 1080*540/720 = 810 px, shared by the pager, the overlay and its image.
        int height = MyApplication.deviceInfo.width * 540 / 720;
        ViewGroup.LayoutParams layoutParams = adClickView.getLayoutParams();
        ViewGroup.LayoutParams imageLayoutParams = adClickImage.getLayoutParams();
        imageLayoutParams.height = height;
        layoutParams.height = height;
        adPager.getLayoutParams().height = height;
        adClickView.setVisibility(View.GONE);
        adPager.setVisibility(View.GONE);
        adDotsLayout.setVisibility(View.GONE);
    }

    /**
     * For a 114 response whose error field is 0, the JSON is parsed into homeData and stored.
     * Within this class, homeData is filled from a response only here.
     */
    @Override
    public void onCacheResponse(ApiResponse response, int method) {
        JSONObject json = response.getJson();
        switch (method) {
            case 114:
                int error = json.optInt(StringHelper.lookup(""));
                if (error == 0) {
                    homeData = ResponseParser.parseHome(json);
                    ObjectStore.save(StringHelper.lookup(""), homeData);
                }
                break;
        }
    }

    /**
     * Dispatches by method code; each branch treats an error field of 0 as success and otherwise
     * shows the response's message text.
     */
    @Override
    public void onResponse(ApiResponse response, int method) {
        Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
        JSONObject json = response.getJson();
        int error;
        switch (method) {
            // Both list indicators end whatever the result. On success, the header and list are
            // rebuilt from the homeData field, not from this response's JSON, and tab 1 is
            // selected.
            case 114:
                emptyText.setVisibility(View.GONE);
                listView.finishRefresh();
                listView.finishLoadMore();

                error = json.optInt(StringHelper.lookup(""));
                if (error == 0) {
                    refreshFromHome = false;
                    tabSwitcher.switchTab(1);
                    setupNotice();
                    setupTopTopic();

                    setupAdBanner();

                    dynamicList = homeData.getDynamicList();
                    listAdapter.setDynamics(dynamicList.getDynamics());
                    listView.scrollListener = scrollListener;
                } else {
                    showToast(json.optString(StringHelper.lookup("")));
                }
                break;

            // Appends the new page to the existing list and copies hasMore and currentPage, so the
            // next load-more asks for the page after this one.
            case 115:
                listView.finishLoadMore();
                error = json.optInt(StringHelper.lookup(""));
                if (error == 0) {
                    Home home = ResponseParser.parseHome(json);
                    HomeDynamicList tempDynamicList = home.getDynamicList();
                    dynamicList.getDynamics().addAll(tempDynamicList.getDynamics());
                    dynamicList.setHasMore(tempDynamicList.hasMore());
                    dynamicList.setCurrentPage(tempDynamicList.getCurrentPage());
                    listAdapter.setDynamics(dynamicList.getDynamics());
                } else {
                    showToast(json.optString(StringHelper.lookup("")));
                }
                break;

            // Greeting result: the loading shown by requestUserDetail is closed. The parsed
            // greeting's content is sent from its sender to the selected post's user, with 704 as
            // the completion message. That user's popularity is then set to 0 and the list
            // redrawn.
            case 118:
                dismissLoading();
                error = json.optInt(StringHelper.lookup(""));
                if (error == 0) {
                    showToast(StringHelper.lookup(""));

                    greet = ResponseParser.parseGreet(json);

                    String message = greet.getContent();

                    ChatMessageHelper.sendTextMessage(greet.getSenderId(), selectedDynamic.getUser().getUserId() +
                            "", message, handler, 704);
                    EventTracker.trackGreetSent();
                    selectedDynamic.getUser().setPopularity(0);
                    listAdapter.notifyDataSetChanged();
                } else {
                    showToast(json.optString(StringHelper.lookup("")));
                }
                break;
        }
    }

    /**
     * Ends both list indicators before the base class handles the error, so a failed request does
     * not leave a spinner running.
     */
    @Override
    public void onRequestError(int method) {
        listView.finishRefresh();
        listView.finishLoadMore();
        super.onRequestError(method);
    }

    /**
     * 加载广告轮播图
     */
    private void setupAdBanner() {
        // When the user data config has loaded, the carousel is hidden whatever the ads say.
        // Otherwise the page-level ad type gates it: 0 for everyone, 1 for non-members only, 2 for
        // members only. Since && binds tighter than ||, each type is paired with its own
        // membership test.
        if (MyApplication.userDataConfig != null && MyApplication.userDataConfig.isLoaded()) {
            adPager.setVisibility(View.GONE);
            adDotsLayout.setVisibility(View.GONE);
        } else {
            if (homeData.getAdType() == 0 ||
                    homeData.getAdType() == 1 && !MyApplication.hasMembership()
                    || homeData.getAdType() == 2 && MyApplication.hasMembership()) {

                List<Ad> ads = new ArrayList<Ad>();
                for (int i = 0; i < homeData.getAds().size(); i++) {
                    Ad temp = homeData.getAds().get(i);

                    // 只判断status type
                    if (temp.getStatus() == 0 ||
                            temp.getStatus() == 1 && !MyApplication.hasMembership() ||
                            temp.getStatus() == 2 && MyApplication.hasMembership()) {
                        // App-download ads (sortOrder 18) are left out when the app named by
                        // linkUrl is already installed.
                        if (18 == temp.getSortOrder()) {
                            if (AppInstallUtils.isInstalled(getActivity(), temp.getLinkUrl())) {
                                // 已安装，不显示该条广告
                                continue;
                            }
                        }
                        // Each kept ad is copied field by field into a new Ad, so padding the list
                        // below never touches the ads held in homeData.
                        Ad ad = new Ad();
                        ad.setSortOrder(temp.getSortOrder());
                        ad.setImageUrl(temp.getImageUrl());
                        ad.setLinkUrl(temp.getLinkUrl());
                        ad.setPosition(temp.getPosition());
                        ad.setAdTitle(temp.getAdTitle());
                        ad.setStatus(temp.getStatus());
                        ads.add(ad);
                    }
                }

                if (!ads.isEmpty()) {
                    adPager.setVisibility(View.VISIBLE);
                    adDotsLayout.setVisibility(View.VISIBLE);

                    int size = ads.size();

                    // One dot per real ad, made before padding, so the dot count stays the real
                    // count.
                    List<ImageView> dotViews = createDots(size, adDotsLayout);

                    // With several ads, a copy of the last goes in front and a copy of the first
                    // at the end: [A,B,C] becomes [C,A,B,C,A]. The pager starts at index 1 (A),
                    // and auto-scroll is rescheduled.
                    if (size > 1) {
                        adLooping = true;
                        Ad firstAd = ads.get(0);
                        Ad lastAd = ads.get(size - 1);
                        ads.add(0, lastAd);
                        ads.add(firstAd);

                        handler.removeMessages(autoScrollWhat);
                        handler.sendEmptyMessageDelayed(autoScrollWhat, 5000);
                    } else {
                        adLooping = false;
                    }

                    adPagerAdapter = new HomeAdPagerAdapter(getActivity(), handler, ads);
                    adPager.setAdapter(adPagerAdapter);
                    adPager.setCurrentItem(adLooping ? 1 : 0);
                    // The listener gets the padded size (5 in the example above), which its
                    // position mapping expects.
                    adPager.setOnPageChangeListener(new AdPageChangeListener(ads.size(), dotViews));
                } else {
                    adPager.setVisibility(View.GONE);
                    adDotsLayout.setVisibility(View.GONE);
                }
            } else {
                adPager.setVisibility(View.GONE);
                adDotsLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Requires a non-null topic list, since addAll throws on null. The first topic becomes the
     * image banner only when it has an image URL; the whole topics area hides when there are no
     * topics.
     */
    private void setupTopTopic() {
        topics = homeData.getTopics();
        List<Topic> topics1 = new ArrayList<Topic>();
        topics1.addAll(topics);
        boolean hasTopImage = false;
        if (topics.size() > 0) {
            if (!TextUtils.isEmpty(topics.get(0).getImageUrl())) {
                topics1.remove(0);
                hasTopImage = true;
                topDynamicLayout.setVisibility(View.VISIBLE);
            } else {
                topDynamicLayout.setVisibility(View.GONE);
            }
            dynamicsAboveLayout.setVisibility(View.VISIBLE);
        } else {
            dynamicsAboveLayout.setVisibility(View.GONE);
        }
        visibleTopics = new ArrayList<Topic>();
        visibleTopics.addAll(topics1);
        if (hasTopImage) {
            // Banner height keeps a 718:176 ratio of the width minus 16 dp; for example width 1080
            // with 16 dp = 48 px gives 1032*176/718 = 252 px after integer division.
            int height = (displayConfig.width - displayConfig.dpToPx(16)) * 176 / 718;
            topDynamicImage.getLayoutParams().height = (height);
            topDynamicImage.setImageURI(Uri.parse(AppHelper.sanitizeScheme(topics.get(0).getImageUrl())));
            topDynamicLayout.setOnClickListener(clickListener);
        }
    }

    /**
     * Rebuilds the dots from scratch each time, with the first one focused to match the first real
     * page.
     */
    private List<ImageView> createDots(int size, LinearLayout dotsLayout) {
        List<ImageView> dotViews = new ArrayList<ImageView>();

        dotsLayout.removeAllViews();

        // Dots are 7 dp square; the 8-unit side margins below are raw pixels, since setMargins
        // takes pixels.
        int circleWidth = MyApplication.deviceInfo.dpToPx(7);

        for (int i = 0; i < size; i++) {
            ImageView dotView = new ImageView(getActivity());
            if (i == 0) {
                dotView.setImageResource(R.drawable.home_dot_focused);
            } else {
                dotView.setImageResource(R.drawable.home_dot_normal);
            }

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(8, 0, 8, 0);
            layoutParams.width = circleWidth;
            layoutParams.height = circleWidth;
            dotView.setLayoutParams(layoutParams);

            dotsLayout.addView(dotView);

            dotViews.add(dotView);
        }

        return dotViews;
    }

    /**
     * Shows the notice strip only when the notice text is non-empty; otherwise it is hidden.
     */
    private void setupNotice() {
        Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
        String noticeContent = homeData.getNotice().getText();
        if (!TextUtils.isEmpty(noticeContent)) {
            noticeText.setText(homeData.getNotice().getText());
            noticeLayout.setVisibility(View.VISIBLE);

            // A marquee TextView scrolls only while selected and focusable; -1 repeats it forever.
            noticeText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            noticeText.setMarqueeRepeatLimit(-1);
            noticeText.setFocusable(true);
            noticeText.setFocusableInTouchMode(true);
            noticeText.setSelected(true);
        } else {
            noticeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Stays true until a list has been set from cache or a 114 response; while true, load-more
     * reruns the full page-1 request instead of asking for the next page.
     */
    private boolean refreshFromHome = true;

    /**
     * One listener for the back-to-top button, the topic filter link, the top topic banner and the
     * notice strip, told apart by view id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.yh_newhome_back_top_iv:// 返回到首页顶部
                    // Ignores taps within 500 ms of the last one; the fling is stopped first so
                    // the jump to the top is not overridden by a running scroll.
                    if (AppHelper.checkClickInterval(500)) {
                        AppHelper.stopPlaListFling(listView);
                        listView.setSelectionFromTop(0, 0);
                    }
                    break;
                case R.id.yh_home_header_dynamic_sift_more_ll:// 筛选动态
                    openActivity(DynamicTopicListActivity.class);
                    break;
                // Acts only when a first topic with an image exists. Type 1 switches to tab -3,
                // stores the topic's id and title, then opens DynamicTopicActivity. Type 2 posts
                // message 702 with the topic's id to open a single post.
                case R.id.yh_home_header_top_dynamic_rl:
                    if (homeData.getTopics().size() > 0 && !TextUtils.isEmpty(homeData.getTopics().get(0).getImageUrl
                            ())) {
                        if (1 == homeData.getTopics().get(0).getType()) {
                            tabSwitcher.switchTab(-3);
                            SharedPrefs.saveLong(StringHelper.lookup(""), homeData.getTopics().get(0).getId());
                            SharedPrefs.saveString(StringHelper.lookup(""), homeData.getTopics().get(0).getTitle());
                            Logger.log(StringHelper.lookup(""), homeData.getTopics().get(0).getTitle() + "");
                            openActivity(DynamicTopicActivity.class);
                        } else if (2 == homeData.getTopics().get(0).getType()) {

                            handler.obtainMessage(702, homeData.getTopics().get(0).getId())
                                    .sendToTarget();
                        }
                    }

                    break;
                case R.id.yh_home_header_notice_ll:// 公告
                    // Notice type 1 opens its link in the web page activity and type 2 does
                    // nothing. Any other type, or a missing notice, opens VipActivity, but only
                    // while the user data config has not loaded.
                    if (homeData != null && homeData.getNotice() != null &&
                            homeData.getNotice().getType() == 1) {
                        startActivityWithExtras(EmbedHtmlActivity.class, StringHelper.lookup(""), homeData
                                .getNotice().getLink
                                        (), StringHelper.lookup(""), StringHelper.lookup(""));
                    } else if (homeData != null && homeData.getNotice() != null &&
                            homeData.getNotice().getType() == 2) {
                        // 类型2不做跳转
                    } else {
                        if (MyApplication.userDataConfig == null ||
                                !MyApplication.userDataConfig.isLoaded()) {
                            startActivityWithExtra(VipActivity.class, StringHelper.lookup(""),
                                    StringHelper.lookup(""));

                        }
                    }
                    break;
            }
        }
    };

    /**
     * Pull-to-refresh first ends a running load-more, then asks for page 1 with page size 3 under
     * method 114, so it replaces the page.
     */
    HomeListView.OnRefreshListener refreshListener = new HomeListView.OnRefreshListener() {

        @Override
        public void onRefresh() {
            Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
            listView.finishLoadMore();
            requestHomeList(1, 3, 114);
        }
    };

    /**
     * Load-more first ends a running refresh, then picks one of three actions by state: a full
     * refresh while refreshFromHome is set, a toast when there are no more pages, or the next page
     * under method 115.
     */
    HomeListView.OnLoadListener loadListener = new HomeListView.OnLoadListener() {

        @Override
        public void onLoadMore() {
            Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
            listView.finishRefresh();
            if (NetworkUtil.isNetworkAvailable(getActivity())) {
                if (refreshFromHome) {
                    // 重新刷一遍首页
                    requestHomeList(1, 3, 114);
                } else if (!dynamicList.hasMore()) {
                    // Without more pages, the indicator is ended at once because no request will
                    // answer it.
                    showToast(StringHelper.lookup(""));
                    listView.finishLoadMore();
                } else {
                    // 加载下一页
                    requestHomeList(dynamicList.getNextPage(), 3, 115);
                }
            } else {
                // Offline, the load-more indicator is ended and a toast shown after 500 ms.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.finishLoadMore();
                        showToast(StringHelper.lookup(""));
                    }
                }, 500);
            }
        }
    };

    /**
     * Only onScroll acts: the back-to-top button appears once the first visible item index passes
     * 1, and hides again near the top.
     */
    private PLA_AbsListView.OnScrollListener scrollListener = new PLA_AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (firstVisibleItem > 1) {
                backToTopView.setVisibility(View.VISIBLE);
            } else {
                backToTopView.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Starts empty; the cache or a 114 response replaces it with homeData's list, and 115
     * responses append to it.
     */
    private HomeDynamicList dynamicList = new HomeDynamicList();
    private List<Topic> topics = new ArrayList<Topic>();

    /**
     * Looks up most views in headerView, so it must run after initListView. displayConfig is set
     * here, before loadHomeCache can call setupTopTopic, which reads it.
     */
    private void bindViews() {
        backToTopView = (ImageView) rootView.findViewById(R.id.yh_newhome_back_top_iv);

        emptyText = (TextView) rootView.findViewById(R.id.yh_newhome_null_tx);

        dynamicsAboveLayout = (LinearLayout) headerView.findViewById(R.id.yh_home_dynamicsabove_ly);
        topDynamicLayout = (RelativeLayout) headerView.findViewById(R.id.yh_home_header_top_dynamic_rl);
        topDynamicImage = (SimpleDraweeView) headerView.findViewById(R.id.yh_home_header_top_dynamic_img);

        noticeText = (TextView) headerView.findViewById(R.id.yh_home_header_notice_tx);
        noticeLayout = (LinearLayout) headerView.findViewById(R.id.yh_home_header_notice_ll);
        siftMoreLayout = (LinearLayout) headerView.findViewById(R.id.yh_home_header_dynamic_sift_more_ll);
        siftMoreLayout.setOnClickListener(clickListener);

        noticeLayout.setOnClickListener(clickListener);
        displayConfig = MyApplication.deviceInfo;
        backToTopView.setOnClickListener(clickListener);

    }

    /**
     * Does nothing when the selected post has no user. Otherwise it shows loading and sends the
     * user's id, status and popularity under method 118, whose response sends the greeting.
     */
    protected void requestUserDetail() {
        if (selectedDynamic.getUser() != null) {
            showLoading(null);
            RequestFactory.submitPagePair("" + selectedDynamic.getUser().getUserId()
                    , "" + selectedDynamic.getUser().getStatus(), selectedDynamic.getUser().getPopularity())
                    .execute(asBaseFragment(), 118, StringHelper.lookup(""));
        }
    }

    /**
     * Implemented by the host activity, as onAttach enforces.
     */
    public interface TabSwitcher {
        void switchTab(int tabIndex);
    }

    /**
     * pageCount is the padded size. With looping, pages 0 and pageCount-1 are the copies, so the
     * real pages are 1 to pageCount-2 and dot index = real page - 1.
     */
    class AdPageChangeListener implements ViewPager.OnPageChangeListener {
        private List<ImageView> dotViews;
        private int pageCount;
        private int currentPosition;

        public AdPageChangeListener(int pageCount, List<ImageView> dotViews) {
            this.pageCount = pageCount;
            this.dotViews = dotViews;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Once scrolling settles, the pager jumps without animation to the mapped page, so a
            // stop on a padding copy ends on the real page it mirrors.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                adPager.setCurrentItem(currentPosition, false);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * Example with 3 ads (pageCount 5). Page 0 maps to 3 and lights dot 2. Page 4 maps to 1
         * and lights dot 0. Page 2 stays 2 and lights dot 1. Without looping there is one page and
         * it lights dot 0.
         */
        @Override
        public void onPageSelected(int position) {
            // 循环模式下首尾各多一页，需换算成真实页码
            if (adLooping) {
                if (position < 1) {
                    position = pageCount - 2;
                } else if (position > pageCount - 2) {
                    position = 1;
                }
                currentPosition = position;
                position--;
            } else {
                currentPosition = position;
            }
            // Lights the selected dot and resets every other dot to normal.
            dotViews.get(position).setImageResource(R.drawable.home_dot_focused);
            for (int i = 0; i < dotViews.size(); i++) {
                if (i != position) {
                    dotViews.get(i).setImageResource(R.drawable.home_dot_normal);
                }
            }
        }
    }

    /**
     * Acts only on RESULT_OK for the detail request code; any other result leaves the list as it
     * was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + requestCode + StringHelper.lookup("") +
                resultCode);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case dynamicDetailRequestCode:
                    Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
                    // The post opened by message 701 is found again through clickedPosition, its
                    // user's popularity set to 0, and the adapter refreshed.
                    dynamicList.getDynamics().get(clickedPosition).getUser().setPopularity(0);
                    listAdapter.setDynamics(dynamicList.getDynamics());
                    break;
            }
        }
    }

}
