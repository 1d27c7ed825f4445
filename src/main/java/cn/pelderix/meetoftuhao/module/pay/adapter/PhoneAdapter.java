/*
 * Adapts a list of PhoneBillName records into rows with a name and a content line, reusing row
 * views through a ViewHolder stored as the view tag.
 */
package cn.pelderix.meetoftuhao.module.pay.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.PhoneBillName;

import java.util.List;

/**
 * 会员页轮播的话费领取名单
 */
public class PhoneAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<PhoneBillName> phoneItems;

	public PhoneAdapter(Activity activity, List<PhoneBillName> phoneItems, Handler handler) {
		this.inflater = LayoutInflater.from(activity);
		this.phoneItems = phoneItems;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be created before data has loaded.
		return phoneItems == null ? 0 : phoneItems.size();
	}

	@Override
	public Object getItem(int position) {
		return phoneItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.yh_pay_phone_item, null);
			holder = new ViewHolder();
			holder.nameText = (TextView) convertView.findViewById(R.id.yh_pay_phone_item_name_tv);
			holder.contentText = (TextView) convertView.findViewById(R.id.yh_pay_phone_item_content_tv);
			convertView.setTag(holder);
		} else {
			// A recycled view already carries its holder from the inflate branch, so the view
			// lookups run only once per row view.
			holder = (ViewHolder) convertView.getTag();
		}
		PhoneBillName item = phoneItems.get(position);
		holder.nameText.setText(item.getName());
		holder.contentText.setText(item.getContent());
		return convertView;
	}

	static class ViewHolder {
		TextView nameText;
		TextView contentText;
	}
}
