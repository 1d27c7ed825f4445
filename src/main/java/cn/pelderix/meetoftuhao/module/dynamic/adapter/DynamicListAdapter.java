/*
 * Binds one page of feed posts (`Dynamic` items) into recycled list rows, and restores the page
 * from a named cache through the base page adapter. `getView` reuses or creates a
 * `DynamicItemHolder` and stores it in the shared `holder` field, which `bindTopicCard` then
 * reads. It hands off to `bindTopicCard` for type-400 cards and returns early for them. Otherwise
 * it resets every optional view, builds clickable topic spans in the text, and fills the layout
 * chosen by the post type. Most taps send message 411 with the row position to the supplied
 * `Handler`. `bindListView` tracks the visible range, so that when scrolling stops, an
 * `ImageLoader` left on a row that is now off screen is dismissed.
 */
package cn.pelderix.meetoftuhao.module.dynamic.adapter;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicTopicPush;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.TopicSpan;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicTopicActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.PublishDynamicActivity;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.module.dynamic.view.DynamicItemHolder;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.AppHelper;
import cn.pelderix.meetoftuhao.utils.ImageLoader;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.BasePageAdapter;
import frame.base.bean.PageList;
import frame.storage.SharedPrefs;
import frame.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class DynamicListAdapter extends BasePageAdapter<Dynamic> {
	/**
	 * Receives message 411 with the tapped row position from the click listeners, and runs the
	 * delayed expand-button check.
	 */
	private Handler handler;
	private ScreenInfo screenConfig;
	/**
	 * Side length in pixels of one thumbnail in the multi-picture strip, computed once in the
	 * constructor.
	 */
	private int itemSize;
	/**
	 * Holder of the row currently being bound; `getView` assigns it before calling
	 * `bindTopicCard`, which reads it, so each bind overwrites it.
	 */
	private DynamicItemHolder holder;
	public RefreshListView listView;
	/**
	 * First visible position and visible row count, written by the scroll callback and read when
	 * scrolling goes idle.
	 */
	private int firstVisibleItem;
	private int visibleItemCount;
	/**
	 * Read only when the adapter runs inside `DynamicTopicActivity`; a topic whose name equals it
	 * gets a span without a `Topics` object.
	 */
	private String topicTag;

	/**
	 * Must be called before scrolling for the loader release to work, since both callbacks only
	 * exist once the list is bound.
	 */
	public void bindListView(RefreshListView listView) {
		this.listView = listView;
		listView.setOnMyScroll(new RefreshListView.OnScrollCallback() {

			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				DynamicListAdapter.this.firstVisibleItem = firstVisibleItem;
				DynamicListAdapter.this.visibleItemCount = visibleItemCount;
			}
		});
		listView
				.setOnMyScrollStateChanged(new RefreshListView.OnScrollStateCallback() {

					@Override
					public void onScrollStateChange(AbsListView view,
							int scrollState) {
						// Only checks when scrolling has stopped, so a fling does not dismiss and
						// rebind on every frame.
						if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
							if (ImageLoader.currentLoader != null) {
								if (ImageLoader.currentLoader.isShowing()) {
									// The loader's tag is compared with the visible range first to
									// first+count-1; e.g. first 4 and count 3 keep tags 4 to 6,
									// while a tag of 7 or 3 is dismissed and the list is redrawn.
									int currentTag = (Integer) ImageLoader.currentLoader
											.getTag();
									// release the loader once its item has scrolled out of view
									if (currentTag < firstVisibleItem
											|| currentTag > firstVisibleItem
													+ visibleItemCount - 1) {
										ImageLoader.currentLoader.dismiss();
										notifyDataSetChanged();
									}
								}
							}
						}

					}
				});

	}

	/**
	 * `cacheName` goes straight to the base adapter; the screen info must already be set on
	 * `MyApplication`, because the size math runs here.
	 */
	public DynamicListAdapter(Context context, Handler handler,
			PageList<Dynamic> pageList, String cacheName) {
		super(context, pageList, cacheName);
		this.handler = handler;
		screenConfig = MyApplication.deviceInfo;
		// Four thumbnails share the width left after a 78dp margin, plus 2dp. For example, if the
		// width is 1080, `dpToPx(78)` gives 234 and `dpToPx(2)` gives 6, the result is 846/4 = 211
		// (integer division) + 6 = 217.
		itemSize = (screenConfig.width - screenConfig.dpToPx(78)) / 4
				+ screenConfig.dpToPx(2);
		if (context instanceof DynamicTopicActivity) {
			topicTag = SharedPrefs.getString(StringHelper.lookup(""));
		}

	}

	/**
	 * Fills one row. Because rows are recycled, every view whose state depends on the post is
	 * reset or set on each call, and every listener is replaced.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		holder = null;
		if (convertView == null) {
			holder = new DynamicItemHolder(context);
			convertView = holder.itemView;
			convertView.setTag(holder);
			// 默认宽高一样
			holder.pictureLayout.getLayoutParams().height = screenConfig.width;
		} else {
			holder = (DynamicItemHolder) convertView.getTag();
		}
		final Dynamic dynamic = getPageItem(position);
		holder.setHandler(handler);
		holder.setPosition(position);

		holder.bindData(dynamic);
		// Topic cards use a different layout, so none of the normal bindings below are applied to
		// them.
		boolean isTopicCard = bindTopicCard(dynamic);
		if (isTopicCard) {
			return convertView;
		}

		holder.bindStats(dynamic.getStatus(), dynamic.getCommentCount(),
				dynamic.getUser().getUserId());
		holder.bindActions();
		holder.bindDetail(dynamic.getDetail());
		holder.bindUserInfo(dynamic.getUser());

		// The count is turned into a String because `TextView.setText(int)` would treat the number
		// as a resource id.
		holder.likeCountText.setText("" + dynamic.getLikeCount());
		if (dynamic.getCommentCount() > 0) {
			holder.commentLabel.setText(dynamic.getCommentCount()
					+ StringHelper.lookup(""));
			holder.commentLayout.setVisibility(View.VISIBLE);
		} else {
			holder.commentLayout.setVisibility(View.GONE);
		}
		holder.commentCountText.setText("" + dynamic.getCommentCount());
		holder.timeText.setText(dynamic.getTime());
		holder.nicknameText.setText(dynamic.getUser().getNickname());
		// Hides every optional part before the type switch shows only what this post needs, so
		// nothing leaks from the row's previous item.
		holder.actionLayout.setVisibility(View.VISIBLE);
		holder.deletedLayout.setVisibility(View.GONE);
		holder.pictureLayout.setVisibility(View.GONE);
		holder.picList.setVisibility(View.GONE);
		holder.singlePicLayout.setVisibility(View.GONE);
		holder.videoPlayIcon.setVisibility(View.GONE);
		holder.giftView.setVisibility(View.GONE);
		holder.tagText.setVisibility(View.GONE);
		holder.extraView.setVisibility(View.GONE);
		if (holder.loadingView != null) {
			holder.loadingView.setVisibility(View.GONE);

		}
		holder.tagText.setText(StringHelper.lookup(""));

		if (holder.loadingView != null) {
			holder.loadingView.reset();

		}

		if (dynamic.getContent() != null && !dynamic.getContent().equals("")) {

			holder.contentText.setVisibility(View.VISIBLE);

			// Spans are built when there is replacement topic text or a topic list; otherwise the
			// content is shown as plain text.
			if (dynamic.getTopicText() != null
					&& !dynamic.getTopicText().equals("")
					|| dynamic.getTopics() != null) {
				String text = dynamic.getContent();
				List<Integer> cellTopicPostions = new ArrayList<Integer>();
				List<Integer> topicPostions;
				Matcher matcher = Pattern.compile(StringHelper.lookup(""))
						.matcher(text);
				// Records where each placeholder match starts in the original content, before any
				// replacement shifts the text.
				while (matcher.find()) {
					cellTopicPostions.add(matcher.start());
				}

				if (dynamic.getTopicText() != null
						&& dynamic.getTopicText().length() > 0) {
					text = dynamic.getContent().replace(
							StringHelper.lookup(""), dynamic.getTopicText());
				}
				final SpannableString s = new SpannableString(text);
				TopicSpan tpcSpan;
				if (cellTopicPostions.size() > 0 && dynamic.getTopicText() != null) {

					for (int i = 0; i < cellTopicPostions.size(); i++) {
						// 替换后每个占位符前面的文字都多(少)了同样的长度
						int start = cellTopicPostions.get(i) + i * (text.length() - dynamic.getContent().length()) / cellTopicPostions.size();
						tpcSpan = new TopicSpan(
								context,
								dynamic,
								Color.parseColor(StringHelper
										.lookup("")), null);
						s.setSpan(tpcSpan, start,
								start
										+ dynamic.getTopicText().length(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}

				// 话题文本设置
				for (Topics tempTopic : dynamic.getTopics()) {
					topicPostions = new ArrayList<Integer>();
					// 内容中出现的话题
					String tempTag = tempTopic.getName();
					int searchIndex = 0;
					int fromIndex;
					// Collects every non-overlapping occurrence by resuming the search just past
					// each hit; tag "ab" in "abcab" gives 0 and 3.
					while (true) {
						if (text.contains(tempTag)) {
							if ((fromIndex = text.indexOf(tempTag, searchIndex)) >= 0) {
								topicPostions.add(fromIndex);
								searchIndex = fromIndex + tempTag.length();
							} else {
								break;
							}
						} else {
							break;
						}
					}
					// 一个话题出现多次就标识多个话题
					for (int i = 0; i < topicPostions.size(); i++) {
						// A topic equal to the current topic page's tag gets a span without a
						// `Topics` object; others carry their `Topics` entry.
						if (tempTag.equals(topicTag)) {
							tpcSpan = new TopicSpan(
									context,
									dynamic,
									context.getResources().getColor(
											R.color.subject_color), null);
							s.setSpan(tpcSpan, topicPostions.get(i),
									topicPostions.get(i) + tempTag.length(),
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						} else {
							tpcSpan = new TopicSpan(
									context,
									dynamic,
									context.getResources().getColor(
											R.color.subject_color), tempTopic);
							s.setSpan(tpcSpan, topicPostions.get(i),
									topicPostions.get(i) + tempTag.length(),
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
					}
				}

				holder.contentText.setText(s);

			} else {
				holder.contentText.setText(dynamic.getContent());
			}
			// A final copy is needed because the `holder` field is reassigned by the next
			// `getView`, and the delayed task must see this row.
			final DynamicItemHolder rowHolder = holder;
			// Waits 200ms so the text has been laid out, since line count is not known before
			// layout; more than 6 lines shows the expand button.
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (rowHolder.contentText.getLineCount() > 6) {
						rowHolder.expandButton.setVisibility(View.VISIBLE);
					} else {
						rowHolder.expandButton.setVisibility(View.GONE);
					}
				}
			}, 200);

		} else {
			holder.contentText.setVisibility(View.GONE);
		}

		holder.avatarImage.setImageURI(Uri.parse(AppHelper
				.sanitizeScheme(dynamic.getUser().getAvatarUrl())));
		holder.avatarImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Taps do nothing without a signed-in user. The user IDs are compared as strings:
				// a match opens the user's own page, and otherwise the other user's ID is saved to
				// `SharedPrefs` before that user's page opens.
				if (MyApplication.currentUser != null) {
					Intent intent = new Intent();
					String dynamicNeedCompareId = ""
							+ getPageItem(position).getUser().getUserId();
					String myselfId = "" + MyApplication.currentUser.getUserId().longValue();
					if (dynamicNeedCompareId.equals(myselfId)) {
						intent.setClass(context, MeHomeActivity.class);
						context.startActivity(intent);// 跳转到个人主页
					} else {
						SharedPrefs.saveLong(StringHelper.lookup(""), getPageItem(position)
										.getUser().getUserId());
						intent.setClass(context, OthersHomeActivity.class);
						context.startActivity(intent);// 跳转到他人主页
					}
				}
			}
		});
		holder.verifiedImage.setVisibility(dynamic.getFlag() == 1 ? View.VISIBLE
				: View.GONE);

		// Clears listeners left from a recycled row, because only some cases below install new
		// ones.
		holder.mainImage.setOnClickListener(null);
		holder.giftView.setOnClickListener(null);
		holder.tagText.setTag(StringHelper.lookup(""));
		switch (dynamic.getType()) {
		// 有图动态
		case 0:
			holder.pictureLayout.setVisibility(View.VISIBLE);
			holder.giftView.setVisibility(View.VISIBLE);

			if (holder.loadingView != null) {
				holder.loadingView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						notifyDataSetChanged();
					}
				});

			}
			holder.mainImage.setImageURI(Uri.parse(AppHelper
					.sanitizeScheme(dynamic.getImageUrl())));
			holder.mainImage.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (MyApplication.currentUser != null) {
						handler.obtainMessage(411, position).sendToTarget();
					}
				}
			});

			holder.giftView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
						if (MyApplication.currentUser == null) {
							ActivityLauncher
									.launch(context, HomeActivity.class,
											StringHelper.lookup(""), true);
						} else {
							// Clears `selected` on every item and sets it on this one.
							// `notifyDataSetChanged` then rebinds the row, which enters the branch
							// at 364.
							for (int i = 0; i < pageList.size(); i++) {
								getPageItem(i).selected = false;
							}
							getPageItem(position).selected = true;
							notifyDataSetChanged();
						}
					} else {
						new AlertDialog.Builder(context)
								.setTitle(null)
								.setMessage(
										StringHelper
												.lookup("")
												+ Build.VERSION.RELEASE
												+ StringHelper
														.lookup(""))
								.setPositiveButton(
										StringHelper
												.lookup(""), null)
								.show();
					}
				}
			});

			// `selected` is used once: it is cleared here as the loader starts, so the next rebind
			// does not start it again.
			if (getPageItem(position).selected) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					getPageItem(position).selected = false;
					holder.loadingView.setTag(position + 1);
					holder.giftView.setVisibility(View.GONE);

					// The second key joins the video URL, the position and a suffix, so the same
					// video in two rows gets different keys.
					ImageLoader imageLoader = new ImageLoader(
							dynamic.getVideoUrl(), dynamic.getVideoUrl()
									+ position + StringHelper.lookup(""));
					imageLoader.load(holder.tagText, holder.loadingView,
							holder.extraView);
				}
			}

			break;
		// 有图动态（多张)
		case 1:
			List<MultiPictureBean> beanList = dynamic.getPictureList();
			// With no pictures, the row keeps all picture views hidden.
			if (beanList == null || beanList.isEmpty()) {
				break;
			} else {
				holder.pictureLayout.setVisibility(View.VISIBLE);
				holder.picList.setVisibility(View.VISIBLE);
				int index = 0;
				// 根据图片个数来设置listview的宽
				if (beanList.size() != 1) {
					// The strip is sized for all thumbnails plus 8dp each and capped at the screen
					// width, with scrolling on when capped. With 217 + 24, four pictures give 964
					// and no scroll; five give 1205, capped to 1080 with scroll.
					int width = (itemSize + screenConfig.dpToPx(8))
							* beanList.size();
					if (width > screenConfig.width) {
						width = screenConfig.width;
						holder.picList.setIsNeedScroll(true);
					} else {
						holder.picList.setIsNeedScroll(false);
					}
					holder.picList.getLayoutParams().width = width;
					holder.picList.getLayoutParams().height = itemSize;

					AppHelper.setViewMargins(holder.picList, 0,
							screenConfig.dpToPx(9), 0,
							screenConfig.dpToPx(9));
					// Starts on the first picture already marked selected, or on index 0 if none
					// is.
					for (int i = 0; i < beanList.size(); i++) {
						MultiPictureBean pic = beanList.get(i);
						if (pic.isSelected()) {
							index = i;
							break;
						}
					}
				} else {
					// A single picture needs no strip, so its height and margins go to zero.
					holder.picList.getLayoutParams().height = 0;
					// 控制横条的边距
					AppHelper.setViewMargins(holder.picList, 0, 0, 0, 0);
				}

				// Ensures the starting picture is marked selected before the grid adapter is
				// created.
				beanList.get(index).setSelected(true);
				PictureGridAdapter adapter = new PictureGridAdapter(context,
						holder.mainImage, beanList, itemSize);
				holder.picList.setAdapter(adapter);
				// For an index above 3, the strip scrolls so the pick appears two slots from the
				// left; index 5 scrolls (217+24)*3 = 723.
				if (index > 3) {
					holder.picList.scrollToX((itemSize + screenConfig.dpToPx(8))
							* (index - 2));
				}
				holder.mainImage.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (MyApplication.currentUser != null) {
							handler.obtainMessage(411, position).sendToTarget();
						}
					}
				});

			}
			break;
		case 3: {
			if (dynamic.getImageUrl() != null
					&& !dynamic.getImageUrl().equals("")) {
				holder.singlePicLayout.setVisibility(View.VISIBLE);
				holder.singleImage.setImageURI(Uri.parse(AppHelper
						.sanitizeScheme(dynamic.getImageUrl())));
				holder.singleImage.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (MyApplication.currentUser != null) {
							handler.obtainMessage(411, position).sendToTarget();
						}
					}
				});
			}
			break;
		}
		case 4:
			holder.singlePicLayout.setVisibility(View.VISIBLE);
			holder.singleImage.setImageURI(Uri.parse(AppHelper
					.sanitizeScheme(dynamic.getImageUrl())));
			// A no-op listener replaces any listener left from the recycled row.
			holder.singleImage.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});
			break;
		// 视频
		case 5:
			if (dynamic.getImageUrl() != null
					&& !dynamic.getImageUrl().equals("")) {
				holder.singlePicLayout.setVisibility(View.VISIBLE);
				holder.singleImage.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Saves the post ID and a string to `SharedPrefs` before opening
						// `DetailTestActivitiy`.
						SharedPrefs.saveLong(StringHelper.lookup(""), getPageItem(
										position).getDynamicId());
						SharedPrefs.saveString(StringHelper.lookup(""),
										StringHelper.lookup(""));
						Intent intent = new Intent();
						intent.setClass(context, DetailTestActivitiy.class);
						context.startActivity(intent);
					}
				});
				// The play icon appears only when a video URL exists; both branches load the same
				// cover image.
				if (dynamic.getVideoUrl() != null
						&& !dynamic.getVideoUrl().equals("")) {
					holder.videoPlayIcon.setVisibility(View.VISIBLE);

					holder.singleImage.setImageURI(Uri.parse(AppHelper
							.sanitizeScheme(dynamic.getImageUrl())));
				} else {
					holder.singleImage.setImageURI(Uri.parse(AppHelper
							.sanitizeScheme(dynamic.getImageUrl())));

				}
			}
			break;
		case 6:
			if (dynamic.getImageUrl() != null
					&& !dynamic.getImageUrl().equals("")) {
				holder.singlePicLayout.setVisibility(View.VISIBLE);
				holder.singleImage.setImageURI(Uri.parse(AppHelper
						.sanitizeScheme(dynamic.getImageUrl())));
				holder.singleImage.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

					}
				});
			}
			break;

		// Deleted-style post: the action bar is hidden, and the other panel shows the image and,
		// when present, the content as title.
		case -2:
			holder.actionLayout.setVisibility(View.GONE);
			holder.deletedLayout.setVisibility(View.VISIBLE);
			holder.topicImage.setImageURI(Uri.parse(AppHelper
					.sanitizeScheme(dynamic.getImageUrl())));
			if (dynamic.getContent() != null)
				holder.topicTitleText.setText(dynamic.getContent());
			break;
		default:
			break;
		}
		// These listeners are set for every type, so each recycled row gets this post's position.
		holder.deletedLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (MyApplication.currentUser != null) {
					handler.obtainMessage(411, position).sendToTarget();
				}
			}
		});
		holder.actionLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (MyApplication.currentUser != null) {
					handler.obtainMessage(411, position).sendToTarget();
				}
			}
		});
		holder.shareLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (MyApplication.currentUser != null) {
					handler.obtainMessage(411, position).sendToTarget();
				}
			}
		});
		holder.contentText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				long l = System.currentTimeMillis();
				// ignore clicks right after a topic span was clicked
				if (Math.abs(TopicSpan.lastClickTime - l) >= 500) {
					if (MyApplication.currentUser != null) {
						handler.obtainMessage(411, position).sendToTarget();

					}
				}
			}
		});

		
		return convertView;
	}

	/**
	 * Shows the topic card and returns true for type 400. For other types it only restores the
	 * normal layout, which a recycled card row may have hidden, and returns false.
	 */
	private boolean bindTopicCard(final Dynamic dynamic) {
		boolean isTopicCard = false;
		holder.normalLayout.setVisibility(View.VISIBLE);
		holder.topicCard.setVisibility(View.GONE);

		String NULL_TOPIC_PUSH = "400";

		// `Integer.valueOf("400")` gives 400, compared with the post type as an `int`.
		if (dynamic.getType().intValue() == Integer.valueOf(NULL_TOPIC_PUSH)) {
			isTopicCard = true;
			holder.normalLayout.setVisibility(View.GONE);
			holder.topicCard.setVisibility(View.VISIBLE);
			final DynamicTopicPush topicPush = dynamic.getTopicPush();

			holder.topicCoverImage.setImageURI(Uri.parse(AppHelper
					.sanitizeScheme(topicPush.getCoverUrl())));
			if (topicPush.getTitle() != null) {
				holder.topicNameText.setText(topicPush.getTitle());
			}
			if (topicPush.getDesc() != null) {
				holder.topicDescText.setText(topicPush.getDesc());
			}

			holder.topicLayout.setVisibility(View.GONE);

			// An action whose name matches the looked-up string gets the ask style and label; all
			// others get the release style.
			if (topicPush.getAction() != null
					&& topicPush.getActionName().equals(
							StringHelper.lookup(""))) {
				holder.topicButton.setBackgroundResource(R.drawable.topic_btn_ask);
				holder.topicButton.setText(StringHelper
						.lookup(""));
			} else {
				holder.topicButton.setBackgroundResource(R.drawable.topic_btn_release);
				holder.topicButton.setText(StringHelper
						.lookup(""));
			}

			holder.topicButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Guests are sent to `HomeActivity`; signed-in users open the publish screen
					// with the topic title as an extra.
					if (MyApplication.currentUser == null) {
						ActivityLauncher.launch(context, HomeActivity.class,
								StringHelper.lookup(""), true);
					} else {
						Intent intent = new Intent(context,
								PublishDynamicActivity.class);
						intent.putExtra(StringHelper.lookup(""),
								StringHelper.lookup(""));
						intent.putExtra(StringHelper.lookup(""),
								topicPush.getTitle());
						context.startActivity(intent);
					}
				}
			});

			holder.topicCard.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The topic ID and title go into `SharedPrefs` before `DynamicTopicActivity`
					// opens; the constructor reads a `SharedPrefs` string into `topicTag` in that
					// activity.
					SharedPrefs.saveLong(StringHelper.lookup(""), topicPush
									.getTopicId());
					SharedPrefs.saveString(StringHelper.lookup(""),
									topicPush.getTitle());
					Intent intent = new Intent(context,
							DynamicTopicActivity.class);
					context.startActivity(intent);
				}
			});

		}

		return isTopicCard;
	}

	@Override
	public String getItemKey(Dynamic item) {
		// The item key is converted to a String for the base adapter.
		return "" + item.getKey();
	}

	@Override
	public String getCacheKey() {
		// The cache key is the page list's own key, so each list is cached separately.
		PageList<Dynamic> pvalue = getPageList();
		return pvalue.key;
	}

	@Override
	public String getCacheName() {

		return StringHelper.lookup("");
	}

}
