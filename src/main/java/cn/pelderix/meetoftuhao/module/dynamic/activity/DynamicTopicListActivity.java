/*
 * Shows a refreshable list of topics, first from a local cache and then from the server, and opens
 * a topic screen when the adapter reports a tap. Page one is requested with request code 10 on
 * start and on pull-to-refresh. Later pages are requested with code 11, keyed by the last loaded
 * id, and both replies return through onDataReceived. The topicList field is the shared state: a
 * refresh replaces and caches it, load-more appends to it, and the adapter is handed its topics
 * after each change.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.bean.Topic;
import cn.pelderix.meetoftuhao.bean.TopicList;
import cn.pelderix.meetoftuhao.module.base.view.TitleBar;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.TopicListAdapter;
import cn.pelderix.meetoftuhao.network.NetworkUtil;
import cn.pelderix.meetoftuhao.parser.ResponseParser;

import frame.upload.ApiResponse;
import frame.storage.ObjectStore;
import frame.storage.SharedPrefs;
import frame.view.RefreshListView;

import org.json.JSONObject;

/**
 * 动态首页 话题列表--活动页
 */

public class DynamicTopicListActivity extends BaseActivity {
    private RefreshListView listView;
    private TextView emptyView;
    private TopicListAdapter adapter;
    private boolean loadOnStart;
    private ObjectStore<TopicList> topicListStore;
    private TitleBar topBar;
    private Topic currentTopic;
    /**
     * Receives taps from TopicListAdapter, which is given this handler in initViews; what 100
     * carries the tapped Topic in obj.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100://进入话题
                    currentTopic = (Topic) msg.obj;
                    // openActivity gets only the class here and no extras; the chosen topic's id
                    // and name are left in shared preferences instead.
                    SharedPrefs.saveLong(StringHelper.lookup(""), currentTopic.getId().longValue());
                    SharedPrefs.saveString(StringHelper.lookup(""), currentTopic.getName());
                    openActivity(DynamicTopicActivity.class);
                    break;
            }
        }
    };
    //刷新监听
    public RefreshListView.OnRefreshListener refreshListener = new RefreshListView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            showMessageDialog(StringHelper.lookup(""));
            listView.finishLoadMore();
            if (NetworkUtil.isNetworkAvailable(getHostActivity())) {
                // Same page-one request that loadData sends on start; the reply arrives in
                // onDataReceived as request code 10.
                RequestFactory.submitIntCode(1).request(getHostActivity(), 10, StringHelper.lookup(""));
            } else {
                // When offline, no request is made: a toast is shown and the refresh header is
                // closed 200 ms later by a newly created Handler.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.finishRefresh();
                    }
                }, 200);
                showToastCentered(StringHelper.lookup(""));
            }
        }
    };
    //加载更多
    RefreshListView.OnLoadListener loadMoreListener = new RefreshListView.OnLoadListener() {
        @Override
        public void onLoad() {
            showMessageDialog(StringHelper.lookup(""));
            listView.finishRefresh();
            if (NetworkUtil.isNetworkAvailable(getHostActivity())) {
                // Carries the last id copied from the previous reply, so each load-more continues
                // from where the loaded list ends; the reply arrives as code 11.
                RequestFactory.submitId(topicList.getLastId()).request(getHostActivity(), 11, StringHelper.lookup(""));
            } else {
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        listView.finishLoadMore();
                    }
                }, 200);
                showToastCentered(StringHelper.lookup(""));
            }
        }
    };
    /**
     * Starts empty so initViews can give its topic list to the adapter before cache or server data
     * exist.
     */
    private TopicList topicList = new TopicList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_dynamic_topics_listview);
        // initViews must run before loadData, because loadData calls adapter.setTopics when a
        // cached list is found.
        checkDailyReset();
        initViews();
        loadOnStart = true;
        loadData();
    }

    /**
     * Builds the title bar, whose back area closes the activity; no data is reset here.
     */
    private void checkDailyReset() {
        topBar = new TitleBar(this, findViewById(R.id.yh_dynamic_topics_list_top));
        topBar.setBackAndTitle(R.drawable.x_yh_top_back, StringHelper.lookup(""));
        topBar.leftLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initViews() {
        listView = (RefreshListView) findViewById(R.id.yh_dynamic_topics_list_lv);
        emptyView = (TextView) findViewById(R.id.yh_dynamic_topics_list_lv_nullTx);
        emptyView.setText(StringHelper.lookup(""));
        setupListView();
        adapter = new TopicListAdapter(this, topicList.getTopics(), handler);
        listView.setAdapter(adapter);
    }

    private void setupListView() {
        // Load-more starts disabled with no listener; onRefreshLoaded enables it only when the
        // first page reports more.
        listView.showHeaderLoading();
        listView.setOnRefreshListener(refreshListener);
        listView.setCanRefresh(true);
        listView.setCanLoadMore(false);
        listView.setOnLoadListener(null);
    }

    private void loadData() {
        topicListStore = new ObjectStore<TopicList>();
        // Replaces topicList with the copy saved by an earlier successful refresh; the adapter is
        // updated only when a copy exists.
        topicList = topicListStore.read(StringHelper.lookup(""));
        if (topicList != null) {
            adapter.setTopics(topicList.getTopics());
        }
        if (loadOnStart) {
            RequestFactory.submitIntCode(1).request(getHostActivity(), 10, StringHelper.lookup(""));
        }
    }

    @Override
    public void onDataReceived(ApiResponse response, int requestCode) {
        super.onDataReceived(response, requestCode);
        JSONObject json = response.getJson();
        switch (requestCode) {
            case 10:
                // A status of 0 counts as success; any other value closes the refresh header and
                // shows the server message as a toast.
                if (json.optInt(StringHelper.lookup("")) == 0) {
                    topicList = ResponseParser.parseTopicList(response.getJson());
                    dismissLoadingDialog();
                    onRefreshLoaded();
                    // Cached after display, so the next onCreate can show this list before the
                    // network answers.
                    ObjectStore.save(StringHelper.lookup(""), topicList);
                } else {
                    dismissLoadingDialog();
                    listView.finishRefresh();
                    showToast(json.optString(StringHelper.lookup("")));
                }
                break;

            case 11:
                if (json.optInt(StringHelper.lookup("")) == 0) {
                    TopicList moreList = ResponseParser.parseTopicList(response.getJson());
                    emptyView.setVisibility(moreList.getTopics().isEmpty() ? View.VISIBLE : View.GONE);
                    // Appends to the existing list and copies hasMore and lastId; for example, a
                    // page with hasMore false makes onLoadMoreLoaded switch load-more off.
                    topicList.getTopics().addAll(moreList.getTopics());
                    topicList.setHasMore(moreList.hasMore());
                    topicList.setLastId(moreList.getLastId());
                    onLoadMoreLoaded();
                } else {
                    listView.finishLoadMore();
                    showToast(json.optString(StringHelper.lookup("")));
                }
                break;
        }
    }

    @Override
    public void onErrorCode(int requestCode) {
        super.onErrorCode(requestCode);
        // Both indicators are closed because the request code is not checked here.
        listView.finishRefresh();
        listView.finishLoadMore();
    }

    private void onLoadMoreLoaded() {
        adapter.setTopics(topicList.getTopics());
        listView.finishLoadMore();
        if (topicList.hasMore()) {
            listView.setOnLoadListener(loadMoreListener);
        } else {
            listView.setCanLoadMore(false);
        }
    }

    private void onRefreshLoaded() {
        adapter.setTopics(topicList.getTopics());
        listView.finishRefresh();
        if (topicList.hasMore()) {
            listView.setOnLoadListener(loadMoreListener);
            // Unlike the load-more path, this switches load-more back on, since setupListView or
            // an earlier last page may have turned it off.
            listView.setCanLoadMore(true);
        } else {
            listView.setCanLoadMore(false);
        }
        listView.setCanRefresh(true);
    }
}
