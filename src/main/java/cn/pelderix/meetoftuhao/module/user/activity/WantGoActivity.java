/*
 * Shows the list of places a user wants to go as a pull-to-refresh, load-more list, backed for the
 * current user by a locally cached copy. onCreate sends the visitor to login and finishes if no
 * user is signed in. Otherwise it builds the list and adapter, reads the target user id and source
 * from the Intent, shows any cached list for the user's own page, and after 500 ms requests page 1
 * under task 444. Refresh (444) replaces wantGoList and load-more (445) appends to it, both in
 * onDataReceived, while handlePageInfo keeps page pointing at the next page. Item taps arrive from
 * the adapter as message 111 and open the theme detail; onResume drops the entry whose index was
 * stored in a shared int preference.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.WantGo;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeDetailActivity;
import cn.pelderix.meetoftuhao.module.user.follow.WantGoAdapter;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.upload.ApiResponse;
import frame.storage.ObjectStore;
import frame.storage.SharedPrefs;
import frame.view.RefreshListView;

import java.util.Vector;

import org.json.JSONObject;

/**
 * 用户“想去看看的地方”
 */
public class WantGoActivity extends BaseActivity {

	/**
	 * Created only when the user views their own list; it loads the cached vector under a prefix
	 * plus the user id, the same key saved in onDataReceived.
	 */
	private ObjectStore<Vector<WantGo>> cache;
	
	/**
	 * Shared with the adapter. It is replaced by the cached or parsed vector on refresh and grown
	 * in place on load-more, so adapter.setData is called after each change.
	 */
	private Vector<WantGo> wantGoList = new Vector<WantGo>();
	private WantGoAdapter adapter;
	private RefreshListView listView;

	/**
	 * Next page to request on load-more. It starts at 1 and is reset from the server's page number
	 * plus one, so a response reporting page 2 with more data sets it to 3.
	 */
	private int page = 1;					// 当前页数
	private long userId;					// 该“想去看看地方”属于此用户
	/**
	 * Index of the last tapped item, taken from message arg2.
	 */
	private int selectedPosition;
	/**
	 * Intent extra that defaults to 1; for another user's list, 0 picks a different title text.
	 */
	private int source;
	
	private TextView titleText;
	private LinearLayout backLayout;
	private TextView emptyText;		// 空提示语

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_user_wantgo_main);
		
		// With no signed-in user, this activity's class goes to the login launcher and the
		// activity finishes, so none of the list setup runs.
		if(MyApplication.currentUser==null){
			ActivityLauncher.toLogin(getHostActivity(),WantGoActivity.class);
			finish();
		}else{
			// Resetting the stored index to -1 means onResume removes nothing until a new index is
			// written.
			SharedPrefs.saveInt(StringHelper.lookup(""), -1);
			// The adapter must exist before the cache check below calls adapter.setData, and
			// initViews must run before titleText is set.
			checkDailyReset();
			initViews();
			
			Intent intent=getIntent();
			// If the extra is missing, the id falls back to the current user's, so the activity
			// shows the user's own list.
			userId=intent.getLongExtra(StringHelper.lookup(""), MyApplication.getCurrentUserId());
			source=intent.getIntExtra(StringHelper.lookup(""), 1);
			
			if(userId==MyApplication.getCurrentUserId()){// 用户访问自己列表
				titleText.setText(StringHelper.lookup(""));
				
				cache=new ObjectStore<Vector<WantGo>>();
				wantGoList=cache.load(StringHelper.lookup("")+userId);		// 用户自己当前“想去看看的地方”列表
				// Cached data is shown only when it is present and non-empty; fresh data arrives
				// later from refreshTask.
				if(wantGoList!=null&&!wantGoList.isEmpty()){
					adapter.setData(wantGoList);
				}
				
			}else{
				if(source==0){
					titleText.setText(StringHelper.lookup(""));
				}else{
					titleText.setText(StringHelper.lookup(""));
				}
			}
			
			// A 500 ms delay on the UI handler runs refreshTask, which loads page 1 under task
			// 444.
			handler.postDelayed(refreshTask, 500);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 移除已记录位置的条目
		if(SharedPrefs.getInt3(StringHelper.lookup(""))!=-1){
			if(userId==MyApplication.getCurrentUserId()){
				wantGoList.remove(SharedPrefs.getInt3(StringHelper.lookup("")));
				adapter.setData(wantGoList);
				// Clearing the index stops the same position from being removed again on the next
				// resume.
				SharedPrefs.saveInt(StringHelper.lookup(""), -1);
			}
		}
	}
	
	/**
	 * Sets up the list view with the header spinner, both listeners and refresh and load-more
	 * turned on. The adapter gets the handler so item taps come back as messages.
	 */
	private void checkDailyReset(){
		listView=(RefreshListView) findViewById(R.id.wantgo_listview);
		listView.showHeaderLoading();
		listView.setOnRefreshListener(refreshListener);
		listView.setOnLoadListener(loadListener);
		listView.setCanLoadMore(true);
		listView.setCanRefresh(true);
		
		adapter=new WantGoAdapter(getHostActivity(), wantGoList, handler);
		listView.setAdapter(adapter);
	}
	
	Runnable refreshTask = new Runnable() {
		@Override
		public void run() {
			loadWantGo(userId,1,444);
		}
	};
	
	/**
	 *  下拉更新
	 */
	public RefreshListView.OnRefreshListener refreshListener=new RefreshListView.OnRefreshListener() {
		@Override
		public void onRefresh() {
			// A refresh stops any load-more in progress and asks for page 1 with task 444, so the
			// response replaces the list.
			showMessageDialog(StringHelper.lookup(""));
			listView.finishLoadMore();
			loadWantGo(userId, 1, 444);
		}
	};		
	
	/**
	 *  加载更多
	 */
	RefreshListView.OnLoadListener loadListener=new RefreshListView.OnLoadListener() {
		@Override
		public void onLoad() {
			// Load-more stops any refresh and asks for the current page with task 445, so the
			// response is added to the end.
			showMessageDialog(StringHelper.lookup(""));
			listView.finishRefresh();
			loadWantGo(userId, page, 445);
		}
	};	
	
	
	Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 111:	// 点击条目，进入约会主题详情
            	selectedPosition=msg.arg2;
            	WantGo wantGo=wantGoList.get(selectedPosition);
            	// Passes the theme id as a string and the tapped position as the two extras.
            	openActivityWithTwoExtras(DateThemeDetailActivity.class, StringHelper.lookup(""), ""+wantGo.getThemeId(), StringHelper.lookup(""), selectedPosition);
				break;
            default:
				break;
			}
        }
    };
	
	/**
	 *  请求服务器，返回对应"想去看看的地方"数据
	 * @param id		被查看用户的Id
	 * @param curPage	请求页数
	 * @param taskId	任务Id
	 */
	private void loadWantGo(long id,int curPage,int taskId){
		// The task id comes back in onDataReceived and onErrorCode, and it decides whether the
		// result replaces or extends the list. The request key is a prefix plus the task id.
		RequestFactory.submitIdAndStatus(id, curPage).execute(getHostActivity(), taskId, StringHelper.lookup("")+taskId);
	}

	/**
	 *  处理分页信息
	 */
	private void handlePageInfo(JSONObject jsonObject) {
		// When the response's boolean flag is true, the next page is computed and the load
		// listener is attached again; otherwise load-more is turned off.
		if(jsonObject.optBoolean(StringHelper.lookup(""), false)){
			page=jsonObject.optInt(StringHelper.lookup(""))+1;
			listView.setOnLoadListener(loadListener);
		}else{
			listView.setCanLoadMore(false);
		}
	}
		
	@Override
	public void onDataReceived(ApiResponse response, int taskId) {
		dismissLoadingDialog();
		JSONObject jo=response.getJson();
		// Status 0 counts as success; any other value shows the response's message string as a
		// toast and leaves the list unchanged.
		if(jo.optInt(StringHelper.lookup(""))==0){	
			if(taskId==444){
				handlePageInfo(jo);
				listView.finishRefresh();
				// 覆盖原列表
				wantGoList=ResponseParser.parseWantGoList(jo);
				adapter.setData(wantGoList);
				
				// The empty hint is updated only after a full refresh, not after load-more.
				showEmptyState(wantGoList);
				
				// 自己访问则更新缓存数据
				if(userId==MyApplication.getCurrentUserId()){
					// Only the user's own list is written to the cache, which is read back in
					// onCreate.
					ObjectStore.save(StringHelper.lookup("")+userId, wantGoList);
				}
			}else if(taskId==445){
				handlePageInfo(jo);
				listView.finishLoadMore();
				// 添加至末尾
				Vector<WantGo> vector=ResponseParser.parseWantGoList(jo);
				// The parsed page is appended to the end, so the list keeps the server's page
				// order.
				wantGoList.addAll(vector);
				adapter.setData(wantGoList);
			}
		}else{
			showToast(""+jo.optString(StringHelper.lookup("")));
		}
	}
	
	/**
	 * 	显示空提示 
	 */
	private void showEmptyState(Vector<WantGo> list) {
		// The hint is hidden when the list has any entries and shown with its text only when it
		// has none.
		if(list.size()>0){
			emptyText.setVisibility(View.GONE);
		}else{
			emptyText.setText(StringHelper.lookup(""));
			emptyText.setVisibility(View.VISIBLE);
		}
	}

	private void initViews() {
		titleText=(TextView)findViewById(R.id.wantgo_top_title_tx);
		backLayout=(LinearLayout)findViewById(R.id.wantgo_top_back_ly);
		// The back area just finishes the activity.
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		emptyText=(TextView)findViewById(R.id.wantgo_lv_nullTx);
	}
	
	@Override
	public void onErrorCode(int taskId) {
		super.onErrorCode(taskId);
		// The failed task could be either one, so both the refresh and load-more indicators are
		// stopped.
		listView.finishRefresh();
		listView.finishLoadMore();
	}
	
}
