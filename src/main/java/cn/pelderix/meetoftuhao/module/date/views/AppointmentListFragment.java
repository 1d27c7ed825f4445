/*
 * Shows one user's appointment messages as a paged list built on PageListFragment. The base class
 * asks createRequest for each page and hands the response to parsePage. onLoadFinished then shows
 * or hides the empty-state header. The user id and flag given to the constructor go into every
 * page request.
 */
package cn.pelderix.meetoftuhao.module.date.views;

import android.annotation.SuppressLint;
import android.view.View;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;

import frame.base.BasePageAdapter;
import frame.base.bean.PageList;
import frame.list.PageListFragment;
import frame.upload.ApiResponse;
import frame.upload.RequestParams;

/**
 * The lint suppression allows a constructor with arguments. If Android recreates the fragment
 * through the empty constructor, userId stays null and flag stays false.
 */
@SuppressLint("ValidFragment")
public class AppointmentListFragment extends PageListFragment<AppointmentMessage> {

    private Long userId;
    private boolean flag = false;
    /**
     * Holds the page most recently parsed; parsePage both stores it and returns it.
     */
    private PageList<AppointmentMessage> pageList;


    public AppointmentListFragment(){

    }

    public AppointmentListFragment(BasePageAdapter<AppointmentMessage> adapter, String pageNo, Long userId, boolean flag) {
        super(adapter, pageNo);
        this.userId = userId;
        this.flag = flag;
    }

    @Override
    public RequestParams createRequest(String pageNo) {
        // When pageNo equals the looked-up string, a newly looked-up string is sent in its place;
        // otherwise pageNo is passed through unchanged. Both branches call updateFlagStatus with
        // the same userId and flag.
        return StringHelper.lookup("").equals(pageNo) ?
                RequestFactory.updateFlagStatus(StringHelper.lookup(""), userId, flag) :
                RequestFactory.updateFlagStatus(pageNo, userId, flag);
    }

    @Override
    public PageList<AppointmentMessage> parsePage(ApiResponse response) {
        pageList = ResponseParser.parseAppointmentPage2(response.getJson());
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
    public void onDataReceived(ApiResponse response, int requestCode) {
        // Adds nothing to the base handling; the whole response goes to the superclass.
        super.onDataReceived(response, requestCode);
    }

    @Override
    public void onLoadFinished() {
        // 页面数据为0时候显示没有数据页面
        if (getAdapter().getPageList().getCount()==0) {
            headerView.setVisibility(View.VISIBLE);
            headerView.setText(StringHelper.lookup(""));
        } else {
            // Once the adapter's page list holds any item, the empty-state text is hidden again.
            headerView.setVisibility(View.GONE);
        }
    }
}
