/*
 * Shows a paged list in a RefreshListView, loading it from a local cache and from the network,
 * while subclasses supply the layout ids, createRequest and parsePage. bindAdapter, called from
 * onCreateView when a constructor set autoLoad, reads a cached PageList on a BackgroundTask and
 * hands it to handler, which shows it and requests page data with id 1; with no cache key it
 * requests directly. Replies come back through onDataReceived by request id: 1 and 2 replace the
 * adapter's page, 3 appends and 5 prepends. onPageLoaded and appendPage turn load-more on or off
 * from hasMore, and the empty hooks let subclasses react at each stage.
 */
package frame.list;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.network.NetworkUtil;

import com.garnobex.bdya.R;

import frame.base.BackgroundTask;
import frame.base.BaseFragment;
import frame.base.BasePageAdapter;
import frame.base.bean.PageList;
import frame.upload.ApiResponse;
import frame.upload.RequestParams;
import frame.storage.Logger;
import frame.storage.ObjectStore;
import frame.view.RefreshListView;

public abstract class PageListFragment<T> extends BaseFragment {
	
	public View rootView;
	
	private TextView loadingView;
	private TextView emptyView;
	private TextView errorView;
	
	public TextView headerView;

	public RefreshListView listView;
	

	public BasePageAdapter<T> adapter;
	private String url;
	/**
	 * Used as the request id for pull-to-refresh, so 1 or 2 routes the reply to the replace branch
	 * of onDataReceived, 3 to append and 5 to prepend.
	 */
	public int startPage = 2;
	
	// 接收从本地缓存读出的分页数据
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			PageList<T> cache = (PageList<T>) msg.obj;
			// A non-empty cache is shown at once and a request with id 1 still goes out, with no
			// network check; an empty or missing cache calls onLoadStart and requests only when
			// the network is available.
			if(cache!=null && cache.getList()!=null && cache.getList().size()>0) {
				Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
				adapter.getPageList().append(cache);
				adapter.notifyDataSetChanged();
				sendRequest(adapter.getCacheName(), StringHelper.lookup(""), 1);
			}else {
				onLoadStart();
				if(NetworkUtil.isNetworkAvailable(getActivity())) {
					sendRequest(adapter.getCacheName(), StringHelper.lookup(""), 1);
				}else {
					// Offline: no request is sent, the refresh indicator is stopped 200 ms later
					// and a centered toast is shown.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							listView.finishRefresh();
						}
					}, 200);
					showToastCentered(StringHelper.lookup(""));
				}
			}
		}
	};
	
	public boolean autoLoad = false;
	
	

	public PageListFragment()
	{
		
	}
	
	/**
	 * Constructors that take an adapter set autoLoad so onCreateView calls bindAdapter; the
	 * no-argument constructor leaves loading to the subclass.
	 */
	public PageListFragment(BasePageAdapter<T> adapter)
	{
		autoLoad = true;
		this.adapter = adapter;
	}
	
	public PageListFragment(BasePageAdapter<T> adapter,String url)
	{
		autoLoad = true;
		this.adapter = adapter;
		this.url = url;
	}
	
	/**
	 * Needs onCreateView to have run, since it uses listView; the cache argument is stored in url
	 * and used as the ObjectStore key.
	 */
	public void bindAdapter(BasePageAdapter<T> adapter, String cache)
	{
		this.adapter = adapter;
		url = cache;
		listView.setAdapter(adapter);
		if(url != null)
		{
			// 在后台读取缓存，结果交给handler处理
			new BackgroundTask() {
				@Override
				public void run() {
					ObjectStore<PageList<T>> object = new ObjectStore<PageList<T>>();
					PageList<T> page = object.read(url);
					// handleMessage reads only msg.obj, so the what value plays no part in
					// handling.
					handler.obtainMessage(1313, page).sendToTarget();
				}
			}.start(this,StringHelper.lookup(""));
		}else
		{
			onLoadStart();
			if(NetworkUtil.isNetworkAvailable(getActivity())) {
				sendRequest(adapter.getCacheName(), StringHelper.lookup(""), 1);
			}else {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						listView.finishRefresh();
					}
				}, 200);
				Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
				showToastCentered(StringHelper.lookup(""));
			}
		}
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// listView must be found before bindViews, which looks its status views up inside it;
		// autoLoad runs last so the adapter and refresh listener are already in place.
		rootView = inflater.inflate(getLayoutId(), container, false);
		listView = (RefreshListView) rootView.findViewById(getListViewId());
		headerView = (TextView) rootView.findViewById(getHeaderViewId());
		bindViews();
		initViews();
		listView.setAdapter(adapter);
		initRefresh();
		if(autoLoad) {
			bindAdapter(adapter,url);
		}
		return rootView;
		
	}
	
	
	@SuppressLint("WrongViewCast")
	private void bindViews() {
		emptyView = (TextView) listView.findViewById(R.id.ee);
		errorView = (TextView) listView.findViewById(R.id.eg);
		loadingView = (TextView) listView.findViewById(R.id.ef);
		
	}
	
	/**
	 * Pull-to-refresh is enabled and load-more disabled until a loaded page reports hasMore.
	 */
	public void initRefresh() {
		Logger.log(StringHelper.lookup(""),StringHelper.lookup(""));
		listView.showHeaderLoading();
		listView.setOnRefreshListener(refreshListener);
		listView.setCanRefresh(true);
		listView.setCanLoadMore(false);

	}
	
	
	
	public abstract int getListViewId();
	public abstract int getLayoutId();
	public abstract int getHeaderViewId();
	
	
	public void initViews() {
		
	}
	

	public abstract PageList<T> parsePage(ApiResponse response);
	
	@Override
	public void onDataReceived(ApiResponse response, int requestId) {
		PageList<T> pageList;
		switch (requestId) {
		case 1:
		case 2:
			// A reply counts as success when the looked-up integer field of its JSON is 0;
			// otherwise the refresh indicator stops and the looked-up message is toasted.
			if (response.getJson().optInt(StringHelper.lookup("")) == 0) {
				pageList = parsePage(response);
				onPreLoad();
				adapter.replacePage(pageList);
				onPageLoaded(pageList);
				onDataChanged();
				onLoadFinished();
			} else {
				listView.finishRefresh();
				showToast(response.getString(StringHelper.lookup("")));
			}
			break;
		case 3:
			// Appending does not check the result code that the other cases test.
			appendPage(response);
			Logger.log(StringHelper.lookup(""), "" + response.getJson().toString());
			onAppendFinished();
			break;
		case 5:
			if (response.getJson().optInt(StringHelper.lookup("")) == 0) {
				pageList = parsePage(response);
				adapter.prependPage(pageList);
				onPageLoaded(pageList);
				onDataChanged();
				onLoadFinished();
			} else {
				// On failure the refresh indicator is left running; only the toast is shown.
				showToast(response.getString(StringHelper.lookup("")));
			}
			break;
	}
 }
	



private void appendPage(ApiResponse response) {
PageList<T> pageList = parsePage(response);
adapter.appendPage(pageList);
listView.finishLoadMore();
// With more pages the load listener is attached again; otherwise load-more is turned off.
if (pageList.hasMore()){
	listView.setOnLoadListener(loadMoreListener);
}else{
listView.setCanLoadMore(false);
}
    }

	
	
	public void onPageLoaded(PageList<T> pageList) {
		listView.finishRefresh();
		if (pageList.hasMore()){
			listView.setOnLoadListener(loadMoreListener);
			listView.setCanLoadMore(true);
		}else{
		listView.setCanLoadMore(false);
		}
		listView.setCanRefresh(true);
	}
	    
	    
	    public void onDataChanged() {
	
	    }
	    public void onPreLoad() {
	    	
	    }
	    
	    public void onLoadStart() {
	    	
	    }
	    
	    public void onLoadFinished(){
	    	
	    }
	    
	    public BasePageAdapter<T> getAdapter() {
		return adapter;
		
	    }
	    
	    public void onAppendFinished() {
	    	
	    }
	    
	    public void sendRequest(String cacheKey, String apiPath, int requestId) {
			// The subclass builds the parameters for this cache key, and the fragment is passed
			// both as context and as the callback that receives onDataReceived or onErrorCode.
			RequestParams params = createRequest(cacheKey);
			params.execute(this, requestId, this, apiPath);
		}
	    
		@Override
		public void onErrorCode(int requestId) {
			super.onErrorCode(requestId);
			// Both indicators are stopped so the list does not keep showing a spinner after a
			// failed request.
			listView.finishRefresh();
			listView.finishLoadMore();
		}
		public RefreshListView.OnRefreshListener refreshListener = new RefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				showMessageDialog(StringHelper.lookup(""));
				listView.finishLoadMore();
				if(NetworkUtil.isNetworkAvailable(getActivity())) {
						// Refresh uses getCacheName with startPage as its id, while load-more uses
						// getCacheKey with id 3.
						sendRequest(adapter.getCacheName(), StringHelper.lookup(""), startPage);
				}else {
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
		
		
		RefreshListView.OnLoadListener loadMoreListener = new RefreshListView.OnLoadListener() {
			@Override
			public void onLoad() {
				showMessageDialog(StringHelper.lookup(""));
				listView.finishRefresh();
				if (NetworkUtil.isNetworkAvailable(getActivity())) {
						sendRequest(adapter.getCacheKey(), StringHelper.lookup(""), 3);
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
		public abstract RequestParams createRequest(String cacheKey);
}
