/*
 * Implements the PageListFragment hooks for a paged list of appointment messages under one theme,
 * filtered by a sex code. Each request is built from three values: the page key, the stored
 * themeId and the current sex value. setSexFilter only changes the value that later requests read.
 * The empty-state label works the same way as in DateThemeListFragment.
 */
package cn.pelderix.meetoftuhao.module.date.views;

import android.annotation.SuppressLint;
import android.view.View;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.module.date.adapter.PushListDateAdapter;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;

import frame.base.bean.PageList;
import frame.list.PageListFragment;
import frame.upload.ApiResponse;
import frame.upload.RequestParams;

/**
 * 同一主题下的约会分页列表, 可按性别筛选 (SameThemeDatesActivity)
 */
@SuppressLint("ValidFragment")
public class SameThemeFragment extends PageListFragment<AppointmentMessage> {
    /**
     * Read with Long.valueOf each time a request is built, so it must be decimal digits. When the
     * no-arg constructor is used it stays null, and Long.valueOf(null) throws
     * NumberFormatException.
     */
    private String themeId;
    /**
     * Passed to the request unchanged; this class gives the values no meaning.
     */
    private int sex;

    public SameThemeFragment(PushListDateAdapter adapter, String cache, String themeId, int sex) {
        super(adapter, cache);
        this.themeId = themeId;
        this.sex = sex;
    }

    public SameThemeFragment() {
        super();
    }

    /**
     * Stores the value only and starts no reload, so the list changes only when the next request
     * is built.
     */
    public void setSexFilter(int sex) {
        this.sex = sex;
    }

    @Override
    public RequestParams createRequest(String pageNo) {
        // Unlike DateThemeListFragment, the first-page sentinel sends a null page and every other
        // key is passed on as text without parsing.
        return RequestFactory.submitTextIdNumber(StringHelper.lookup("").equals(pageNo) ? null : pageNo,
                Long.valueOf(themeId), sex);
    }

    @Override
    public PageList<AppointmentMessage> parsePage(ApiResponse response) {
        return ResponseParser.parseAppointmentPage(response.getJson());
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
        // 页面数据为0时候显示没有数据页面
        if (getAdapter().getPageList().getCount() == 0) {
            headerView.setVisibility(View.VISIBLE);
            // The same looked-up empty text as the other list fragments; shown only when the page
            // list count is 0.
            headerView.setText(StringHelper.lookup(""));
        } else {
            headerView.setVisibility(View.GONE);
        }
    }
}
