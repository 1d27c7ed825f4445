/*
 * Shows a list of Video, one per position, using the picture cell layout with its play icon shown.
 * In edit mode a tap flips the Video's selected flag and redraws, so the check mark follows that
 * flag. Otherwise it sends what 36 with the position in arg1. setData replaces the list and the
 * mode together.
 */
package cn.pelderix.meetoftuhao.module.user.follow;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Video;
import cn.pelderix.meetoftuhao.utils.AppHelper;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 照片墙视频：点击视频进入详情（消息 36，arg1 为下标），编辑状态下点击切换选中
 */
public class VideoAdapter extends BaseAdapter {
	private Handler handler;
	private Context context;
	private List<Video> videos;
	/**
	 * Boxed, and unboxed when rows are bound or tapped, so it must not be null at that time.
	 */
	private Boolean editMode;

	public VideoAdapter(Handler handler, Context context, List<Video> videos, Boolean editMode, Boolean isSelf) {
		this.handler = handler;
		this.context = context;
		this.videos = videos;
		this.editMode = editMode;
	}

	public void setData(List<Video> videos, Boolean editMode) {
		this.videos = videos;
		this.editMode = editMode;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return videos == null ? 0 : videos.size();
	}

	@Override
	public Object getItem(int position) {
		// Unlike the picture grid, a position here maps to one item, so the Video itself is
		// returned.
		return videos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflate only when the list has no recycled cell; otherwise the recycled cell is
			// rebound.
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_user_pic_item, parent, false);
		}
		SimpleDraweeView image = (SimpleDraweeView) convertView.findViewById(R.id.user_pic_item_img);
		ImageView checkImage = (ImageView) convertView.findViewById(R.id.user_pic_item_check_img);
		ImageView playImage = (ImageView) convertView.findViewById(R.id.user_pic_item_play_img);
		final Video video = videos.get(position);
		image.setImageURI(Uri.parse(AppHelper.prefixedOrDefault(video.getCoverUrl())));
		// The layout is shared with pictures, where this icon is hidden, so it is shown here on
		// every bind.
		playImage.setVisibility(View.VISIBLE);
		checkImage.setVisibility(editMode ? View.VISIBLE : View.GONE);
		checkImage.setSelected(video.isSelected());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (editMode) {
					video.setSelected(!video.isSelected());
					// The selection is stored on the Video, so the redraw reads it back through
					// video.isSelected.
					notifyDataSetChanged();
				} else {
					// arg1 carries the position; arg2 is always 0 and no obj is sent.
					handler.obtainMessage(36, position, 0).sendToTarget();
				}
			}
		});
		return convertView;
	}
}
