/*
 * Shows a list of Goods as gift cells, each a third of the screen wide, and tracks one selected
 * cell. getView fills in the name, price with unit and image, outlines the selected cell, and sets
 * a click listener. A click selects that cell and sends message 12 carrying the item to the
 * supplied handler. setGoods swaps the backing list and redraws; the selection starts at position
 * 0 and is kept across that swap.
 */
package cn.pelderix.meetoftuhao.module.message.adapter;

import android.content.Context;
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

/**
 * 礼物列表
 *
 */
public class GiftListAdapter extends BaseAdapter {
    /**
     * Stored as passed in, with no copy; getCount and getView read it directly.
     */
    private List<Goods> goods;
    private Handler handler;
    /**
     * Index of the highlighted cell; it starts at 0, so the first gift is outlined before any
     * click.
     */
    private int selectedPosition = 0;
    private int itemWidth;

    public GiftListAdapter(Context context, Handler handler, ArrayList<Goods> goods) {
        this.goods = goods;
        this.handler = handler;
        // Integer division: a 1080-pixel screen gives 360-pixel cells, and a 1081-pixel screen
        // also gives 360.
        this.itemWidth = MyApplication.deviceInfo.screenWidth / 3;
        Logger.log(StringHelper.lookup(""),StringHelper.lookup("")+itemWidth);
    }

    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return goods.get(position).getId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final GiftViewHolder holder;
        if (convertView == null) {
            holder = new GiftViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.jm_conversation_gifts_item, null);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.conversation_gifts_item_rl);
            // Width is fixed to itemWidth only when a view is first inflated, so recycled views
            // keep it; the height matches the parent.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(itemWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
            holder.container.setLayoutParams(lp);
            holder.image = (SimpleDraweeView) convertView.findViewById(R.id.jm_conversation_gifts_item_img);
            holder.nameText = (TextView) convertView.findViewById(R.id.jm_conversation_gifts_item_commodity_name_tx);
            holder.coinText = (TextView) convertView.findViewById(R.id.jm_conversation_gifts_item_coin_num_tx);
            convertView.setTag(holder);
        } else {
            holder = (GiftViewHolder) convertView.getTag();
        }

        final Goods item = goods.get(position);
        String priceText, unitText;
        // A non-zero sale price is shown with its own unit instead of the regular price; for
        // example, salePrice 0 and price 9.9 shows the formatted 9.9 with the second unit text.
        if (item.getSalePrice() != 0) {
            unitText = StringHelper.lookup("");
            priceText = AppHelper.formatDecimal(item.getSalePrice());
        } else {
            unitText = StringHelper.lookup("");
            priceText = AppHelper.formatDecimal(item.getPrice());
        }
        holder.nameText.setText(item.getName());
        holder.coinText.setText(priceText + unitText);

        // Highlight the selected gift
        if (selectedPosition == position) {
            // The background is set on every bind, and cleared with 0 otherwise, so a recycled
            // view never keeps an earlier highlight.
            holder.container.setBackgroundResource(R.drawable.gift_select_box);
        } else {
            holder.container.setBackgroundResource(0);
        }

        String url = AppHelper.sanitizeScheme(item.getImageUrl());

        holder.image.setImageURI(Uri.parse(url));

        // A new listener is set on each bind so it captures this position and item; the handler
        // receives what-value 12 with the Goods object.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectPosition(position);
                handler.obtainMessage(12, item).sendToTarget();
            }
        });

        return convertView;
    }

    private void selectPosition(int position) {
        // Clicking the cell that is already selected skips the redraw, but the caller still sends
        // the handler message.
        if (position == selectedPosition) return;
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public void setGoods(ArrayList<Goods> goods) {
        // selectedPosition is left unchanged, so after a shorter list arrives it can point past
        // the end and no cell is outlined.
        this.goods = goods;
        notifyDataSetChanged();
    }

    static class GiftViewHolder {
        SimpleDraweeView image;
        TextView nameText;
        TextView coinText;
        RelativeLayout container;
    }
}
