/*
 * Feeds a horizontal list of recommended places: each row shows the place's picture, name and
 * select state, and two image buttons report taps to the caller's Handler instead of acting
 * themselves. A tap on either button first asks the hosting context, when it implements
 * OnClickStateListener, to ignore the item click the same touch may cause, and then posts a
 * message carrying the row position and the place. setData swaps the backing list and redraws.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import cn.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.RecommendPlace;
import cn.pelderix.meetoftuhao.utils.AppHelper;

/**
 * 发布约会页的推荐地点横向列表: 点选中按钮发 111, 点关闭按钮发 112 (obj 为地点, arg1 为位置);
 * 点了按钮后通知 OnClickStateListener 忽略这次的列表项点击
 */
public class RecommendPlaceAdapter extends BaseAdapter {
	private Context context;
	private Handler handler;
	private List<RecommendPlace> places;
	private OnClickStateListener stateListener;

	public RecommendPlaceAdapter(Context context, Handler handler, List<RecommendPlace> places) {
		this.context = context;
		this.handler = handler;
		this.places = places;
		// The listener comes only from the constructor's context; a context that doesn't implement
		// the interface leaves it null, and ignoreItemClick then does nothing.
		if (context instanceof OnClickStateListener) {
			stateListener = (OnClickStateListener) context;
		}
	}

	public void setData(List<RecommendPlace> places) {
		this.places = places;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so setData(null) shows no rows instead of failing. The
		// other methods only run for positions below this count.
		return places == null ? 0 : places.size();
	}

	@Override
	public Object getItem(int position) {
		return places.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_date_recommend_place_item, parent, false);
		}
		// position and place are final so the listeners below capture this bind's values. A
		// recycled row gets new listeners on every call, which replace the earlier captures.
		final RecommendPlace place = places.get(position);
		SimpleDraweeView picImage = (SimpleDraweeView) convertView.findViewById(R.id.recommend_place_pic_img);
		TextView nameText = (TextView) convertView.findViewById(R.id.recommend_place_name_tx);
		ImageView selectImage = (ImageView) convertView.findViewById(R.id.recommend_place_select_img);
		ImageView closeImage = (ImageView) convertView.findViewById(R.id.recommend_place_close_img);
		picImage.setImageURI(Uri.parse(AppHelper.prefixedOrDefault(place.getPicUrl())));
		nameText.setText(place.getName());
		// Every bind resets the selected state from the bean, so a recycled row never keeps
		// another place's state.
		selectImage.setSelected(place.isSelected());
		selectImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The host is flagged before the message is posted, with true for both arguments.
				ignoreItemClick();
				handler.obtainMessage(111, position, 0, place).sendToTarget();
			}
		});
		closeImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ignoreItemClick();
				handler.obtainMessage(112, position, 0, place).sendToTarget();
			}
		});
		return convertView;
	}

	private void ignoreItemClick() {
		if (stateListener != null) {
			stateListener.onClickStateChanged(true, true);
		}
	}

	/**
	 * Implemented by the hosting context. The first flag asks it to ignore the current item click
	 * and the second to ignore the next click; this adapter always passes true for both.
	 */
	public interface OnClickStateListener {
		void onClickStateChanged(boolean ignoreItemClick, boolean ignoreNextClick);
	}
}
