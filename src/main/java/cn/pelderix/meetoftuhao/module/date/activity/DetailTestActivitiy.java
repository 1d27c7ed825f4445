/*
 * Shows one date posting and its discussion: the posting is requested by an id kept in
 * preferences, parsed into appointment and rendered into a list header (publisher profile,
 * schedule, address, cover or video, reply avatars, hot comments) above a paged comment list, with
 * a bottom panel for commenting, replying and gifting. Every server reply arrives in
 * onDataReceived keyed by request code, and each branch mutates the shared appointment, comments
 * or hotComments state and re-renders. One Handler collects messages from adapters, the video
 * downloader and chat sends. addListHeader must run before findViews, and most click paths need
 * appointment, which is set only by request 222.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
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
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.Comments;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.ReplyData;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.view.TitleBar;
import cn.pelderix.meetoftuhao.module.date.adapter.CommentAdapter;
import cn.pelderix.meetoftuhao.module.date.adapter.CommentAdapter2;
import cn.pelderix.meetoftuhao.module.date.adapter.GoodsAdapter;
import cn.pelderix.meetoftuhao.module.date.view.ConfirmDialog;
import cn.pelderix.meetoftuhao.module.date.view.DateChoiceDialog;
import cn.pelderix.meetoftuhao.module.date.view.DateGiftDialog;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.module.dynamic.view.PhotoDetailDialog;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.user.activity.ChoiceFollowActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.AppHelper;
import frame.image.BitmapUtils;
import cn.pelderix.meetoftuhao.utils.ChatMessageFactory;
import cn.pelderix.meetoftuhao.utils.ChatMessageHelper;
import cn.pelderix.meetoftuhao.utils.DateFormatUtils;
import cn.pelderix.meetoftuhao.utils.EventTracker;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.VideoDownloader;
import cn.pelderix.meetoftuhao.view.DetailButtomScrollView;
import cn.pelderix.meetoftuhao.view.DetailListView;
import cn.pelderix.meetoftuhao.view.LinearLayoutForListView;
import cn.pelderix.meetoftuhao.view.TextureVideoView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import frame.analytics.AnalyticsTracker;
import frame.upload.ApiResponse;
import frame.image.AvatarLoader;
import frame.image.CoverImageLoader;
import frame.storage.Logger;
import frame.storage.SharedPrefs;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class DetailTestActivitiy extends BaseActivity implements
		android.view.View.OnClickListener {

	/**
	 * The parsed date detail, null until request 222 succeeds; nearly every click handler,
	 * response branch and render method reads it directly.
	 */
	private AppointmentMessage appointment;
	/**
	 * User passed in the launch intent; when present, scheduleReplyPrompt opens a reply aimed at
	 * this user shortly after the detail is bound.
	 */
	private User initialUser;
	/**
	 * Maps a category index to a color resource for the category label; filled by
	 * initDateTypeColors with keys 0 to 11 and 13 to 17.
	 */
	private HashMap<Integer, Integer> dateTypeColors;
	private LoadMoreListener loadMoreListener = new LoadMoreListener();
	private TextView commentPromptTx;
	private LinearLayout replyerLayout;
	private TextView publishDateTx;

	/**
	 * The six reply avatar views in display order, filled by findViews; showReplyAvatars indexes
	 * into it by position.
	 */
	private List<SimpleDraweeView> replyerImages;

	/**
	 * Looked up alongside videoView inside the same try block, so it stays null if that lookup
	 * throws NoClassDefFoundError.
	 */
	private View videoView2;
	/**
	 * Stays null when the view class cannot be loaded, so every video path checks it before use.
	 */
	private TextureVideoView videoView;

	private DetailListView listView;
	private TitleBar topBar;

	private TextView themeTx;
	private TextView dateDescriptionTx;
	private LinearLayout dateDescriptionLayout;
	private TextView consumptionTx;
	/**
	 * Set true by showKeyboard once the keyboard has been shown and false by hideKeyboard or the
	 * layout listener; hideKeyboard, onPause and the layout listener act only while it is true,
	 * and the commentEt click handler only while it is false.
	 */
	private boolean keyboardHidden = true;

	/**
	 * Set by applyDateFlag; true means no detail request was made for this screen.
	 */
	private boolean isDateMissing = false;
	/**
	 * Becomes true when the loaded detail has date status 0.
	 */
	private boolean isFreeDate = false;
	private CommentAdapter2 commentAdapter;
	/**
	 * Same list object that commentAdapter renders; new comments are inserted at index 0 and
	 * further pages are appended, then setData is called again.
	 */
	private List<Comments> comments;

	private RelativeLayout wholeLayout;
	private RelativeLayout coverLayout;
	private LinearLayout commentTextLayout;
	/**
	 * 底部滚动框
	 */
	private DetailButtomScrollView bottomScrollView;
	private DateChoiceDialog dateChoiceDialog;
	/**
	 * Labels for DateChoiceDialog built by prepareDateChoices; index 1 is today's date and is used
	 * as the dialog's default.
	 */
	private String[] dateChoices;
	/**
	 * The fixed four values shown with the date choices; built once and reused.
	 */
	private String[] dateChoiceValues;
	/**
	 * 底部滚动框展开/收回控件
	 */
	private LinearLayout switchLayout;
	private EditText commentEt;
	private Button sendBtn;
	/**
	 * Display name of the user being replied to; set by scrollToComment or scheduleReplyPrompt and
	 * later copied into the locally built reply comment.
	 */
	private String replyToName;
	/**
	 * Target user id for a reply; sent by checkDailyReset and stored on the comment built after
	 * request 666 succeeds.
	 */
	private long replyToUserId;
	private Long replyToCommentId;
	private String commentText;
	/**
	 * Index into whichever comment list applyCommentResult updates; taken from arg1 of handler
	 * message 100.
	 */
	private Integer replyIndex;
	/**
	 * Despite its name, updateReplyCounts writes this value as the praise count; it comes from
	 * arg2 of message 100.
	 */
	private int replyStartIndex;
	/**
	 * Written by updateReplyCounts as the praise state; read from an int in the data bundle of
	 * message 100.
	 */
	private int replyEndIndex;
	private CommentAdapter hotAdapter;
	private ImageView headImg;
	private TextView nameTx;
	private TextView cityTx;
	private TextView distanceTx;
	private TextView ageTx;
	private ImageView onlineImg;
	private ImageView vipImg;
	private ImageView sexImg;
	private TextView temperamentTx;
	private RatingBar creditRatingBar;
	private RatingBar lowCreditBar;
	private TextView browseNumTx;
	private TextView auditTx;
	/**
	 * Read from message 100's bundle; applyCommentResult compares it with two fixed strings to
	 * tell whether the praised comment came from the hot list or the main list.
	 */
	private String actionType;
	private Comments selectedComment;
	private TextView commentsNumTx;
	private TextView replyNumTx;
	private View bigDividerView;
	private List<Comments> hotComments;
	private LinearLayoutForListView hotCommentList;
	private LinearLayout hotCommentLayout;
	private TextView checkAllTx;

	/**
	 * Top offset of the first visible child, recorded by the scroll listener and judged later by
	 * scrollRunnable.
	 */
	private int scrollY;
	private int scrollLimit;
	Rect scrollRect;
	private TextView addressTx;
	private TextView mapTx;
	private ImageView mapImg;
	private LinearLayout mapLayout;
	/**
	 * Outcome passed back by finish: 1 after a reply result is applied (RESULT_OK), -1 after a
	 * reply is cancelled (code 507), 0 sets no result.
	 */
	private int resultCode = 0;

	private LinearLayout byCarLayout;
	private ImageView paobaImg;
	private TextView paobaTx;

	private TextView dateTypeTx;

	private LinearLayout replyMsgLayout;
	private SimpleDraweeView replyerFirstImg;
	private SimpleDraweeView replyerSecondImg;
	private SimpleDraweeView replyerThirdImg;
	private SimpleDraweeView replyerFourthImg;
	private SimpleDraweeView replyerFifthImg;
	private SimpleDraweeView replyerSixthImg;
	private List<User> replyUsers;
	private List<User> replyUserList;

	private RelativeLayout sketchBgLayout;
	private LinearLayout yuetaBtnLayout;

	private RelativeLayout defaultLayout;
	private TextView dateItemDateTx;

	/**
	 * Set by updateGiftDialog: true means the give button places the order with request 203, false
	 * means it opens the recharge screen instead.
	 */
	private boolean giftNeedsPay;

	/**
	 * Goods picked in the gift dialog, delivered by handler message 12; cleared when the dialog is
	 * dismissed or cancelled.
	 */
	private Goods selectedGoods;
	/**
	 * Chosen by updateGiftDialog from one of two fixed strings; decides the paid flag in the order
	 * and which recharge screen opens.
	 */
	private String payType;
	/**
	 * Per-date stored string read by openReplyPage; a match with a fixed value lets the user reply
	 * without the VIP page.
	 */
	private String replyPayState;

	private DateGiftDialog giftDialog;

	private View headerView;

	private Button hasGiftReplyBtn, noGiftReplyBtn, addGiftBtn, videoDownloadBtn,
			videoPlayBtn;
	private LinearLayout giveLayout;

	private ImageView addressImg;

	private ImageView videoBgImg;
	private RelativeLayout videoUpLayout;
	private RelativeLayout videoBelowLayout;

	private TextView videoTx;
	private LinearLayout desireOkLayout;

	private LinearLayout msgLayout;

	private ProgressBar videoProgress;
	private RelativeLayout buttomLayout;

	/**
	 * Current download, if any; its cancelled flag is raised on back, on the left top-bar button
	 * and in onStop.
	 */
	private VideoDownloader videoDownloader;

	/**
	 * Recipient chosen in ChoiceFollowActivity (result 101); handler message 1 resets this user's
	 * conversation state after the date message is sent.
	 */
	private User chosenUser;

	private ConfirmDialog confirmDialog;

	/**
	 * Total shown in commentsNumTx; starts from the server count and is incremented locally after
	 * each successful comment or reply.
	 */
	private int commentCount;

	private List<String> dateList;
	private List<String> dateValueList;

	private String[] presetTexts = {StringHelper.lookup(""), StringHelper.lookup("")};
	/**
	 * Local path of the downloaded video once the download finishes; message 112 plays from it.
	 */
	private String videoUrl = "";
	/**
	 * Date pattern used for the choice labels in prepareDateChoices and for the shifted date in
	 * sendDateRequest.
	 */
	private SimpleDateFormat dateFormatFixed = new SimpleDateFormat(StringHelper.lookup(""));
	private SimpleDateFormat timeFormatFixed = new SimpleDateFormat(StringHelper.lookup(""));
	private SimpleDateFormat dateTimeFormatFixed = new SimpleDateFormat(StringHelper.lookup(""));
	
	private TextView dateTimeTx;
	private ImageView dateTimeImg;

	/**
	 * Dispatches by what-code: 1 and 2 follow chat sends, 12 a gift pick, 100 a praise tap from a
	 * comment adapter, 112 a play request, 124 download progress text, 125 a tap on a comment to
	 * reply to.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				showToast(StringHelper.lookup(""));
				EventTracker.reportShareEvents();
				// The date message went to chosenUser, so that user's conversation flags are reset
				// and its count initialised to 1.
				if (chosenUser != null) {
					ChatMessageHelper.saveConversationFlags("" + chosenUser.getUserId().longValue(), null,
							Boolean.valueOf(false), Boolean.valueOf(false), null);
					ChatMessageHelper.initConversationCount("" + chosenUser.getUserId().longValue(),
							Integer.valueOf(1));
				}
				break;
			case 2:
				showToast(StringHelper.lookup(""));
				break;
			case 12:
				// Stores the goods from the message and recomputes the dialog's price, reminder
				// and button state.
				selectedGoods = (Goods) msg.obj;
				updateGiftDialog();
				break;
			case 100:
				// Captures the praise details now because applyCommentResult reads these fields
				// only when request 999 returns.
				replyIndex = msg.arg1;
				replyStartIndex = msg.arg2;
				selectedComment = (Comments) msg.obj;
				actionType = msg.getData().getString(StringHelper.lookup(""));
				replyEndIndex = msg.getData().getInt(StringHelper.lookup(""));
				// Copied into a final local because the delayed runnable may run after
				// selectedComment has been replaced by another tap.
				final long commentId = selectedComment.getCommentId();
				// The praise request is sent 1500 ms after the tap; its success then triggers
				// applyCommentResult through request code 999.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
						RequestFactory.praiseComment(Long.valueOf(commentId)).execute(getHostActivity(), 999);
					}
				}, 1500);
				break;
			case 112:
				playVideo(videoUrl);
				break;
			case 124:
				videoTx.setText(String.valueOf(msg.obj));
				// When the progress text equals a fixed string the label is hidden instead of
				// kept.
				if (String.valueOf(msg.obj).equals(StringHelper.lookup(""))) {
					videoTx.setVisibility(View.GONE);
				}
				break;
			case 125:
				// arg1 is an index into comments; adding 1 turns it into a list position because
				// the header occupies position 0, e.g. arg1 3 becomes position 4.
				scrollToComment(msg.arg1 + 1, msg.arg2);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Order matters: the header must be inflated and added before findViews, because findViews
	 * looks some views up through headerView; the detail request is issued last, after the list is
	 * set up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A static offset on the panel class, set before the layout inflates it so this screen's
		// panel uses 36.
		DetailButtomScrollView.slideOffsetDp = 36;
		setContentView(R.layout.yh_activity_detail);
		initialUser = (User) getIntent().getSerializableExtra(StringHelper.lookup(""));
		initTopBar();
		listView = (DetailListView) findViewById(R.id.listview);
		addListHeader();
		findViews();
		setupListView();
		// A stored string flag decides whether the detail is requested at all.
		applyDateFlag(SharedPrefs.getString(StringHelper.lookup("")));
		// Filled here so bindHeaderInfo can look up category colors when the detail arrives.
		initDateTypeColors();
		AnalyticsTracker.trackPageOpen();
	}

	private void initDateTypeColors() {
		dateTypeColors = new HashMap<Integer, Integer>();
		dateTypeColors.put(0, R.color.date_type_custom);
		dateTypeColors.put(1, R.color.date_type_dining);
		dateTypeColors.put(2, R.color.date_type_movice);
		dateTypeColors.put(3, R.color.date_type_ktv);
		dateTypeColors.put(4, R.color.date_type_sport);
		dateTypeColors.put(5, R.color.date_type_game);
		dateTypeColors.put(6, R.color.date_type_bar);
		dateTypeColors.put(7, R.color.date_type_travel);
		dateTypeColors.put(8, R.color.date_type_savor);
		dateTypeColors.put(9, R.color.date_type_show);
		dateTypeColors.put(10, R.color.date_type_study);
		dateTypeColors.put(11, R.color.date_type_skill);
		dateTypeColors.put(13, R.color.date_type_shopping);
		dateTypeColors.put(14, R.color.date_type_play);
		dateTypeColors.put(15, R.color.date_type_holiday);
		dateTypeColors.put(16, R.color.date_type_beauty_health);
		dateTypeColors.put(17, R.color.date_type_adventure);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * If flag equals a fixed marker the screen records that no date is shown and skips the
	 * request; otherwise it loads the detail.
	 */
	private void applyDateFlag(String flag) {
		if (flag.equals(StringHelper.lookup(""))) {
			isDateMissing = true;
		} else {
			isDateMissing = false;
			loadDateDetail();
		}
	}

	private void loadDateDetail() {
		// A stored id of 0 means nothing to load, so only the default layout is hidden; any other
		// id is sent with the saved token and phone as request 222.
		if (0 != SharedPrefs.getLong(StringHelper.lookup(""))) {
			showLoadingDialog(StringHelper.lookup(""));
			RequestFactory.submitProfileDetails(SharedPrefs.getLong(StringHelper.lookup("")), MyApplication.getSavedToken(),
					MyApplication.getSavedPhone(), 5, true).execute(getHostActivity(), 222, StringHelper.lookup(""));
		} else {
			defaultLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Load-more stays on and pull-to-refresh off; the scroll listener is assigned directly to the
	 * list's public field and assigned again after the detail loads.
	 */
	private void setupListView() {
		listView.setOnLoadListener(loadMoreListener);
		listView.setCanLoadMore(true);
		listView.setCanRefresh(false);
		listView.setOnRefreshListener(null);
		listView.scrollListener = scrollListener;
	}

	private void addListHeader() {
		// API level 14 and above get one header layout, older devices a second one.
		if (Build.VERSION.SDK_INT >= 14) {
			headerView = getLayoutInflater().inflate(R.layout.yh_detail_header, null);
		} else {
			headerView = getLayoutInflater().inflate(R.layout.yh_detail_header2, null);
		}
		// The header is added before any adapter is set, since older ListView versions accept
		// header views only before setAdapter; the null adapter is replaced in bindCommentList.
		listView.addHeaderView(headerView);
		listView.setAdapter(null);
	}

	/**
	 * The right button stays hidden until setupTopBarActions runs after the detail loads; only the
	 * back area is clickable here.
	 */
	private void initTopBar() {
		topBar = new TitleBar(getHostActivity(), findViewById(R.id.yh_top));
		topBar.leftLayout.setVisibility(View.VISIBLE);
		topBar.titleText.setVisibility(View.VISIBLE);
		topBar.rightImage.setVisibility(View.GONE);
		topBar.leftLayout.setOnClickListener(clickListener);
	}

	/**
	 * Shared by most views on the screen, dispatched by view id; several branches dereference
	 * appointment without a null check and rely on the detail being loaded.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.top_main_right_ll:
				// The publisher and other viewers get different option labels in the popup.
				if (MyApplication.currentUser.getUserId().longValue() == appointment.getPublisher().getUserId().longValue()) {
					PopupWindow selfPopup = buildOptionsPopup(true);
					selfPopup.showAsDropDown(topBar.rightLayout);
				} else {
					PopupWindow otherPopup = buildOptionsPopup(false);
					otherPopup.showAsDropDown(topBar.rightLayout);
				}
				break;
			case R.id.top_main_left_ll:
				// Raising cancelled stops the running download before the screen closes.
				if (videoDownloader != null) {
					videoDownloader.cancelled = true;
				}
				hideKeyboard();
				finish();
				break;
			case R.id.detail_header_videoup_rl:
			case R.id.detail_header_videoplay_btn:
				// Toggles playback; the play button is shown only while paused.
				if (videoView != null) {
					if (videoView.isPlaying()) {
						videoView.pause();
						videoPlayBtn.setVisibility(View.VISIBLE);
					} else {
						videoPlayBtn.setVisibility(View.GONE);
						videoView.play();
					}

				}
				break;
			case R.id.detail_header_videodwon_btn:
				// Below API 14 a fallback progress display is shown instead of downloading.
				if (Build.VERSION.SDK_INT < 14) {
					showProgressFallback();
				} else {
					if (appointment == null) {
						showToast(StringHelper.lookup(""));
					} else {
						if (appointment.getVideoUrl() == null
								|| "".equals(appointment.getVideoUrl())) {
							showToast(StringHelper.lookup(""));
						} else {
							videoProgress.setVisibility(View.VISIBLE);
							videoTx.setVisibility(View.VISIBLE);
							videoDownloadBtn.setVisibility(View.GONE);
							// The downloader gets the shared handler, which is how progress text
							// arrives as message 124.
							videoDownloader = new VideoDownloader(handler);
							videoDownloader.download(appointment.getVideoUrl(),
									new VideoDownloader.DownloadCallback() {
										@Override
										public void onDownloadFinished(
												String filePath) {
											// An empty path signals a failed download: progress is
											// removed, the download button returns and a toast is
											// shown; otherwise the path is kept in videoUrl and
											// played at once.
											if ("".equals(filePath)) {
												videoProgress
														.setVisibility(View.GONE);
												videoTx.setVisibility(View.GONE);
												videoDownloadBtn
														.setVisibility(View.VISIBLE);
												showToast(StringHelper.lookup(""));
											} else {
												videoProgress
														.setVisibility(View.GONE);
												videoTx.setVisibility(View.GONE);
												videoUrl = filePath;
												if (videoView != null) {
													videoView.setDataSource(filePath);
													videoView.play();
													videoView.setVisibility(View.VISIBLE);
												}
											}
										}
									});
						}
					}
				}
				break;
			case R.id.detail_header_replyer_img_ll:
				// Only the publisher may open the reply list; the date id, publisher id, a fixed
				// mode string and date status are stored in preferences first.
				if (MyApplication.currentUser != null
						&& (MyApplication.currentUser.getUserId().longValue() == appointment.getPublisher()
								.getUserId().longValue())) {
					SharedPrefs.saveLong(StringHelper.lookup(""), appointment.getDateId().longValue());
					SharedPrefs.saveLong(StringHelper.lookup(""), appointment.getPublisher()
							.getUserId().longValue());
					SharedPrefs.saveString(StringHelper.lookup(""), StringHelper.lookup(""));
					SharedPrefs.saveInt(StringHelper.lookup(""), appointment.getDateStatus()
							.intValue());
					openActivity(ReplyListActivity.class);
				}
				break;
			case R.id.jm_am_detail_add_gift_btn:
				EventTracker.reportCallEvents();
				// Starts request 201; the gift dialog opens only when that list comes back
				// non-empty.
				requestGiftList();
				break;
			case R.id.detail_header_head_img:
				openUserHome(appointment.getPublisher().getUserId().longValue());
				break;
			case R.id.jm_am_detail_cancle_nogift_reply_btn:
			case R.id.detail_buttom_cancle_hasgift_reply_btn:
				cancelReply();
				break;
			case R.id.detail_buttom_switch_ll:
				// A viewer without membership who is not the publisher only gets a toast; members
				// and the publisher toggle the panel.
				if (!MyApplication.hasMembership()
						&& (appointment == null
								|| appointment.getPublisher() == null || MyApplication.currentUser == null
								|| appointment.getPublisher().getUserId().longValue() != MyApplication.currentUser
										.getUserId().longValue())) {
					showToast(StringHelper.lookup(""));
				} else {
					if (bottomScrollView.isPanelOpen()) {
						bottomScrollView.closePanel();
					} else {
						bottomScrollView.openPanel();
					}
				}
				break;
			case R.id.detail_header_commentText_ll:// 评论区点击，关闭或打开底部滚动框
				if (!MyApplication.hasMembership()
						&& (appointment == null
								|| appointment.getPublisher() == null || MyApplication.currentUser == null
								|| appointment.getPublisher().getUserId().longValue() != MyApplication.currentUser
										.getUserId().longValue())) {
					showToast(StringHelper.lookup(""));
				} else {
					if (bottomScrollView.isPanelOpen()) {
						bottomScrollView.closePanel();
					} else {
						bottomScrollView.openPanel();
					}
				}
				break;
			case R.id.detail_buttom_yueta_btn:
				if (isLoggedIn()) {
					// The tag set in updateBottomBar decides the action: one value runs the reply
					// checks, another opens the reply list with the same preference values as the
					// avatar row.
					if (StringHelper.lookup("").equals(yuetaBtnLayout.getTag())) {
						handleReplyClick();
					} else if (StringHelper.lookup("").equals(yuetaBtnLayout
							.getTag())) {
						SharedPrefs.saveLong(StringHelper.lookup(""), appointment.getDateId().longValue());
						SharedPrefs.saveLong(StringHelper.lookup(""), appointment.getPublisher()
								.getUserId().longValue());
						SharedPrefs.saveString(StringHelper.lookup(""), StringHelper.lookup(""));
						SharedPrefs.saveInt(StringHelper.lookup(""), appointment.getDateStatus()
								.intValue());
						openActivity(ReplyListActivity.class);
					}
				} else {
					redirectToLogin();
				}
				break;
			case R.id.detail_header_map_ll:
				// Nothing happens without both coordinates; otherwise latitude, longitude, address
				// and a fixed mode string go to DateMapActivity.
				if (appointment.getLatitude() == null
						|| appointment.getLongitude() == null) {
					break;
				} else {
					Intent intent = new Intent(DetailTestActivitiy.this,
							DateMapActivity.class);
					intent.putExtra(StringHelper.lookup(""), appointment.getLatitude());
					intent.putExtra(StringHelper.lookup(""), appointment.getLongitude());
					intent.putExtra(StringHelper.lookup(""), appointment.getAddress());
					intent.putExtra(StringHelper.lookup(""), StringHelper.lookup(""));
					startActivity(intent);
				}
				break;
			case R.id.detail_header_check_all_tx:// 查看全部按钮
				if (isLoggedIn()) {
					SharedPrefs.saveLong(StringHelper.lookup(""), appointment.getDateId().longValue());
					SharedPrefs.saveLong(StringHelper.lookup(""), appointment.getPublisher()
							.getUserId().longValue());
					SharedPrefs.saveString(StringHelper.lookup(""), StringHelper.lookup(""));
					SharedPrefs.saveInt(StringHelper.lookup(""), appointment.getDateStatus()
							.intValue());
					openActivity(ReplyListActivity.class);
				} else {
					redirectToLogin();
				}
				break;
			case R.id.detail_header_msg_ll:
				// Reachable only when bindHeaderInfo attached the listener, which it does for a
				// nonzero theme id.
				openActivityWithExtra(DateThemeDetailActivity.class, StringHelper.lookup(""),
						"" + appointment.getThemeId());
				break;
			case R.id.detail_buttom_send_btn:
				if (isLoggedIn()) {
					// The tag set by the reply-hint paths picks reply mode (request 666) and the
					// other tag a new top-level comment (request 333); in both, the text is stored
					// in commentText because the success branch builds the local comment from it.
					if (StringHelper.lookup("").equals(commentEt.getTag())) {
						commentText = normalizeText(commentEt.getText()
								.toString().trim());
						commentEt.setText("");
						commentEt.setHint(StringHelper.lookup(""));
						hideKeyboard();
						// The switch listener was removed while typing so the panel could not
						// collapse; it is restored once the text is taken.
						switchLayout.setOnClickListener(clickListener);
						checkDailyReset();
					} else if (StringHelper.lookup("").equals(commentEt
							.getTag())) {
						commentText = normalizeText(commentEt.getText()
								.toString().trim());
						commentEt.setText("");
						commentEt.setHint(StringHelper.lookup(""));
						hideKeyboard();
						switchLayout.setOnClickListener(clickListener);
						sendReply(commentText);
					}
				} else {
					hideKeyboard();
					switchLayout.setOnClickListener(clickListener);
					redirectToLogin();
				}
				break;
			}
		}
	};

	/**
	 * Each branch first checks an integer status field of the response JSON, where 0 means
	 * success; failures show the server's message as a toast.
	 */
	@Override
	public void onDataReceived(ApiResponse response, int requestCode) {
		switch (requestCode) {
		case 113:
			dismissLoadingDialog();
			if (response.getJson().optInt(StringHelper.lookup("")) == 0) {
				showToast(StringHelper.lookup(""));
				// Marks the cancellation so finish returns code 507, and clears the reply fields
				// on the local detail.
				resultCode = -1;
				appointment.setStatus(Integer.valueOf(0));
				appointment.setCreateTime(Long.valueOf(0L));
				appointment.setModifyTime(Long.valueOf(0L));
				// The first toggleSelfInList call, made inside the log line, already changes the
				// list object that the second call receives.
				Logger.log(StringHelper.lookup(""), StringHelper.lookup("")
						+ toggleSelfInList(appointment.getReplyInfo().getUsers(), StringHelper.lookup("")).size());
				showReplyAvatars(toggleSelfInList(appointment.getReplyInfo().getUsers(), StringHelper.lookup("")), 0);
				updateBottomBar();
			} else {
				showToast(response.getString(StringHelper.lookup("")));
			}
			break;
		case 222:
			dismissLoadingDialog();
			// A null response only dismisses the loading dialog; the screen stays in its default
			// state.
			if (response != null) {
				if (response.getJson().optInt(StringHelper.lookup("")) == 0) {
					appointment = ResponseParser.parseAppointment(response.getJson());
					if (appointment.getDateStatus().intValue() == 0) {
						isFreeDate = true;
					}
					bindViews();
					defaultLayout.setVisibility(View.VISIBLE);
					// Reassigned after binding so the scroll-driven panel logic works with the
					// loaded detail.
					listView.scrollListener = scrollListener;
				} else {
					showToast(response.getString(StringHelper.lookup("")));
					finish();
				}
			}
			break;
		case 444:
			if (response.getJson().optInt(StringHelper.lookup("")) == 0) {
				AppointmentMessage updatedAppointment = ResponseParser.parseComments(response
						.getJson());
				List<Comments> commments = updatedAppointment.getComments();
				// Appends the new page to the shared list; load-more stays enabled only while the
				// server reports more comments.
				comments.addAll(commments);
				commentAdapter.setData(comments);
				listView.onLoadComplete();
				if (updatedAppointment.hasMoreComments()) {
					listView.setOnLoadListener(loadMoreListener);
					listView.setCanLoadMore(true);
				} else {
					listView.setCanLoadMore(false);
				}
			} else {
				showToast(response.getString(StringHelper.lookup("")));
			}
			break;
		case 333:
			if (response.getJson().optInt(StringHelper.lookup("")) == 0) {
				showToast(StringHelper.lookup(""));
				// The server returns the new comment's ids; a local Comments object is built from
				// them so the list updates without reloading.
				long commentId = response.getJson().optLong(StringHelper.lookup(""));
				int itemId = response.getJson().optInt(StringHelper.lookup(""));
				Comments comment = buildComment(MyApplication.currentUser, commentText,
						Long.valueOf(commentId), Integer.valueOf(itemId));
				comments.add(0, comment);
				++commentCount;
				commentsNumTx.setText("" + commentCount);
				commentAdapter.setData(comments);
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						// Position 1 is the first comment, because the header sits at position 0;
						// the 500 ms delay lets the adapter refresh first.
						listView.setSelection(1);
					}
				}, 500);
			} else {
				showToast(response.getString(StringHelper.lookup("")));
			}
			break;
		case 666:
			if (response.getJson().optInt(StringHelper.lookup("")) == 0) {
				showToast(StringHelper.lookup(""));
				long commentId = response.getJson().optLong(StringHelper.lookup(""));
				int itemId = response.getJson().optInt(StringHelper.lookup(""));
				// Built from the stored reply target and commentText, then trimmed by
				// buildReplyComment to a copy of the author.
				Comments comment = buildReplyComment(new Comments(MyApplication.currentUser, commentText, replyToName, Long.valueOf(replyToUserId), Long.valueOf(commentId), Integer.valueOf(itemId)));
				comments.add(0, comment);
				++commentCount;
				commentsNumTx.setText("" + commentCount);
				commentAdapter.setData(comments);

				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						listView.setSelection(1);
					}
				}, 500);
			} else {
				showToast(response.getString(StringHelper.lookup("")));
			}
			break;
		case 777:
			if (response.getJson().optInt(StringHelper.lookup("")) == 0) {
				showToast(StringHelper.lookup(""));
			} else {
				showToast(response.getString(StringHelper.lookup("")));
			}
			break;
		case 555:
			if (response.getJson().optInt(StringHelper.lookup("")) == 0) {
				showToast(StringHelper.lookup(""));
			} else {
				showToast(response.getString(StringHelper.lookup("")));
			}
			break;
		case 119:
			dismissLoadingDialog();
			if (response.getJson().optInt(StringHelper.lookup("")) == 0) {
				showToast(StringHelper.lookup(""));
			} else {
				showToast(response.getString(StringHelper.lookup("")));
			}
			break;
		case 118:
			dismissLoadingDialog();
			if (response.getJson().optInt(StringHelper.lookup("")) == 0) {
				showToast(StringHelper.lookup(""));
			} else {
				showToast(response.getString(StringHelper.lookup("")));
			}
			break;
		case 999:
			if (response.getJson().optInt(StringHelper.lookup("")) == 0) {
				applyCommentResult();
			} else {
				showToast(response.getString(StringHelper.lookup("")));
			}
			break;
		case 201:
			dismissLoadingDialog();
			if (response.getJson().optInt(StringHelper.lookup("")) == 0) {
				// The gift dialog opens only for a non-empty goods list.
				ArrayList<Goods> goods = ResponseParser.parseGoodsList(response.getJson());
				if (goods != null && goods.size() > 0) {
					showGiftDialog(goods);
				}
			} else {
				showToast(response.getString(StringHelper.lookup("")));
			}
			break;
		case 203:
			dismissLoadingDialog();
			JSONObject data = response.getJson();
			// On success the current user's fields, the goods id, the detail's modify time and the
			// saved location are updated from the response before the bottom bar is redrawn.
			if (response.getJson().optInt(StringHelper.lookup("")) == 0) {
				showToast(StringHelper.lookup(""));
				if (!data.isNull(StringHelper.lookup(""))) {
					int newConstellation = data.optInt(StringHelper.lookup(""));
					MyApplication.currentUser.setConstellation(Integer.valueOf(newConstellation));
				}
				if (!data.isNull(StringHelper.lookup(""))) {
					long tranRecordId = data.optLong(StringHelper.lookup(""));
				}

				if (!data.isNull(StringHelper.lookup(""))) {
					selectedGoods.setId(data.optLong(StringHelper.lookup("")));
					appointment.setModifyTime(Long.valueOf(selectedGoods.getId()));
				}
				MyApplication.updateLocation(
						Double.valueOf(data.optDouble(StringHelper.lookup(""))),
						Double.valueOf(data.optDouble(StringHelper.lookup(""))));
				if (giftDialog != null) {
					giftDialog.dismiss();
				}
				updateBottomBar();
				// With a goods id set, a rich chat message built by buildReplyJson is sent to the
				// publisher; handler message 2 reports its delivery.
				if (selectedGoods != null && selectedGoods.getId() != 0) {

					final String chatContent = buildReplyJson();
					ChatMessageHelper.sendRichContentToUser(getHostActivity(),
							StringHelper.lookup(""), selectedGoods.getName(),
							selectedGoods.getImageUrl(), appointment.getPublisher(), chatContent,
							false, handler, 2);
				}
			} else {
				showToast(response.getString(StringHelper.lookup("")));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Three string fields: a fixed type value, the date id and the current user id; a
	 * JSONException is only printed, so the returned string may lack the later fields.
	 */
	private String buildReplyJson() {
		JSONObject json = new JSONObject();

		try {
			json.put(StringHelper.lookup(""), StringHelper.lookup(""));
			json.put(StringHelper.lookup(""), "" + appointment.getDateId().longValue());
			json.put(StringHelper.lookup(""), "" + MyApplication.getCurrentUserId().longValue());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * Dismissing the dialog clears selectedGoods; its cancel and give buttons route to this
	 * activity's onClick, and the adapter receives the handler so a pick comes back as message 12.
	 */
	private void showGiftDialog(ArrayList<Goods> goods) {
		giftDialog = new DateGiftDialog(getHostActivity(),
				R.style.Dialog, goods);
		giftDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				selectedGoods = null;
			}
		});
		giftDialog.cancelBtn.setOnClickListener(this);
		giftDialog.giveBtn.setOnClickListener(this);
		GoodsAdapter adapter = new GoodsAdapter(this, handler, goods);
		giftDialog.giftListView.setAdapter(adapter);
		updateGiftDialog();
		giftDialog.show();
	}

	/**
	 * The branch is chosen by hasValue, which checks only the minimum: a nonzero minimum shows
	 * wealth and tests the maximum, otherwise charm is shown and the minimum tested.
	 */
	private void updateGiftDialog() {
		if (selectedGoods != null) {
			if (hasValue(selectedGoods.getMinValue(), selectedGoods.getMaxValue())) {
				giftDialog.priceTx.setText(StringHelper.lookup("")
						+ AppHelper.formatDecimal(MyApplication.currentUser
								.getWealth().doubleValue()) + StringHelper.lookup(""));
				payType = StringHelper.lookup("");
				// Exceeding the bound shows the balance reminder and sets giftNeedsPay false, so
				// the give button leads to recharge instead of ordering.
				if (AppHelper.exceedsUpperBound(selectedGoods.getMaxValue())) {
					giftDialog.balanceRemindLayout
							.setVisibility(View.VISIBLE);
					giftNeedsPay = false;
					giftDialog.giveBtn.setText(StringHelper.lookup(""));
				} else {
					giftDialog.balanceRemindLayout.setVisibility(View.GONE);
					giftNeedsPay = true;
					giftDialog.giveBtn.setText(StringHelper.lookup(""));
				}
			} else {
				giftDialog.priceTx.setText(StringHelper.lookup("")
						+ AppHelper.formatDecimal(MyApplication.currentUser
								.getCharm().doubleValue()) + StringHelper.lookup(""));
				payType = StringHelper.lookup("");
				if (AppHelper.exceedsLowerBound(selectedGoods.getMinValue())) {
					giftDialog.balanceRemindLayout
							.setVisibility(View.VISIBLE);
					giftNeedsPay = false;
					giftDialog.giveBtn.setText(StringHelper.lookup(""));
				} else {
					giftDialog.balanceRemindLayout.setVisibility(View.GONE);
					giftNeedsPay = true;
					giftDialog.giveBtn.setText(StringHelper.lookup(""));
				}
			}
		} else {
			// With nothing selected only the charm balance is shown; the button state is left
			// unchanged.
			giftDialog.priceTx.setText(StringHelper.lookup("") + AppHelper.formatDecimal(MyApplication.currentUser.getCharm().doubleValue()) + StringHelper.lookup(""));
		}
	}

	/**
	 * Runs after a praise succeeds. For a hot-list praise the hot list is updated and its adapter
	 * rebuilt, then the main-list item with the same item id is replaced; otherwise the main list
	 * is updated and the first matching hot comment replaced.
	 */
	private void applyCommentResult() {
		if (StringHelper.lookup("").equals(actionType)) {
			Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
			hotAdapter = new CommentAdapter(getHostActivity(),
					DetailTestActivitiy.class, updateReplyCounts(hotComments, replyStartIndex, replyEndIndex), handler);
			hotCommentList.setAdapter(hotAdapter);
			int changedId = selectedComment.getItemId();
			for (int i = 0; i < comments.size(); i++) {
				if (changedId == comments.get(i).getItemId().intValue()) {
					comments.set(i, selectedComment);
					commentAdapter.notifyDataSetChanged();
					break;
				}
			}
		} else if (StringHelper.lookup("").equals(actionType)) {
			updateReplyCounts(comments, replyStartIndex, replyEndIndex);
			if (hotComments.size() != 0) {
				int changedId = selectedComment.getItemId();
				for (int i = 0; i < hotComments.size(); i++) {
					Logger.log(StringHelper.lookup(""), "" + hotComments.get(i).getItemId());
					if (changedId == hotComments.get(i).getItemId().intValue()) {
						Logger.log(StringHelper.lookup(""), hotComments.get(i).getItemId() + StringHelper.lookup("")
								+ changedId);
						hotComments.set(i, selectedComment);
						hotAdapter = new CommentAdapter(getHostActivity(),
								DetailTestActivitiy.class, hotComments, handler);
						hotCommentList.setAdapter(hotAdapter);
						// Returns after the first hot match, so the log below records only
						// unmatched ids.
						return;
					}
				}
				Logger.log(StringHelper.lookup(""), changedId + StringHelper.lookup("") + "");
			}
		}
	}

	/**
	 * Mutates the given list in place at replyIndex and returns it, e.g. replyIndex 2, start 15,
	 * end 1 sets comment 2's praise count to 15 and state to 1.
	 */
	private List<Comments> updateReplyCounts(List<Comments> comments,
			int replyStartIndex, int replyEndIndex) {
		comments.get(replyIndex).setPraiseCount(
				Integer.valueOf(replyStartIndex));
		comments.get(replyIndex)
				.setPraiseState(Integer.valueOf(replyEndIndex));
		return comments;
	}

	/**
	 * Swaps the author for a new User holding only id, signature and tag, so the list item does
	 * not share the current user object; praise starts at 0 and the input is cleared.
	 */
	private Comments buildReplyComment(Comments comment) {
		User user = new User();
		user.setUserId(comment.getUser().getUserId());
		user.setSignature(comment.getUser().getSignature());
		user.setTag(comment.getUser().getTag());
		comment.setUser(user);
		comment.setItemId(comment.getItemId());
		comment.setContentId(comment.getContentId());
		comment.setReplyToUserId(Long.valueOf(replyToUserId));
		comment.setReplyToName(replyToName);
		comment.setPraiseState(Integer.valueOf(0));
		comment.setPraiseCount(Integer.valueOf(0));
		comment.setLabel(StringHelper.lookup(""));
		commentEt.setText("");
		return comment;
	}

	/**
	 * replyToUserId -1 marks a top-level comment; scrollToComment checks for -1 to tell comments
	 * from replies.
	 */
	private Comments buildComment(User user, String text,
			Long id, Integer type) {
		Comments comment = new Comments();
		User user2 = new User();
		user2.setUserId(user.getUserId());
		user2.setSignature(user.getSignature());
		user2.setTag(user.getTag());

		comment.setUser(user2);
		comment.setContent(text);
		comment.setContentId(id);
		comment.setItemId(type);
		comment.setReplyToUserId(Long.valueOf(-1));
		comment.setReplyToName("");
		comment.setLabel(StringHelper.lookup(""));
		comment.setPraiseState(Integer.valueOf(0));
		comment.setPraiseCount(Integer.valueOf(0));
		return comment;
	}

	/**
	 * Runs once per successful detail load, in this order, from the 222 branch.
	 */
	private void bindViews() {
		setupTopBarActions();
		updateBottomBar();
		bindHeaderInfo();
		bindCommentSection();
		loadVideoCover();
		scheduleReplyPrompt();
	}

	/**
	 * Delayed 500 ms after binding; no prompt opens when the passed user is the current user.
	 */
	private void scheduleReplyPrompt() {
		if (initialUser != null) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					replyToName = initialUser.getSignature();
					replyToUserId = initialUser.getUserId().longValue();
					if (replyToUserId != MyApplication.getCurrentUserId()
							.longValue()) {
						showReplyInput(initialUser);
					}
				}
			}, 500);
		}
	}

	/**
	 * The tag switches the send button to reply mode, the switch listener is removed so the panel
	 * stays open, and the cover layout catches taps outside the input.
	 */
	private void showReplyInput(User user) {
		if (!bottomScrollView.isPanelOpen()) {
			bottomScrollView.openPanel();
		}
		commentEt.setHint(StringHelper.lookup("") + user.getSignature() + StringHelper.lookup(""));
		commentEt.setTag(StringHelper.lookup(""));
		commentEt.requestFocus();
		showKeyboard();
		switchLayout.setOnClickListener(null);
		coverLayout.setVisibility(View.VISIBLE);
		Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
	}

	private void setupTopBarActions() {
		if (isLoggedIn()) {
			topBar.rightImage.setImageResource(R.drawable.btn_more);
			topBar.rightImage.setVisibility(View.VISIBLE);
			topBar.rightLayout.setOnClickListener(clickListener);
		} else {
			topBar.rightImage.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Chooses the bottom actions from post type (null counts as 0) and date status (null counts as
	 * -1). Post types 1 and 8 show only the chat layout and return early; the publisher, post
	 * types 3 and 9, and non-joined or joined viewers get different tags and backgrounds.
	 */
	private void updateBottomBar() {
		int postType;
		if (appointment.getPostType() != null) {
			postType = appointment.getPostType().intValue();
		} else {
			postType = 0;
		}
		int replyStatus;
		if (appointment.getDateStatus() != null) {
			replyStatus = appointment.getDateStatus().intValue();
		} else {
			replyStatus = -1;
		}

		if (postType == 1 || postType == 8) {
			desireOkLayout.setVisibility(View.VISIBLE);
			bottomScrollView.setVisibility(View.GONE);
			return;
		} else {
			desireOkLayout.setVisibility(View.GONE);
			bottomScrollView.setVisibility(View.VISIBLE);
		}
		// For viewers other than the publisher, sliding the panel is allowed only with membership.
		if (appointment != null && appointment.getPublisher() != null && (MyApplication.currentUser == null
				|| appointment.getPublisher().getUserId().longValue() != MyApplication.currentUser.getUserId().longValue())) {
			bottomScrollView.setSlide(MyApplication.hasMembership());
		}

		long currentTime = appointment.getServerTime().longValue();
		if (isLoggedIn() && appointment.getPublisher().getUserId().longValue() == MyApplication.getCurrentUserId().longValue()) {// 判断当前用户是否为本约会创建者
			yuetaBtnLayout.setVisibility(View.VISIBLE);
			dateItemDateTx.setText(StringHelper.lookup(""));
			// Whether anyone has replied decides the publisher's tag and background.
			if (appointment.getReplyInfo() != null
					&& appointment.getReplyInfo().getUsers() != null
					&& appointment.getReplyInfo().getUsers().size() > 0) {
				yuetaBtnLayout.setTag(StringHelper.lookup(""));
				yuetaBtnLayout
						.setBackgroundResource(R.drawable.additional_gift);
			} else {
				yuetaBtnLayout.setTag(StringHelper.lookup(""));
				yuetaBtnLayout
						.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
			}
		} else if (postType == 3 || postType == 9) {
			yuetaBtnLayout.setVisibility(View.VISIBLE);
			yuetaBtnLayout.setTag(StringHelper.lookup(""));
			dateItemDateTx.setText(StringHelper.lookup(""));
			yuetaBtnLayout.setBackgroundResource(R.drawable.cancle_reply);
		} else {
			// Join state 0 means the viewer has not replied: a status of 3 gives the cancelled
			// style, any other status the reply style with the gift area hidden.
			if (appointment.getJoinState().intValue() == 0) {
				if (replyStatus == 3) {
					yuetaBtnLayout.setTag(StringHelper.lookup(""));
					dateItemDateTx.setText(StringHelper.lookup(""));
					yuetaBtnLayout.setBackgroundResource(R.drawable.cancle_reply);
					yuetaBtnLayout.setVisibility(View.VISIBLE);
				} else {
					yuetaBtnLayout.setTag(StringHelper.lookup(""));
					dateItemDateTx.setText(StringHelper.lookup(""));
					giveLayout.setVisibility(View.GONE);
					hasGiftReplyBtn.setVisibility(View.GONE);
					yuetaBtnLayout.setBackgroundResource(R.drawable.additional_gift);
					yuetaBtnLayout.setVisibility(View.VISIBLE);
				}
			} else if (appointment.getJoinState().intValue() == 1) {
				switch (postType) {
				case 0:
				case 5:
					// For joined viewers on post types 0 and 5, a positive reply time shows the
					// cancel button for a reply with a gift, otherwise the gift area; other post
					// types leave the views as they were.
					if (appointment.getReplyTime() > 0) {
						yuetaBtnLayout.setVisibility(View.GONE);
						giveLayout.setVisibility(View.GONE);
						hasGiftReplyBtn.setVisibility(View.VISIBLE);
					} else {
						yuetaBtnLayout.setVisibility(View.GONE);
						hasGiftReplyBtn.setVisibility(View.GONE);
						giveLayout.setVisibility(View.VISIBLE);
					}
					break;
				case 4:
					yuetaBtnLayout.setVisibility(View.VISIBLE);
					yuetaBtnLayout.setTag(StringHelper.lookup(""));
					dateItemDateTx.setText(StringHelper.lookup(""));
					yuetaBtnLayout.setBackgroundResource(R.drawable.cancle_reply);
					break;
				}
			}
		}
	}

	private void bindCommentSection() {
			bindCommentList();
	}

	/**
	 * The adapter shares the detail's comment list; an empty list also turns load-more off.
	 */
	private void bindCommentList() {
		comments = appointment.getComments();
		commentCount = appointment.getCommentCount();
		commentsNumTx.setText("" + commentCount);
		commentAdapter = new CommentAdapter2(this, DetailTestActivitiy.class,
				comments, handler, appointment.getPublisher().getUserId());
		if (comments.size() == 0) {
			listView.setCanLoadMore(false);
			listView.setAdapter(commentAdapter);
		} else {
			listView.setAdapter(commentAdapter);
			commentAdapter.setData(comments);
		}
	}

	private void bindHeaderInfo() {
		User user = appointment.getPublisher();
		topBar.titleText.setText(appointment.getTitle());
		// Online states 1 and 2 both show the online icon.
		if (user.getOnlineState().intValue() == 1
				|| user.getOnlineState().intValue() == 2) {
			onlineImg.setImageResource(R.drawable.icon_online);
		}
		nameTx.setText(user.getSignature());
		String imgUri;
		imgUri = appointment.getPublisher().getTag();
		AvatarLoader loader = new AvatarLoader(imgUri,
				appointment.getPublisher().getUserId(), 100);
		loader.load(headImg, R.drawable.login_avatar_default, 100);
		if (user.getVipLevel().intValue() > 0) {
			vipImg.setBackgroundResource(R.drawable.vip_label_vip);
			vipImg.setVisibility(View.VISIBLE);
		}
		// Distance is divided by 1000 before formatting, e.g. 2500 becomes 2.5; a null or NaN
		// distance shows 0.
		String distance = String.format(
				getResources().getString(R.string.sponor_distance),
				user.getDistance() != null && !Double.isNaN(user.getDistance().doubleValue()) ? AppHelper
						.formatDecimal(user.getDistance().doubleValue() / 1000)
						: Double.valueOf(0));
		distanceTx.setText(distance);
		String detailLocation = user.getDetailLocation();
		String city = user.getCity();
		// When both location fields equal a fixed placeholder, values saved in MyApplication are
		// shown instead.
		if (TextUtils.equals(detailLocation, StringHelper.lookup("")) && TextUtils.equals(city, StringHelper.lookup(""))) {
			detailLocation = MyApplication.getSavedAvatarUrl();
			city = MyApplication.getSavedNickname();
		}
		if(detailLocation!=null&&city!=null){
		 cityTx.setText(AppHelper.joinShortened(city, detailLocation));
		 }else{
			 cityTx.setText("");
		 }
		int sex = user.getSex().intValue();
		if (sex == 0) {
			sketchBgLayout
					.setBackgroundResource(R.drawable.x_yh_icon_sex_woman_b);
			sexImg.setImageResource(R.drawable.icon_sex_woman);
		} else {
			sketchBgLayout
					.setBackgroundResource(R.drawable.x_yh_icon_sex_man_b);
			sexImg.setImageResource(R.drawable.icon_sex_man);
		}
		ageTx.setText(user.getAge().toString());
		temperamentTx.setText(MyApplication.tabTitlesAlt[user.getTemperament()
				.intValue()]);
		// Positive credit fills that many of 5 stars, negative credit shows a second bar with as
		// many stars as its magnitude all filled (e.g. -2 gives 2 of 2), and zero shows 1 of 5.
		int credit = user.getCredit();
		if (credit > 0) {
			creditRatingBar.setVisibility(View.VISIBLE);
			lowCreditBar.setVisibility(View.GONE);
			creditRatingBar.setNumStars(5);
			creditRatingBar.setRating(credit);
		} else if (credit < 0) {
			Logger.log(StringHelper.lookup(""), credit + "");
			creditRatingBar.setVisibility(View.GONE);
			lowCreditBar.setVisibility(View.VISIBLE);
			lowCreditBar.setNumStars(Math.abs(credit));
			lowCreditBar.setRating(Math.abs(credit));
		} else {
			creditRatingBar.setVisibility(View.VISIBLE);
			lowCreditBar.setVisibility(View.GONE);
			creditRatingBar.setNumStars(5);
			creditRatingBar.setRating(1);
		}
		if (appointment.getConsumeType().intValue() == 0) {
			consumptionTx.setText(StringHelper.lookup(""));
		} else if (appointment.getConsumeType().intValue() == 1) {
			consumptionTx.setText(StringHelper.lookup(""));
		} else {
			consumptionTx.setText(StringHelper.lookup(""));
		}
		// The audit label shows only for audit state 1.
		auditTx.setVisibility(appointment.getAuditState() == 1 ? View.VISIBLE
				: View.GONE);

		String time = appointment.getThemeName();
		if (!TextUtils.isEmpty(appointment.getThemeDetail())) {
			themeTx.setText(time + " " + appointment.getThemeDetail());
		} else {
			themeTx.setText(time);
		}
		int category;
		if (appointment.getCategory() == null) {
			category = 0;
		} else {
			category = appointment.getCategory().intValue();
		}
		paobaImg.setImageResource(MyApplication.categoryIcons.get(category).intValue());
		String paoba_name = MyApplication.tagNames[category];
		// Names longer than two characters are split after the second, e.g. a four-character name
		// becomes two lines of two.
		if (2 < paoba_name.length()) {
			paoba_name = new StringBuilder(paoba_name.substring(0, 2)).append(
					"\n" + paoba_name.substring(2, paoba_name.length()))
					.toString();
		}
		paobaTx.setText(paoba_name);
		paobaTx.setTextColor(getResources().getColor(
				dateTypeColors.get(Integer.valueOf(category))));
		if (1 == appointment.getByCar().intValue()) {
			byCarLayout.setVisibility(View.VISIBLE);
		} else {
			byCarLayout.setVisibility(View.GONE);
		}
		String browseNum = String.format(getResources().getString(
				R.string.browse_num), appointment.getBrowseCount());
		browseNumTx.setText(browseNum);
		String publishDate = String.format(getResources().getString(
				R.string.publish_date), DateFormatUtils.formatDate(
				appointment.getPublishTime(), StringHelper.lookup("")));
		publishDateTx.setText(publishDate);
		String dateTime = DateFormatUtils.formatDate(appointment.getDateTime(),
				StringHelper.lookup(""), null);
		// Periods 1 to 5 append a fixed suffix to the formatted date, period 0 formats with a
		// different pattern and suffix, and any other value leaves the text unchanged.
		if (appointment.getTimePeriod() == 1) {
			dateTimeTx.setText(dateTime + StringHelper.lookup(""));
		} else if (appointment.getTimePeriod() == 2) {
			dateTimeTx.setText(dateTime + StringHelper.lookup(""));
		} else if (appointment.getTimePeriod() == 3) {
			dateTimeTx.setText(dateTime + StringHelper.lookup(""));
		} else if (appointment.getTimePeriod() == 4) {
			dateTimeTx.setText(dateTime + StringHelper.lookup(""));
		} else if (appointment.getTimePeriod() == 5) {
			dateTimeTx.setText(dateTime + StringHelper.lookup(""));
		} else if (appointment.getTimePeriod() == 0) {
			dateTimeTx.setText(DateFormatUtils.formatDate(
					appointment.getDateTime(), StringHelper.lookup(""), StringHelper.lookup("")));
		}
		if (appointment.getLongitude() == null
				|| appointment.getLatitude() == null) {
			mapImg.setImageResource(R.drawable.btn_content_icon_location_disabled);
		}
		// Address width is the screen width minus the map button, the address icon and 78 dp, read
		// from the views' current widths.
		int addressMaxWidth = MyApplication.deviceInfo.width - mapLayout.getWidth() - addressImg.getWidth()
				- MyApplication.deviceInfo.dpToPx(78);
		addressTx.setMaxWidth(addressMaxWidth);
		// A nonzero theme id styles the address as a link and makes the message row open the theme
		// page.
		if (appointment.getThemeId() != 0) {
			addressTx.setBackgroundResource(R.drawable.yh_datelist_item_adress_bg);
			addressTx.setTextColor(Color.parseColor(StringHelper.lookup("")));
			msgLayout.setOnClickListener(clickListener);
		} else {
			addressTx.setBackgroundResource(0);
			addressTx.setTextColor(Color.parseColor(StringHelper.lookup("")));
			msgLayout.setOnClickListener(null);
		}
		addressTx.setText(appointment.getAddress());
		addressTx.setVisibility(View.VISIBLE);
		dateTypeTx.setText(appointment.getTitle());
		replyUsers = appointment.getReplyInfo().getUsers();
		// Bias 0: the reply count is shown as received from the server.
		showReplyAvatars(replyUsers, 0);
		hotComments = appointment.getHotComments();
		System.out.println(StringHelper.lookup("") + hotComments.size());
		// The hot comment section stays hidden when the list is empty.
		if (hotComments.size() != 0) {
			hotCommentLayout.setVisibility(View.VISIBLE);
			hotAdapter = new CommentAdapter(getHostActivity(),
					DetailTestActivitiy.class, hotComments, handler);
			hotCommentList.setAdapter(hotAdapter);
		}
	}

	/**
	 * The check-all link shows only for the publisher. The count is replyCount plus bias, and
	 * above 10 a fixed label replaces it, e.g. 10 plus 1 gives 11 and shows the label. At most six
	 * avatars are filled: clear for the publisher, blurred through loadAvatar for others.
	 */
	private void showReplyAvatars(List<User> users, int bias) {
		final int MAX_AVATARS = 6;
		if (MyApplication.currentUser != null
				&& (MyApplication.currentUser.getUserId().longValue() == appointment.getPublisher()
						.getUserId().longValue())) {
			checkAllTx.setVisibility(View.VISIBLE);
		} else {
			checkAllTx.setVisibility(View.GONE);
		}
		if (users.size() == 0) {
			bigDividerView.setVisibility(View.GONE);
			replyMsgLayout.setVisibility(View.GONE);
		} else {
			bigDividerView.setVisibility(View.VISIBLE);
			replyMsgLayout.setVisibility(View.VISIBLE);
			int replyNum = appointment.getReplyCount().intValue() + bias;
			replyNumTx.setText((replyNum > 10) ? StringHelper.lookup("") : ("" + replyNum));
			replyNumTx.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			if (replyUserList != null) {
				replyUserList.clear();
			} else {
				replyUserList = new ArrayList<User>();
			}
			// The full list is copied into replyUserList before moveSelfToFront reorders the
			// caller's list in place.
			replyUserList.addAll(users);
			if (MyApplication.getCurrentUserId() != null) {
				users = moveSelfToFront(users);
			}
			Logger.log(StringHelper.lookup(""), users.size() + StringHelper.lookup(""));
			int min = (MAX_AVATARS <= users.size()) ? MAX_AVATARS : users
					.size();
			for (int i = 0; i < min; i++) {
				String startUri = users.get(i).getTag();
				Logger.log(StringHelper.lookup(""), startUri + StringHelper.lookup(""));
				replyerImages.get(i).setVisibility(View.VISIBLE);
				if (MyApplication.currentUser != null
						&& MyApplication.currentUser.getUserId().longValue() == appointment.getPublisher()
								.getUserId().longValue()) {
					replyerImages.get(i).setImageURI(
							Uri.parse(AppHelper.prefixedOrDefault(startUri)));
				} else {
					loadAvatar(replyerImages.get(i),
							Uri.parse(AppHelper.prefixedOrDefault(startUri)));
				}
			}
			// Slots beyond the filled count are hidden, e.g. four users leave slots five and six
			// gone.
			for (int i = 0; i < replyerImages.size(); i++) {
				if (i < min) {
					replyerImages.get(i).setVisibility(View.VISIBLE);
				} else {
					replyerImages.get(i).setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Moves the current user's entry to the front, e.g. [A, me, B] becomes [me, A, B]; the loop
	 * keeps the last match. If absent and the viewer has joined, the current user is prepended.
	 * The passed list is changed in place.
	 */
	private List<User> moveSelfToFront(List<User> users) {
		int self = -1;
		User user = new User();
		for (int i = 0; i < users.size(); i++) {
			if (users.get(i).getUserId().longValue() == MyApplication.getCurrentUserId().longValue()) {
				self = i;
			}
		}
		if (self >= 0) {
			user = users.get(self);
			users.remove(self);
			users.add(0, user);
		} else {
			if (appointment.getJoinState().intValue() == 1) {
				users.add(0, MyApplication.currentUser);
			}
		}
		return users;
	}

	private void findViews() {
		buttomLayout = (RelativeLayout) findViewById(R.id.detail_buttom_rl);
		desireOkLayout = (LinearLayout) findViewById(R.id.detail_buttom_desire_ok_ll);
		hasGiftReplyBtn = (Button) findViewById(R.id.detail_buttom_cancle_hasgift_reply_btn);
		noGiftReplyBtn = (Button) findViewById(R.id.jm_am_detail_cancle_nogift_reply_btn);
		addGiftBtn = (Button) findViewById(R.id.jm_am_detail_add_gift_btn);
		giveLayout = (LinearLayout) findViewById(R.id.jm_am_detail_cancle_give_ll);
		// Looked up through headerView rather than the activity, as is byCarLayout.
		msgLayout = (LinearLayout) headerView.findViewById(R.id.detail_header_msg_ll);
		defaultLayout = (RelativeLayout) findViewById(R.id.detail_default_rl);
		coverLayout = (RelativeLayout) findViewById(R.id.detail_cover_layout);

		commentPromptTx = (TextView) findViewById(R.id.detail_header_comments_promt_tx);
		commentPromptTx.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
		commentTextLayout = (LinearLayout) findViewById(R.id.detail_header_commentText_ll);
		yuetaBtnLayout = (LinearLayout) findViewById(R.id.detail_buttom_yueta_btn);
		dateItemDateTx = (TextView) findViewById(R.id.dateList_item_date_text_new);

		// Default tag for the reply button until updateBottomBar sets the real one.
		yuetaBtnLayout.setTag(StringHelper.lookup(""));

		addressImg = (ImageView) findViewById(R.id.detail_header_adress_img);
		replyerLayout = (LinearLayout) findViewById(R.id.detail_header_replyer_img_ll);
		hotCommentLayout = (LinearLayout) findViewById(R.id.detail_header_hot_comment_ll);
		hotCommentList = (LinearLayoutForListView) findViewById(R.id.detail_header_hotCommnet_lv);
		checkAllTx = (TextView) findViewById(R.id.detail_header_check_all_tx);
		sendBtn = (Button) findViewById(R.id.detail_buttom_send_btn);
		commentEt = (EditText) findViewById(R.id.detail_buttom_comment_et);
		// Default tag selects new-comment mode for the send button.
		commentEt.setTag(StringHelper.lookup(""));
		bottomScrollView = (DetailButtomScrollView) findViewById(R.id.myscrollview);
		switchLayout = (LinearLayout) findViewById(R.id.detail_buttom_switch_ll);
		commentsNumTx = (TextView) findViewById(R.id.detail_header_commentsNum_tx);
		replyNumTx = (TextView) findViewById(R.id.detail_header_replyNum_tx);
		bigDividerView = findViewById(R.id.detail_header_bigDivider_one_view);
		nameTx = (TextView) findViewById(R.id.detail_header_name_tx);
		distanceTx = (TextView) findViewById(R.id.detail_header_distance_tx);
		cityTx = (TextView) findViewById(R.id.detail_header_city_tx);
		headImg = (ImageView) findViewById(R.id.detail_header_head_img);
		onlineImg = (ImageView) findViewById(R.id.detail_header_onlineState_img);
		vipImg = (ImageView) findViewById(R.id.detail_header_vipLevel_img);

		sketchBgLayout = (RelativeLayout) findViewById(R.id.detail_header_sketch_bg_rl);
		sexImg = (ImageView) findViewById(R.id.detail_header_sex_img);
		ageTx = (TextView) findViewById(R.id.dateList_item_age_tx);
		temperamentTx = (TextView) findViewById(R.id.detail_header_temperament_tx);
		cityTx = (TextView) findViewById(R.id.detail_header_city_tx);
		creditRatingBar = (RatingBar) findViewById(R.id.detail_header_credit_rb);
		lowCreditBar = (RatingBar) findViewById(R.id.detail_header_credit_low_rb);
		consumptionTx = (TextView) findViewById(R.id.detail_header_consumptionPatterns_tx);
		auditTx = (TextView) findViewById(R.id.detail_header_audit_tv);
		themeTx = (TextView) findViewById(R.id.detail_header_theme_tx);

		paobaImg = (ImageView) findViewById(R.id.detail_header_paoba_img);
		paobaTx = (TextView) findViewById(R.id.detail_header_paoba_tx);
		byCarLayout = (LinearLayout) headerView
				.findViewById(R.id.detail_header_byCar_tx_ll);
		dateDescriptionLayout = (LinearLayout) findViewById(R.id.detail_header_dateDescription_ll);
		dateDescriptionTx = (TextView) findViewById(R.id.detail_header_dateDescription_tx);
		publishDateTx = (TextView) findViewById(R.id.detail_header_publishDate_tx);
		browseNumTx = (TextView) findViewById(R.id.detail_header_browseNum_tx);
		dateTimeTx = (TextView) findViewById(R.id.detail_header_dateTime_tx);
		dateTimeImg = (ImageView) findViewById(R.id.detail_header_dateTime_img);
		addressTx = (TextView) findViewById(R.id.detail_header_adress_tx);
		mapTx = (TextView) findViewById(R.id.detail_header_map_tx);
		mapImg = (ImageView) findViewById(R.id.detail_header_map_img);
		mapLayout = (LinearLayout) findViewById(R.id.detail_header_map_ll);
		dateTypeTx = (TextView) findViewById(R.id.detail_header_dateType_tx);

		replyMsgLayout = (LinearLayout) findViewById(R.id.detail_header_replyMsg_ll);
		replyerImages = new ArrayList<SimpleDraweeView>();
		replyerFirstImg = (SimpleDraweeView) findViewById(R.id.detail_header_replyer_first_img);
		replyerSecondImg = (SimpleDraweeView) findViewById(R.id.detail_header_replyer_second_img);
		replyerThirdImg = (SimpleDraweeView) findViewById(R.id.detail_header_replyer_third_img);
		replyerFourthImg = (SimpleDraweeView) findViewById(R.id.detail_header_replyer_fourth_img);
		replyerFifthImg = (SimpleDraweeView) findViewById(R.id.detail_header_replyer_fifth_img);
		replyerSixthImg = (SimpleDraweeView) findViewById(R.id.detail_header_replyer_sixth_img);
		replyerImages.add(replyerFirstImg);
		replyerImages.add(replyerSecondImg);
		replyerImages.add(replyerThirdImg);
		replyerImages.add(replyerFourthImg);
		replyerImages.add(replyerFifthImg);
		replyerImages.add(replyerSixthImg);

		videoUpLayout = (RelativeLayout) findViewById(R.id.detail_header_videoup_rl);
		videoUpLayout.setOnClickListener(clickListener);
		videoBgImg = (ImageView) findViewById(R.id.detail_header_videobg_img);
		videoBelowLayout = (RelativeLayout) findViewById(R.id.detail_header_videobelow_rl);
		// If the video view class cannot be loaded the error is swallowed and videoView stays
		// null, which hides every video feature.
		try {
			videoView = (TextureVideoView) findViewById(R.id.detail_header_video_sv);
			videoView2 = findViewById(R.id.detail_header_video_sv2);
		} catch (java.lang.NoClassDefFoundError e) {

		}
		videoDownloadBtn = (Button) findViewById(R.id.detail_header_videodwon_btn);
		videoDownloadBtn.setOnClickListener(clickListener);
		videoPlayBtn = (Button) findViewById(R.id.detail_header_videoplay_btn);
		videoPlayBtn.setOnClickListener(clickListener);
		videoTx = (TextView) findViewById(R.id.detail_header_video_tx);
		videoProgress = (ProgressBar) findViewById(R.id.detail_header_video_pb);
		
		if (videoView != null) {
			videoView.setScaleType(TextureVideoView.ScaleType.FIT_CENTER);
			videoView.setListener(new TextureVideoView.PlaybackListener() {
				@Override
				public void onPrepared() {
					
				}

				@Override
				public void onCompletion() {
					// On completion the play button returns and playback is rewound to the start.
					videoPlayBtn.setVisibility(View.VISIBLE);
					videoView.seekTo(0);
				}
			});
		}
		bindClickListeners();
		commentEt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the keyboard and switches the input to new-comment mode only while
				// keyboardHidden is false.
				if (!keyboardHidden) {
					showKeyboard();
					switchLayout.setOnClickListener(null);
					commentEt.setTag(StringHelper.lookup(""));
					coverLayout.setVisibility(View.VISIBLE);
				}
			}
		});
		coverLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping outside the input hides the keyboard and restores the hint, tag and
				// switch listener.
				hideKeyboard();
				switchLayout.setOnClickListener(clickListener);
				commentEt.setHint(StringHelper.lookup(""));
				commentEt.setTag(StringHelper.lookup(""));
			}
		});
		wholeLayout = (RelativeLayout) findViewById(R.id.dateDetail_whole_rl);
		wholeLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// While keyboardHidden is true, the visible window height is compared with
						// the root height: a gap under 100 px counts as the keyboard closed, e.g.
						// root 1920 with visible 50 to 1920 gives 50; a keyboard of 800 px gives
						// 850 and keeps the state.
						if (keyboardHidden) {
							Rect r = new Rect();
							wholeLayout.getWindowVisibleDisplayFrame(r);
							int screenHeight = wholeLayout.getRootView()
									.getHeight();
							int heightDifference = screenHeight
									- (r.bottom - r.top);
							if (heightDifference < 100) {
								// The input is reset to new-comment mode and keyboardHidden
								// cleared so this runs once per close.
								coverLayout.setVisibility(View.GONE); // 隐藏背景
								switchLayout
										.setOnClickListener(clickListener);
								commentEt.setText("");
								commentEt.setHint(StringHelper.lookup(""));
								commentEt.setTag(StringHelper.lookup(""));
								keyboardHidden = false;
								Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
							}
						}
					}
				});
		// The add-gift button is hidden under the default configuration.
		addGiftBtn.setVisibility(MyApplication.isDefaultConfig() ? View.GONE
				: View.VISIBLE);
	}

	private void bindClickListeners() {
		commentTextLayout.setOnClickListener(clickListener);
		checkAllTx.setOnClickListener(clickListener);
		yuetaBtnLayout.setOnClickListener(clickListener);
		switchLayout.setOnClickListener(clickListener);
		sendBtn.setOnClickListener(clickListener);
		headImg.setOnClickListener(clickListener);
		replyerLayout.setOnClickListener(clickListener);
		mapLayout.setOnClickListener(clickListener);
		hasGiftReplyBtn.setOnClickListener(clickListener);
		noGiftReplyBtn.setOnClickListener(clickListener);
		addGiftBtn.setOnClickListener(clickListener);
		// The chat layout goes to the activity's own onClick; all other views use the shared
		// clickListener.
		desireOkLayout.setOnClickListener(this);
	}

	public class LoadMoreListener implements DetailListView.OnLoadListener {
		@Override
		public void onLoad() {
			// The last loaded comment's id is the paging cursor, with comment type 0 and request
			// 444; without more comments loading simply ends.
			if (appointment.hasMoreComments()) {
				Long commentId = comments.get(comments.size() - 1).getCommentId();
				Integer comentType = 0;
				RequestFactory.submitIdRecordFlag(appointment
						.getDateId().longValue(), commentId, comentType, false)
						.execute(getHostActivity(), 444, StringHelper.lookup(""));
			} else {
				listView.onLoadComplete();
			}
		}
	}

	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
			// Once any row past the header is first visible, members and the publisher get the
			// panel opened; everyone else keeps it as is.
			if (firstVisibleItem > 0
					&& (MyApplication.hasMembership() || (appointment != null
							&& appointment.getPublisher() != null && MyApplication.currentUser != null && appointment.getPublisher().getUserId()
							.longValue() == MyApplication.currentUser.getUserId().longValue()))) {
				if (!bottomScrollView.isPanelOpen()) {
					bottomScrollView.openPanel();
					Logger.log(StringHelper.lookup(""), "" + firstVisibleItem);
				}
			} else {
				if (null != view.getChildAt(0)
						&& (MyApplication.hasMembership() || (appointment != null
								&& appointment.getPublisher() != null && MyApplication.currentUser != null && appointment.getPublisher()
								.getUserId().longValue() == MyApplication.currentUser
								.getUserId().longValue()))) {
					// While the header is at the top its offset is recorded and judged 150 ms
					// later; removing the pending runnable means only the last scroll event
					// counts.
					scrollRect = new Rect();
					scrollY = view.getChildAt(0).getTop();
					Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + scrollY);
					handler.removeCallbacks(scrollRunnable);
					handler.postDelayed(scrollRunnable, 150);
				}
			}
		}
	};

	Runnable scrollRunnable = new Runnable() {
		@Override
		public void run() {
			Logger.log(
					StringHelper.lookup(""),
					scrollY
							+ "  "
							+ Math.abs(scrollY)
							+ StringHelper.lookup("")
							+ headerView
									.getMeasuredHeight() / 2);
			// Opens the panel when the header has scrolled more than half its measured height,
			// e.g. header 800 and offset -450; closes it again only while keyboardHidden is false.
			if (Math.abs(scrollY) > headerView.getMeasuredHeight() / 2) {
				if (!bottomScrollView.isPanelOpen()) {
					Logger.log(StringHelper.lookup(""), "" + scrollLimit);
					bottomScrollView.openPanel();
				}
			} else {
				if (bottomScrollView.isPanelOpen() && !keyboardHidden) {
					bottomScrollView.closePanel();
				}
			}
		}
	};

	/**
	 * The Fresco postprocessor passes each decoded bitmap to BitmapUtils.blur with 16 and true
	 * before display; the old controller is handed to the builder so the view can reuse it.
	 */
	public void loadAvatar(SimpleDraweeView draweeView, Uri imageUri) {
		BasePostprocessor postprocessor = new BasePostprocessor() {
			@Override
			public String getName() {
				return StringHelper.lookup("");
			}

			@Override
			public void process(Bitmap bitmap) {
				Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
				BitmapUtils.blur(bitmap, 16, true);
			}
		};
		ImageRequest request = ImageRequestBuilder.newBuilderWithSource(imageUri)
				.setPostprocessor(postprocessor).build();
		draweeView.setController(Fresco.newDraweeControllerBuilder()
				.setImageRequest(request)
				.setOldController(draweeView.getController())
				.build());
	}

	/**
	 * firstVisibleItem is a list position and position the comment index, one lower because of the
	 * header. A top-level comment (reply target -1) can be answered only by the publisher and not
	 * on their own comment; a reply only by the user it addressed, and not on their own reply.
	 */
	protected void scrollToComment(final int firstVisibleItem, final int offset) {
		Logger.log(StringHelper.lookup(""), firstVisibleItem + StringHelper.lookup(""));
		final int position = firstVisibleItem - 1;
		Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + offset);
		replyToName = comments.get(position).getUser().getSignature();
		replyToCommentId = comments.get(position).getCommentId();
		long refId = comments.get(position).getReplyToUserId().longValue();
		replyToUserId = comments.get(position).getUser().getUserId()
				.longValue();

		boolean isAuthor = MyApplication.getCurrentUserId()
				.longValue() == appointment.getPublisher().getUserId()
				.longValue();
		boolean isSelf = comments.get(position).getReplyToUserId().longValue() == MyApplication
				.getCurrentUserId().longValue();

		if (refId == -1) {
			if (replyToUserId != MyApplication.getCurrentUserId()
					.longValue()
					&& isAuthor) {
				showCommentReplyHint(firstVisibleItem,
						offset);
			}
		} else {
			if (replyToUserId != MyApplication.getCurrentUserId()
					.longValue()
					&& isSelf) {
				showCommentReplyHint(firstVisibleItem,
						offset);
			}
		}
	}

	private void showCommentReplyHint(final int firstVisibleItem,
			final int offset) {
		commentEt.setHint(StringHelper.lookup("") + replyToName + StringHelper.lookup(""));
		commentEt.setTag(StringHelper.lookup(""));
		commentEt.requestFocus();
		showKeyboard();
		switchLayout.setOnClickListener(null);
		// The list scroll runs 500 ms later, after showKeyboard's 100 ms delay, passing the row
		// and the list height minus offset to scrollToPosition.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				int height = listView.getHeight();
				listView.scrollToPosition(firstVisibleItem, height - offset);
			}
		}, 500);
		coverLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 请求礼物列表
	 */
	private void requestGiftList() {
		showLoadingDialog(StringHelper.lookup(""));
		// Request 201 fetches the goods list for the publisher; the loading dialog is dismissed in
		// the response branch.
		RequestFactory.submitIdWithStatusFlag(
				appointment.getPublisher().getUserId().longValue()).execute(getHostActivity(),
				201, StringHelper.lookup(""));
	}

	private void sendGiftOrder(int langType, long giftId, int hasPaid,
			String giftUserId, int constellationId, long dateId) {
		showLoadingDialog(StringHelper.lookup(""));
		// Arguments are passed in a different order than received; giftUserId must be a decimal
		// string because it is parsed to long here.
		RequestFactory.submitTransferRecord(giftId, hasPaid, constellationId,
				Long.parseLong(giftUserId), langType, dateId).execute(
				getHostActivity(), 203, StringHelper.lookup(""));
	}

	/**
	 * Sends the reply in commentText to replyToUserId on this date as request 666; an empty text
	 * only shows a toast.
	 */
	protected void checkDailyReset() {
		if (!"".equals(commentText)) {
			RequestFactory.submitTwoIdsText(
					appointment.getDateId().longValue(),
					replyToUserId, commentText).execute(
					getHostActivity(), 666, StringHelper.lookup(""));
		} else {
			showToast(StringHelper.lookup(""));
		}
	}

	protected void cancelReply() {
		showLoadingDialog(StringHelper.lookup(""));
		// Reply id and date id are sent as strings with flag 1; handleOption sends the same
		// request with a null reply id and flag 0.
		RequestFactory.submitTextPair(
				"" + appointment.getReplyId(),
				"" + appointment.getDateId(), 1).execute(getHostActivity(),
				113, StringHelper.lookup(""));
	}

	/**
	 * 规格化文字，将换行符替换为空格
	 */
	protected String normalizeText(String orignialText) {
		StringBuilder builder = new StringBuilder();
		// Line feeds (char 10) become spaces (char 32) first, then a regex replacement also maps
		// matches to a space.
		return orignialText.replace((char) 10, (char) 32).replaceAll(StringHelper.lookup(""),
				" ");
	}

	private void sendReply(String content) {
		// A non-empty text is sent as a top-level comment with -1 as the last argument and request
		// code 333.
		if (!"".equals(content)) {
			RequestFactory.submitIdTextCode(
					appointment.getDateId().longValue(), content,
					-1).execute(getHostActivity(), 333, StringHelper.lookup(""));
		} else {
			showToast(StringHelper.lookup(""));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK (-1) results are handled, and only after the detail has loaded.
		if (resultCode == -1 && appointment != null) {
			// Result 100 comes from FreeReplyDateActivity: the reply is applied to the local
			// detail, resultCode becomes 1 so finish returns RESULT_OK, and avatars are redrawn
			// with bias 1 to count the new reply.
			if (requestCode == 100) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
					this.resultCode = 1;
					ReplyData replyData = (ReplyData) bundle
							.getSerializable(StringHelper.lookup(""));
					appointment.setStatus(Integer.valueOf(1));
					appointment.setCreateTime(Long.valueOf(Long.parseLong(replyData.getTarget()
							.getTargetId())));
					appointment.setModifyTime(Long.valueOf(replyData.getTarget()
							.getTargetUser() == null ? 0
							: replyData.getTarget().getTargetUser()
									.getId()));
					appointment.getReplyInfo().setUsers(
							toggleSelfInList(replyData.getUsers(), StringHelper.lookup("")));
					Logger.log(
							StringHelper.lookup(""),
							replyData.getUsers().size()
									+ StringHelper.lookup(""));
					appointment.setBalance(Double.valueOf(0.0D));
					showReplyAvatars(appointment.getReplyInfo().getUsers(), 1);
					updateBottomBar();
					Logger.log(StringHelper.lookup(""), replyData
							.getUsers().get(0).getTag()
							+ StringHelper.lookup(""));
				}
			} else if (requestCode == 101) {
				// Result 101 returns the chosen follower; a date message built from consume type,
				// car flag, category and date time is sent, and handler message 1 follows success.
				chosenUser = (User) data
						.getSerializableExtra(StringHelper.lookup(""));
				String sex = "";
				switch (appointment.getConsumeType().intValue()) {
				case 0:
					sex = StringHelper.lookup("");
					break;
				case 1:
					sex = StringHelper.lookup("");
					break;
				default:
					sex = StringHelper.lookup("");
					break;
				}
				String freeReply = "";
				if (appointment.getByCar().intValue() == 1) {
					freeReply = StringHelper.lookup("");
				}
				String dateNameAndSex = sex + freeReply;
				int type = appointment.getCategory() == null ? 0
						: appointment.getCategory().intValue();
				String chatContent = ChatMessageFactory.buildDateMessage(
						StringHelper.lookup(""), appointment.getDateId().longValue(), appointment.getPublisher()
						.getCredit(),
						DateFormatUtils.formatDate(appointment.getDateTime(),
								StringHelper.lookup("")), dateNameAndSex, type);
				ChatMessageHelper.sendRichContentToUser(
						getHostActivity(), appointment.getTitle(),
						appointment.getThemeName(), appointment.getCoverUrl(), chosenUser,
						chatContent, false, handler, 1);
			}
		}
	}

	/**
	 * A null input yields a new empty list; otherwise the caller's list is changed and returned.
	 * One mode string adds the current user when absent, another removes the first match when
	 * present, and anything else leaves the list unchanged.
	 */
	private List<User> toggleSelfInList(List<User> inList,
			String mode) {
		List<User> list;
		int selfPosition;
		if (inList == null) {
			list = new ArrayList<User>();
		} else {
			list = inList;
		}
		selfPosition = -1;
		int i = 0;
		while (i < list.size()) {
			User user = list.get(i);
			if (user.getUserId().longValue() == MyApplication.currentUser.getUserId().longValue()) {
				selfPosition = i;
				break;
			}
			i++;
		}
		if (TextUtils.equals(mode, StringHelper.lookup("")) && selfPosition == -1) {
			list.add(MyApplication.currentUser);
		} else if (TextUtils.equals(mode, StringHelper.lookup("")) && selfPosition != -1) {
			list.remove(selfPosition);
		}
		return list;
	}

	/**
	 * Builds a fixed first label, today and the 13 following days (15 labels). Calendar is lenient
	 * by default, so a day past month end rolls over, e.g. January 31 plus one is February 1. The
	 * four values are built only once.
	 */
	protected void prepareDateChoices() {
		Calendar cal = Calendar.getInstance();
		Date now = new Date();
		cal.setTime(now);
		if (dateList == null) {
			dateList = new ArrayList<String>();
		}
		dateList.add(StringHelper.lookup(""));
		dateList.add(dateFormatFixed.format(cal.getTime()));
		for (int i = 0; i < 13; i++) {
			cal.set(Calendar.DAY_OF_MONTH,
					cal.get(Calendar.DAY_OF_MONTH) + 1);
			dateList.add(dateFormatFixed.format(cal.getTime()));
		}
		int size = dateList.size();
		dateChoices = dateList.toArray(new String[size]);
		if (dateChoiceValues == null) {
			if (dateValueList == null) {
				dateValueList = new ArrayList<String>();
				dateValueList.add(StringHelper.lookup(""));
				dateValueList.add(StringHelper.lookup(""));
				dateValueList.add(StringHelper.lookup(""));
				dateValueList.add(StringHelper.lookup(""));
			}
			int valueSize = dateValueList.size();
			dateChoiceValues = dateValueList
					.toArray(new String[valueSize]);
		}
	}

		@Override
		public boolean handleBackKey(int keyCode, KeyEvent event) {
			// Stops any running download before the base class handles back.
			if (videoDownloader != null) {
				videoDownloader.cancelled = true;
			}
			return super.handleBackKey(keyCode, event);
		}

		/**
		 * 检测user是否可以访问约会进行回复操作
		 */
		private void handleReplyClick() {
			// The publisher and friend status 1 are rejected first; only date status 0 with join
			// state 0 opens the reply page, statuses 1 to 6 toast, and other values do nothing.
			int dateStatus = appointment.getDateStatus();
			int friendStatus = appointment.getFriendStatus();
			if ((appointment.getPublisher().getUserId().longValue() == MyApplication
					.getCurrentUserId().longValue())) {
				showToast(StringHelper.lookup(""));
				return;
			}
			if (friendStatus == 1) {
				showToast(StringHelper.lookup(""));
				return;
			}
			switch (dateStatus) {
			case 0:
				if (appointment.getJoinState().intValue() == 0) {
					openReplyPage();
				} else if (appointment.getJoinState().intValue() == 1) {
					showToast(StringHelper.lookup(""));
				}
				break;
			case 1:
				showToast(StringHelper.lookup(""));
				break;
			case 2:
				showToast(StringHelper.lookup(""));
				break;
			case 3:
				showToast(StringHelper.lookup(""));
				break;
			case 4:
			case 5:
			case 6:
				showToast(StringHelper.lookup(""));
				break;
			}
		}

		protected void openReplyPage() {
			// Theme name, publisher id, date id and publisher sex go to preferences first. The
			// reply is free with a free-reply allowance, a price of 0 or a matching stored pay
			// state, and opens FreeReplyDateActivity for result 100; otherwise the VIP page opens.
			Double price = appointment.getPrice();
			SharedPrefs.saveString(StringHelper.lookup(""),
					appointment.getThemeName());
			SharedPrefs.saveLong(StringHelper.lookup(""), appointment.getPublisher()
					.getUserId().longValue());
			SharedPrefs.saveLong(StringHelper.lookup(""), appointment.getDateId().longValue());
			SharedPrefs.saveLong(StringHelper.lookup(""), (long) appointment.getPublisher()
					.getSex().intValue());
			int displayHeight = MyApplication.deviceInfo.height;
			int displayWidth = MyApplication.deviceInfo.width;
			Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + displayWidth + StringHelper.lookup("")
					+ displayHeight);
			EventTracker.reportStepEvents(3);
			replyPayState = SharedPrefs.getString(StringHelper.lookup("")
					+ appointment.getDateId());
			if (MyApplication.hasFreeReply() || price == 0
					|| TextUtils.equals(replyPayState, StringHelper.lookup(""))) {
				Intent intent = new Intent(this, FreeReplyDateActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent, 100);
			} else {
				openActivityWithClassExtra(VipActivity.class,
						StringHelper.lookup(""), DetailTestActivitiy.class);
			}
		}

		/**
		 * The labels depend on whether the viewer is the publisher and whether the status is 3;
		 * they are read back into fields so handleOption can compare the visible text when an
		 * option is tapped.
		 */
		private PopupWindow buildOptionsPopup(boolean self) {
			View contentView = LayoutInflater.from(getHostActivity()).inflate(
					R.layout.yh_detail_options_pop, null, false);
			final PopupWindow popup = new PopupWindow(contentView,
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			LinearLayout optionOneLayout = (LinearLayout) contentView
					.findViewById(R.id.detail_options_option_one_ll);
			LinearLayout optionTwoLayout = (LinearLayout) contentView
					.findViewById(R.id.detail_options_option_two_ll);

			TextView optionOne = (TextView) contentView
					.findViewById(R.id.detail_options_option_one_tx);
			TextView optionTwo = (TextView) contentView
					.findViewById(R.id.detail_options_option_two_tx);
			optionOneValue=null;
			optionTwoValue=null;
			if (self) {
				if (appointment.getDateStatus() != null && appointment.getDateStatus() == 3) {
					optionOne.setText(StringHelper.lookup(""));
					optionTwo.setText(StringHelper.lookup(""));
				} else {
					optionOne.setText(StringHelper.lookup(""));
					optionTwo.setText(StringHelper.lookup(""));
				}
			} else {
				optionOne.setText(StringHelper.lookup(""));
				optionTwo.setText(StringHelper.lookup(""));
			}
			optionOneValue = optionOne.getText().toString();
			optionTwoValue = optionTwo.getText().toString();

			// A background drawable is set so that touches outside close the focusable popup.
			popup.setBackgroundDrawable(new BitmapDrawable());
			popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
				}
			});
			optionOneLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popup.dismiss();
					handleOption(optionOneValue);
				}
			});
			optionTwoLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popup.dismiss();
					handleOption(optionTwoValue);
				}
			});
			return popup;
		}
		private String optionOneValue;
		private String optionTwoValue;
		/**
		 * Matches the tapped label against fixed strings: follower chooser (101), the date choice
		 * dialog (118), a confirmed request 119, request 555, or a confirmed request 777 that
		 * first requires login.
		 */
		protected void handleOption(String option) {
			if (TextUtils.isEmpty(option)) {
				return;
			}
			if (TextUtils.equals(option, StringHelper.lookup(""))) {
				Intent intent = new Intent(getHostActivity(), ChoiceFollowActivity.class);
				intent.putExtra(StringHelper.lookup(""),
						StringHelper.lookup(""));
				startActivityForResult(intent, 101);
			} else if (TextUtils.equals(option, StringHelper.lookup(""))) {
				prepareDateChoices();
				// The date dialog is built once with today as default and reused; a choice sends
				// the date request for this posting.
				if (dateChoiceDialog == null) {
					dateChoiceDialog = DateChoiceDialog.create(
							getHostActivity(), R.style.Dialog, dateChoices[1],
							dateChoices, dateChoiceValues);
					dateChoiceDialog
							.setDateChoiceListener(new DateChoiceDialog.DateChoiceListener() {
								@Override
								public void onDateChosen(String choice,
										int index) {
									long id = appointment.getDateId()
											.longValue();
									sendDateRequest(choice, index, id);
								}
							});
				}
				dateChoiceDialog.show();
			} else if (TextUtils.equals(option, StringHelper.lookup(""))) {
				confirmDialog = new ConfirmDialog(getHostActivity(),
						R.style.Dialog);
				confirmDialog.setMessage(StringHelper.lookup(""));
				confirmDialog
						.setListener(new ConfirmDialog.ConfirmListener() {
							@Override
							public void onConfirm() {
								showLoadingDialog(null);
								RequestFactory.submitTextPair(
										null,
										"" + appointment.getDateId(), 0)
										.execute(getHostActivity(),
												119);
							}
						});
				confirmDialog.show();
			} else if (TextUtils.equals(option, StringHelper.lookup(""))) {
				RequestFactory.submitIdSimple(
						appointment.getDateId()).execute(
						getHostActivity(), 555, StringHelper.lookup(""));
			} else if (TextUtils.equals(option, StringHelper.lookup(""))) {
				// A new confirm dialog is created only when none is showing.
				if (confirmDialog == null || !confirmDialog.isShowing()) {
					confirmDialog = new ConfirmDialog(getHostActivity(),
							R.style.Dialog);
					confirmDialog.setMessage(StringHelper.lookup(""));
					confirmDialog
							.setListener(new ConfirmDialog.ConfirmListener() {
								@Override
								public void onConfirm() {
									if (MyApplication.currentUser == null) {
										ActivityLauncher.openLogin(
												getHostActivity(),
												DetailTestActivitiy.class);
									} else {
										int showFlag = 0;
										RequestFactory
												.submitIdAndState(appointment.getDateId()
														.longValue(),
														showFlag)
												.execute(getHostActivity(),
														777,
														StringHelper.lookup(""));
									}
								}
							});
					confirmDialog.show();
				}
			}

		}

		private void sendDateRequest(String dateStr, int index, long id) {
			String timeStr = null;
			int buttonId = -1;
			// Indexes 0 to 3 pick a fixed time suffix and button ids 1, 3, 4 and 5.
			switch (index) {
			case 0:
				timeStr = StringHelper.lookup("");
				buttonId = 1;
				break;
			case 1:
				timeStr = StringHelper.lookup("");
				buttonId = 3;
				break;
			case 2:
				timeStr = StringHelper.lookup("");
				buttonId = 4;
				break;
			case 3:
				timeStr = StringHelper.lookup("");
				buttonId = 5;
				break;
			}

			String dateTimeStr;
			// When the date contains a fixed marker the button id becomes 2 and the date is
			// replaced by today plus 7 days, e.g. the 10th becomes the 17th.
			if (dateStr.contains(StringHelper.lookup(""))) {
				buttonId = 2;
				timeStr = StringHelper.lookup("");
				Calendar calendar = Calendar.getInstance();
				calendar.set(Calendar.DAY_OF_MONTH,
						calendar.get(Calendar.DAY_OF_MONTH) + 7);
				dateStr = dateFormatFixed.format(calendar.getTime());
				dateTimeStr = dateStr + timeStr;
			} else {
				dateTimeStr = dateStr + timeStr;
			}
			showLoadingDialog(StringHelper.lookup(""));
			RequestFactory.submitStringIdNumber(dateTimeStr,
					buttonId, id).execute(getHostActivity(), 118, StringHelper.lookup(""));
		}

		public void playVideo(String filePath) {
			if (videoView != null) {
				// Any exception from the player is ignored, leaving the cover hidden.
				try {
					videoBgImg.setVisibility(View.GONE);
					videoView.setVisibility(View.VISIBLE);
					videoView.setDataSource(filePath);
					videoView.play();
				} catch (Exception e) {
				}
			}
		}

		void loadVideoCover() {
			// Without a video, the cover is shown full width: square or portrait covers use width
			// as height, landscape ones scale, e.g. screen 1080 and cover 1600 by 900 give 1080
			// times 900 over 1600, 607. Tapping opens it in a one-picture viewer.
			if (appointment.getVideoUrl() == null
					|| "".equals(appointment.getVideoUrl())) {
				if (!TextUtils.isEmpty(appointment.getCoverUrl())) {
					ScreenInfo info = MyApplication.deviceInfo;
					int realHeight = info.width;
					int width = appointment
							.getCoverWidth();
					int height = appointment
							.getCoverHeight();
					if (width > 0 && height > 0 && width > height) {
						realHeight = info.width * height / width;
					}
					videoUpLayout.getLayoutParams().height = realHeight;
					final String coverUrl = appointment
							.getCoverUrl();
					CoverImageLoader loader = new CoverImageLoader(coverUrl,
							appointment.getCoverUrl());
					loader.load(videoBgImg, info.width);
					
					final PhotoDetailDialog dialog = new PhotoDetailDialog(DetailTestActivitiy.this, null, false);
					final List<MultiPictureBean> pictures = new ArrayList<MultiPictureBean>();
					MultiPictureBean cover = new MultiPictureBean();
					cover.setUrl(coverUrl);
					pictures.add(cover);
					videoBgImg.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.showPictures(0, pictures);
							dialog.show();
						}
					});
				} else {
					// Without a cover the area is width times 192 over 720, e.g. 1080 gives 288;
					// category 0 picks a default picture by publisher id modulo 3, e.g. id 10
					// gives 1.
					int realHeight = (MyApplication.deviceInfo.width) * 192 / 720;
					videoUpLayout.getLayoutParams().height = realHeight;
					if (appointment.getCategory() != null
							&& appointment.getCategory().intValue() != 0) {
						videoBgImg.setImageResource(MyApplication.categoryPictures.get(
								appointment.getCategory()).intValue());
					} else if (appointment.getCategory() != null && appointment.getCategory().intValue() == 0) {
						int i = (int) (appointment.getPublisher()
								.getUserId() % 3);
						videoBgImg.setImageResource(MyApplication.defaultPictures.get(i)
								.intValue());
					}
				}
			} else {
				// With a video, both layouts become squares of the display width and the download
				// button appears over the video cover.
				videoDownloadBtn.setVisibility(View.VISIBLE);
				videoBelowLayout.getLayoutParams().height = getWindowManager()
						.getDefaultDisplay().getWidth();
				videoUpLayout.getLayoutParams().height = getWindowManager()
						.getDefaultDisplay().getWidth();
				CoverImageLoader loader = new CoverImageLoader(appointment
						.getVideoCoverUrl(), appointment.getVideoCoverUrl()
						+ StringHelper.lookup(""));
				loader.load(videoBgImg, getWindowManager()
						.getDefaultDisplay().getWidth());
			}
		}

		protected void hideKeyboard() {
			// Acts only when showKeyboard has marked the keyboard shown; toggleSoftInput then
			// toggles it off and the flag is cleared.
			if (keyboardHidden) {
				coverLayout.setVisibility(View.GONE); // 隐藏背景
				getSystemService(InputMethodManager.class)
						.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
				keyboardHidden = false;
			}
		}

		private void showKeyboard() {
			Logger.log("", StringHelper.lookup(""));
			// Runs 100 ms later, after the caller's requestFocus, and marks keyboardHidden true
			// once the keyboard was requested.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					InputMethodManager imm = (InputMethodManager) getSystemService(StringHelper.lookup(""));
					imm.showSoftInput(commentEt, InputMethodManager.SHOW_FORCED);
					imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
							InputMethodManager.HIDE_IMPLICIT_ONLY);
					keyboardHidden = true;
				}
			}, 100);
		}

		private boolean isLoggedIn() {
			return MyApplication.currentUser != null;
		}

		private void redirectToLogin() {
			ActivityLauncher.openLogin(getHostActivity(), DetailTestActivitiy.class);
		}

		/**
		 * The current user's own id opens MeHomeActivity; any other id is stored in preferences
		 * before OthersHomeActivity opens; logged-out users go to login.
		 */
		private void openUserHome(long userId2) {
			if (isLoggedIn()) {
				if (userId2 == MyApplication.getCurrentUserId()
						.longValue()) {
					openActivity(MeHomeActivity.class);
				} else {
					SharedPrefs.saveLong(StringHelper.lookup(""), userId2);
					openActivity(OthersHomeActivity.class);
				}
			} else {
				redirectToLogin();
			}
		}

		/**
		 * Handles views wired to the activity: the gift dialog's buttons and the chat layout.
		 */
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.jm_gifts_cancle_btn:
				if (giftDialog != null && giftDialog.isShowing()) {
					giftDialog.dismiss();
					selectedGoods = null;
				}
				break;
			case R.id.jm_gifts_give_btn:
				if (selectedGoods == null) {
					showToast(StringHelper.lookup(""));
				} else {
					// giftNeedsPay true places the order with type 3, a paid flag from payType,
					// the publisher as receiver and the reply id; otherwise payType chooses which
					// recharge screen opens.
					if (giftNeedsPay) {
						sendGiftOrder(3, selectedGoods.getId(),
								TextUtils.equals(payType, StringHelper.lookup("")) ? 1 : 0, ""
										+ appointment.getPublisher().getUserId().longValue(), 0,
								appointment.getReplyId().longValue());
					} else {
						if (TextUtils.equals(payType, StringHelper.lookup(""))) {
							openActivityWithClassExtra(RechargeVoiceActivity.class,
									StringHelper.lookup(""), DetailTestActivitiy.class);
						} else {
							openActivityWithClassExtra(RechargeVoiceActivity.class,
									StringHelper.lookup(""), DetailTestActivitiy.class);
						}
					}
				}
				break;
			case R.id.detail_buttom_desire_ok_ll:
				// The private chat opens only while the RongIM connection is CONNECTED; otherwise
				// the tap does nothing.
				if (RongIM
						.getInstance()
						.getCurrentConnectionStatus()
						.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
					RongIM.getInstance().startPrivateChat(
							getHostActivity(),
							"" + appointment.getPublisher().getUserId().longValue(),
							appointment.getPublisher().getSignature());
				}
				break;
			}
		}

		@Override
		protected void onNewIntent(Intent intent) {
			super.onNewIntent(intent);
			// Stores the new intent so onResume reads reply data delivered to this running
			// instance.
			setIntent(intent);
		}
		
		@Override
		protected void onResume() {
			super.onResume();
			// Recomputes the gift dialog from the current user's balances on return, e.g. after a
			// recharge.
			if (giftDialog != null && giftDialog.isShowing()) {
				updateGiftDialog();
			}
			ReplyData replyData = (ReplyData) getIntent().getSerializableExtra(StringHelper.lookup(""));
		    // Reply data in the intent is applied like result 100, except the user list is used as
		    // received, then the extra is set to null so it is applied only once.
		    if (replyData != null) {
		        Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
		        appointment.setStatus(Integer.valueOf(1));
		        appointment.setCreateTime(Long.valueOf(Long.parseLong(replyData.getTarget().getTargetId())));
		        appointment.setModifyTime(Long.valueOf(replyData.getTarget().getTargetUser() == null ? 0 : replyData.getTarget().getTargetUser().getId()));
		        appointment.getReplyInfo().setUsers(replyData.getUsers());
		        appointment.setBalance(Double.valueOf(0.0D));
		        showReplyAvatars(appointment.getReplyInfo().getUsers(), 1);
		        updateBottomBar();
		        getIntent().putExtra(StringHelper.lookup(""), (Serializable)null);
		      }
		}

		@Override
		protected void onPause() {
			// Releases the player and closes a keyboard opened by showKeyboard.
			if (videoView != null) {
				videoView.release();
			}
			if (keyboardHidden) {
				hideKeyboard();
			}
			super.onPause();
		}

		@Override
		protected void onStop() {
			super.onStop();
			// Stops any running download when the screen is no longer visible.
			if (videoDownloader != null) {
				videoDownloader.cancelled = true;
			}		
		}

		@Override
	    protected void onDestroy() {
			if (videoView != null) {
				videoView.release();
			}
			// Resets a stored boolean flag from true to false when the screen is destroyed.
			if (SharedPrefs.getBoolean(StringHelper.lookup(""),
					true)) {
				SharedPrefs.saveBoolean(StringHelper.lookup(""),
						false);
			}
			super.onDestroy();
		}

		/**
		 * Only min decides the result: nonzero min gives true whatever max is.
		 */
		private boolean hasValue(double min, double max) {
			if (min == 0) {
				return false;
			} else {
				return true;
			}
		}

		@Override
		public void finish() {
			// Maps resultCode to the result returned: 1 gives RESULT_OK, -1 gives 507, and 0
			// leaves the result unset.
			if (resultCode == 1) {
				setResult(RESULT_OK);
			} else if (resultCode == -1) {
				setResult(507);
			}
			super.finish();
		}
}
