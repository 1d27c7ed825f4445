/*
 * Shows a pull-to-refresh list of date themes inside DateListActivity. On the first view creation
 * it shows themes cached in ObjectStore, then requests page 1 under request code 21.
 * Pull-to-refresh repeats that request, and load-more asks for themeList's page under code 22.
 * onDataReceived replaces and re-caches the list for 21 or appends to it for 22, then decides
 * whether more pages can load. A theme tap arrives as a Handler message, which resets the
 * activity's selection and opens the single-theme or theme-detail screen.
 */
package cn.pelderix.meetoftuhao.module.date.views;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.fragment.BaseFragment;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.bean.ThemeList;
import cn.pelderix.meetoftuhao.module.date.activity.DateListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeDetailActivity;
import cn.pelderix.meetoftuhao.module.date.activity.SingleThemeActivity;
import cn.pelderix.meetoftuhao.module.date.adapter.DateThemeAdapter;
import cn.pelderix.meetoftuhao.network.NetworkUtil;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;

import frame.upload.ApiResponse;
import frame.storage.Logger;
import frame.storage.ObjectStore;
import frame.view.RefreshListView;

import org.json.JSONObject;

public class DateTopicsFragment extends BaseFragment {

    public interface TopicsCallback {
        /**
         * Called with -1 just before a theme screen is opened.
         */
        public void resetSelection(int position);
    }// listener接口，activity需要实现此接口

    public RefreshListView listView;

    private View rootView;

    private TextView topicTx;

    private DateThemeAdapter adapter;

    /**
     * Starts as an empty ThemeList so the adapter has a list before any data. loadData2 overwrites
     * it with the cached value, which may be null.
     */
    private ThemeList themeList = new ThemeList();

    private ObjectStore<ThemeList> cache;

    private DateListActivity activity;

    private TopicsCallback listener;

    public static DateTopicsFragment newInstance(int position) {
        Bundle b = new Bundle();
        b.putInt(StringHelper.lookup(""), position);
        DateTopicsFragment fragment = new DateTopicsFragment();
        fragment.setArguments(b);
        return fragment;
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast to DateListActivity happens outside the try, so a host of another class fails
        // here with a plain ClassCastException.
        this.activity = (DateListActivity) activity;
        try {
            // A host that is not a TopicsCallback gets a ClassCastException carrying the
            // activity's text plus a looked-up message.
            listener = (TopicsCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + StringHelper.lookup(""));
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The root view is inflated once and reused when the view is recreated, so initViews and
        // loadData2 run only on the first creation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.yh_topics_listview, container, false);
            initViews();// 渲染
            loadData2();// 加载数据
        }
        // A reused root may still sit in its old parent, and a view that has a parent cannot be
        // added again. It is detached before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    public void onResume() {
        super.onResume();
    }

    private void initViews() {
        listView = (RefreshListView) rootView.findViewById(R.id.topics_lv);
        topicTx = (TextView) rootView.findViewById(R.id.topics_lv_nullTx);
        topicTx.setText(StringHelper.lookup(""));

        setupListView();
        // The adapter gets the handler below; its messages with what 666 carry the tapped
        // DateTheme.
        adapter = new DateThemeAdapter(getActivity(),
                themeList.getThemes(), handler);
        listView.setAdapter(adapter);
    }

    private void setupListView() {
        // The header spinner shows at once because loadData2 starts a request straight away.
        // Load-more stays off until a response reports more pages.
        listView.showHeaderLoading();
        listView.setOnRefreshListener(refreshListener);
        // Scroll events go to the host activity's listener, so onAttach must have set activity
        // first.
        listView.setOnMyScrollListener(activity.scrollListener);
        listView.setCanRefresh(true);
        listView.setCanLoadMore(false);
        listView.setOnLoadListener(null);
    }
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // msg.obj must be a DateTheme; any other what value is ignored.
                case 666:
                    listener.resetSelection(-1);
                    DateTheme theme = (DateTheme) msg.obj;
                    // Both branches pass the theme id as text under a looked-up key and open the
                    // screen without history.
                    if (theme.isSingle() == true) {
                        startActivityNoHistory(SingleThemeActivity.class,
                                StringHelper.lookup(""), theme.getId()
                                        + "");
                    } else {
                        startActivityNoHistory(DateThemeDetailActivity.class,
                                StringHelper.lookup(""), theme.getId()
                                        + "");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    protected void loadData2() {
        cache = new ObjectStore<ThemeList>();
        // read may give null when nothing is cached; the adapter is updated only for a non-null
        // list.
        themeList = cache.read(StringHelper.lookup(""));
        if (themeList != null) {
            adapter.setData(themeList.getThemes());
        }
        // Whatever the cache held, page 1 is fetched under code 21; its response replaces both the
        // list and the cache.
        RequestFactory.submitIntParam(1).execute(asBaseFragment(),21, StringHelper.lookup(""));
    }

    public RefreshListView.OnRefreshListener refreshListener = new RefreshListView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            showProgress(StringHelper.lookup(""));
            // Stops any load-more in progress so a refresh and a load-more do not run together.
            listView.finishLoadMore();
            if (NetworkUtil.isNetworkAvailable(getActivity())) {
                RequestFactory.submitIntParam(1).execute(asBaseFragment(), 21,
                        StringHelper.lookup(""));
            } else {
                // Offline: no request is sent. The refresh indicator closes after 200 ms and a
                // toast explains why.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        Logger.log(StringHelper.lookup(""),StringHelper.lookup(""));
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
            showProgress(StringHelper.lookup(""));
            listView.finishRefresh();
            if (NetworkUtil.isNetworkAvailable(getActivity())) {
                // Asks for the page number stored from the last response, under code 22 so the
                // result is appended.
                RequestFactory.submitIntParam(themeList.getPage()).execute(
                        asBaseFragment(), 22, StringHelper.lookup(""));
            } else {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        listView.finishLoadMore();
                    }
                }, 200);
                showToastCenter(StringHelper.lookup(""));
            }
        }
    };

    /**
     * Left empty; loading starts from onCreateView through loadData2.
     */
    @Override
    protected void loadData() {

    }

    @Override
    public void onDataReceived(ApiResponse response, int requestCode) {
        super.onDataReceived(response, requestCode);
        JSONObject json = response.getJson();
        switch (requestCode) {
            case 21:
                // An int field equal to 0 counts as success; any other value shows a message
                // string taken from the response.
                if (json.optInt(StringHelper.lookup("")) == 0) {
                    themeList = ResponseParser
                            .parseThemeList(response.getJson());
                    // The empty-state text is shown only when the new list has no themes.
                    topicTx.setVisibility(themeList.getThemes().isEmpty() ? View.VISIBLE : View.GONE);
                    refreshList();
                    ObjectStore.save(StringHelper.lookup(""),
                            themeList);
                } else {
                    showToast(json.optString(StringHelper.lookup("")));
                }
                break;
            case 22:
                if (json.optInt(StringHelper.lookup("")) == 0) {
                    ThemeList inc = ResponseParser
                            .parseThemeList(response.getJson());
                    // New themes are appended to the existing list in place, and hasMore and page
                    // are copied from the increment. For example, 20 shown plus 20 received gives
                    // 40. Appended pages are not cached.
                    themeList.getThemes().addAll(inc.getThemes());
                    themeList.setHasMore(inc.hasMore());
                    themeList.setPage(inc.getPage());
                    appendPage();
                } else {
                    showToast(json.optString(StringHelper.lookup("")));
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onErrorCode(int requestCode) {
        super.onErrorCode(requestCode);
        // On an error both indicators are stopped, whichever request failed.
        listView.finishRefresh();
        listView.finishLoadMore();
    }

    private void appendPage() {
        adapter.setData(themeList.getThemes());
        listView.finishLoadMore();
        // Re-attaches the load listener while pages remain. Unlike refreshList it does not call
        // setCanLoadMore(true), so it relies on load-more already being enabled.
        if (themeList.hasMore() == true) {
            listView.setOnLoadListener(loadListener);
        } else {
            listView.setCanLoadMore(false);
        }
    }

    private void refreshList() {
        adapter.setData(themeList.getThemes());
        listView.finishRefresh();
        if (themeList.hasMore() == true) {
            listView.setOnLoadListener(loadListener);
            listView.setCanLoadMore(true);
        } else {
            listView.setCanLoadMore(false);
        }
        // Refresh is re-enabled after every full load.
        listView.setCanRefresh(true);
    }
}
