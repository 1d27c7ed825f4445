/*
 * Builds a theme detail list's header from an inflated layout and keeps its follow state and
 * follower avatars in step. bindThemeInfo fills the title, count, follow state and first avatars;
 * afterwards updateFollowUser adds or removes one avatar, and setFollowCount and setFollowState
 * update the rest. Clicks change nothing on screen here: they only post Handler messages, so the
 * view changes only when the caller calls these methods.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import cn.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.AppHelper;

/**
 * 主题详情页的列表头: 封面, 标题, 关注按钮与关注人数, 关注者头像.
 * 点关注发消息 10 (obj 为点击后要变成的关注状态), 点头像发 11 (obj 为用户), 点关注者一栏发 12.
 */
public class DateThemeHeaderView implements View.OnClickListener {
	public View rootView;
	public SimpleDraweeView coverImage;
	public ViewGroup userContainer;
	/**
	 * This is set only by bindThemeInfo; setFollowCount changes the text but leaves this field
	 * alone.
	 */
	public long followCount;
	private TextView titleText;
	private TextView followCountText;
	private TextView followButton;
	private Activity activity;
	private Handler handler;
	/**
	 * 1 means followed; any other value, null included, counts as not followed.
	 */
	private Integer followState = 0;

	public DateThemeHeaderView(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
		rootView = activity.getLayoutInflater().inflate(R.layout.yh_date_theme_header, null);
		coverImage = (SimpleDraweeView) rootView.findViewById(R.id.date_theme_header_cover_img);
		titleText = (TextView) rootView.findViewById(R.id.date_theme_header_title_tx);
		followButton = (TextView) rootView.findViewById(R.id.date_theme_header_follow_btn);
		followCountText = (TextView) rootView.findViewById(R.id.date_theme_header_count_tx);
		userContainer = (ViewGroup) rootView.findViewById(R.id.date_theme_header_users_ll);
		followButton.setOnClickListener(this);
		rootView.findViewById(R.id.date_theme_header_users_rl).setOnClickListener(this);
	}

	public void bindThemeInfo(String title, List<User> users, boolean followed, long totalCount) {
		titleText.setText(title);
		followCount = totalCount;
		setFollowCount(totalCount);
		setFollowState(followed ? 1 : 0);
		// The container is not cleared first, so the avatars are appended to whatever it already
		// holds.
		if (users != null) {
			for (User user : users) {
				userContainer.addView(buildUserView(user));
			}
		}
	}

	public void setFollowCount(long count) {
		followCountText.setText(String.valueOf(count));
	}

	public void setFollowState(Integer state) {
		followState = state;
		// The null check comes before unboxing, so a null state just deselects the button.
		followButton.setSelected(state != null && state == 1);
	}

	/** 关注后把自己的头像加在 index 处, 取消关注后移除自己的头像 */
	public void updateFollowUser(Integer state, User user, int index) {
		// A null user is ignored both for adding and for removing.
		if (user == null) {
			return;
		}
		if (state != null && state == 1) {
			// index must lie between 0 and the current child count, or addView throws.
			userContainer.addView(buildUserView(user), index);
		} else {
			// Avatars are matched through the User stored as each view's tag, by user id rather
			// than by object, so another User instance with the same id is removed. Only the first
			// match is removed, and a user without an id matches nothing.
			for (int i = 0; i < userContainer.getChildCount(); i++) {
				User tagUser = (User) userContainer.getChildAt(i).getTag();
				if (tagUser != null && tagUser.getUserId() != null && tagUser.getUserId().equals(user.getUserId())) {
					userContainer.removeViewAt(i);
					break;
				}
			}
		}
	}

	private View buildUserView(final User user) {
		SimpleDraweeView head = new SimpleDraweeView(activity);
		// 40 dp is converted to pixels: at density 2.0 that is 80 px, with a right margin of a
		// quarter of it, 20 px.
		int size = (int) (40 * activity.getResources().getDisplayMetrics().density);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
		params.rightMargin = size / 4;
		head.setLayoutParams(params);
		// With an empty tag, no image URI is set on the view.
		if (!TextUtils.isEmpty(user.getTag())) {
			head.setImageURI(Uri.parse(AppHelper.prefixedOrDefault(user.getTag())));
		}
		// The tag lets updateFollowUser find this avatar again later.
		head.setTag(user);
		head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(11, user).sendToTarget();
			}
		});
		return head;
	}

	@Override
	public void onClick(View v) {
		if (v == followButton) {
			// The message carries the opposite of the current state: 1 when not followed or unset,
			// otherwise 0. The button itself is not changed here.
			handler.obtainMessage(10, followState != null && followState == 1 ? 0 : 1).sendToTarget();
		} else {
			// Any other clicked view is the users row, the only other view registered with this
			// listener.
			handler.obtainMessage(12).sendToTarget();
		}
	}
}
