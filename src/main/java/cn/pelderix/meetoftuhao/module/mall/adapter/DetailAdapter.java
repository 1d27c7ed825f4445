/*
 * Shows a paged list of Goods two per row: row n holds items 2n and 2n+1, and the right half is
 * hidden when no item 2n+1 exists. The constructor derives one square cell size from the screen
 * width. getView applies that size to both halves and fills the name, image, prices, gender icon
 * and tag badge. Taps on either half send the tapped Goods to the supplied Handler as message 111.
 * formatPrice shortens prices of 10000 or more. refresh clears every item's selected flag before
 * notifying the list.
 */
package cn.pelderix.meetoftuhao.module.mall.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.utils.AppHelper;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.BasePageAdapter;
import frame.base.bean.PageList;
import frame.storage.Logger;

import java.text.DecimalFormat;

@TargetApi(8)
public class DetailAdapter extends BasePageAdapter<Goods> {

	/**
	 * Context used to inflate new rows.
	 */
	private Context context5;
	/**
	 * Receives message 111 for every item tap, so it must be set before the first click.
	 */
	private Handler handler;
	/**
	 * Width and height in pixels of each item's image area, fixed at construction.
	 */
	private int itemSize;

	public DetailAdapter(Context context, PageList<Goods> data, Handler handler) {
		super(context, data);
		this.context5 = context;
		this.handler = handler;

		// The cell width is half the screen minus the converted spacing. For example, with
		// screenWidth 1080 and dpToPx(24) returning 72, itemSize is 540 - 72 = 468.
		int totalRightP = 24;// 定义每个item上下左右之间的间距值
		ScreenInfo deviceInfo = MyApplication.deviceInfo;
		int ddp = deviceInfo.dpToPx(totalRightP);
		itemSize = deviceInfo.screenWidth / 2 - ddp ;// 定义gridview的item de 宽高值
		Logger.log("", StringHelper.lookup("")
				+ itemSize);
	}

	/**
	 * Each row holds two items, so the count rounds up: 5 items give 3 rows, 4 give 2, and 0 give
	 * 0.
	 */
	@Override
	public int getCount() {
		return (pageList.size() + 1) / 2;
	}

	/**
	 * Returns the row index, not a Goods. Code that needs the data must go through getPageItem.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@TargetApi(8)
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder view;
		// Only a new row inflates and finds its views. A recycled row takes the holder from its
		// tag, so each view must be reset below for the new items.
		if (convertView == null) {
			view = new ViewHolder();
			convertView = LayoutInflater.from(context5).inflate(
					R.layout.yh_mall_detail_item, null);
			view.leftBottomLayout = (LinearLayout) convertView
					.findViewById(R.id.detail_item_left_bottom_ll);
			view.leftLayout = (LinearLayout) convertView
					.findViewById(R.id.detail_item_left_ly);
			view.leftRl = (RelativeLayout) convertView
					.findViewById(R.id.detail_item_left_rl);
			view.leftHornImg = (ImageView) convertView
					.findViewById(R.id.detail_item_left_horn_img);
			view.leftImg = (SimpleDraweeView) convertView
					.findViewById(R.id.detail_item_left_img);
			view.leftTagImg = (ImageView) convertView
					.findViewById(R.id.detail_item_left_tag_img);
			view.leftNameText = (TextView) convertView
					.findViewById(R.id.detail_item_left_name_text);
			view.leftFcoinLayout = (LinearLayout) convertView
					.findViewById(R.id.detail_item_left_fcoin_ly);
			view.leftFcoinText = (TextView) convertView
					.findViewById(R.id.detail_item_left_fcoin_tx);
			view.leftCoinLayout = (LinearLayout) convertView
					.findViewById(R.id.detail_item_left_coin_ly);
			view.leftCoinText = (TextView) convertView
					.findViewById(R.id.detail_item_left_coin_tx);

			view.rightLayout = (LinearLayout) convertView
					.findViewById(R.id.detail_item_right_ly);
			view.rightBottomLayout = (LinearLayout) convertView
					.findViewById(R.id.detail_item_right_bottom_ll);
			view.rightRl = (RelativeLayout) convertView
					.findViewById(R.id.detail_item_right_rl);
			view.rightHornImg = (ImageView) convertView
					.findViewById(R.id.detail_item_right_horn_img);
			view.rightImg = (SimpleDraweeView) convertView
					.findViewById(R.id.detail_item_right_img);
			view.rightTagImg = (ImageView) convertView
					.findViewById(R.id.detail_item_right_tag_img);
			view.rightNameText = (TextView) convertView
					.findViewById(R.id.detail_item_right_name_text);
			view.rightFcoinLayout = (LinearLayout) convertView
					.findViewById(R.id.detail_item_right_fcoin_ly);
			view.rightFcoinText = (TextView) convertView
					.findViewById(R.id.detail_item_right_fcoin_tx);
			view.rightCoinLayout = (LinearLayout) convertView
					.findViewById(R.id.detail_item_right_coin_ly);
			view.rightCoinText = (TextView) convertView
					.findViewById(R.id.detail_item_right_coin_tx);
			convertView.setTag(view);
		} else {
			view = (ViewHolder) convertView.getTag();
		}
		
		// The left item always exists, because for any row below getCount, 2 * position is at most
		// size - 1.
		final Goods goodsLeft = getPageItem(position * 2);
		// 设置区域的参数

		view.leftRl.setLayoutParams(new LinearLayout.LayoutParams(itemSize,
				itemSize));

		// Both halves get the square size on every bind, including a row whose right half is
		// hidden below.
		view.rightRl.setLayoutParams(new LinearLayout.LayoutParams(itemSize,
				itemSize));

		view.leftNameText.setText("" + goodsLeft.getName());
		// Both price lines are hidden first, so a recycled row never shows the previous item's
		// prices. Each line reappears below only for a non-zero price.
		view.leftCoinLayout.setVisibility(View.GONE);
		view.leftFcoinLayout.setVisibility(View.GONE);
		// 加载图片
		view.leftImg.setImageURI(Uri.parse(AppHelper.sanitizeScheme(goodsLeft
				.getImageUrl())));
		// 点击事件
		view.leftBottomLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends what 111 with the Goods as obj. The bottom strip and the image send the
				// same message, so either area opens the same item.
				handler.obtainMessage(111, goodsLeft).sendToTarget();
			}
		});
		// 点击事件
		view.leftImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(111, goodsLeft).sendToTarget();
			}
		});

		// A price of exactly 0.0 leaves its line hidden. The coin and fcoin lines can both show.
		if (goodsLeft.getCoinPrice() != 0.0) {
			view.leftCoinLayout.setVisibility(View.VISIBLE);
			view.leftCoinText.setText(formatPrice(goodsLeft
					.getCoinPrice())
					+ StringHelper.lookup(""));
		}
		if (goodsLeft.getFcoinPrice() != 0.0) {
			view.leftFcoinLayout.setVisibility(View.VISIBLE);
			view.leftFcoinText
					.setText(formatPrice(goodsLeft
							.getFcoinPrice())
							+ StringHelper.lookup(""));
		}
		// When both flags are non-zero, no gender icon shows. When only one is set, that side's
		// icon is shown.
		if (goodsLeft.getForMan() != 0 && goodsLeft.getForWoman() != 0) {
			view.leftHornImg.setVisibility(View.GONE);
		} else if (goodsLeft.getForMan() != 0) {
			view.leftHornImg.setVisibility(View.VISIBLE);
			view.leftHornImg.setImageResource(R.drawable.icon_sex_mall_man);
		} else if (goodsLeft.getForWoman() != 0) {
			view.leftHornImg.setVisibility(View.VISIBLE);
			view.leftHornImg.setImageResource(R.drawable.icon_sex_mall_woman);
		}
		// The badge is made visible first, so each case only sets the image. Types 0 and 2 to 7
		// map to drawables, while type 1, any other value, or null hide it.
		if (goodsLeft.getTagType() != null) {
			view.leftTagImg.setVisibility(View.VISIBLE);
			Logger.log(StringHelper.lookup(""),
					StringHelper.lookup(""));
			switch (goodsLeft.getTagType()) {
			case 0:
				Logger.log(StringHelper.lookup(""),
						StringHelper.lookup(""));
				view.leftTagImg.setImageResource(R.drawable.goods_icon_shelves);
				break;
			case 1:
				Logger.log(StringHelper.lookup(""),
						StringHelper.lookup(""));
				view.leftTagImg.setVisibility(View.GONE);
				break;
			case 2:
				view.leftTagImg.setImageResource(R.drawable.goods_icon_detonation);
				break;
			case 3:
				view.leftTagImg.setImageResource(R.drawable.goods_icon_hot);
				break;
			case 4:
				view.leftTagImg.setImageResource(R.drawable.goods_icon_limit);
				break;
			case 5:
				view.leftTagImg.setImageResource(R.drawable.goods_icon_new);
				break;
			case 6:
				view.leftTagImg
						.setImageResource(R.drawable.goods_icon_promotion);
				break;
			case 7:
				view.leftTagImg.setImageResource(R.drawable.goods_icon_out);
				break;
			default:
				view.leftTagImg.setVisibility(View.GONE);
			}
		} else {
			view.leftTagImg.setVisibility(View.GONE);
		}
		// For example, with 5 items, row 2 would need index 5, which is at least 5, so the right
		// half is hidden.
		if (position * 2 + 1 >= pageList.size()) {
			view.rightLayout.setVisibility(View.GONE);
		} else {
			view.rightLayout.setVisibility(View.VISIBLE);
			// The right item is read from pageList directly. The bounds check above guarantees the
			// index exists.
			final Goods goodsRight = pageList
					.get(position * 2 + 1);
			if (goodsRight.getTagType() != null) {
				view.rightTagImg.setVisibility(View.VISIBLE);
				switch (goodsRight.getTagType()) {
				case 0:
					view.rightTagImg
							.setImageResource(R.drawable.goods_icon_shelves);
					break;
				case 1:
					view.rightTagImg.setVisibility(View.GONE);
					break;
				case 2:
					view.rightTagImg
							.setImageResource(R.drawable.goods_icon_detonation);
					break;
				case 3:
					view.rightTagImg.setImageResource(R.drawable.goods_icon_hot);
					break;
				case 4:
					view.rightTagImg
							.setImageResource(R.drawable.goods_icon_limit);
					break;
				case 5:
					view.rightTagImg.setImageResource(R.drawable.goods_icon_new);
					break;
				case 6:
					view.rightTagImg
							.setImageResource(R.drawable.goods_icon_promotion);
					break;
				case 7:
					view.rightTagImg.setImageResource(R.drawable.goods_icon_out);
					break;
				default:
					view.rightTagImg.setVisibility(View.GONE);
				}
			} else {
				view.rightTagImg.setVisibility(View.GONE);
			}
			view.rightNameText.setText(""
					+ goodsRight.getName());
			// The price lines are reset before the conditional shows, for the same recycling
			// reason as on the left.
			view.rightCoinLayout.setVisibility(View.GONE);
			view.rightFcoinLayout.setVisibility(View.GONE);
			if (goodsRight.getCoinPrice() != 0.0) {
				view.rightCoinLayout.setVisibility(View.VISIBLE);
				view.rightCoinText
						.setText(formatPrice(goodsRight
								.getCoinPrice())
								+ StringHelper.lookup(""));
			}
			if (goodsRight.getFcoinPrice() != 0.0) {
				view.rightFcoinLayout.setVisibility(View.VISIBLE);
				view.rightFcoinText
						.setText(formatPrice(goodsRight
								.getFcoinPrice())
								+ StringHelper.lookup(""));
			}
			if (goodsRight.getForMan() != 0 && goodsRight.getForWoman() != 0) {
				view.rightHornImg.setVisibility(View.GONE);
			} else if (goodsRight.getForMan() != 0) {
				view.rightHornImg.setVisibility(View.VISIBLE);
				view.rightHornImg.setImageResource(R.drawable.icon_sex_mall_man);
			} else if (goodsRight.getForWoman() != 0) {
				view.rightHornImg.setVisibility(View.VISIBLE);
				view.rightHornImg
						.setImageResource(R.drawable.icon_sex_mall_woman);
			}
			// 点击事件
			view.rightBottomLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The right half sends the same message 111 as the left, carrying its own
					// Goods.
					handler.obtainMessage(111, goodsRight).sendToTarget();
				}
			});
			// 点击事件
			view.rightImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					handler.obtainMessage(111, goodsRight).sendToTarget();
				}
			});
			view.rightImg.setImageURI(Uri.parse(AppHelper
					.sanitizeScheme(goodsRight.getImageUrl())));
		}

		return convertView;
	}

	/**
	 * 清除所有选中的数据
	 */
	public void clearSelection() {
		// Sets selected to false on every item of the current page list.
		for (Goods act : pageList
				.getList()) {
			act.selected = false;
		}
	}

	/**
	 * 刷新数据
	 */
	public void refresh() {
		// The flags are cleared first, so the redraw triggered by notifyDataSetChanged sees them
		// already reset.
		clearSelection();
		notifyDataSetChanged();
	}

	/**
	 * 金币取整
	 * 
	 * @param price
	 */
	public String formatPrice(double price) {
		// At 10000 or more, the price is divided by 10000 and concatenated as a plain double with
		// a suffix: 25000 gives "2.5" and 10000 gives "1.0" before the suffix. Smaller prices use
		// df's pattern.
		DecimalFormat df = new DecimalFormat(StringHelper.lookup(""));
		DecimalFormat dfsz = new DecimalFormat(StringHelper.lookup(""));
		if (price >= 10000) {
			return price / 10000
					+ StringHelper.lookup("");
		}
		return df.format(price);
	}

	/**
	 * Caches one row's views for both halves, so findViewById runs only when a row is inflated.
	 */
	class ViewHolder {
		LinearLayout leftLayout;

		LinearLayout leftBottomLayout;
		RelativeLayout leftRl;
		ImageView leftHornImg;
		SimpleDraweeView leftImg;
		ImageView leftTagImg;
		TextView leftNameText;
		LinearLayout leftFcoinLayout;
		TextView leftFcoinText;
		LinearLayout leftCoinLayout;
		TextView leftCoinText;

		LinearLayout rightLayout;
		LinearLayout rightBottomLayout;
		RelativeLayout rightRl;
		ImageView rightHornImg;
		SimpleDraweeView rightImg;
		ImageView rightTagImg;
		TextView rightNameText;
		LinearLayout rightFcoinLayout;
		TextView rightFcoinText;
		LinearLayout rightCoinLayout;
		TextView rightCoinText;
	}

	/**
	 * Uses the goods id as text for the item key.
	 */
	@Override
	public String getItemKey(Goods item) {
		return "" + item.getId();
	}

	@Override
	public String getCacheName() {
		return StringHelper.lookup("");
	}

	/**
	 * The cache key is the key field of the current page list.
	 */
	@Override
	public String getCacheKey() {
		return getPageList().key;
	}
}
