/*
 * Lists commodity names, one text row each, from a Commodity list. A click opens
 * MallDetailActivity after saving a JumpMall of type 2 with the name and the commodity's value as
 * a Long.
 */
package cn.pelderix.meetoftuhao.module.mall.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Commodity;
import cn.pelderix.meetoftuhao.module.mall.activity.MallDetailActivity;
import cn.pelderix.meetoftuhao.module.mall.bean.JumpMall;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.util.List;

/**
 * 商城首页的热门商品名，点击进入该商品的列表
 */
public class CommodityAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<Commodity> commodities;

	public CommodityAdapter(Context context, List<Commodity> commodities) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.commodities = commodities;
	}

	@Override
	public int getCount() {
		// A null list counts as empty; the other lookups assume it is set.
		return commodities == null ? 0 : commodities.size();
	}

	@Override
	public Object getItem(int position) {
		return commodities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.yh_mall_commodity_item, null);
		}
		final Commodity item = commodities.get(position);
		((TextView) convertView.findViewById(R.id.mall_commodity_item_name_tx)).setText(item.getName());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only a non-empty, all-digit value navigates. "1024" saves JumpMall(2, name,
				// 1024), while an empty value or one such as "12a" leaves the click with no
				// effect. The check keeps non-digit text away from Long.valueOf.
				if (!TextUtils.isEmpty(item.getValue()) && TextUtils.isDigitsOnly(item.getValue())) {
					MyApplication.saveJumpMall(new JumpMall(2, item.getName(), Long.valueOf(item.getValue())));
					context.startActivity(new Intent(context, MallDetailActivity.class));
				}
			}
		});
		return convertView;
	}
}
