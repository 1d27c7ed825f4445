/*
 * Shows goods in cells one third of the screen wide, each with a name, an image and a price, and
 * keeps at most one selected cell. getView inflates a new cell or reuses a recycled one through
 * ViewHolder, then fills it from the goods at that position. Tapping a cell toggles the selection
 * through selectPosition, which redraws every cell, and then posts message 12 to the handler with
 * the selected position and the goods item.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.utils.AppHelper;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.storage.Logger;

import java.util.ArrayList;
import java.util.List;

public class GoodsAdapter extends BaseAdapter{

  private List<Goods> goods;//礼物集合
  private Handler handler;
  /**
   * Only one cell can be selected at a time, so this single index is enough.
   */
  private int selectedPosition = -1;//选中的礼物位置，初始时，值为-1
  private int itemWidth;

  public GoodsAdapter(Context context, Handler handler, ArrayList<Goods> goods) {
    this.goods = goods;
    this.handler = handler;
    // Integer division, so a 1080 px wide screen gives 360 px cells and a 1081 px screen also
    // gives 360.
    itemWidth = MyApplication.deviceInfo.screenWidth / 3;
    Logger.log(StringHelper.lookup(""), StringHelper.lookup("")+itemWidth);
  }

  @Override public int getCount() {
    return goods.size();
  }

  @Override public Object getItem(int position) {
    return null;
  }

  @Override public long getItemId(int position) {
    return goods.get(position).getId();
  }

  @Override public View getView(final int position, View contentView, ViewGroup viewGroup) {
    ViewHolder viewHolder;
    // 初始化view
    if (contentView == null) {
      viewHolder = new ViewHolder();
      contentView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.jm_additional_gifts_item, null);
      viewHolder.container=(RelativeLayout) contentView.findViewById(R.id.additional_gifts_item_rl);
      // The width is set only when the view is inflated, because a recycled view already carries
      // these layout params.
      RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(itemWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
      viewHolder.container.setLayoutParams(layoutParam);
      viewHolder.image = (SimpleDraweeView) contentView.findViewById(R.id.jm_additional_gifts_item_img);
      viewHolder.productName = (TextView) contentView.findViewById(R.id.jm_additional_gifts_item_commodity_name_tx);
      viewHolder.coinNum = (TextView) contentView.findViewById(R.id.jm_additional_gifts_item_coin_num_tx);
      contentView.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) contentView.getTag();
    }
    final Goods item = goods.get(position);
    String unitStr = null;
    String coinNumStr = null;
    int color = 0;
    // A nonzero primary price wins; with primary 0 and secondary 5, the formatted secondary price
    // is shown with the second unit and color.
    if(item.getPrimaryPrice() != 0) {
      unitStr = StringHelper.lookup("");
      coinNumStr = AppHelper.formatDecimal(item.getPrimaryPrice());
      color = Color.parseColor(StringHelper.lookup(""));
    } else {
      unitStr = StringHelper.lookup("");
      coinNumStr = AppHelper.formatDecimal(item.getSecondaryPrice());
      color = Color.parseColor(StringHelper.lookup(""));
    }
    viewHolder.productName.setText(item.getName());//商品名
    viewHolder.coinNum.setTextColor(color);//币颜色
    viewHolder.coinNum.setText(coinNumStr + unitStr);//币数
    // The else branch is needed because a recycled view may still show the border from the
    // position it held before.
    if (selectedPosition == position) {//选中边框,非选中去掉背景
      viewHolder.container.setBackgroundResource(R.drawable.gift_select_box);
    } else {
      viewHolder.container.setBackgroundResource(0);
    }
    viewHolder.image.setImageURI(Uri.parse(AppHelper.prefixedOrDefault(item.getImageUrl())));
    viewHolder.container.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
          // Tapping the selected cell passes -1 and clears the selection, while tapping any other
          // cell moves the selection there.
          selectPosition(position == selectedPosition ? -1 : position);
          // This runs after selectPosition, so arg1 holds the updated index, which is -1 after a
          // deselect.
          handler.obtainMessage(12,selectedPosition,0,item).sendToTarget();
      }
    });
    return contentView;
  }

  private void selectPosition(int _selectedPosition) {
    // The list is redrawn only when the index really changes.
    if (_selectedPosition != selectedPosition) {
      selectedPosition = _selectedPosition;
      notifyDataSetChanged();
    }
  }

  static class ViewHolder {
    SimpleDraweeView image;
    TextView  productName, coinNum;
    RelativeLayout container;
  }
}
