/*
 * Builds one dynamic-list row from yh_dynamic_list_item and binds it. The constructor looks up
 * every child view and adds a LoadingView centred in the picture frame; the bind methods fill
 * state and wire clicks. Apart from the expand button, clicks do nothing locally: they post
 * messages to the handler given by setHandler, carrying the position from setPosition and the
 * Dynamic from bindData. These setters and bindData must run before bindStats and before any
 * click, since both read these fields. Position and dynamic are read when a click happens, so a
 * later setPosition or bindData redirects listeners that are already attached.
 */
package cn.pelderix.meetoftuhao.module.dynamic.view;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 动态列表的一行：布局yh_dynamic_list_item，点赞/评论/举报/回复评论以消息交给列表所在页面
 */
public class DynamicItemHolder {

	/** 视频下载时显示在图片上的进度 */
	public static class LoadingView extends ProgressBar {
		public LoadingView(Context context) {
			super(context);
		}

		public void reset() {
			setProgress(0);
		}
	}

	public View itemView;
	public LinearLayout normalLayout, actionLayout, deletedLayout, commentLayout, shareLayout, topicLayout;
	public FrameLayout pictureLayout, singlePicLayout;
	public PictureStripView picList;
	public SimpleDraweeView avatarImage, mainImage, singleImage, topicImage, topicCoverImage;
	public ImageView verifiedImage, videoPlayIcon, giftView;
	public TextView nicknameText, timeText, contentText, likeCountText, commentCountText, commentLabel, tagText,
			topicTitleText, topicNameText, topicDescText;
	public Button expandButton, topicButton;
	public View topicCard;
	public TextureView extraView;
	public LoadingView loadingView;

	/**
	 * Only the holder touches these: commentList is rebuilt by bindStats, detailText and
	 * userInfoText by their bind methods, and the three buttons get listeners in bindActions.
	 */
	private LinearLayout commentList;
	private TextView detailText, userInfoText;
	private View likeButton, commentButton, reportButton;

	private Context context;
	/**
	 * Every outgoing message goes here, and the field is read at click time, so it must be set
	 * before the row can be tapped.
	 */
	private Handler handler;
	private int position;
	private Dynamic dynamic;

	public DynamicItemHolder(Context context) {
		this.context = context;
		// Inflated with no parent, so the root's XML layout params are not applied until the
		// caller adds itemView to a container.
		itemView = LayoutInflater.from(context).inflate(R.layout.yh_dynamic_list_item, null);
		normalLayout = (LinearLayout) itemView.findViewById(R.id.dynamic_item_normal_ly);
		topicCard = itemView.findViewById(R.id.dynamic_item_topic_card);
		avatarImage = (SimpleDraweeView) itemView.findViewById(R.id.dynamic_item_avatar_img);
		verifiedImage = (ImageView) itemView.findViewById(R.id.dynamic_item_verified_img);
		nicknameText = (TextView) itemView.findViewById(R.id.dynamic_item_nickname_tx);
		userInfoText = (TextView) itemView.findViewById(R.id.dynamic_item_userinfo_tx);
		timeText = (TextView) itemView.findViewById(R.id.dynamic_item_time_tx);
		contentText = (TextView) itemView.findViewById(R.id.dynamic_item_content_tx);
		expandButton = (Button) itemView.findViewById(R.id.dynamic_item_expand_btn);
		detailText = (TextView) itemView.findViewById(R.id.dynamic_item_detail_tx);
		pictureLayout = (FrameLayout) itemView.findViewById(R.id.dynamic_item_picture_fl);
		mainImage = (SimpleDraweeView) itemView.findViewById(R.id.dynamic_item_main_img);
		extraView = (TextureView) itemView.findViewById(R.id.dynamic_item_video_tv);
		giftView = (ImageView) itemView.findViewById(R.id.dynamic_item_play_img);
		tagText = (TextView) itemView.findViewById(R.id.dynamic_item_tag_tx);
		// Added in code after the frame's XML children, centred and wrapping its content; as the
		// last child of a FrameLayout it draws above them.
		loadingView = new LoadingView(context);
		pictureLayout.addView(loadingView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
		picList = (PictureStripView) itemView.findViewById(R.id.dynamic_item_pic_list);
		singlePicLayout = (FrameLayout) itemView.findViewById(R.id.dynamic_item_single_fl);
		singleImage = (SimpleDraweeView) itemView.findViewById(R.id.dynamic_item_single_img);
		videoPlayIcon = (ImageView) itemView.findViewById(R.id.dynamic_item_single_play_img);
		actionLayout = (LinearLayout) itemView.findViewById(R.id.dynamic_item_action_ly);
		likeButton = itemView.findViewById(R.id.dynamic_item_like_ly);
		likeCountText = (TextView) itemView.findViewById(R.id.dynamic_item_like_tx);
		commentButton = itemView.findViewById(R.id.dynamic_item_comment_ly);
		commentCountText = (TextView) itemView.findViewById(R.id.dynamic_item_comment_tx);
		shareLayout = (LinearLayout) itemView.findViewById(R.id.dynamic_item_share_ly);
		reportButton = itemView.findViewById(R.id.dynamic_item_report_img);
		commentLayout = (LinearLayout) itemView.findViewById(R.id.dynamic_item_comments_ly);
		commentLabel = (TextView) itemView.findViewById(R.id.dynamic_item_comments_label_tx);
		commentList = (LinearLayout) itemView.findViewById(R.id.dynamic_item_comments_list_ly);
		deletedLayout = (LinearLayout) itemView.findViewById(R.id.dynamic_item_deleted_ly);
		// topicImage and topicTitleText are bound to the deleted-layout ids, not to views in the
		// topic card.
		topicImage = (SimpleDraweeView) itemView.findViewById(R.id.dynamic_item_deleted_img);
		topicTitleText = (TextView) itemView.findViewById(R.id.dynamic_item_deleted_tx);
		topicCoverImage = (SimpleDraweeView) itemView.findViewById(R.id.dynamic_item_topic_cover_img);
		topicNameText = (TextView) itemView.findViewById(R.id.dynamic_item_topic_name_tx);
		topicDescText = (TextView) itemView.findViewById(R.id.dynamic_item_topic_desc_tx);
		topicLayout = (LinearLayout) itemView.findViewById(R.id.dynamic_item_topic_ly);
		topicButton = (Button) itemView.findViewById(R.id.dynamic_item_topic_btn);
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void bindData(Dynamic dynamic) {
		this.dynamic = dynamic;
	}

	/** 点赞状态、自己的动态不能举报、列出评论 */
	public void bindStats(Integer status, int commentCount, Long userId) {
		// The like state comes from the bound Dynamic, so bindData must already have run. userId
		// only decides the report button, which is hidden when userId is non-null and equals the
		// current user id by Long.equals.
		likeButton.setSelected(dynamic.isLiked());
		reportButton.setVisibility(userId != null && userId.equals(MyApplication.getCurrentUserId()) ? View.GONE : View.VISIBLE);
		// Cleared before the early return, so a count of 0 or a null comment list leaves the list
		// empty instead of keeping earlier rows.
		commentList.removeAllViews();
		if (commentCount == 0 || dynamic.getComments() == null) {
			return;
		}
		for (final DynamicComment comment : dynamic.getComments()) {
			final TextView row = new TextView(context);
			// Row text is the nickname, a looked-up separator string and the content, joined in
			// that order.
			row.setText(comment.getNickname() + StringHelper.lookup("") + comment.getContent());
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The current user id is turned into a string and compared with the comment's
					// user id. A match sends 512 with the plain position. Any other commenter
					// sends 511 with the position plus one and the row's bottom offset. Both
					// messages carry the comment as obj.
					if (("" + MyApplication.getCurrentUserId()).equals(comment.getUserId())) {
						handler.obtainMessage(512, position, 0, comment).sendToTarget();
					} else {
						// offsetOf runs at click time, after layout, so it measures where the row
						// sits now.
						handler.obtainMessage(511, position + 1, offsetOf(row), comment).sendToTarget();
					}
				}
			});
			commentList.addView(row);
		}
	}

	public void bindActions() {
		likeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This obtainMessage overload is (what, obj), so the position arrives boxed in
				// obj, not in arg1 as in the other messages.
				handler.obtainMessage(600, position).sendToTarget();
			}
		});
		commentButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// arg1 is the position plus one, so row 0 sends 1. arg2 is the whole item's
				// current height in pixels.
				handler.obtainMessage(510, position + 1, itemView.getHeight()).sendToTarget();
			}
		});
		reportButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the Dynamic held at click time, so a later bindData changes what is
				// reported.
				handler.obtainMessage(601, dynamic).sendToTarget();
			}
		});
		expandButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Expanding lifts the line limit entirely and hides the button. Nothing here shows
				// the button again; the next bindActions call only restores the six-line limit.
				contentText.setMaxLines(Integer.MAX_VALUE);
				expandButton.setVisibility(View.GONE);
			}
		});
		contentText.setMaxLines(6);
	}

	public void bindDetail(String detail) {
		detailText.setText(detail);
		// Null and empty text both hide the detail view; any non-empty string shows it.
		detailText.setVisibility(detail == null || detail.length() == 0 ? View.GONE : View.VISIBLE);
	}

	public void bindUserInfo(User user) {
		// A null age shows as an empty string; the view itself stays visible.
		userInfoText.setText(user.getAge() == null ? "" : "" + user.getAge());
	}

	// 评论行底部到本条目顶部的距离
	private int offsetOf(View row) {
		int[] rowLocation = new int[2];
		int[] itemLocation = new int[2];
		row.getLocationInWindow(rowLocation);
		itemView.getLocationInWindow(itemLocation);
		// Both locations are window coordinates, so scrolling cancels out. A row at y 820 with
		// height 40, in an item at y 600, gives 820 - 600 + 40 = 260.
		return rowLocation[1] - itemLocation[1] + row.getHeight();
	}
}
