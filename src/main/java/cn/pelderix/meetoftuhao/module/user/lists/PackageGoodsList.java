/*
 * Paged fragment showing a user's package of goods: the base PageListFragment supplies a cursor,
 * which is parsed as an int and sent with the user id and type. Each response is parsed into a
 * Goods page, and an empty-list hint is shown when the adapter holds no items. It shares its
 * layout and view ids with PackageGoodsPage and differs only in which request it builds.
 */
package cn.pelderix.meetoftuhao.module.user.lists;

import android.annotation.SuppressLint;
import android.view.View;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;

import frame.base.BasePageAdapter;
import frame.base.bean.PageList;
import frame.list.PageListFragment;
import frame.upload.ApiResponse;
import frame.upload.RequestParams;

/** 
 * 背包
 */
@SuppressLint("ValidFragment")
public class PackageGoodsList extends PageListFragment<Goods> {
	/**
	 * Holds the page most recently returned by parsePage.
	 */
	private PageList<Goods> pageList;
	private Long userId;
	/**
	 * Passed unchanged to every request; the no-argument constructor leaves it at 0.
	 */
	private int type;
	
	public PackageGoodsList() {
		
	}
	
	@SuppressLint("ValidFragment")
	public PackageGoodsList(BasePageAdapter<Goods> animatorAdapter,Long userId,int type) {
		super(animatorAdapter);
		this.userId = userId;
		this.type = type;
	}
	
	@Override
	public int getListViewId() {
		return R.id.package_lv;
	}


	@Override
	public int getHeaderViewId() {
		return R.id.package_lv_nullTx;
	}


	@Override
	public int getLayoutId() {
		return R.layout.yh_package_listview;
	}
	
	@Override
	public RequestParams createRequest(String cursor) {
		// Integer.parseInt throws NumberFormatException if the cursor is not a whole number, so
		// the base class must supply numeric cursors.
		return RequestFactory.submitIdValueWithType(Integer.parseInt(cursor), userId,type);
	}

	@Override
	public PageList<Goods> parsePage(ApiResponse rsp) {
		pageList = ResponseParser.parseGoodsPage2(rsp.getJson());
		return pageList;
	}

	@Override
	public void onLoadFinished() {
		// This override only switches the hint; it does not hide any loading view.
		if(getAdapter().getPageList().getCount()==0){
			headerView.setVisibility(View.VISIBLE);
			headerView.setText(StringHelper.lookup(""));
		}else{
			headerView.setVisibility(View.GONE);
		}
	}
	
	
}
