/*
 * Lists map search results as checkable rows for a place picker, acting either as the nearby list
 * or as the search-result list depending on the around flag fixed in the constructor. Each row
 * shows the result's title. A tap posts a Handler message carrying the tapped result, with a
 * message code that depends on that flag. Only the nearby list shows a check, on the row whose
 * result is the very object held in MapActivity.selectedPoi.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.tencent.lbssearch.object.result.SearchResultObject.SearchResultData;

import java.util.Vector;

import cn.pelderix.meetoftuhao.module.date.activity.MapActivity;

/**
 * 地图选点的地点列表: 周边列表 (around) 勾出当前选中的地点, 点击发 33; 搜索结果列表点击发 34
 */
public class SearchResultAdapter extends BaseAdapter {
	private Context context;
	private Vector<SearchResultData> results;
	private Handler handler;
	private boolean around;

	public SearchResultAdapter(Context context, Vector<SearchResultData> results, Handler handler, boolean around) {
		this.context = context;
		this.results = results;
		this.handler = handler;
		this.around = around;
	}

	@Override
	public int getCount() {
		// results must not be null. The vector is read live, so after changing it the caller needs
		// notifyDataSetChanged.
		return results.size();
	}

	@Override
	public Object getItem(int position) {
		return results.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_checked, parent, false);
		}
		final SearchResultData data = results.get(position);
		CheckedTextView titleText = (CheckedTextView) convertView;
		titleText.setText(data.title);
		// This compares identity: a result equal in content but held in a different object stays
		// unchecked, so selectedPoi has to come from this same vector.
		titleText.setChecked(around && data == MapActivity.selectedPoi);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(around ? 33 : 34, data).sendToTarget();
			}
		});
		return convertView;
	}
}
