package cn.pelderix.meetoftuhao.module.base.photoselector.ui;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册选择里列表适配器的基类
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
	protected Context context;
	protected ArrayList<T> items;

	public BaseListAdapter(Context context, ArrayList<T> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setData(List<T> list) {
		items.clear();
		items.addAll(list);
		notifyDataSetChanged();
	}
}
