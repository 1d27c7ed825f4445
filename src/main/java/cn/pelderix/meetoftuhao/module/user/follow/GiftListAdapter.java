/*
 * Shows goods from a paged list, each row with an image, name, description and up to three
 * buttons. The use and unuse buttons depend on getUseState and send what 661 or 662 with the Goods
 * as obj. The give button appears only while MyApplication.viewedUser is set and sends what 663
 * with that user, the row position and a count of 1. The cache overrides give the base paging
 * adapter its keys.
 */
package cn.pelderix.meetoftuhao.module.user.follow;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.utils.AppHelper;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.BasePageAdapter;
import frame.base.bean.PageList;

/**
 * 礼物/背包物品：使用（661，obj 为物品）、取消使用（662，obj 为物品）、
 * 赠送给正在查看的用户（663，obj 为该用户，arg1 为位置，arg2 为数量）
 */
public class GiftListAdapter extends BasePageAdapter<Goods> {
	private Handler handler;

	public GiftListAdapter(Context context, PageList<Goods> list, Handler handler) {
		super(context, list);
		this.handler = handler;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflate only when no recycled row is given; a recycled row has all its views and
			// listeners rebound below.
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_user_gift_item, parent, false);
		}
		final Goods goods = getPageItem(position);
		SimpleDraweeView image = (SimpleDraweeView) convertView.findViewById(R.id.user_gift_item_img);
		TextView nameText = (TextView) convertView.findViewById(R.id.user_gift_item_name_tx);
		TextView descText = (TextView) convertView.findViewById(R.id.user_gift_item_desc_tx);
		Button useButton = (Button) convertView.findViewById(R.id.user_gift_item_use_btn);
		Button unuseButton = (Button) convertView.findViewById(R.id.user_gift_item_unuse_btn);
		Button giveButton = (Button) convertView.findViewById(R.id.user_gift_item_give_btn);

		image.setImageURI(Uri.parse(AppHelper.prefixedOrDefault(goods.getImageUrl())));
		nameText.setText("" + goods.getName());
		descText.setText("" + goods.getDescription());
		// useState 0 shows only the use button, 1 shows only the unuse button, and any other
		// value, such as 2, hides both.
		useButton.setVisibility(goods.getUseState() == 0 ? View.VISIBLE : View.GONE);
		unuseButton.setVisibility(goods.getUseState() == 1 ? View.VISIBLE : View.GONE);
		// viewedUser is read when the row is bound, so the button's visibility changes only after
		// the list is redrawn.
		giveButton.setVisibility(MyApplication.viewedUser != null ? View.VISIBLE : View.GONE);

		useButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(661, goods).sendToTarget();
			}
		});
		unuseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(662, goods).sendToTarget();
			}
		});
		giveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// obj is viewedUser as read at click time, not the Goods, so the handler finds the
				// item through arg1, the position; arg2 is always 1.
				handler.obtainMessage(663, position, 1, MyApplication.viewedUser).sendToTarget();
			}
		});
		return convertView;
	}

	// 首页的页码：PackageGoodsList/PackageGoodsPage 以它为第一页请求的页码
	@Override
	public String getCacheName() {
		return String.valueOf(1);
	}

	@Override
	public String getItemKey(Goods item) {
		// The item key is the goods id as text, for example id 7 gives "7".
		return "" + item.getId();
	}

	@Override
	public String getCacheKey() {
		return getPageList().key;
	}
}
