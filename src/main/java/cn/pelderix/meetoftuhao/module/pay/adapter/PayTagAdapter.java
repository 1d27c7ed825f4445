/*
 * Shows amount options in a grid with one row highlighted. The host calls setSelectedPosition on a
 * tap, which redraws all rows so the earlier highlight is cleared.
 */
package cn.pelderix.meetoftuhao.module.pay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.PayTag;

import java.util.List;

/**
 * 快捷充值的金额选项
 */
public class PayTagAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<PayTag> payTags;
	/**
	 * Starts at 0, so the first option is highlighted before any tap; with zero options nothing is
	 * highlighted.
	 */
	private int selectedPosition = 0;

	public PayTagAdapter(Context context, List<PayTag> payTags) {
		this.inflater = LayoutInflater.from(context);
		this.payTags = payTags;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return payTags == null ? 0 : payTags.size();
	}

	@Override
	public Object getItem(int position) {
		return payTags.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.yh_pay_tag_item, null);
			holder = new ViewHolder();
			holder.nameText = (TextView) convertView.findViewById(R.id.yh_pay_tag_item_name_tv);
			holder.priceText = (TextView) convertView.findViewById(R.id.yh_pay_tag_item_price_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PayTag tag = payTags.get(position);
		holder.nameText.setText(tag.getName());
		holder.priceText.setText(tag.getPrice());
		// Both the selected state and the background are set on every bind, in both branches,
		// since a recycled view would otherwise keep the highlight of the row it showed before.
		convertView.setSelected(position == selectedPosition);
		convertView.setBackgroundResource(position == selectedPosition ? R.drawable.yh_pay_tag_item_selected : R.drawable.yh_pay_tag_item_normal);
		return convertView;
	}

	static class ViewHolder {
		TextView nameText;
		TextView priceText;
	}
}
