/*
 * Lists mall specials by title from a Brand list. A click saves a JumpMall of type 3, with the
 * title and the brand's value as a Long, through MyApplication, then opens MallDetailActivity.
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
import cn.pelderix.meetoftuhao.bean.Brand;
import cn.pelderix.meetoftuhao.module.mall.activity.MallDetailActivity;
import cn.pelderix.meetoftuhao.module.mall.bean.JumpMall;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.util.List;

/**
 * 商城首页的专题，点击进入该专题的商品列表
 */
public class SpecialAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<Brand> brands;

	public SpecialAdapter(Context context, List<Brand> brands) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.brands = brands;
	}

	@Override
	public int getCount() {
		// A null list counts as empty; getItem and getView assume it is set.
		return brands == null ? 0 : brands.size();
	}

	@Override
	public Object getItem(int position) {
		return brands.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.yh_mall_special_item, null);
		}
		final Brand item = brands.get(position);
		((TextView) convertView.findViewById(R.id.mall_special_item_title_tx)).setText(item.getTitle());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Navigates only when the value is non-empty and all digits; for example, "77"
				// gives JumpMall(3, title, 77), and anything else does nothing. The listener is
				// reattached on every bind, so a recycled row uses its current brand.
				if (!TextUtils.isEmpty(item.getValue()) && TextUtils.isDigitsOnly(item.getValue())) {
					MyApplication.saveJumpMall(new JumpMall(3, item.getTitle(), Long.valueOf(item.getValue())));
					context.startActivity(new Intent(context, MallDetailActivity.class));
				}
			}
		});
		return convertView;
	}
}
