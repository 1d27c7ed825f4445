/*
 * Renders a list of comment rows for a ListView and handles taps on their avatars and row areas.
 * getView reuses each row's child views through a CommentHolder stored in the row's tag, then
 * fills in the author name, a floor label, and reply text that is colour-spanned when getUserId is
 * not -1. Tapping the avatar opens the current user's own home screen, or stores the tapped user's
 * id in SharedPrefs and opens OthersHomeActivity. Tapping the whole row flips the comment's like
 * state in place, sends a what=100 message to the supplied handler and redraws the list; with no
 * logged-in user it starts the login flow instead.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.Comments;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.image.AvatarLoader;
import frame.storage.Logger;
import frame.storage.SharedPrefs;

import java.util.List;

public class CommentAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The caller's list is stored as given, so the like toggles in getView change the same
	 * Comments objects the caller holds.
	 */
	public List<Comments> comments;
	private LayoutInflater inflater;
	public Handler handler;
	private String avatarUrl;
	public Class targetClass;
	/**
	 * Rebuilt on every bind of a row that has a reply target; as a field it keeps whatever the
	 * most recently bound row produced.
	 */
	private String replyPrefix = "";

	public CommentAdapter(Context context, Class targetClass,List<Comments> comments,Handler handler) {
		this.context = context;
		this.targetClass = targetClass;
		this.handler = handler;
		this.comments = comments;
		inflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int index) {
		return comments.get(index);
	}

	@Override
	public long getItemId(int index) {
		// The id is just the position, so it is not stable when the list is reordered or items are
		// inserted.
		return index;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CommentHolder holder;
		// A null convertView means a fresh row; otherwise the holder tagged earlier is reused and
		// every view below must be reset for this item.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.yh_detail_hotcomment_item, null);
			holder = new CommentHolder();
			holder.leftLayout = (RelativeLayout) convertView.findViewById(R.id.detail_hot_comment_left_rl);
			holder.allLayout = (RelativeLayout) convertView.findViewById(R.id.detail_hot_comment_all_rl);
			holder.nameView = (TextView) convertView.findViewById(R.id.detail_hot_comment_item_name_tx);
			holder.timeView = (TextView) convertView.findViewById(R.id.detail_hot_comment_item_time_tx);
			holder.contentView = (TextView) convertView.findViewById(R.id.detail_hot_comment_item_content_tx);
			holder.headImage = (ImageView) convertView.findViewById(R.id.detail_hot_comment_item_head_img);
			holder.floorNumView = (TextView) convertView.findViewById(R.id.detail_hot_comment_item_floorNum_tx);
			convertView.setTag(holder);
		}else{
			holder = (CommentHolder) convertView.getTag();
		}
		final Comments comment = comments.get(position);
		holder.nameView.setText(comment.getUser().getNickName());
		String commentFloor = context.getResources().getString(R.string.comment_floor);
		// The floor number comes from getStatus, turned into a string and substituted into the
		// comment_floor format resource.
		String floor = String.format(commentFloor, comment.getStatus()+"");
		holder.floorNumView.setText(floor);
		holder.timeView.setText(comment.getContent());
		String other = comment.getReplyTo();
		if(comment.getUserId()!= -1) {
			replyPrefix = StringHelper.lookup("") +comment.getCreateTime() +StringHelper.lookup("");
			holder.contentView.setText("");
			String text = replyPrefix + other;
			SpannableStringBuilder ss = new SpannableStringBuilder(text);
				// The first colour covers the prefix from its start through the first occurrence
				// of the looked-up marker; the second colour runs from that marker to the end of
				// the combined text.
				ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.meet_tag_font_narmal)), 0, replyPrefix.indexOf(StringHelper.lookup("")) + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.default_text)), replyPrefix.indexOf(StringHelper.lookup("")), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.contentView.setText(ss);
		}else {
			holder.contentView.setText(other);
		}
		// 头像
		avatarUrl = comment.getUser().getHeadUrl();
		AvatarLoader loader =new AvatarLoader(avatarUrl,comment.getContent()+position,100);
		loader.display(holder.headImage,R.drawable.login_avatar_default,100);
		// The comment is captured as final, so each listener acts on the item bound at this moment
		// even after the row is recycled.
		holder.headImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final long userId = comment.getUser().getUserId();
				if (userId==(MyApplication.getCurrentUserId())) {
							Intent intent = new Intent(context, MeHomeActivity.class);
							context.startActivity(intent);
				} else {
							// The user id is handed to OthersHomeActivity through shared
							// preferences rather than through the intent.
							SharedPrefs.saveLong(StringHelper.lookup(""), userId);
							Intent intent = new Intent(context, OthersHomeActivity.class);
							context.startActivity(intent);
				}
			}
		});
		holder.leftLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.log(StringHelper.lookup(""),StringHelper.lookup(""));
			}
		});
		holder.allLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.log(StringHelper.lookup(""),StringHelper.lookup(""));
				if (MyApplication.currentUser != null) {
					// Example: likeCount 0 and replyCount 7 becomes replyCount 8 and likeCount 1;
					// tapping again gives 7 and 0. Any likeCount other than 0 or 1 is left
					// unchanged, but the message is still sent.
					if (comment.getLikeCount() == 0) {
						comment.setReplyCount (comment.getReplyCount()+1);
						comment.setLikeCount(1);//表示点赞了
					} else if (comment.getLikeCount() == 1) {
						comment.setReplyCount(comment.getReplyCount() - 1);
						comment.setLikeCount(0);//没有点赞
					}
					// arg1 carries the row position, obj the mutated comment, arg2 the new
					// replyCount, and the bundle carries the like flag.
					Message message = handler.obtainMessage(100);
					message.arg1 = position;
					message.obj = comment;
					message.arg2 = comment.getReplyCount();
					Bundle data = new Bundle();
					data.putString(StringHelper.lookup(""), StringHelper.lookup(""));
					data.putInt(StringHelper.lookup(""), comment.getLikeCount());
					message.setData(data);
					handler.sendMessage(message);
					// The comment was changed in place, so the list is redrawn to show the new
					// state.
					notifyDataSetChanged();
				} else {
					ActivityLauncher.startLogin(context, targetClass);
				}
			}
		});
		return convertView;
	}

	public class CommentHolder{
		public ImageView headImage;
		public TextView floorNumView;
		public TextView nameView;
		public TextView timeView;
		public TextView contentView;
		public RelativeLayout leftLayout;
		public RelativeLayout allLayout;
	}
}
