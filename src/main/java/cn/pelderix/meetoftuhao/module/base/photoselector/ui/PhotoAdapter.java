/*
 * Shows a list of PhotoModel items as square PhotoItemView cells, each itemSize pixels on a side.
 * getView reuses a recycled PhotoItemView when it can and otherwise builds one with the shared
 * square layout params. It then binds the model, copies its selected flag onto the overlay and
 * passes on the shared Handler, so taps inside a cell reach whoever owns that handler.
 */
package cn.pelderix.meetoftuhao.module.base.photoselector.ui;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.module.base.photoselector.model.PhotoModel;

import frame.storage.Logger;

import java.util.ArrayList;

public class PhotoAdapter extends BaseListAdapter<PhotoModel> {


    /**
     * These square params are applied only when a cell is created; a recycled cell keeps the
     * params it already has.
     */
    private AbsListView.LayoutParams itemLayoutParams;
    private int itemSize;
    private Handler handler;
    public PhotoAdapter(Context context, ArrayList<PhotoModel> list, Handler handler, int itemSize) {
        super(context, list);

        this.handler = handler;
        this.itemSize = itemSize;
        Logger.log(StringHelper.lookup(""),""+itemSize);
        updateLayoutParams();
    }

    /**
     * Builds itemSize by itemSize params; for example, 240 gives every new cell a 240 by 240 box.
     */
    public void updateLayoutParams() {
        itemLayoutParams = new AbsListView.LayoutParams(itemSize, itemSize);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        PhotoItemView itemView = null;
        // A recycled view of any other type is thrown away rather than cast, so the cast in the
        // else branch cannot fail.
        if (convertView == null || !(convertView instanceof PhotoItemView)) {
            itemView = new PhotoItemView(context);
            itemView.setLayoutParams(itemLayoutParams);
            convertView = itemView;
        } else {
            itemView = (PhotoItemView) convertView;
        }

        // The image is requested at half the cell size, so a 240 pixel cell loads at 120.
        itemView.bind(items.get(i), itemSize/2);
        itemView.setSelected(items.get(i).isSelected());
        itemView.setOnClick(handler);
        return convertView;
    }
}
