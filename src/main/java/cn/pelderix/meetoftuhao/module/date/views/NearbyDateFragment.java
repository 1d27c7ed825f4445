/*
 * Shows a paged list of nearby appointment items built on PageListFragment. createRequest builds
 * each page request with the date type given to the constructor, and parsePage turns the response
 * into a page. onLoadFinished closes the loading dialog and shows or hides the empty-state header.
 */
package cn.pelderix.meetoftuhao.module.date.views;

import android.annotation.SuppressLint;
import android.view.View;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.AppointmentExtra;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;

import frame.base.BasePageAdapter;
import frame.base.bean.PageList;
import frame.list.PageListFragment;
import frame.upload.ApiResponse;
import frame.upload.RequestParams;

/**
 * Allows the constructor with arguments. A fragment recreated through the empty constructor keeps
 * type at 0.
 */
@SuppressLint("ValidFragment")
public class NearbyDateFragment extends PageListFragment<AppointmentExtra> {


    /**
     * The date type sent with every page request.
     */
    private int type;
    private PageList<AppointmentExtra> pageList;

    public NearbyDateFragment(BasePageAdapter<AppointmentExtra> adapter, int dateType) {
        super(adapter);
        this.type=dateType;
    }

    public NearbyDateFragment() {
        super();
    }

    @Override
    public RequestParams createRequest(String pageNo) {
        // When pageNo equals the looked-up string, null is sent as the page; otherwise pageNo goes
        // as it is.
        if (pageNo.equals(StringHelper.lookup(""))) {
            return RequestFactory.submitStringAndCode(null, type);
        } else {
            return RequestFactory.submitStringAndCode(pageNo, type);
        }

    }

    @Override
    public PageList<AppointmentExtra> parsePage(ApiResponse response) {
        // Stored in pageList as well as returned.
        pageList = ResponseParser.parseAppointmentItemPage(response.getJson());
        return pageList;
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
        // The dialog is closed before the empty check, so it closes whether or not any data came.
        dismissLoadingDialog();
        // 页面数据为0时候显示没有数据页面
        if (getAdapter().getPageList().getCount()==0) {
            headerView.setVisibility(View.VISIBLE);
            // Shown only when the adapter's page list has no items; any item hides it below.
            headerView.setText(StringHelper.lookup(""));
        } else {
            headerView.setVisibility(View.GONE);
        }
    }
}
