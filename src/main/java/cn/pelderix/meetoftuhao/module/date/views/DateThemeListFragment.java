/*
 * Implements the PageListFragment hooks for a paged list of date themes. createRequest turns a
 * page key into request parameters and parsePage turns the response JSON into a PageList. The id
 * methods name the layout, list and label views the base class uses, and onLoadFinished shows or
 * hides that label based on how many items the adapter's page list holds.
 */
package cn.pelderix.meetoftuhao.module.date.views;

import android.annotation.SuppressLint;
import android.view.View;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.module.date.adapter.DateThemeAdapter;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;

import frame.base.bean.PageList;
import frame.list.PageListFragment;
import frame.upload.ApiResponse;
import frame.upload.RequestParams;

/**
 * 约会主题分页列表 (DateThemeListActivity)
 */
@SuppressLint("ValidFragment")
public class DateThemeListFragment extends PageListFragment<DateTheme> {

    /**
     * Hands the adapter and the cache name straight to the base class; this class keeps no state
     * of its own.
     */
    public DateThemeListFragment(DateThemeAdapter adapter, String cache) {
        super(adapter, cache);
    }

    /**
     * Empty constructor so Android can re-create the fragment; this class gives such an instance
     * no adapter or cache.
     */
    public DateThemeListFragment() {
        super();
    }

    @Override
    public RequestParams createRequest(String pageNo) {
        // A key equal to the looked-up sentinel string means the first page and sends 1. Any other
        // key must be a decimal integer, for example "3" sends 3; otherwise, including null,
        // Integer.parseInt throws NumberFormatException.
        return RequestFactory.submitIntParam(StringHelper.lookup("").equals(pageNo) ? 1 : Integer.parseInt(pageNo));
    }

    @Override
    public PageList<DateTheme> parsePage(ApiResponse response) {
        return ResponseParser.parseDateThemePage(response.getJson());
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
            // The label text is a looked-up string, set again on every empty load.
            headerView.setText(StringHelper.lookup(""));
        } else {
            // GONE rather than INVISIBLE, so the label takes no space above the list.
            headerView.setVisibility(View.GONE);
        }
    }
}
