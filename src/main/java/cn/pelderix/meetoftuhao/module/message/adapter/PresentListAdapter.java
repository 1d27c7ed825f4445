/*
 * Shows a list of Present items with image, name and coin price, keeping the selected state on
 * each Present rather than in the adapter. getView copies item.isSelected() onto the row view's
 * selected state. setSelectedPosition marks exactly one item, or none when the position is out of
 * range. Unlike the gift list it sets no click listeners, so the caller decides when to select and
 * when to refresh.
 */
package cn.pelderix.meetoftuhao.module.message.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.Present;
import cn.pelderix.meetoftuhao.utils.AppHelper;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class PresentListAdapter extends BaseAdapter {

    private List<Present> presents;
    private Handler handler;
    private Context context;


    @Override
    public Object getItem(int position) {

        // Returns the Present itself; a position outside the list throws from List.get.
        return getPresent(position);
    }

    public PresentListAdapter(Context context, Handler handler, List<Present> presents) {
        this.context = context;
        this.handler = handler;
        this.presents = presents;

    }

    @Override
    public int getCount() {
        return presents.size();
    }

    public Present getPresent(int position) {
        return presents.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final PresentViewHolder holder;
        if (convertView == null) {
            holder = new PresentViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.jm_conversation_present_item, null);
            holder.image = (SimpleDraweeView) convertView.findViewById(R.id.jm_conversation_present_item_img);
            holder.nameText = (TextView) convertView.findViewById(R.id.jm_conversation_present_item_name_tv);
            holder.coinText = (TextView) convertView.findViewById(R.id.jm_conversation_present_item_coin_tv);
            convertView.setTag(holder);
        } else {
            holder = (PresentViewHolder) convertView.getTag();
        }

        final Present item = getPresent(position);

        String url = AppHelper.sanitizeScheme(item.getImageUrl());

        holder.image.setImageURI(Uri.parse(url));
        holder.nameText.setText(item.getName());
        // The coin value is widened to double for formatting and followed by the looked-up unit
        // text.
        String coinText = AppHelper.formatDecimal((double) item.getCoin()) + StringHelper.lookup("");

        holder.coinText.setText(coinText);

        // Set on every bind, so a recycled row always takes the current item's flag rather than
        // the one it last showed.
        convertView.setSelected(item.isSelected());

        return convertView;
    }

    /**
     * Setting one flag clears every other, so at most one Present is selected, and a negative or
     * too-large position clears all; no notifyDataSetChanged is called, so rows change only when
     * the list next redraws.
     */
    public void setSelectedPosition(int position){
        for (int i = 0; i < presents.size(); i++) {
            if (position==i){
                getPresent(i).setSelected(true);
            }else {
                getPresent(i).setSelected(false);
            }
        }
    }

    /**
     * Declared as a non-static inner class, so each holder keeps a reference to its enclosing
     * adapter.
     */
    class PresentViewHolder {
        SimpleDraweeView image;
        TextView nameText;
        TextView coinText;
    }
}
