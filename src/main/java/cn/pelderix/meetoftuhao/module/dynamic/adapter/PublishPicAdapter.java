/*
 * Shows the local image paths picked for a new dynamic, each row decoded from disk into a scaled
 * bitmap with a delete button. A tap on the image or on the delete button posts a Handler message
 * carrying the row's position in arg1. The host owns the path list and must change it and refresh
 * the adapter itself.
 */
package cn.pelderix.meetoftuhao.module.dynamic.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.meetoftuhao.R;

import frame.image.BitmapUtils;

import java.util.LinkedList;

/**
 * 发布动态时已选的图片：点图片看大图（114），点删除去掉这张（115），arg1为位置
 */
public class PublishPicAdapter extends BaseAdapter {

	private Context context;
	private Handler handler;
	/**
	 * The host's own list, not a copy. After removing an item on message 115, the host must call
	 * notifyDataSetChanged, or positions and rows fall out of step.
	 */
	private LinkedList<String> paths;

	public PublishPicAdapter(Context context, Handler handler, LinkedList<String> paths) {
		this.context = context;
		this.handler = handler;
		this.paths = paths;
	}

	@Override
	public int getCount() {
		return paths.size();
	}

	@Override
	public Object getItem(int position) {
		return paths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_dynamic_publish_pic_item, null);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.dynamic_publish_pic_img);
		ImageView deleteImage = (ImageView) convertView.findViewById(R.id.dynamic_publish_pic_delete_img);
		// Decoded from the file on every bind, scaled against 200 by 200; the shown code keeps no
		// cache.
		image.setImageBitmap(BitmapUtils.decodeScaled(paths.get(position), 200, 200));
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position is fixed when the row is bound, so it is correct only until the
				// list changes and the rows are rebound.
				handler.obtainMessage(114, position, 0).sendToTarget();
			}
		});
		deleteImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(115, position, 0).sendToTarget();
			}
		});
		return convertView;
	}
}
