/*
 * Lists blocked users from a Vector of User in a plain BaseAdapter, reusing the follow-item row
 * layout with all three of its buttons hidden. Each row reports to the owner's Handler: a tap
 * sends what 110 and a long press sends what 1111, each with the row's User as obj. The owning
 * screen decides what each message does, and setData swaps the backing Vector and redraws.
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
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.AppHelper;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Vector;

/**
 * 黑名单：点击条目发 110（查看资料），长按发 1111（移出黑名单）
 */
public class BlackListAdapter extends BaseAdapter {
	private Context context;
	private Handler handler;
	/**
	 * Public and read directly by callers; the constructor puts an empty Vector in place of null,
	 * so a new adapter starts with a count of 0.
	 */
	public Vector<User> data;

	public BlackListAdapter(Context context, Vector<User> data, Handler handler) {
		this.context = context;
		this.data = data != null ? data : new Vector<User>();
		this.handler = handler;
	}

	public void setData(Vector<User> data) {
		// The list reference itself is stored. notifyDataSetChanged then makes the list call
		// getCount and getView again.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflate only when the list has no recycled row; otherwise the recycled row is rebound
		// below.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_user_follows_item, parent, false);
		}
		final User user = data.get(position);
		SimpleDraweeView headImage = (SimpleDraweeView) convertView.findViewById(R.id.accept_item_head_img);
		TextView nameText = (TextView) convertView.findViewById(R.id.accept_item_name_tx);
		TextView ageText = (TextView) convertView.findViewById(R.id.accept_item_age_tx);
		TextView signText = (TextView) convertView.findViewById(R.id.accept_item_sign_tx);
		headImage.setImageURI(Uri.parse(AppHelper.prefixedOrDefault(user.getTag())));
		// The "" + prefix turns each value into text, so a number such as getMatchCount shows as
		// digits.
		nameText.setText("" + user.getSignature());
		ageText.setText("" + user.getMatchCount());
		signText.setText("" + user.getIdCard());
		// The row layout also carries follow, unfollow and friend buttons; hiding them leaves the
		// whole row as the touch target.
		convertView.findViewById(R.id.follow_item_cancle_btn).setVisibility(View.GONE);
		convertView.findViewById(R.id.follow_item_follow_btn).setVisibility(View.GONE);
		convertView.findViewById(R.id.follow_item_friend_btn).setVisibility(View.GONE);
		// Listeners are set again on every bind, so a recycled row always reports the User now at
		// its position, not the one it first showed.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(110, user).sendToTarget();
			}
		});
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				handler.obtainMessage(1111, user).sendToTarget();
				// Returning true consumes the long press, so the tap listener does not also fire
				// after it.
				return true;
			}
		});
		return convertView;
	}
}
