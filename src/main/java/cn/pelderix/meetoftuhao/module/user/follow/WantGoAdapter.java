/*
 * Lists places from a Vector of WantGo with an image, title and address on each row. A tap sends
 * what 111 to the Handler with the row position in arg2. setData swaps the Vector and redraws.
 */
package cn.pelderix.meetoftuhao.module.user.follow;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.WantGo;
import cn.pelderix.meetoftuhao.utils.AppHelper;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Vector;

/**
 * “想去看看的地方”：点击条目发 111，arg2 为位置
 */
public class WantGoAdapter extends BaseAdapter {
	private Context context;
	/**
	 * getCount and getView call this directly, so it must not be null; the constructor stores it
	 * as given.
	 */
	private Vector<WantGo> data;
	private Handler handler;

	public WantGoAdapter(Context context, Vector<WantGo> data, Handler handler) {
		this.context = context;
		this.data = data;
		this.handler = handler;
	}

	public void setData(Vector<WantGo> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflate only when the list has no recycled row; a recycled row is rebound below.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_user_wantgo_item, parent, false);
		}
		WantGo wantGo = data.get(position);
		SimpleDraweeView image = (SimpleDraweeView) convertView.findViewById(R.id.user_wantgo_item_img);
		TextView titleText = (TextView) convertView.findViewById(R.id.user_wantgo_item_title_tx);
		TextView addressText = (TextView) convertView.findViewById(R.id.user_wantgo_item_address_tx);
		image.setImageURI(Uri.parse(AppHelper.prefixedOrDefault(wantGo.getHeaderImage())));
		titleText.setText("" + wantGo.getTitle());
		// The "" + prefix turns each value into text before it is shown.
		addressText.setText("" + wantGo.getAddress());
		// Reset on every bind, so a recycled row reports its current position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position is in arg2, with arg1 fixed at 0 and no obj, so the handler reads
				// msg.arg2, unlike adapters that put the position in arg1.
				handler.obtainMessage(111, 0, position).sendToTarget();
			}
		});
		return convertView;
	}
}
