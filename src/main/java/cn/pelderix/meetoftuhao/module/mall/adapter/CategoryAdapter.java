/*
 * Supplies mall category cells from a list of MallActivity.CategoryItem, each showing its icon and
 * label. A click saves a JumpMall of type 1, with the label and category id, through
 * MyApplication. It then starts MallDetailActivity with a plain intent, so the choice travels
 * through the saved record and not through intent extras.
 */
package cn.pelderix.meetoftuhao.module.mall.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.mall.activity.MallActivity;
import cn.pelderix.meetoftuhao.module.mall.activity.MallDetailActivity;
import cn.pelderix.meetoftuhao.module.mall.bean.JumpMall;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.util.List;

/**
 * 商城首页的分类格子，点击进入该分类的商品列表
 */
public class CategoryAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<MallActivity.CategoryItem> categories;

	public CategoryAdapter(Context context, List<MallActivity.CategoryItem> categories) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.categories = categories;
	}

	@Override
	public int getCount() {
		// A null list counts as empty; getItem and getView assume the list is set.
		return categories == null ? 0 : categories.size();
	}

	@Override
	public Object getItem(int position) {
		return categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Recycled cells are searched again with findViewById on each bind instead of through
			// a view holder. The click listener is replaced each time, so it always refers to the
			// current item.
			convertView = inflater.inflate(R.layout.yh_mall_category_item, null);
		}
		final MallActivity.CategoryItem item = categories.get(position);
		((ImageView) convertView.findViewById(R.id.mall_category_item_icon_img)).setImageResource(item.iconRes);
		((TextView) convertView.findViewById(R.id.mall_category_item_label_tx)).setText(item.label);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyApplication.saveJumpMall(new JumpMall(1, item.label, Long.valueOf(item.categoryId)));
				context.startActivity(new Intent(context, MallDetailActivity.class));
			}
		});
		return convertView;
	}
}
