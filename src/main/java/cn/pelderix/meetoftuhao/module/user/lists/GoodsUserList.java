/*
 * Paged list fragment of users tied to an item of goods: PageListFragment supplies the cursor,
 * this class turns it into a request with the user id and goods, and parses each response into a
 * page of users. After each load the spinner is hidden and an empty-list hint appears when no
 * users were returned.
 */
package cn.pelderix.meetoftuhao.module.user.lists;

import android.annotation.SuppressLint;
import android.view.View;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;

import frame.base.BasePageAdapter;
import frame.base.bean.PageList;
import frame.list.PageListFragment;
import frame.upload.ApiResponse;
import frame.upload.RequestParams;

@SuppressLint("ValidFragment")
public class GoodsUserList extends PageListFragment<User> {

	/**
	 * Boxed, so the no-argument constructor leaves it null.
	 */
	private Long userId;
	/**
	 * Set only by the Goods constructor; the key constructor leaves it null, and that null goes
	 * into the request.
	 */
	private Goods goods;
	
	public GoodsUserList() {
	}
	
	public GoodsUserList(BasePageAdapter<User> animatorAdapter,long userId,Goods goods) {
		super(animatorAdapter);
		this.userId=userId;
		this.goods = goods;
	}

	
	public GoodsUserList(BasePageAdapter<User> animatorAdapter,long userId,String key) {
		super(animatorAdapter, key);
		this.userId=userId;
	}

	@Override
	public RequestParams createRequest(String cursor) {
		// The cursor from the base class is passed through unchanged.
		return RequestFactory.submitGoodsOrder(userId, cursor,goods);
	}

	@Override
	public PageList<User> parsePage(ApiResponse rsp) {
		return ResponseParser.parseUserPage(rsp.getJson());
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
		hideLoading();
		bindViews();
	}
	
	/**
	 *  空列表提示文字
	 */
	public void bindViews(){
		// The hint is shown only when the adapter's page list is empty, and hidden otherwise.
		if(getAdapter().getPageList().getCount()==0){
			headerView.setVisibility(View.VISIBLE);
			headerView.setText(StringHelper.lookup(""));
		}else{
			headerView.setVisibility(View.GONE);
		}
	}
	
}
