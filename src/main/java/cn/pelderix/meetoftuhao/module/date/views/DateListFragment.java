/*
 * Shows a refreshable list of appointment posts fetched from the server, mixed with theme-push
 * entries, and lets the user apply to a post, cancel one, or open details, themes and ads. The
 * first view creation loads a cached CityDate for immediate display and then requests page one. A
 * refresh replaces cityDate and re-caches it, while load-more appends the next page. Row actions
 * reach the fragment as Handler messages handed to DateListAdapter and start dialogs, activities
 * or requests. Server replies come back through onResponse keyed by request id, and
 * pendingPosition, pendingMessage and selectedMessage carry the chosen row from the click to its
 * reply or activity result.
 */
package cn.pelderix.meetoftuhao.module.date.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.Ad;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.CityDate;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.bean.DateThemePush;
import cn.pelderix.meetoftuhao.fragment.BaseFragment;
import cn.pelderix.meetoftuhao.module.date.activity.DateListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeDetailActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.date.activity.SingleThemeActivity;
import cn.pelderix.meetoftuhao.module.date.adapter.DateListAdapter;
import cn.pelderix.meetoftuhao.module.date.view.ConfirmDialog;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.network.NetworkUtil;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.AppInstallUtils;
import cn.pelderix.meetoftuhao.utils.ChatMessageFactory;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.ChatMessageHelper;
import cn.pelderix.meetoftuhao.utils.EventTracker;

import com.umeng.analytics.MobclickAgent;

import frame.analytics.AnalyticsEvents;
import frame.upload.ApiResponse;
import frame.storage.Logger;
import frame.storage.ObjectStore;
import frame.storage.SharedPrefs;
import frame.view.RefreshListView;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

public class DateListFragment extends BaseFragment {

    /**
     * Request code for the detail screen started by handler message 35; onActivityResult matches
     * on it.
     */
    private final int detailRequestCode = 150;

    public RefreshListView listView;
    private View rootView;
    private TextView emptyTextView;
    /**
     * Starts empty so the adapter built in initViews has a list; initData and every refresh reply
     * replace it.
     */
    private CityDate cityDate = new CityDate();
    private AppointmentMessage pendingMessage, selectedMessage;
    private DateListAdapter adapter;
    private ObjectStore<CityDate> cache;
    private DateListActivity activity;
    private ConfirmDialog loadingDialog2;
    /**
     * Row index captured by handler message 10 and consumed when request 4 succeeds, so it must
     * not change between the two.
     */
    private int pendingPosition;

    /**
     * Stores the type in the argument Bundle so it is restored when the system recreates the
     * fragment.
     */
    public static DateListFragment newInstance(int type) {
        Bundle b = new Bundle();
        b.putInt(StringHelper.lookup(""), type);
        DateListFragment fragment = new DateListFragment();
        fragment.setArguments(b);
        return fragment;
    }


    public interface OnItemRemovedListener {
        void onItemRemoved(int removedIndex);
    }

    private OnItemRemovedListener callback;

    /**
     * The host must be a DateListActivity that also implements OnItemRemovedListener; a failed
     * listener cast is rethrown with the activity's string prepended to the message.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (DateListActivity) activity;
        try {
            callback = (OnItemRemovedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + StringHelper.lookup(""));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Views and data are set up only on the first inflation; later calls reuse the cached
        // view, so no reload happens when the fragment is shown again.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.yh_datelist_nearby_listview,
                    container, false);
            // initViews must run first because initData passes cached messages to the adapter that
            // initViews creates.
            initViews();
            initData();

        }

        // 缓存的rootView需要判断是否已经被加过parent，
        // 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (null != parent) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initViews() {

        listView = (RefreshListView) rootView.findViewById(R.id.date_lv);
        emptyTextView = (TextView) rootView.findViewById(R.id.date_lv_nullTx);
        emptyTextView.setText(StringHelper.lookup(""));
        initListView();
        adapter = new DateListAdapter(getActivity(), cityDate.getMessages(), handler);
        listView.setAdapter(adapter);
    }

    /**
     * Load-more starts disabled with no listener; onRefreshSuccess installs loadListener only when
     * the server reports more pages.
     */
    private void initListView() {

        listView.showHeaderLoading();
        listView.setOnRefreshListener(refreshListener);
        listView.setOnMyScrollListener(activity.scrollListener);
        // 设置刷新支持
        listView.setCanRefresh(true);
        // 设置加载更多支持
        listView.setCanLoadMore(false);
        listView.setOnLoadListener(null);

    }

    /**
     * cityDate is replaced by the cached value, which may be null, and the adapter is updated only
     * when it is not; requestList then fetches fresh data whether or not a cache existed.
     */
    protected void initData() {
        cache = new ObjectStore<CityDate>();
        cityDate = cache.load(StringHelper.lookup(""));
        if (null != cityDate) {

            adapter.setMessages(cityDate.getMessages());
        }
        requestList();
    }


    public RefreshListView.OnRefreshListener refreshListener = new RefreshListView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            sendRequest(StringHelper.lookup(""));
            // Ends any load-more still running so a refresh and a load-more do not show progress
            // at the same time.
            listView.finishLoadMore();
            if (NetworkUtil.isNetworkAvailable(getActivity())) {
                requestList();
            } else {
                // Offline, the spinner is stopped after 200 ms and a toast is shown; no request is
                // made.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        Logger.log(StringHelper.lookup(""),
                                StringHelper.lookup(""));
                        listView.finishRefresh();
                    }
                }, 200);
                showToastCenter(StringHelper.lookup(""));
            }
        }
    };

    RefreshListView.OnLoadListener loadListener = new RefreshListView.OnLoadListener() {
        @Override
        public void onLoad() {
            sendRequest(StringHelper.lookup(""));
            // Mirrors onRefresh: any refresh in progress is ended first, and offline the footer
            // stops after 200 ms.
            listView.finishRefresh();
            MobclickAgent.onEvent(getActivity(), StringHelper.lookup(""));
            if (NetworkUtil.isNetworkAvailable(getActivity())) {
                requestMoreList();
            } else {
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        listView.finishLoadMore();
                    }
                }, 200);
                showToastCenter(StringHelper.lookup(""));
            }
        }
    };

    @Override
    protected void loadData() {

    }

    protected void requestList() {
        Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));

        Integer sex;

        // Sex filter: the current user's value 0 is sent as 1 and 1 as 0, while no logged-in user
        // or any other value is sent as 2. Example: a user with sex 1 requests posts with sex 0.
        if (MyApplication.currentUser == null) {
            sex = 2;
        } else {
            sex = MyApplication.currentUser.getSex().intValue();
        }

        if (sex != null && sex == 0) {
            sex = 1;
        } else if (sex != null && sex == 1) {
            sex = 0;
        } else sex = 2;

        // Filter values come from SharedPrefs with defaults of 0 for the age bounds and -1 for
        // minimum height when nothing was saved.
        Integer minAge = SharedPrefs.getInt2(StringHelper.lookup(""), 0);
        Integer maxAge = SharedPrefs.getInt2(StringHelper.lookup(""), 0);
        Integer minHeight = SharedPrefs.getInt2(StringHelper.lookup(""), -1);

        String city = SharedPrefs.getString2(StringHelper.lookup(""), StringHelper.lookup(""));

        String longitude = SharedPrefs.getString3(StringHelper.lookup(""));
        String latitude = SharedPrefs.getString3(StringHelper.lookup(""));

        // Reply id 21 routes the result to the full-replacement branch of onResponse.
        RequestFactory.submitProfileUpdate(StringHelper.lookup(""), sex, minAge, maxAge, minHeight, city, longitude, latitude)
                .execute(asBaseFragment(), 21, StringHelper.lookup(""));
    }


    protected void requestMoreList() {
        Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));

        Integer sex;
        if (MyApplication.currentUser == null) {
            sex = 2;
        } else {
            sex = MyApplication.currentUser.getSex().intValue();
        }
        if (sex != null && sex == 0) {
            sex = 1;
        } else if (sex != null && sex == 1) {
            sex = 0;
        } else sex = 2;
        Integer minAge = SharedPrefs.getInt2(StringHelper.lookup(""), 0);
        Integer maxAge = SharedPrefs.getInt2(StringHelper.lookup(""), 0);
        Integer minHeight = SharedPrefs.getInt2(StringHelper.lookup(""), -1);
        String city = SharedPrefs.getString2(StringHelper.lookup(""), StringHelper.lookup(""));
        String longitude = SharedPrefs.getString3(StringHelper.lookup(""));
        String latitude = SharedPrefs.getString3(StringHelper.lookup(""));
        // Same filters as requestList, but the page comes from the last reply's next page and id
        // 22 makes the reply append rather than replace.
        RequestFactory.submitProfileUpdate(cityDate.getNextPage() + "", sex, minAge, maxAge, minHeight, city, longitude, latitude)
                .execute(asBaseFragment(), 22, StringHelper.lookup(""));
    }

    @Override
    public void onResponse(ApiResponse response, int requestId) {
        super.onResponse(response, requestId);

        JSONObject responseObject = response.getJson();
        switch (requestId) {
            case 4:
                // For every request id, 0 in the status field means success; otherwise the
                // server's message is shown as a toast.
                if (responseObject.optInt(StringHelper.lookup("")) == 0) {
                    removeItemAt(pendingPosition);
                } else {
                    showToast(responseObject
                            .optString(StringHelper.lookup("")));
                }
                break;

            case 21:
                if (responseObject.optInt(StringHelper.lookup("")) == 0) {
                    cityDate = ResponseParser.parseCityDate(response.getJson());

                    // Emptiness is checked before theme pushes are inserted, so a page with only
                    // themes still shows the empty text.
                    emptyTextView.setVisibility(cityDate.getMessages().isEmpty() ? View.VISIBLE : View.GONE);
                    parseThemesInto(cityDate.getMessages(), response.getJson());
                    onRefreshSuccess();
                    // Only full-refresh results are cached; pages added by load-more are not
                    // saved.
                    ObjectStore.save(StringHelper.lookup(""), cityDate);
                } else {
                    showToast(responseObject
                            .optString(StringHelper.lookup("")));
                }
                break;

            case 22:
                if (responseObject.optInt(StringHelper.lookup("")) == 0) {
                    CityDate moreCityList = ResponseParser.parseCityDate(response.getJson());
                    parseThemesInto(moreCityList.getMessages(), response.getJson());
                    // Appends the new page to the existing list and takes hasMore and nextPage
                    // from the newest reply, so the next load-more continues from there.
                    cityDate.getMessages().addAll(moreCityList.getMessages());
                    cityDate.setHasMore(moreCityList.hasMore());
                    cityDate.setNextPage(moreCityList.getNextPage());
                    onLoadMoreSuccess();
                } else {
                    showToast(responseObject
                            .optString(StringHelper.lookup("")));
                }
                break;
            case 444:
                dismissLoading();
                if (responseObject.optInt(StringHelper.lookup("")) == 0) {
                    // 申请约他成功
                    if (!MyApplication.isPremiumUser()) {
                        MyApplication.userDataConfig.setApplyCount(MyApplication.userDataConfig.getApplyCount() + 1);
                        Logger.log(StringHelper.lookup(""),
                                StringHelper.lookup("") + MyApplication.userDataConfig.getApplyCount());
                    }
                    // After a successful apply, conversation flags are saved, an apply message is
                    // built from the post id, the id returned by the server and the current user
                    // id, sent to the poster, and the conversation count is initialised to 1.
                    ChatMessageHelper.saveConversationFlags(selectedMessage.getUser().getUserId().longValue() + "", null, true, false, selectedMessage.getId().longValue() + "");
                    String messageType = StringHelper.lookup("");
                    String wantMessage = ChatMessageFactory.buildMessage(
                            StringHelper.lookup(""), selectedMessage.getId(), Long.parseLong(responseObject.optString(StringHelper.lookup(""))), MyApplication.currentUser.getUserId(), StringHelper.lookup(""));
                    ChatMessageHelper.sendTextMessage(
                            messageType, selectedMessage.getUser().getUserId().longValue() + "", wantMessage, null, 0);
                    ChatMessageHelper.initConversationCount(selectedMessage.getUser().getUserId().longValue() + "", 1);
                    ChatMessageHelper.markNotifiedByType(selectedMessage.getUser().getUserId().longValue() + "");
                    AnalyticsEvents.trackEvent46();
                    // Marks the row as applied locally so the adapter redraws it without
                    // refetching.
                    selectedMessage.setApplied(1);
                    adapter.notifyDataSetChanged();
                    showToast(StringHelper.lookup(""));
                } else {
                    showToast(responseObject
                            .optString(StringHelper.lookup("")));
                }
                break;
        }
    }


    private void onLoadMoreSuccess() {
        adapter.setMessages(cityDate.getMessages());
        listView.finishLoadMore();
        // Unlike onRefreshSuccess, this never re-enables load-more; it only keeps the listener
        // while pages remain.
        if (cityDate.hasMore()) {
            listView.setOnLoadListener(loadListener);
        } else {
            listView.setCanLoadMore(false);
        }
    }

    private void onRefreshSuccess() {
        adapter.setMessages(cityDate.getMessages());
        listView.finishRefresh();
        if (cityDate.hasMore()) {
            listView.setOnLoadListener(loadListener);
            listView.setCanLoadMore(true);
        } else {
            listView.setCanLoadMore(false);
        }
        listView.setCanRefresh(true);
    }

    private void removeItemAt(int position) {
        // Removes the row from cityDate's list, then asks the adapter to refresh that position.
        cityDate.getMessages().remove(position);
        adapter.refreshItem(position);
    }

    // Inserts theme pushes: no anchor goes to the end, -1 to the top, otherwise right after the anchored message
    private void parseThemesInto(List<AppointmentMessage> into,
                                 JSONObject response) {
        List<DateThemePush> themes = ResponseParser.parseDateThemePushes(response);
        for (int i = 0; i < themes.size(); i++) {
            DateThemePush theme = themes.get(i);

            AppointmentMessage msg = new AppointmentMessage();
            msg.setMessageType(StringHelper.lookup(""));
            msg.setTheme(theme.getTheme());
            // Themes are inserted in reply order, so two themes anchored at -1 end up in reverse
            // order at the top.
            if (theme.getAnchorId() == null) {
                into.add(msg);
                continue;
            }
            if (theme.getAnchorId() == -1L) {
                into.add(0, msg);
                continue;
            }
            // If no message has the anchor id, the theme entry is not inserted at all.
            for (int insertAt = 0; insertAt < into.size(); insertAt++) {
                if (into.get(insertAt).getId() != null
                        && into.get(insertAt).getId().equals(theme.getAnchorId())) {
                    into.add(insertAt + 1, msg);
                    break;
                }
            }
        }
    }

    @Override
    public void onErrorCode(int state) {
        super.onErrorCode(state);
        // Stops both indicators on any error code so neither spinner keeps running.
        listView.finishRefresh();
        listView.finishLoadMore();
    }


    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                // Shows one confirm dialog, skipping the message while one is already visible. On
                // confirm, a guest is sent to login, and a logged-in user sends request 4 for this
                // post; success removes the row at pendingPosition.
                case 10:
                    AppointmentMessage recordMsg = (AppointmentMessage) msg.obj;
                    pendingPosition = msg.arg1;
                    if (loadingDialog2 == null || !loadingDialog2.isShowing()) {
                        loadingDialog2 = new ConfirmDialog(getActivity(), R.style.Dialog);
                        loadingDialog2.setMessage(StringHelper.lookup(""));
                        final AppointmentMessage appointment = recordMsg;
                        loadingDialog2.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                if (MyApplication.currentUser == null) {
                                    ActivityLauncher.launch(
                                            getActivity(),
                                            getActivity().getClass(),
                                            StringHelper.lookup(""), true);
                                } else {
                                    RequestFactory.submitTextPair(null,
                                            "" + appointment.getId().longValue(), 0).execute(asBaseFragment(), 4, StringHelper.lookup(""));
                                }
                            }
                        });
                        loadingDialog2.show();
                    }
                    break;
                case 34://查看主题
                    DateTheme dateTheme = (DateTheme) msg.obj;
                    // Type 3 themes marked single open SingleThemeActivity and return early; every
                    // other theme opens DateThemeDetailActivity.
                    if (dateTheme.getType() == 3 && (dateTheme.isSingleTheme() == true)) {
                        ActivityLauncher.launch(getActivity(), SingleThemeActivity.class, StringHelper.lookup(""), dateTheme.getId() + "");
                        return;
                    }
                    ActivityLauncher.launch(getActivity(), DateThemeDetailActivity.class, StringHelper.lookup(""), dateTheme.getId() + "");
                    break;
                case 35:
                    EventTracker.reportFollowEvents();

                    // Notifies the host with -1 before opening details.
                    callback.onItemRemoved(-1);
                    pendingMessage = (AppointmentMessage) msg.obj;
                    Intent detailIntent = new Intent();
                    detailIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    detailIntent.setClass(getActivity(), DetailTestActivitiy.class);

                    // The post id and poster id are stored in SharedPrefs before launching, and
                    // the detail screen is started for a result with code 150.
                    SharedPrefs.saveLong(StringHelper.lookup(""), pendingMessage.getId().longValue());
                    SharedPrefs.saveLong(StringHelper.lookup(""), pendingMessage.getUser().getUserId().longValue());
                    SharedPrefs.saveString(StringHelper.lookup(""), StringHelper.lookup(""));

                    startActivityForResult(detailIntent, detailRequestCode);

                    break;
                case 36:
                    // msg.obj is a row index into cityDate's list, and the looked-up message
                    // becomes selectedMessage for the reply to request 444.
                    selectedMessage = cityDate.getMessages().get((Integer) msg.obj);
                    handleItemClick(selectedMessage);
                    break;
                case 37:
                    Ad ad = (Ad) msg.obj;

                    AnalyticsEvents.trackEventParam3(ad.getLinkUrl());

                    // The ad's link URL is passed as the package name and its image URL as the
                    // download URL.
                    openOrDownloadFile(ad.getLinkUrl(), ad.getImageUrl());
                    return;
                default:
                    break;
            }
        }
    };

    private void openOrDownloadFile(String packageName, String url) {
        // packageName 包名, 下载和安装检查
        Context context = getActivity();
        // Checks run in order: an installed app is opened, a downloaded file is installed if it
        // validates, and otherwise the file is downloaded when the network is up.
        if (AppInstallUtils.isAppInstalled(context, packageName)) {
            AppInstallUtils.openApp(getActivity(), packageName);
            AppInstallUtils.markOpened(packageName);
            return;
        }

        File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File appFile = new File(downloadDir, packageName + StringHelper.lookup(""));
        // The file built from the package name must resolve inside the download directory,
        // otherwise nothing happens.
        if (!isInsideDirectory(downloadDir, appFile)) {
            return;
        }
        if (AppInstallUtils.isDownloaded(appFile)) {
            // A file that fails validation only triggers a toast and is left in place.
            boolean installed = AppInstallUtils.isValidApk(context, appFile.getPath());
            if (installed) {
                // 已经下载完毕
                // Install the file
                AppInstallUtils.installApk(context, Uri.fromFile(appFile));
                AppInstallUtils.recordPackage(packageName);
            } else {
                // 文件损坏，需要重新下载
                // 暂时不清理文件
                showToast(StringHelper.lookup(""));
            }
            return;
        }

        // 没有下载，没有安装，就是下载数据
        boolean isNetworkAvailable = NetworkUtil.isNetworkAvailable(getActivity());
        if (isNetworkAvailable) {
            // 下载
            AppInstallUtils.download(context, url, appFile.getName());
            AppInstallUtils.recordPackage(packageName);
            // trackEventParam4
            AnalyticsEvents.trackEventParam4(packageName);
            showToast(StringHelper.lookup(""));
        } else {
            // 提示没有网络
            showToast(StringHelper.lookup(""));
        }
    }

    private static boolean isInsideDirectory(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            // A separator is appended before the prefix test so a sibling such as "/dl2/x" does
            // not count as inside "/dl"; any IOException while resolving paths counts as outside.
            return filePath.startsWith(dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private void handleItemClick(final AppointmentMessage user) {
        int relationship = user.getStatus();
        // Tapping one's own post only shows a toast, whatever its status.
        if (user.getUser().getUserId().longValue() == MyApplication.getCurrentUserId().longValue()) {
            // 自己发布的约会
            showToast(StringHelper.lookup(""));
            return;
        }

        // 不是自己
        switch (relationship) {
            case 0:
                if (user.getApplyStatus() == 0) {
                    // 开启检测Vip
                    checkVipAndApply(user);
                } else if (user.getApplyStatus() == 1) {
                    showToast(StringHelper.lookup(""));
                }
                break;
            case 1:
                showToast(StringHelper.lookup(""));
                break;
            case 2:
                showToast(StringHelper.lookup(""));
                break;
            case 3:
                showToast(StringHelper.lookup(""));
                break;
            case 4:
            case 5:
            case 6:
                showToast(StringHelper.lookup(""));
                break;
        }
    }

    protected void checkVipAndApply(final AppointmentMessage user) {

        Double dateMin_VIP = user.getVipRequirement();
        // Non-premium users are sent to VipActivity only when the requirement is non-null and its
        // integer part is nonzero. Example: 0.5 truncates to 0, so the apply goes ahead.
        if (!MyApplication.isPremiumUser() && dateMin_VIP != null && dateMin_VIP.intValue() != 0) {
            startActivity2(VipActivity.class);
        } else {
            final AppointmentMessage appointment = user;
            showLoading(StringHelper.lookup(""));
            // The loading indicator shown here is dismissed when reply 444 arrives.
            RequestFactory.submitRecord(appointment.getId(), null, null, null, 0L, 0)
                    .execute(asBaseFragment(), 444, StringHelper.lookup(""));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK marks pendingMessage as applied, while result code 507 marks it as not
        // applied; any other result leaves it unchanged.
        if (requestCode == detailRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                pendingMessage.setApplied(1);
                adapter.notifyDataSetChanged();

            } else if (resultCode == 507) {
                pendingMessage.setApplied(0);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
