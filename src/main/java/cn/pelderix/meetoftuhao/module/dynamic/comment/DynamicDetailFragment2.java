/*
 * Shows one post in full inside DynamicVideoPicDetailActivity: a list header holds the post's
 * media (video, picture strip or single picture), the like users, the text and the author, and the
 * list below holds its comments. The constructor or the saved state supplies the first Dynamic,
 * and bindPictures draws its media at once. Request 211 then fetches the full detail, which
 * replaces the field and is drawn by refreshViews; request 212 appends further comment pages.
 * Posting, replying, liking, reporting, deleting and greeting update the local Dynamic first and
 * send a request whose answer arrives in onDataReceived under the same type code. The Handler is
 * the hub for UI events from the popup, the adapter and the chat helper, and onPause clears any
 * work still queued on it.
 */
package cn.pelderix.meetoftuhao.module.dynamic.comment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.TopicSpan;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.date.view.ConfirmDialog;
import cn.pelderix.meetoftuhao.module.date.view.ConfirmDialog2;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicVideoPicDetailActivity;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.DynamicAdapter;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.PictureGridAdapter;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.module.dynamic.view.DynamicHeaderView;
import cn.pelderix.meetoftuhao.module.dynamic.view.PhotoDetailDialog;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.utils.AppHelper;
import cn.pelderix.meetoftuhao.utils.ChatMessageHelper;
import cn.pelderix.meetoftuhao.utils.EventTracker;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.DetailButtomScrollView;
import cn.pelderix.meetoftuhao.view.DetailListView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import frame.analytics.AnalyticsEvents;
import frame.base.BaseFragment;
import frame.image.BitmapUtils;
import frame.upload.ApiResponse;
import frame.storage.Logger;
import frame.storage.SharedPrefs;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * The lint suppression is needed because a constructor takes a Dynamic; when the system recreates
 * the fragment it calls the no-argument constructor, so onCreateView restores dynamic from the
 * saved state instead.
 */
@SuppressLint("ValidFragment")
public class DynamicDetailFragment2 extends BaseFragment {

	/**
	 * The post being shown. The parsed server copy from response 211 replaces it, message 601
	 * reassigns it from msg.obj, and onSaveInstanceState saves it.
	 */
	private Dynamic dynamic;
	private View rootView;
	/**
	 * Set by the cast in onAttach, so this fragment can only be attached to
	 * DynamicVideoPicDetailActivity; any other host throws ClassCastException.
	 */
	private DynamicVideoPicDetailActivity activity;

	LinearLayout backLayout;
	LinearLayout backLayout11;
	LinearLayout topRightLayout;
	private TextView promptTopText;

	private Button zanButton;
	private LinearLayout zanLayout;
	private DynamicHeaderView headerView;
	private TextView unclickText;
	private PictureGridAdapter picAdapter;
	private PhotoDetailDialog picDialog;
	private RelativeLayout unclickLayout;
	private ProgressBar unclickProgress;
	private EditText commentEditText;
	private Button sendButton;
	private ScreenInfo screenInfo;
	private Button commentButton;
	private LinearLayout backLayout2;
	private DetailListView listView;
	private DynamicAdapter adapter;
	/**
	 * List position and pixel offset of the comment being replied to, taken from msg.arg1 and
	 * msg.arg2 in message 511 and read by scrollToComment; message 510 resets the index to 0.
	 */
	private int commentIndex, commentOffset;
	/**
	 * Read once from shared preferences when the fragment is built and compared with the current
	 * user id, both for the panel sliding rule in onCreateView and for the membership check on the
	 * comment button.
	 */
	private final Long userId = SharedPrefs.getLong2(StringHelper.lookup(""));
	private RelativeLayout coverLayout;
	/**
	 * True only after showInput's delayed runnable has run; hideInput and the global layout
	 * listener clear it. It gates message 510, the toggle in hideInput and the closing of the
	 * panel in scrollRunnable.
	 */
	private boolean inputShown;
	/**
	 * Index of this post in the host activity, passed to updateDynamic and to bindVideo.
	 */
	private int position;
	private DetailButtomScrollView scrollView;
	private LinearLayout greetLayout;
	private ImageView greetImage;
	private Greet greetInfo;
	private String source;
	private ConcurrentHashMap<String, Object> cachedUserInfo;
	/**
	 * Side of one picture thumbnail: a quarter of the screen width minus 78dp, plus 2dp. At 1080px
	 * wide and density 3 this is (1080 - 234) / 4 + 6 = 217.
	 */
	private int itemSize;

	public DynamicDetailFragment2() {
		screenInfo = MyApplication.deviceInfo;
		// Same thumbnail sizing as the other constructor, so both creation paths lay out the
		// picture strip alike.
		itemSize = (screenInfo.widthPixels - screenInfo.dp2px(78)) / 4 + screenInfo.dp2px(2);
	}

	public DynamicDetailFragment2(Dynamic dynamic) {
		this.dynamic = dynamic;
		screenInfo = MyApplication.deviceInfo;
		itemSize = (screenInfo.widthPixels - screenInfo.dp2px(78)) / 4 + screenInfo.dp2px(2);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (DynamicVideoPicDetailActivity) activity;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stored so a fragment recreated through the no-argument constructor can read the post
		// back in onCreateView.
		outState.putSerializable(StringHelper.lookup(""), dynamic);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A null field means the fragment was recreated by the system, so the post comes from the
		// bundle written in onSaveInstanceState.
		if (dynamic == null) {
			dynamic = (Dynamic) savedInstanceState.getSerializable(StringHelper.lookup(""));
		}

		// Resets a static offset shared by every DetailButtomScrollView before this screen's view
		// is inflated.
		DetailButtomScrollView.slideOffsetDp = 0;

		rootView = inflater.inflate(R.layout.yh_dynamic_detail_list, container,
				false);

		promptTopText = (TextView) rootView
				.findViewById(R.id.yh_prompt_top_tx);
		promptTopText.setText(StringHelper.lookup(""));

		scrollView = (DetailButtomScrollView) rootView
				.findViewById(R.id.ac_myscrollview);

		Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + userId
				+ MyApplication.getCurrentUserId());

		// Only when the stored user id differs from the current user does membership decide
		// whether the bottom panel may slide; otherwise the scroll view keeps its default.
		if (userId.longValue() != MyApplication.getCurrentUserId().longValue())
			scrollView.setSlide(MyApplication.hasMembership());

		initSayHelloViews();

		backLayout = (LinearLayout) rootView
				.findViewById(R.id.dynamic_detail_back_ly);
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// For picture posts (type 1) the host's checkDailyReset runs before finishing; the
				// second back button finishes without it.
				if(dynamic.getType()==1)
					activity.checkDailyReset();

				getActivity().finish();
			}
		});

		backLayout11 = (LinearLayout) rootView
				.findViewById(R.id.dynamic_detail_back11_ly);
		// This back button is shown only when loading the detail failed (response 211 failure or
		// onErrorCode), when the normal header is unusable.
		backLayout11.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getActivity().finish();
			}
		});

		topRightLayout = (LinearLayout) rootView
				.findViewById(R.id.user_dynamic_detail_top_right_ly);
		topRightLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The popup needs the author id to choose between its delete and report actions,
				// so it is not shown for a post without a user.
				if (dynamic.getUser() != null)
					createPopup(dynamic.getUser().getUserId()).showAsDropDown(
							topRightLayout);
			}
		});

		sendButton = (Button) rootView
				.findViewById(R.id.dynamic_detail_send_btn);
		zanButton = (Button) rootView.findViewById(R.id.dynamic_detail_zan_btn);
		zanLayout = (LinearLayout) rootView
				.findViewById(R.id.dynamic_detail_zan_ly);
		listView = (DetailListView) rootView.findViewById(R.id.listview);

		commentButton = (Button) rootView
				.findViewById(R.id.dynamic_item_comment_btn);
		backLayout2 = (LinearLayout) rootView
				.findViewById(R.id.dynamic_item_comment_btn_ly);
		commentEditText = (EditText) rootView
				.findViewById(R.id.dynamic_detail_editText);
		// The tag records what the edit box is for: the send button compares it against a fixed
		// marker to choose a new comment, message 510 resets it to that marker, and message 511
		// overwrites it with the replied user's id.
		commentEditText.setTag(StringHelper.lookup(""));
		// Starting non-focusable makes a tap reach the click listener below instead of opening the
		// keyboard directly; focusCommentEditText turns focus back on once input is wanted.
		commentEditText.setFocusable(false);
		commentEditText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
				// With the keyboard down, a tap takes the same 510 path as the comment button,
				// which also opens the panel.
				if (!inputShown)
					handler.obtainMessage(510).sendToTarget();
			}
		});

		unclickLayout = (RelativeLayout) rootView.findViewById(R.id.unclick_rl);
		unclickText = (TextView) rootView.findViewById(R.id.unclick_tx);
		unclickProgress = (ProgressBar) rootView.findViewById(R.id.unclick_pb);
		// Setting a listener, even null, makes the overlay clickable, so while visible it swallows
		// touches on the views beneath it.
		unclickLayout.setOnClickListener(null);
		unclickLayout.setVisibility(View.GONE);

		coverLayout = (RelativeLayout) rootView
				.findViewById(R.id.dynamic_detail_cover_rl);
		// The cover is shown together with the keyboard, so tapping outside the input closes the
		// keyboard.
		coverLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				hideInput();
			}
		});

		headerView = new DynamicHeaderView(getActivity());
		// The header is added before any adapter is set; setAdapter(null) fixes that order until
		// refreshViews installs the real DynamicAdapter after response 211.
		listView.addHeaderView(headerView.rootView);

		listView.setAdapter(null);

		initListListeners();

		picDialog = new PhotoDetailDialog(getActivity(), null, false);
		// Draws the media from the Dynamic passed in, so pictures or video appear before the full
		// detail arrives; refreshViews runs it again with the server copy.
		bindPictures();

		backLayout2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// A viewer without membership whose stored id differs from the current user gets
				// the toast of message 513 instead of the comment input.
				if (!MyApplication.hasMembership()
						&& userId.longValue() != MyApplication.getCurrentUserId().longValue()) {
					handler.obtainMessage(513).sendToTarget();
				} else {
					handler.obtainMessage(510).sendToTarget();
				}

			}
		});

		final View rlLayout = rootView.findViewById(R.id.rl);
		// Watches layout changes to learn when the keyboard has been closed by means other than
		// hideInput, such as the system back key.
		rlLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					public void onGlobalLayout() {

						if (inputShown) {
							Rect r = new Rect();
							// r receives the area of the window that is still visible
							rlLayout.getWindowVisibleDisplayFrame(r);

							// The gap between the root height and the visible frame is the
							// keyboard's height. With a 1920px root and a 1100px visible frame the
							// gap is 820, so the keyboard is up; a gap of about 60 (the status
							// bar) falls under 100 and counts as closed.
							int heightDiff = rlLayout.getRootView().getHeight()
									- (r.bottom - r.top);
							if (heightDiff < 100) { // soft keyboard has been closed
								coverLayout.setVisibility(View.GONE);
								inputShown = false;
							}
						}
					}
				});

		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Trimmed, with newlines and the pattern in cleanContent turned into spaces, so a
				// comment made only of whitespace arrives here as the empty string and is refused.
				String content = cleanContent(commentEditText.getText()
						.toString().trim());

				if (content.equals("")) {
					showToast(StringHelper.lookup(""));
				} else {

					// While the tag still holds the new-comment marker the text is a new comment
					// (request 111); any other tag means message 511 set up a reply to
					// selectedComment (request 112).
					if (commentEditText.getTag()
							.equals(StringHelper.lookup(""))) {
						RequestFactory.submitIdTwoTexts(dynamic.getId(), content, null)
								.send(getSelf(), 111);

						// The comment is inserted locally at index 0 before the server answers;
						// response 111 fills in its id later if the first comment still has none.
						DynamicComment comment = new DynamicComment();
						comment.setContent(content);
						comment.setSignature(MyApplication.currentUser.getSignature());
						comment.setUserId("" + MyApplication.currentUser.getUserId());
						comment.setTag(MyApplication.currentUser.getTag());
						comment.setTimeText(StringHelper.lookup(""));

						dynamic.getComments().add(0, comment);
						dynamic.setCommentCount(dynamic.getCommentCount() + 1);

						adapter.notifyDataSetChanged();
						refreshCommentCount();

						hideInput();
						commentEditText.setText("");
					} else {
						// The reply request sends the replied comment's user id as its third
						// value, where a new comment sends null.
						RequestFactory.submitIdTwoTexts(dynamic.getId(), content,
								selectedComment.getUserId()).send(getSelf(), 112);

						// Same local insertion as a new comment, plus the replied user's id and
						// nickname so the adapter can show whom it answers.
						DynamicComment comment = new DynamicComment();
						comment.setContent(content);
						comment.setSignature(MyApplication.currentUser.getSignature());
						comment.setUserId("" + MyApplication.currentUser.getUserId());
						comment.setTag(MyApplication.currentUser.getTag());

						comment.setReplyUserId(selectedComment.getUserId());
						comment.setReplyName(selectedComment.getNickname());
						comment.setTimeText(StringHelper.lookup(""));

						dynamic.getComments().add(0, comment);
						dynamic.setCommentCount(dynamic.getCommentCount() + 1);

						refreshCommentCount();
						adapter.notifyDataSetChanged();

						hideInput();
						commentEditText.setText("");
					}
				}
			}
		});

		zanLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Likes toggle locally: unliking lowers the count and removes the current user's
				// entries from the like users; liking raises it and puts a minimal User for the
				// current user at the front.
				if (dynamic.isZan()) {
					dynamic.setZan(false);
					dynamic.setZanCount(dynamic.getZanCount() - 1);
					for (int i = 0; i < dynamic.getZanUsers().size(); i++) {
						if (dynamic.getZanUsers().get(i).getUserId().longValue() == MyApplication
								.getCurrentUserId().longValue())
							dynamic.getZanUsers().remove(i);
					}
				} else {
					dynamic.setZan(true);
					dynamic.setZanCount(dynamic.getZanCount() + 1);
					User user = new User();
					user.setUserId(MyApplication.getCurrentUserId());
					user.setSignature(MyApplication.currentUser.getSignature());
					user.setTag(MyApplication.currentUser.getTag());

					dynamic.getZanUsers().add(0, user);
				}

				// refreshHeader redraws the like users, and requestLayout makes the list remeasure
				// the header, whose height can change with them.
				refreshHeader();
				listView.requestLayout();

				if (dynamic.isZan()) {
					zanButton
							.setBackgroundResource(R.drawable.x_yh_dynamic_item_zan2);
				} else {
					zanButton
							.setBackgroundResource(R.drawable.x_yh_dynamic_item_zan1);
				}

				// The request is sent 100ms later and reads isZan at that moment, sending 0 when
				// the post is now liked and 1 when it is not; onDataReceived has no case for 113,
				// so the local state stays as set here.
				handler.postDelayed(new Runnable() {
					public void run() {

						if (dynamic.isZan()) {
							RequestFactory.submitSignedId(dynamic.getId(), 0).send(
									getSelf(), 113);
						} else {
							RequestFactory.submitSignedId(dynamic.getId(), 1).send(
									getSelf(), 113);
						}

					}
				}, 100);
			}
		});

		// The overlay blocks the screen while the full detail loads; response 211 hides it on
		// success and leaves it, with the spinner hidden, on failure.
		unclickLayout.setVisibility(View.VISIBLE);

		// First load passes true with the post's source tag and index; load more (212) passes
		// false, the last comment id and no source.
		RequestFactory.submitSearchFilters(dynamic.getId(), null, true, dynamic.getSourceTag(),
				dynamic.getSourceIndex()).send(getSelf(), 211);

		return rootView;
	}

	private void initSayHelloViews() {
		greetImage = (ImageView) rootView
				.findViewById(R.id.detail_ac_buttom_sayhello_img);
		greetLayout = (LinearLayout) rootView
				.findViewById(R.id.dynamic_detail_buttom_sayhello_ll);

		// The greet button appears only for a post whose author is someone other than the current
		// user.
		if (dynamic != null && dynamic.getUser() != null
				&& dynamic.getUser().getUserId().longValue() != MyApplication.currentUser
						.getUserId().longValue()) {
			greetLayout.setVisibility(View.VISIBLE);

			greetLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// A greeting is sent only while the author's popularity is non-null and not 0;
					// a successful response 118 sets it to 0, so further taps do nothing.
					if (dynamic.getUser().getPopularity() != null
							&& dynamic.getUser().getPopularity() != 0) {
						EventTracker.reportPageEvents();
						sayHello();
					}
				}
			});
		} else {
			greetLayout.setVisibility(View.GONE);
		}

	}

	protected void sayHello() {

		if (dynamic.getUser() != null) {
			showLoadingDialog(null);
			// Sends the author id, status and popularity; showLoadingDialog stays up until
			// response 118 dismisses it.
			RequestFactory.submitPagePair("" + dynamic.getUser().getUserId(),
					"" + dynamic.getUser().getStatus(), dynamic.getUser().getPopularity()).send(getSelf(),
					118,
					StringHelper.lookup(""));
		}
	}

	private void bindPictures() {

		// On this screen the header shows only its media area; its top, operate and bottom parts
		// are hidden because the rest of the screen supplies them.
		headerView.mediaLayout.setVisibility(View.VISIBLE);
		headerView.topLayout.setVisibility(View.GONE);
		headerView.operateLayout.setVisibility(View.GONE);
		headerView.bottomLayout.setVisibility(View.GONE);

		// Type 0 is a video, type 1 a picture post and type 2 a post without media.
		switch (dynamic.getType()) {
		case 0:

			// Video posts use a square area as high as the screen is wide.
			headerView.mediaLayout.getLayoutParams().height = MyApplication.deviceInfo.widthPixels;

			Uri tag = Uri.parse(AppHelper.sanitizeScheme(dynamic.getThumbUrl()));
			Logger.log(StringHelper.lookup(""), "" + dynamic.getThumbUrl());
			Uri tag2 = Uri.parse(AppHelper.sanitizeScheme(dynamic.getCoverUrl()));

			// The thumbnail loads as a low-resolution placeholder while the cover loads; passing
			// the old controller lets Fresco reuse it when this runs again from refreshViews.
			AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
					.setLowResImageRequest(ImageRequest.fromUri(tag))
					.setImageRequest(ImageRequest.fromUri(tag2))
					.setOldController(headerView.mainImage.getController())
					.build();
			headerView.mainImage.setController(controller);

			headerView.bindVideo(dynamic.getVideoUrl(), position);
			break;

		case 1:

			final List<MultiPictureBean> pictureList = dynamic.getPictures();
			if (pictureList == null || pictureList.isEmpty()) {
				break;
			}

			headerView.mediaLayout.setVisibility(View.VISIBLE);

			if (pictureList.size() != 1) {
				headerView.pictureListView.setVisibility(View.VISIBLE);
				// Each thumbnail takes itemSize plus 8dp. With 217 + 24 = 241px per item, five
				// pictures need 1205px, more than 1080, so the strip is clamped to the screen and
				// scrolls; four need 964px and fit.
				int totalWidth = (itemSize + screenInfo.dp2px(8))
						* pictureList.size();
				if (totalWidth > screenInfo.widthPixels) {
					totalWidth = screenInfo.widthPixels;
					headerView.pictureListView.setIsNeedScroll(true);
				} else {
					headerView.pictureListView.setIsNeedScroll(false);
				}
				headerView.pictureListView.getLayoutParams().width = totalWidth;
				headerView.pictureListView.getLayoutParams().height = itemSize;

				// The first picture marked selected, or picture 0 when none is, becomes the
				// selection, so the strip always has one highlighted entry.
				int selectedPosition = 0;
				for (int i = 0; i < pictureList.size(); i++) {
					if (pictureList.get(i).isSelected()) {
						selectedPosition = i;
						break;
					}
				}
				pictureList.get(selectedPosition).setSelected(true);

				headerView.mediaLayout.getLayoutParams().height = screenInfo.widthPixels;

				// The adapter is built only on the first call; later calls only ask the existing
				// adapter to redraw.
				if (picAdapter == null) {
					picAdapter = new PictureGridAdapter(getActivity(),
							headerView.mainImage, pictureList, itemSize);
					headerView.pictureListView.setAdapter(picAdapter);

					// When the selection lies past the fourth item the strip scrolls so that two
					// items stay visible before it: selected index 5 with 241px items gives x =
					// 241 * 3 = 723.
					if (selectedPosition > 3) {
						headerView.pictureListView.scrollToX((itemSize + screenInfo.dp2px(8))
								* (selectedPosition - 2));
					}

				} else {
					picAdapter.notifyDataSetChanged();
				}
			} else {
				int height_actual = 0;
				int width_actual = 0;

				// A single picture keeps its aspect ratio at screen width, but never gets shorter
				// than a square. An 800x1200 picture on a 1080px screen gives 1620; 1200x600 gives
				// 540, raised to 1080; an unknown size gives 0, also raised to 1080.
				width_actual = (int) pictureList.get(0).getWidth();
				height_actual = (int) pictureList.get(0).getHeight();

				if (width_actual > 0 && height_actual > 0) {
					height_actual = (height_actual * screenInfo.widthPixels)
							/ width_actual;
				} else {
					height_actual = 0;
				}

				if (height_actual < screenInfo.widthPixels) {
					height_actual = screenInfo.widthPixels;
				}

				headerView.mediaLayout.getLayoutParams().height = height_actual;
				headerView.mediaLayout.requestLayout();
				final Uri tag3 = Uri.parse(AppHelper
						.sanitizeScheme(pictureList.get(0).getThumbUrl()));

				Uri tag4 = Uri.parse(AppHelper.sanitizeScheme(pictureList
						.get(0).getUrl()));

				// When the decoded bitmap is bigger than maxBitmapSize in either direction, a
				// scaled copy is put straight on the image view; smaller bitmaps pass through
				// untouched.
				BasePostprocessor pp = new BasePostprocessor() {
					@Override
					public String getName() {
						return StringHelper.lookup("");

					}

					@Override
					public void process(Bitmap bitmap) {
						if (bitmap.getWidth() > MyApplication.deviceInfo.maxBitmapSize
								|| bitmap.getHeight() > MyApplication.deviceInfo.maxBitmapSize) {
							Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));

							// Each oversized side is clamped to the maximum and the other side
							// falls back to half the screen: with a 4096 maximum, a 5000x3000
							// bitmap on a 1080x1920 screen becomes 4096x960.
							int targetWidth = bitmap.getWidth() > MyApplication.deviceInfo.maxBitmapSize ? MyApplication.deviceInfo.maxBitmapSize
									: MyApplication.deviceInfo.widthPixels / 2;
							int targetHeight = bitmap.getHeight() > MyApplication.deviceInfo.maxBitmapSize ? MyApplication.deviceInfo.maxBitmapSize
									: MyApplication.deviceInfo.heightPixels / 2;

							Bitmap bitmap2 = BitmapUtils.scale(bitmap, targetWidth,
									targetHeight);

							if (bitmap2 != null) {
								headerView.mainImage.setImageBitmap(bitmap2);
							}
						}
					}

				};

				// Decoding at half the screen width and half the computed height keeps the full
				// picture's memory use down.
				ImageRequest request = ImageRequestBuilder
						.newBuilderWithSource(tag4)
						.setPostprocessor(pp)
						.setResizeOptions(new ResizeOptions(screenInfo.widthPixels / 2, height_actual / 2))
						.build();

				BaseControllerListener<ImageInfo> controllerListener = new BaseControllerListener<ImageInfo>() {
					@Override
					public void onFailure(String id, Throwable throwable) {
						// If the full picture fails to load, the thumbnail URI is shown in its
						// place.
						headerView.mainImage.setImageURI(tag3);
					}
				};

				AbstractDraweeController controller2 = Fresco.newDraweeControllerBuilder()
						.setControllerListener(controllerListener)
						.setLowResImageRequest(ImageRequest.fromUri(tag3))
						.setImageRequest(request)
						.setOldController(headerView.mainImage.getController())
						.build();
				headerView.mainImage.setController(controller2);

			}

			headerView.mainImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The selection is searched again at click time because the picture strip can
					// change it after bindPictures ran.
					int position = 0;
					for (int i = 0; i < pictureList.size(); i++) {
						if (pictureList.get(i).isSelected()) {
							position = i;
							break;
						}
					}
					picDialog.showPictures(position, pictureList);
					picDialog.show();
				}
			});

			break;

		case 2:

			// Posts without media hide the whole media area.
			headerView.mediaLayout.setVisibility(View.GONE);

			break;
		}
	}

	private void initListListeners() {
		listView.setOnLoadListener(new DetailListView.OnLoadListener() {
			@Override
			public void onLoad() {
				// A further page is requested only while the server reported more comments;
				// otherwise the list's loading footer is ended at once.
				if (dynamic.hasMore())
					RequestFactory.submitSearchFilters(dynamic.getId(),
							dynamic.getLastCommentId(), false, null, null)
							.send(getSelf(), 212);
				else
					listView.onLoadComplete();
			}
		});
		listView.setCanLoadMore(true);
		listView.setCanRefresh(false); // 下拉更新
		listView.setOnRefreshListener(null);
		// The same listener drives the panel opening rules defined near the end of the class.
		listView.scrollListener = scrollListener;
	}

	@Override
	public void onDataReceived(ApiResponse response, int type) {
		super.onDataReceived(response, type);

		// Each response is judged by a status field read with optInt: zero counts as success,
		// anything else shows the server's message text.
		JSONObject object = response.getJson();

		switch (type) {
		case 111:

			if (object.optInt(StringHelper.lookup("")) == 0) {
				showToast(StringHelper.lookup(""));

				// Fills in the server id of the comment inserted locally at index 0, but only
				// while that comment still has none.
				if (dynamic.getComments().size() > 0) {
					if (dynamic.getComments().get(0).getId() == null)
						dynamic.getComments()
								.get(0)
								.setId(object.optLong(StringHelper.lookup("")));
				}

			} else {
				showToast(object.optString(StringHelper.lookup("")));
			}

			break;

		case 112:

			if (object.optInt(StringHelper.lookup("")) == 0) {
				showToast(StringHelper.lookup(""));

				if (dynamic.getComments().size() > 0) {
					if (dynamic.getComments().get(0).getId() == null)
						dynamic.getComments()
								.get(0)
								.setId(object.optLong(StringHelper.lookup("")));
				}

			} else {
				showToast(object.optString(StringHelper.lookup("")));
			}

			break;
		case 114:

			dismissLoadingDialog();

			if (object.optInt(StringHelper.lookup("")) == 0) {
				showToast(StringHelper.lookup(""));
			} else {
				showToast(object.optString(StringHelper.lookup("")));
			}
			break;
		case 115:

			dismissLoadingDialog();

			if (object.optInt(StringHelper.lookup("")) == 0) {
				showToast(StringHelper.lookup(""));

				// For video posts the host gets RESULT_OK with the source string before finishing;
				// other types finish without a result.
				if (dynamic.getType() == 0) {
					Intent intent = new Intent();
					intent.putExtra(StringHelper.lookup(""), getSource());
					getActivity().setResult(Activity.RESULT_OK, intent);
				}

				getActivity().finish();
			} else {
				showToast(object.optString(StringHelper.lookup("")));
			}
			break;
		case 118:

			dismissLoadingDialog();
			if (object.optInt(StringHelper.lookup("")) == 0) {
				// Popularity 0 marks the author as greeted, which blocks further greetings and
				// makes refreshViews pick the greeted icon.
				dynamic.getUser().setPopularity(0);
				greetImage.setImageResource(R.drawable.dynamic_btn_greeted);

				greetInfo = ResponseParser.parseGreet(response.getJson());
				// The chat helper gets this handler and message code 1, so case 1 of the handler
				// does the conversation bookkeeping after the greeting is sent.
				ChatMessageHelper.sendTextMessage(greetInfo.getMessage(), "" + dynamic.getUser().getUserId(),
						greetInfo.getExtra(), handler, 1);
				AnalyticsEvents.trackEvent44();
			} else {
				showToast(response.getJson().optString(
						StringHelper.lookup("")));
			}
			break;

		case 211:

			if (object.optInt(StringHelper.lookup("")) == 0) {
				unclickLayout.setVisibility(View.GONE);

				// The server copy keeps the cover URL of the post that was passed in.
				Dynamic dynamic_now = ResponseParser.parseDynamic(object);
				dynamic_now.setCoverUrl(dynamic.getCoverUrl());

				if (dynamic_now.getPictures() != null
						&& !dynamic_now.getPictures().isEmpty()
						&& dynamic.getPictures() != null && !dynamic.getPictures().isEmpty()) {
					// Takes the id of the first picture in the previous list and marks the
					// matching picture of the new list as selected, so bindPictures keeps the
					// strip on it.
					int selectedId = dynamic.getPictures().get(0).getId();
					for (int i = 0; i < dynamic_now.getPictures().size(); i++) {
						MultiPictureBean bean = dynamic_now.getPictures().get(i);
						if (bean.getId() == selectedId) {
							bean.setSelected(true);
							break;
						}
					}
				}

				dynamic = dynamic_now;
				refreshViews();
			} else {
				showToast(object.optString(StringHelper.lookup("")));
				// On failure the back button that skips checkDailyReset is shown and the spinner
				// hidden, while the overlay stays in place.
				backLayout11.setVisibility(View.VISIBLE);
				unclickProgress.setVisibility(View.GONE);
			}
			break;

		case 212:

			listView.onLoadComplete();

			if (object.optInt(StringHelper.lookup("")) == 0) {

				Dynamic dynamic_more = ResponseParser.parseDynamic(object);

				// New comments are appended after the loaded ones, and the more flag and cursor
				// move to the new page's values for the next request.
				dynamic.getComments().addAll(dynamic_more.getComments());
				dynamic.setHasMore(dynamic_more.hasMore());
				dynamic.setLastCommentId(dynamic_more.getLastCommentId());

				refreshComments();
			} else {
				showToast(object.optString(StringHelper.lookup("")));
			}
			break;
		}
	}

	/**
	 * Runs after response 211 and rebinds the whole header from the server copy; the author must
	 * be non-null because several lines here dereference it.
	 */
	void refreshViews() {

		bindPictures();
		refreshCommentCount();
		refreshHeader();

		// A new adapter is built on each call and given this fragment's handler and the author id.
		adapter = new DynamicAdapter(getActivity(), dynamic, handler, dynamic.getUser().getUserId());
		listView.setAdapter(adapter);

		if (dynamic.isZan()) {
			zanButton
					.setBackgroundResource(R.drawable.x_yh_dynamic_item_zan2);
		} else {
			zanButton
					.setBackgroundResource(R.drawable.x_yh_dynamic_item_zan1);
		}

		headerView.timeText.setText(dynamic.getTimeText());

		headerView.bindUser(dynamic.getUser());

		if (dynamic.getContent() == null || dynamic.getContent().equals("")) {
			headerView.contentText.setVisibility(View.GONE);
			headerView.contentLayout.setVisibility(View.GONE);
		} else {
			headerView.contentText.setVisibility(View.VISIBLE);
			// Every occurrence of each topic name becomes a clickable TopicSpan. For content "#a#
			// x #a#" and topic "#a#", indexOf finds 0 and then 6, and the search ends when indexOf
			// returns -1.
			if (dynamic.getTopics() != null) {
				SpannableString spanText = new SpannableString(dynamic.getContent());
				for (Topics topic : dynamic.getTopics()) {
					List<Integer> mListPosition = new ArrayList<Integer>();
					int lastFindIndex = 0;
					// The contains test stays true once a name is found, so the loop ends only
					// through the indexOf < 0 break after the search start passes the last
					// occurrence.
					while (dynamic.getContent().contains(topic.getName())) {
						int position_temp = dynamic.getContent().indexOf(
								topic.getName(), lastFindIndex);
						if (position_temp < 0)
							break;
						mListPosition.add(position_temp);
						lastFindIndex = position_temp + topic.getName().length();
					}
					if (mListPosition.size() > 0) {
						for (int m = 0; m < mListPosition.size(); m++) {
							spanText.setSpan(new TopicSpan(getActivity(), dynamic,
									getResources().getColor(
											R.color.subject_color), topic),
									mListPosition.get(m), mListPosition.get(m)
											+ topic.getName().length(),
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
					}
				}
				headerView.contentText.setText(spanText);
			} else {
				headerView.contentText.setText(dynamic.getContent());
			}
		}

		headerView.avatarImage.setImageURI(Uri.parse(AppHelper.sanitizeScheme(dynamic.getUser()
				.getTag())));

		headerView.avatarImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				if (MyApplication.currentUser != null) {
					// Ids are compared as strings, so two null ids also count as the same user.
					if ((dynamic.getUser().getUserId() + "")
							.equals(MyApplication.currentUser.getUserId() + "")) {
						intent.setClass(getActivity(), MeHomeActivity.class);
						getActivity().startActivity(intent);
					} else {
						// The author's id is saved in preferences before OthersHomeActivity
						// starts, since the intent carries no extras.
						SharedPrefs.saveLong(StringHelper.lookup("") , dynamic.getUser().getUserId());
						intent.setClass(getActivity(), OthersHomeActivity.class);
						getActivity().startActivity(intent);
					}
				}
			}
		});

		// The label shows only when the badge flag equals 1.
		headerView.labelView.setVisibility(dynamic.getBadgeFlag() == 1 ? View.VISIBLE : View.GONE);

		if (dynamic.getUser().getPopularity() != null
				&& dynamic.getUser().getPopularity() == 0) {
			greetImage.setImageResource(R.drawable.dynamic_btn_greeted);
		} else {
			greetImage.setImageResource(R.drawable.dynamic_btn_greet);
		}
	}

	void refreshComments() {
		// Hands the current comment list, grown by response 212, to the adapter.
		adapter.setComments(dynamic.getComments());
	}

	/**
	 * toggleSoftInput flips the keyboard state, so it is called only while inputShown says the
	 * keyboard is up; otherwise it would open it.
	 */
	public void hideInput() {
		if (inputShown) {
			coverLayout.setVisibility(View.GONE);
			InputMethodManager m = (InputMethodManager) getActivity()
					.getSystemService(StringHelper.lookup(""));
			m.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
			inputShown = false;
		}
	}

	private void focusCommentEditText() {
		// Undoes the non-focusable state set in onCreateView so the edit box can take focus and
		// keyboard input.
		commentEditText.setFocusable(true);
		commentEditText.setFocusableInTouchMode(true);
		commentEditText.requestFocus();
		commentEditText.requestFocusFromTouch();
	}

	private void showInput() {
		Logger.log("", StringHelper.lookup(""));
		focusCommentEditText();
		// The keyboard is asked for 100ms after focus is requested; inputShown becomes true only
		// then, so it stays false during that gap.
		handler.postDelayed(new Runnable() {
			public void run() {
				InputMethodManager m = (InputMethodManager) getActivity()
						.getSystemService(StringHelper.lookup(""));
				m.showSoftInput(commentEditText, InputMethodManager.SHOW_FORCED);

				m.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

				inputShown = true;
			}
		}, 100);
	}

	private void scrollToComment() {
		handler.postDelayed(new Runnable() {
			public void run() {

				// The list is scrolled so the replied comment's top sits commentOffset pixels
				// above the list's bottom edge. With a 900px list and an offset of 150 it lands at
				// 750. The 400ms delay lets the list be measured again after the keyboard resizes
				// it.
				int padding = listView.getMeasuredHeight();
				Logger.log(StringHelper.lookup(""), StringHelper.lookup("")
						+ padding + StringHelper.lookup("")
						+ commentOffset + "  " + commentIndex);
				listView.setSelectionFromTop(commentIndex, padding
						- commentOffset);
			}
		}, 400);
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	/**
	 * Builds a one-action menu: for the current user's own post it leads to the delete
	 * confirmation (602), otherwise to the report request (601); its label follows the same test.
	 */
	private PopupWindow createPopup(final Long userId) {
		final View v1 = LayoutInflater.from(getActivity()).inflate(
				R.layout.yh_dynamic_pop, null, false);

		final PopupWindow popup = new PopupWindow(v1,
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT, true);

		LinearLayout ll = (LinearLayout) v1.findViewById(R.id.dynamic_pop_ll);
		TextView tx = (TextView) v1.findViewById(R.id.dynamic_pop_tx);

		if (userId.longValue() == MyApplication.getCurrentUserId().longValue())
			tx.setText(StringHelper.lookup(""));
		else
			tx.setText(StringHelper.lookup(""));

		// A background drawable lets the focusable popup be dismissed by touching outside it on
		// older platform versions.
		popup.setBackgroundDrawable(new BitmapDrawable());

		popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {

			}
		});

		ll.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				popup.dismiss();

				if (userId.longValue() == MyApplication.getCurrentUserId().longValue()) {
					// The post travels as msg.obj, which case 601 assigns back to the dynamic
					// field.
					handler.obtainMessage(602, dynamic).sendToTarget();
				} else {
					handler.obtainMessage(601, dynamic).sendToTarget();
				}
			}
		});
		return popup;

	}

	@Override
	public void onPause() {
		super.onPause();

		// Clears any queued delayed work, such as the keyboard, panel and scroll runnables, before
		// the screen leaves; video posts show their cover again after the player stops.
		rootView.requestFocus();
		handler.removeCallbacksAndMessages(null);

		if (headerView.videoPlayer != null) {
			headerView.videoPlayer.stop();

			if(dynamic!=null&&dynamic.getType()==0){
				headerView.videoCover.setVisibility(View.VISIBLE);
			}
		}

		hideInput();
	}

	@Override
	public void onErrorCode(int code) {
		super.onErrorCode(code);
		// A failed request gets the same failure state as a failed response 211: the plain back
		// button shown and the spinner hidden.
		backLayout11.setVisibility(View.VISIBLE);
		unclickProgress.setVisibility(View.GONE);
	}

	/**
	 * Redraws the like users; for picture posts it also pushes the changed post to the host
	 * activity so the other pages see the new state.
	 */
	private void refreshHeader() {
		headerView.bindZanUsers(dynamic.getZanUsers(), dynamic.getZanCount(), dynamic.getId());
		if(dynamic.getType() == 1)
			activity.updateDynamic(position, dynamic);
	}

	public void refreshCommentCount() {
		// Same host update as refreshHeader, done after each local change to the comment count.
		headerView.setCommentCount(dynamic.getCommentCount());

		if(dynamic.getType() == 1)
			activity.updateDynamic(position, dynamic);
	}

	@Override
	public void onStop() {
		super.onStop();

		// Flags the header's loading task as cancelled once the screen is no longer visible.
		if (headerView.loadTask != null) {
			headerView.loadTask.cancelled = true;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		if (headerView.videoPlayer != null) {
			headerView.videoPlayer.stop();
		}
	}

	/**
	 * Newlines, and any match of the looked-up pattern, become single spaces, so a comment stays
	 * on one line.
	 */
	protected String cleanContent(String content) {
		return content.replace('\n', ' ').replaceAll(
				StringHelper.lookup(""), " ");
	}

	/**
	 * selectedComment is set by message 511 and read by the send button's reply branch;
	 * pendingComment is set by message 512 and read when a deletion is confirmed.
	 */
	DynamicComment selectedComment;
	DynamicComment pendingComment;
	/**
	 * Created once and reused; its message and listener are set again on each request made while
	 * it is not showing.
	 */
	private ConfirmDialog deleteDialog;
	private int scrollOffset;
	/**
	 * Opens the bottom panel once the header has scrolled off (firstVisibleItem > 0), but only for
	 * members or the post's author. While the header is still first, it records the header's top
	 * and re-posts scrollRunnable with a 150ms delay, so only the last scroll event of a burst is
	 * judged.
	 */
	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		public void onScrollStateChanged(AbsListView v, int state) {
		}

		@Override
		public void onScroll(AbsListView v, int firstVisibleItem,
				int visibleItemCount, int arg3) {

			if (firstVisibleItem > 0) {
				if (MyApplication.hasMembership() || dynamic != null
						&& dynamic.getUser() != null
						&& dynamic.getUser().getUserId().longValue() == MyApplication
								.getCurrentUserId().longValue()) {
					if (!scrollView.isPanelOpen()) {
						scrollView.openPanel();
					}
				}
			} else {

				if (v.getChildAt(0) != null) {
					if (MyApplication.hasMembership()
							|| dynamic != null
							&& dynamic.getUser() != null
							&& dynamic.getUser().getUserId().longValue() == MyApplication
									.getCurrentUserId().longValue()) {
						Rect rect = new Rect();
						scrollOffset = v.getChildAt(0).getTop();
						handler.removeCallbacks(scrollRunnable);
						handler.postDelayed(scrollRunnable, 150);
					}
				}

			}
		}
	};

	/**
	 * Opens the panel when the header has scrolled up by more than half its height and closes it
	 * otherwise, unless the keyboard is up. With an 800px header, a top of -450 opens it (450 >
	 * 400) and -300 closes it.
	 */
	Runnable scrollRunnable = new Runnable() {
		public void run() {
			if (Math.abs(scrollOffset) > headerView.rootView
					.getMeasuredHeight() / 2) {
				if (!scrollView.isPanelOpen()) {
					scrollView.openPanel();
				}
			} else {
				if (scrollView.isPanelOpen() && !inputShown) {
					scrollView.closePanel();
				}
			}
		}
	};

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 601:
				dynamic = (Dynamic) msg.obj;
				// The report request answers as 114, which dismisses the loading dialog and shows
				// the server's message on failure.
				showLoadingDialog(null);
				RequestFactory.submitIdOnlyTwo(dynamic.getId()).send(getSelf(), 114);
				break;
			case 602:

				final ConfirmDialog2 confirmDialog = new ConfirmDialog2(
						getActivity(), R.style.Dialog);

				// The confirmation text differs between video posts (type 0) and the others.
				if (dynamic.getType() == 0) {
					confirmDialog.setMessage(StringHelper.lookup(""));
				} else {
					confirmDialog
							.setMessage(StringHelper.lookup(""));
				}

				confirmDialog.cancelButton.setText(StringHelper.lookup(""));

				confirmDialog.confirmButton.setText(StringHelper.lookup(""));

				confirmDialog.setConfirmListener(new ConfirmDialog2.ConfirmListener() {
					@Override
					public void onConfirm() {

						confirmDialog.dismiss();

						showLoadingDialog(null);
						// The delete request answers as 115; on success the activity finishes,
						// returning a result for video posts.
						RequestFactory.submitIdAndAmount(dynamic.getId(), 2).send(
								getSelf(), 115);
					}

				});

				confirmDialog.cancelButton
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								confirmDialog.dismiss();
							}
						});

				confirmDialog.show();

				break;

			case 510:

				// Sets up a new comment: the cover is shown, the tag goes back to the new-comment
				// marker and the index resets to 0. The panel opens after 500ms, after the
				// keyboard's 100ms delay.
				coverLayout.setVisibility(View.VISIBLE);

				commentEditText.setFocusable(true);
				commentEditText.requestFocus();
				commentEditText.setHint(StringHelper.lookup(""));
				commentEditText.setTag(StringHelper.lookup(""));
				showInput();
				commentIndex = 0;

				handler.postDelayed(new Runnable() {
					public void run() {
						if (!scrollView.isPanelOpen()) {
							scrollView.openPanel();
						}
					}
				}, 500);

				break;

			case 511:

				selectedComment = (DynamicComment) msg.obj;

				coverLayout.setVisibility(View.VISIBLE);

				commentEditText.setFocusable(true);
				commentEditText.requestFocus();
				// The tag is set twice; the replied user's id written last is what makes the send
				// button take the reply branch.
				commentEditText.setTag(StringHelper.lookup(""));
				commentEditText.setHint(StringHelper
						.lookup("") + selectedComment.getNickname()
						+ StringHelper.lookup(""));
				commentEditText.setTag(selectedComment.getUserId());

				showInput();
				// The offsets from the message feed scrollToComment, which keeps the replied
				// comment visible above the keyboard.
				commentIndex = msg.arg1;
				commentOffset = msg.arg2;
				scrollToComment();

				handler.postDelayed(new Runnable() {
					public void run() {
						if (!scrollView.isPanelOpen()) {
							scrollView.openPanel();
						}
					}
				}, 500);
				break;

			case 512:

				pendingComment = (DynamicComment) msg.obj;

				if (deleteDialog == null) {
					deleteDialog = new ConfirmDialog(getActivity(),
							R.style.Dialog);
					deleteDialog
							.setMessage(StringHelper.lookup(""));
					deleteDialog
							.setConfirmListener(new ConfirmDialog.ConfirmListener() {
								@Override
								public void onConfirm() {
									// The server request (333) goes out and the comment is removed
									// locally at the same time, without waiting for an answer.
									RequestFactory.submitIdCheck(
											pendingComment.getId())
											.send(getSelf(), 333);
									dynamic.setCommentCount(dynamic.getCommentCount() - 1);
									dynamic.getComments().remove(pendingComment);
									adapter.notifyDataSetChanged();
									refreshCommentCount();
								}
							});
					deleteDialog.show();
				} else if (!deleteDialog.isShowing()) {
					deleteDialog
							.setMessage(StringHelper.lookup(""));
					// Setting the listener again keeps the confirmation tied to pendingComment and
					// the current dynamic when the dialog is reused.
					deleteDialog
							.setConfirmListener(new ConfirmDialog.ConfirmListener() {
								@Override
								public void onConfirm() {
									RequestFactory.submitIdCheck(
											pendingComment.getId())
											.send(getSelf(), 333);
									dynamic.setCommentCount(dynamic.getCommentCount() - 1);
									dynamic.getComments().remove(pendingComment);
									adapter.notifyDataSetChanged();
									refreshCommentCount();
								}
							});
					deleteDialog.show();
				}

				break;
			case 513:

				showToast(StringHelper.lookup(""));

				break;

			case 124:
				// Shows the countdown text and hides the view when it equals a fixed looked-up
				// value.
				headerView.countdownText.setText(String.valueOf(msg.obj));
				if (String.valueOf(msg.obj).equals(StringHelper.lookup("")))
					headerView.countdownText.setVisibility(View.GONE);
				break;

			case 1:

				// Runs after the greeting chat message is sent; the greeted user is the post's
				// author, so nothing happens for a post without a user.
				final User whoSayHelloTo = dynamic.getUser();
				if (whoSayHelloTo == null) {
					break;
				}
				if (greetInfo != null) {

					greetInfo.getGreetId();
					Integer unlock_level = greetInfo.getUnlockLevel();

					// Without stored state for this conversation a new map of height, unlock
					// level, status and flags is saved; with existing state only those fields are
					// updated through saveConversationState.
					cachedUserInfo = ChatMessageHelper.getConversationState(""
							+ whoSayHelloTo.getUserId());

					if (cachedUserInfo == null) {
						cachedUserInfo = new ConcurrentHashMap<String, Object>();

						cachedUserInfo
								.put(StringHelper.lookup(""),
										whoSayHelloTo.getHeight() == null ? StringHelper.lookup("")
												: "" + whoSayHelloTo.getHeight());
						cachedUserInfo
								.put(StringHelper.lookup(""),
										 StringHelper.lookup(""));
						cachedUserInfo
								.put(StringHelper.lookup(""),
										unlock_level == null ? StringHelper.lookup("")
												: "" + unlock_level);

						cachedUserInfo.put(StringHelper.lookup(""),
								true);

						cachedUserInfo
								.put(StringHelper.lookup(""),
										whoSayHelloTo.getStatus() == null ? StringHelper.lookup("")
												: "" + whoSayHelloTo.getStatus());

						ChatMessageHelper.saveConversationMap("" + whoSayHelloTo.getUserId(),
								cachedUserInfo);
					} else {
						ChatMessageHelper.saveConversationState(""
								+ whoSayHelloTo.getUserId(), null, unlock_level == null ? StringHelper
								.lookup("") : "" + unlock_level, true,
								whoSayHelloTo.getHeight() == null ? StringHelper
										.lookup("") : "" + whoSayHelloTo
										.getHeight(), whoSayHelloTo.getStatus() == null ? StringHelper
										.lookup("") : "" + whoSayHelloTo
										.getStatus(), null, null, null);

					}

					// Sets this conversation's count to 1 for the greeting just sent.
					ChatMessageHelper.initConversationCount("" + whoSayHelloTo.getUserId(), 1);

					// Fetches at most the two latest private messages; when one or none exist, the
					// conversation holding only the greeting is removed from the conversation
					// list.
					RongIM.getInstance().getLatestMessages(
							Conversation.ConversationType.PRIVATE, "" + whoSayHelloTo.getUserId(),
							2, new RongIMClient.ResultCallback() {

								@Override
								public void onSuccess(Object t) {
									handleLatestMessages((List<io.rong.imlib.model.Message>) t);
								}

								public void handleLatestMessages(
										List<io.rong.imlib.model.Message> messages) {

									if (messages == null
											|| messages.size() <= 1) {
										RongIM.getInstance()
												.removeConversation(
														Conversation.ConversationType.PRIVATE,
														""
																+ whoSayHelloTo
																		.getUserId(),
														null);
									}
								}

								@Override
								public void onError(RongIMClient.ErrorCode arg0) {

								}
							});

				}

				break;
			}
		}
	};

}
