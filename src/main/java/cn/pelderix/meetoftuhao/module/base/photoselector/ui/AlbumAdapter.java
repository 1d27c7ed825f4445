package cn.pelderix.meetoftuhao.module.base.photoselector.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.pelderix.meetoftuhao.module.base.photoselector.model.Album;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.util.ArrayList;

/**
 * 相册文件夹列表
 */
public class AlbumAdapter extends BaseListAdapter<Album> {

	public AlbumAdapter(Context context, ArrayList<Album> albums) {
		super(context, albums);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AlbumItem itemView;
		if (convertView == null) {
			itemView = new AlbumItem(context);
		} else {
			itemView = (AlbumItem) convertView;
		}
		itemView.bind(items.get(position), MyApplication.deviceInfo.width / 4);
		return itemView;
	}
}
