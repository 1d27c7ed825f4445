/*
 * Implements the PageListFragment hooks for a paged list of Topics. The first page and later pages
 * are built by two different request builders. The response JSON is parsed with parseTopicPage.
 * onLoadFinished uses the topics_lv_nullTx label as the empty-state message.
 */
package cn.pelderix.meetoftuhao.module.dynamic.fragment;

import android.annotation.SuppressLint;
import android.view.View;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.TopicsAdapter;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;

import frame.base.bean.PageList;
import frame.list.PageListFragment;
import frame.upload.ApiResponse;
import frame.upload.RequestParams;

/**
 * 话题分页列表（TopicsActivity）：第一页与话题列表页同一请求，之后按页码续取
 */
@SuppressLint("ValidFragment")
public class TopicsFragment extends PageListFragment<Topics> {

	public TopicsFragment(TopicsAdapter adapter, String cache) {
		super(adapter, cache);
	}

	public TopicsFragment() {
		super();
	}

	@Override
	public RequestParams createRequest(String pageNo) {
		// The looked-up sentinel key sends submitIntCode(1). Any other key is parsed with
		// Long.valueOf and sent as an id, so a key that is not numeric throws
		// NumberFormatException.
		return StringHelper.lookup("").equals(pageNo) ? RequestFactory.submitIntCode(1)
				: RequestFactory.submitId(Long.valueOf(pageNo));
	}

	@Override
	public PageList<Topics> parsePage(ApiResponse response) {
		return ResponseParser.parseTopicPage(response.getJson());
	}

	@Override
	public int getListViewId() {
		return R.id.topics_lv;
	}

	@Override
	public int getHeaderViewId() {
		return R.id.topics_lv_nullTx;
	}

	@Override
	public int getLayoutId() {
		return R.layout.yh_topics_listview;
	}

	@Override
	public void onLoadFinished() {
		if (getAdapter().getPageList().getCount() == 0) {
			headerView.setVisibility(View.VISIBLE);
			// The looked-up empty text is shown only when the page list count is 0.
			headerView.setText(StringHelper.lookup(""));
		} else {
			headerView.setVisibility(View.GONE);
		}
	}
}
