/*
 * Fills a three-column grid of square video cells from a list of ChoiceVideoActivity.VideoItem
 * entries, reusing rows through VideoHolder. Each bind loads a thumbnail, shows a duration text
 * from formatDuration and installs a click listener that reports the choice to the handler given
 * at construction. Items whose duration is 21000 or more send message 555; others send message 444
 * carrying the item's path.
 */
package cn.pelderix.meetoftuhao.module.base.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.module.base.activity.ChoiceVideoActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.ImageLoader2;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.image.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

/**
 * 选取视频列表界面的网格视图适配器
 */
public class ChoiceVideoAdapter extends BaseAdapter {

	/**
	 * The caller's list reference is kept, and every count and lookup reads it directly.
	 */
	private ArrayList<ChoiceVideoActivity.VideoItem> videos;
	private Context context;
	/**
	 * Side of each square cell in pixels: the screen width minus 20dp, split three ways. For
	 * example, a 1080-pixel width with dpToPx(20) returning 60 gives (1080 - 60) / 3 = 340.
	 */
	private int itemSize;
	private Handler handler;

	public ChoiceVideoAdapter(Context context, ArrayList<ChoiceVideoActivity.VideoItem> videos,
			Handler handler) {
		this.context = context;
		this.videos = videos;
		this.handler = handler;
		itemSize = (MyApplication.deviceInfo.width -
				MyApplication.deviceInfo.dpToPx(20)) / 3;
	}

	public int getCount() {
		return videos.size();
	}

	public Object getItem(int arg0) {
		return videos.get(arg0);
	}

	public long getItemId(int arg0) {
		return arg0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		VideoHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.yh_base_choice_video_item, null);
			holder = new VideoHolder();
			holder.container = (RelativeLayout) convertView
					.findViewById(R.id.video_rl);
			holder.thumb = (SimpleDraweeView) convertView
					.findViewById(R.id.video_img);
			holder.duration = (TextView) convertView
					.findViewById(R.id.video_duration);
			// Size is set only when a row is inflated, because a recycled view keeps the layout
			// params it already has.
			holder.container.getLayoutParams().width = itemSize;
			holder.container.getLayoutParams().height = itemSize;
			convertView.setTag(holder);
		} else {
			holder = (VideoHolder) convertView.getTag();
		}

		final ChoiceVideoActivity.VideoItem item = videos.get(position);
		// With a thumbnail path, a Fresco controller loads it at cell size; without one,
		// ImageLoader2 gets the video path and a key made of the path plus the position.
		if (!TextUtils.isEmpty(item.getThumbnailPath())) {
			com.facebook.drawee.interfaces.DraweeController ctl = ImageLoader.loadImage(holder.thumb
					, Uri.parse(StringHelper.lookup("") + item.getThumbnailPath()), itemSize, itemSize);
			holder.thumb.setController(ctl);
		} else {
			new ImageLoader2(item.getPath(), item.getPath() + position)
			.load(holder.thumb, -1, itemSize, itemSize);
		}

		holder.duration.setText(formatDuration(item.getDuration()));
		
		// Replaced on every bind so a recycled row reports the item it now shows, not the one it
		// held before.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (item.getDuration()>=21000) {
					handler.obtainMessage(555).sendToTarget();
				}else {
					handler.obtainMessage(444, item.getPath()).sendToTarget();
				}
			}
		});
		
		return convertView;
	}

	/**
	 * Picks one of two patterns by whether time reaches 3600000 ms (one hour). It formats time as
	 * a Date in an explicitly set time zone and falls back to a fixed string if any step throws.
	 */
	private String formatDuration(long time) {
		String dateFormat = time >= 3600000 ? StringHelper.lookup("")
				: StringHelper.lookup("");
		String ret;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
			sdf.setTimeZone(TimeZone.getTimeZone(StringHelper.lookup("")));
			ret = sdf.format(new Date(time));
		} catch (Exception e) {
			ret = StringHelper.lookup("");
		}
		return ret;
	}

	class VideoHolder {
		RelativeLayout container;
		SimpleDraweeView thumb;
		TextView duration;
	}
}
