/*
 * Configures a paged list fragment for nearby users: the request for each page, the response
 * parser, the layout and view ids. After a load that ends with no users, it shows the empty-state
 * view.
 */
package cn.pelderix.meetoftuhao.module.freshfeel.fragment;

import android.annotation.SuppressLint;
import android.view.View;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;

import frame.base.BasePageAdapter;
import frame.base.bean.PageList;
import frame.list.PageListFragment;
import frame.upload.ApiResponse;
import frame.upload.RequestParams;

/**
 * 附近的人列表
 */
@SuppressLint("ValidFragment")
public class NearbyFragment extends PageListFragment<User> {

	/**
	 * The system recreates fragments through this no-argument constructor; the other constructor
	 * hands the adapter and key to the base class.
	 */
	public NearbyFragment() {
	}

	public NearbyFragment(BasePageAdapter<User> adapter, String key) {
		super(adapter, key);
	}

	@Override
	public RequestParams createRequest(String pageNo) {
		// 首页从 0 开始
		if (pageNo.equals(StringHelper.lookup(""))) {
			return RequestFactory.submitStringAndNumbers(String.valueOf(0), 0, 0);
		} else {
			return RequestFactory.submitStringAndNumbers(pageNo, 0, 0);
		}
	}

	@Override
	public PageList<User> parsePage(ApiResponse response) {
		return ResponseParser.parseUserListWithStatus(response.getJson());
	}

	@Override
	public int getListViewId() {
		return R.id.nearby_lv;
	}

	@Override
	public int getHeaderViewId() {
		return R.id.nearby_lv_nullTx;
	}

	@Override
	public int getLayoutId() {
		return R.layout.yh_nearby_listview;
	}

	@Override
	public void onLoadFinished() {
		// Checked on the adapter's page list after each load, so the empty view hides again once a
		// later load brings users.
		if (getAdapter().getPageList().getCount() == 0) {
			headerView.setVisibility(View.VISIBLE);
		} else {
			headerView.setVisibility(View.GONE);
		}
	}
}
