/*
 * Shows followed users from a paged list so that one of them can be picked, using the same
 * follow-item row with its buttons hidden. A tap stores the user's id in the public selectedUserId
 * and then sends what 111 with the User to the Handler, so the receiver can read either one. The
 * three cache overrides give the base paging adapter its cache name, a per-item key and the cache
 * key.
 */
package cn.pelderix.meetoftuhao.module.user.follow;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.AppHelper;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.BasePageAdapter;
import frame.base.bean.PageList;

/**
 * 从关注的人里选一个：点击条目记下 selectedUserId 并发 111
 */
public class ChoiceFollowAdapter extends BasePageAdapter<User> {
	private Handler handler;
	/**
	 * Id of the last tapped user; it stays 0 until a row is tapped.
	 */
	public long selectedUserId;

	public ChoiceFollowAdapter(Context context, PageList<User> list, Handler handler) {
		super(context, list);
		this.handler = handler;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_user_follows_item, parent, false);
		}
		// Items come from the base adapter's page list, not from a field of this class.
		final User user = getPageItem(position);
		SimpleDraweeView headImage = (SimpleDraweeView) convertView.findViewById(R.id.accept_item_head_img);
		TextView nameText = (TextView) convertView.findViewById(R.id.accept_item_name_tx);
		TextView ageText = (TextView) convertView.findViewById(R.id.accept_item_age_tx);
		TextView signText = (TextView) convertView.findViewById(R.id.accept_item_sign_tx);
		headImage.setImageURI(Uri.parse(AppHelper.prefixedOrDefault(user.getTag())));
		nameText.setText("" + user.getSignature());
		ageText.setText("" + user.getMatchCount());
		signText.setText("" + user.getIdCard());
		convertView.findViewById(R.id.follow_item_cancle_btn).setVisibility(View.GONE);
		convertView.findViewById(R.id.follow_item_follow_btn).setVisibility(View.GONE);
		convertView.findViewById(R.id.follow_item_friend_btn).setVisibility(View.GONE);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Set before the message is sent, so the handler already sees the new id when it
				// reads this field.
				selectedUserId = user.getUserId();
				handler.obtainMessage(111, user).sendToTarget();
			}
		});
		return convertView;
	}

	@Override
	public String getCacheName() {
		return StringHelper.lookup("");
	}

	@Override
	public String getItemKey(User item) {
		// The item key is the user id as text, for example userId 42 gives "42".
		return "" + item.getUserId();
	}

	@Override
	public String getCacheKey() {
		// Taken from whatever PageList the base adapter holds at the time of the call.
		return getPageList().key;
	}
}
