/*
 * Binds membership packages into rows that show a name, a description and a price reduced by the
 * current coupon if one is set. The hosting screen owns the Handler and reacts to row taps;
 * setDiscount redraws every row so prices follow coupon changes.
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
import cn.pelderix.meetoftuhao.bean.UserCashCoupon;
import cn.pelderix.meetoftuhao.bean.VipTag;

import java.util.List;

/**
 * 会员套餐列表，点击套餐发 123(obj 为位置) 给 handler
 */
public class PackageAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<VipTag> vipTags;
	private Handler handler;
	/**
	 * The coupon subtracted from every displayed price; null means full prices.
	 */
	private UserCashCoupon discount;

	public PackageAdapter(Activity activity, List<VipTag> vipTags, Handler handler) {
		this.inflater = LayoutInflater.from(activity);
		this.vipTags = vipTags;
		this.handler = handler;
	}

	public UserCashCoupon getDiscount() {
		return discount;
	}

	/**
	 * Passing null removes the discount; notifyDataSetChanged makes visible rows recompute their
	 * price.
	 */
	public void setDiscount(UserCashCoupon discount) {
		this.discount = discount;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return vipTags == null ? 0 : vipTags.size();
	}

	@Override
	public Object getItem(int position) {
		return vipTags.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.yh_pay_package_item, null);
			holder = new ViewHolder();
			holder.nameText = (TextView) convertView.findViewById(R.id.yh_pay_package_item_name_tv);
			holder.descriptionText = (TextView) convertView.findViewById(R.id.yh_pay_package_item_desc_tv);
			holder.priceText = (TextView) convertView.findViewById(R.id.yh_pay_package_item_price_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		VipTag vipTag = vipTags.get(position);
		holder.nameText.setText(vipTag.getName());
		holder.descriptionText.setText(vipTag.getDescription());
		double price = vipTag.getPrice();
		if (discount != null) {
			// The price is floored at zero: 30 with a coupon of 50 gives max(-20, 0) = 0, while 98
			// with 10 gives 88.0, shown as 88.0 by String.valueOf.
			price = Math.max(price - discount.getAmount(), 0);
		}
		holder.priceText.setText(String.valueOf(price));
		// The listener is set again on every bind because recycled rows move to new positions;
		// position is final, so each listener carries the row it was bound for.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(123, Integer.valueOf(position)).sendToTarget();
			}
		});
		return convertView;
	}

	static class ViewHolder {
		TextView nameText;
		TextView descriptionText;
		TextView priceText;
	}
}
