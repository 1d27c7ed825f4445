package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import cn.pelderix.meetoftuhao.bean.LongContentSection;

/**
 * 主题详情的正文段落列表
 */
public class DateThemeDetailAdapter extends BaseAdapter {
	private Context context;
	private List<LongContentSection> items;

	public DateThemeDetailAdapter(Context context, List<LongContentSection> items) {
		this.context = context;
		this.items = items;
	}

	public void setItems(List<LongContentSection> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(items.get(position).getContent());
		return convertView;
	}
}
