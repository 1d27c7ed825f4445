/*
 * Supplies a paged list of Goods to the framework's PageListFragment. createRequest builds each
 * page request from the shared MyApplication.jumpMall selection plus this fragment's tab and sort
 * values. parsePage turns the response JSON into a PageList, and onLoadFinished shows or hides the
 * header text depending on whether the adapter's list is empty. The three id getters tell the base
 * class which layout, list view and header view to use.
 */
package cn.pelderix.meetoftuhao.module.mall.goods;

import android.annotation.SuppressLint;
import android.view.View;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.module.mall.bean.JumpMall;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.BasePageAdapter;
import frame.base.bean.PageList;
import frame.list.PageListFragment;
import frame.upload.ApiResponse;
import frame.upload.RequestParams;

/**
 * The lint warning is suppressed because the tab and sort values arrive through a non-default
 * constructor; a fragment built through the empty constructor gets no adapter from here, tabId 0
 * and sortOrder 2.
 */
@SuppressLint("ValidFragment")
public class GoodsListFragment extends PageListFragment<Goods> {

    /**
     * Sort value sent with every page request; it stays 2 unless the three-argument constructor
     * sets it.
     */
    private int sortOrder = 2;
    private int tabId;
    private PageList<Goods> goodsPage;

    public GoodsListFragment() {
    }

    public GoodsListFragment(BasePageAdapter<Goods> adapter, int tabId, int sortOrder) {
        super(adapter);
        this.sortOrder = sortOrder;
        this.tabId = tabId;
    }


    @Override
    public RequestParams createRequest(String lastId) {
        // lastId must be a decimal integer string; any other value, including null, makes
        // Integer.valueOf throw NumberFormatException.
        int pageId = Integer.valueOf(lastId);
        JumpMall jumpMall = MyApplication.jumpMall;
        // MyApplication.jumpMall must be set before loading or this throws NullPointerException;
        // type 1 selects the amount request, 2 the status request, and 3 or any other value the
        // refund request, each passing category, tab, sort, page and 1.
        if (jumpMall.type == 1) {
            return RequestFactory.submitOrderAmount(jumpMall.category, tabId,sortOrder, pageId, 1);
        } else if(jumpMall.type == 2){
            return RequestFactory.submitOrderStatus(jumpMall.category,tabId,sortOrder, pageId, 1);
        } else if(jumpMall.type == 3){
            return RequestFactory.submitOrderRefund(jumpMall.category,tabId,sortOrder, pageId, 1);
        }
        return RequestFactory.submitOrderRefund(jumpMall.category,tabId,sortOrder, pageId, 1);
    }

    @Override
    public PageList<Goods> parsePage(ApiResponse response) {
        // The parsed page is also kept in goodsPage, replacing the result of the previous page.
        goodsPage =ResponseParser.parseGoodsPage(response.getJson());
        return goodsPage;
    }

    @Override
    public int getListViewId() {
        return R.id.date_lv;
    }

    @Override
    public int getHeaderViewId() {
        return R.id.date_lv_nullTx;
    }

    @Override
    public int getLayoutId() {
        return R.layout.yh_datelist_nearby_listview;
    }


    @Override
    public void onLoadFinished() {
        dismissLoadingDialog();
        // Emptiness is read from the adapter's page list rather than from goodsPage.
        if (getAdapter().getPageList().size() == 0) {
            headerView.setVisibility(View.VISIBLE);
            headerView.setText(StringHelper.lookup(""));
        } else {
            headerView.setVisibility(View.GONE);
        }
    }

}
