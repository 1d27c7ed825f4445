/*
 * Shows one user's wall: a video grid in the list header and a photo list beneath it, with
 * pull-to-refresh and photo paging. The screen compares the user id from preferences with the
 * current user; on the user's own wall it reads cached lists first and unlocks adding, edit mode
 * and deleting. Server replies arrive in onDataReceived, and their request code decides whether
 * the lists are replaced, extended or pruned. Results from the publish and detail screens, and
 * from onPublishFinished, are merged into the same two lists. On the user's own wall, leaving the
 * screen returns the video and photo URLs as arrays.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.bean.Video;
import cn.pelderix.meetoftuhao.network.NetworkUtil;
import cn.pelderix.meetoftuhao.module.date.view.ConfirmDialog2;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicShowStateActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicVideoPicDetailActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.PublishDynamicActivity;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.module.user.follow.PicAdapter;
import cn.pelderix.meetoftuhao.module.user.follow.VideoAdapter;
import cn.pelderix.meetoftuhao.module.user.view.VideoPhotoHeaderView;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.storage.Logger;
import frame.storage.ObjectStore;
import frame.storage.SharedPrefs;
import frame.upload.ApiResponse;
import frame.view.RefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 照片墙视频展示页
 */
public class VideoAndPhotoActivity extends DynamicShowStateActivity {
	private LinearLayout backLayout, editLayout, bottomLayout, deleteLayout;
	private RelativeLayout topLayout;
	private TextView editText;
	private ConfirmDialog2 confirmDialog;
	private RefreshListView listView;
	private VideoPhotoHeaderView headerView;
	private VideoAdapter videoAdapter; // 照片墙视频适配器
	private PicAdapter photoAdapter; // 照片墙图片适配器

	/**
	 * Read in onCreate. It keys the cache entries and is sent with every page request.
	 */
	private Long userId; // 查看资料的id
	/**
	 * editMode is passed to both adapters on every setData call. isSelf decides whether the edit,
	 * add and delete listeners are bound at all.
	 */
	private Boolean editMode = false, isSelf = false; // 是否处于可编辑状态，是否是查看自己的照片墙
	/**
	 * Cache reads and parser results replace these lists outright, so they can be null. The
	 * refresh, selection and result methods check for null before using them.
	 */
	private List<Video> videos = new ArrayList<Video>(); // 视频列表
	private List<Pic> pics = new ArrayList<Pic>(); // 照片列表
	/**
	 * Set in initLayout and used by refreshVideos to size the video container in the header.
	 */
	private int singleItemHeight, gridItemHeight;
	private ObjectStore<List<Video>> videoCache;
	private ObjectStore<List<Pic>> picCache;
	/**
	 * The page index from the last reply plus one. The load-more request sends it.
	 */
	private int nextPage = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_user_videoandphoto);
		userId = SharedPrefs.getLong2(StringHelper.lookup(""));
		// isSelf is true only when the stored id matches the current user. It must be set before
		// initAdapters and initLayout, which both read it.
		if (MyApplication.currentUser.getUserId().longValue() == userId.longValue()) {
			isSelf = true;
		} else {
			isSelf = false;
		}

		// onPublishFinished acts only when this is non-null, so clearing it here keeps a dynamic
		// left from an earlier screen from being added.
		MyApplication.selectedDynamic = null;

		// The order matters: initAdapters needs listView from bindViews, and initLayout needs
		// headerView from initAdapters. loadCache may call refreshAll, which needs both adapters
		// and the header.
		bindViews();
		initAdapters();
		initLayout();
		loadCache(); // 显示缓存数据并且请求最新数据

		initShowStateView();
	}

	private void bindViews() {
		// 视频和照片的外部布局
		topLayout = (RelativeLayout) findViewById(R.id.user_videoandphoto_top_rl);
		topLayout.setOnClickListener(clickListener);
		backLayout = (LinearLayout) findViewById(R.id.user_videoandphoto_back_ly);
		backLayout.setOnClickListener(clickListener);
		editLayout = (LinearLayout) findViewById(R.id.user_videoandphoto_edit_ly);
		bottomLayout = (LinearLayout) findViewById(R.id.user_videoandphoto_bottom_ly);
		deleteLayout = (LinearLayout) findViewById(R.id.user_videoandphoto_delete_ly);
		editText = (TextView) findViewById(R.id.user_videoandphoto_edit_tx);
		listView = (RefreshListView) findViewById(R.id.user_videoandphoto_photo_gw);
	}

	/**
	 * Videos go in a grid inside the header view, and photos are the list rows under it. Both
	 * adapters start empty and get the shared handler, so item taps come back as messages. Real
	 * content arrives later through setData.
	 */
	private void initAdapters() {
		headerView = new VideoPhotoHeaderView(this);
		listView.addHeaderView(headerView.rootView);

		// 视频适配器
		List<Video> vlist = new ArrayList<Video>();
		videoAdapter = new VideoAdapter(handler, getHostActivity(), vlist,
				editMode, isSelf);
		headerView.videoGrid.setAdapter(videoAdapter);

		// 照片适配器
		List<Pic> plist = new ArrayList<Pic>();
		photoAdapter = new PicAdapter(handler, getHostActivity(), plist,
				editMode, isSelf);
		listView.setAdapter(photoAdapter);
		listView.setCanRefresh(true);
		listView.setOnRefreshListener(refreshListener);
		// Load-more stays off until a first-page reply reports another page and attaches
		// loadMoreListener.
		listView.setCanLoadMore(false);
		listView.setOnLoadListener(null);
	}

	private void initLayout() {
		// As an example, if screenWidth is 1080, dpToPx(20) is 60 and dpToPx(174) is 522, then
		// gridItemHeight is (1080 - 60) / 3 + 522 = 340 + 522 = 862 px.
		singleItemHeight = MyApplication.deviceInfo.dpToPx(169);
		gridItemHeight = (MyApplication.deviceInfo.screenWidth - MyApplication.deviceInfo
				.dpToPx(20)) / 3 + MyApplication.deviceInfo.dpToPx(174);

		if (isSelf) {
			editLayout.setVisibility(View.VISIBLE);
			editLayout.setOnClickListener(clickListener);
			headerView.addVideoText.setOnClickListener(clickListener);
			headerView.addPhotoText.setOnClickListener(clickListener);
			deleteLayout.setOnClickListener(clickListener);

		} else {
			// On someone else's wall the add texts get other labels and no click listeners, and
			// editLayout is not made visible here.
			headerView.addVideoText.setText(StringHelper.lookup(""));
			headerView.addPhotoText.setText(StringHelper.lookup(""));
		}
	}

	private void loadCache() {
		// Only the user's own wall has a cache. The cached lists are drawn at once, then page 0 is
		// requested in both cases, so fresh data replaces what the cache showed.
		if (isSelf) {
			videoCache = new ObjectStore<List<Video>>();
			picCache = new ObjectStore<List<Pic>>();
			videos = videoCache.read(StringHelper.lookup("") + userId);
			pics = picCache.read(StringHelper.lookup("") + userId);

			refreshAll();
		}
		requestFirstPage();
	}

	private void requestFirstPage() {
		showLoadingDialog(StringHelper.lookup(""));
		// Request code 111 routes the reply to handleFirstPage through onDataReceived.
		RequestFactory.submitIdWithCode(userId, 0).execute(getHostActivity(), 111,
				StringHelper.lookup(""));
	}

	@Override
	public void onDataReceived(ApiResponse response, int requestCode) {
		dismissLoadingDialog();
		JSONObject obj = response.getJson();
		Logger.log(StringHelper.lookup(""), obj.toString());

		if (requestCode == 111) { // 请求首页返回
			handleFirstPage(obj);
		} else if (requestCode == 112) { // 请求第一页返回
			handleFirstPage(obj);
		} else if (requestCode == 113) { // 更多
			appendPics(obj);
		} else if (requestCode == 223) { // 删除
			int result = obj.optInt(StringHelper.lookup(""));
			// A result of 0 means the delete succeeded. The selected items are then removed
			// locally instead of being fetched again. They are first gathered into temporary
			// lists, because removing from a list while a for-each loop walks it throws
			// ConcurrentModificationException.
			if (result == 0) {
				showToast(StringHelper.lookup(""));
				List<Video> temV = new ArrayList<Video>();
				for (Video v : videos) {
					if (v.isSelected()) {
						temV.add(v);
					}
				}
				videos.removeAll(temV);

				List<Pic> temP = new ArrayList<Pic>();
				for (Pic p : pics) {
					if (p.isSelected()) {
						temP.add(p);
					}
				}
				pics.removeAll(temP);

				// Deleting ends edit mode: the bottom bar is hidden and refreshAll redraws both
				// lists with the flag off.
				editText.setText(StringHelper.lookup(""));
				bottomLayout.setVisibility(View.GONE);
				editMode = false;
				refreshAll();
			} else {
				showToast(obj.optString(StringHelper.lookup("")));
			}
		}
	}

	/**
	 * 处理首页返回的信息
	 */
	private void handleFirstPage(JSONObject obj) {
		// The refresh indicator stops whether the reply reports success or an error. setCanRefresh
		// at the end re-enables pulling in both cases.
		listView.finishRefresh();
		int r = obj.optInt(StringHelper.lookup(""));
		if (r == 0) {
			// Both lists are replaced in full. On the user's own wall they are saved under the
			// same userId-based keys that loadCache reads.
			videos = ResponseParser.parseVideos(obj);
			pics = ResponseParser.parsePics(obj);
			if (isSelf) {
				ObjectStore.save(StringHelper.lookup("") + userId, videos);
				ObjectStore.save(StringHelper.lookup("") + userId, pics);
			}

			// The has-more flag defaults to false when absent. For example, a reply for page 0
			// with the flag true sets nextPage to 1 and attaches the load-more listener.
			boolean hn = obj.optBoolean(StringHelper.lookup(""), false);
			if (hn) {
				nextPage = obj.optInt(StringHelper.lookup("")) + 1;
				listView.setOnLoadListener(loadMoreListener);
			} else {
				listView.setCanLoadMore(false);
			}

			refreshAll();
		} else {
			showToast(obj.optString(StringHelper.lookup("")));
		}
		listView.setCanRefresh(true);
	}

	private void appendPics(JSONObject obj) {
		// Only photos are paged. New photos go to the end of the list, and the adapter is notified
		// directly, so the empty view is not re-checked here.
		listView.finishLoadMore();
		int r = obj.optInt(StringHelper.lookup(""));
		if (r == 0) {
			List<Pic> plist = ResponseParser.parsePics(obj);
			pics.addAll(plist);

			boolean hn = obj.optBoolean(StringHelper.lookup(""), false);
			if (hn) {
				nextPage = obj.optInt(StringHelper.lookup("")) + 1;
				listView.setOnLoadListener(loadMoreListener);
			} else {
				listView.setCanLoadMore(false);
			}

			photoAdapter.notifyDataSetChanged();
		} else {
			showToast(obj.optString(StringHelper.lookup("")));
		}
	}

	@Override
	public void onErrorCode(int requestCode) {
		super.onErrorCode(requestCode);
		listView.finishRefresh();
		listView.finishLoadMore();
	}

	/**
	 * Receives messages from both adapters and from the add buttons. 33 and 35 open the publish
	 * screen with type 1 (photo) or 2 (video) under request code 331. 34 and 36 open the detail
	 * screens at the index in arg1. The add actions do nothing while editMode is on.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 33: // 添加照片
				if (!editMode) {
					Intent intent = new Intent(VideoAndPhotoActivity.this,
							PublishDynamicActivity.class);
					intent.putExtra(StringHelper.lookup(""),
							StringHelper.lookup(""));
					intent.putExtra(StringHelper.lookup(""), 1);
					startActivityForResult(intent, 331);
				}
				break;
			case 34: // 进入照片详情页
				Intent detailIntent = new Intent(getHostActivity(),
						PhotoDetailActivity.class);
				detailIntent.putExtra(StringHelper.lookup(""),
						(Serializable) pics);
				detailIntent.putExtra(StringHelper.lookup(""), msg.arg1);
				detailIntent.putExtra(StringHelper.lookup(""), isSelf);
				startActivityForResult(detailIntent, 551);
				break;
			case 35: // 添加视频
				if (!editMode) {
					// Video publishing opens only on API 14 (Ice Cream Sandwich) or higher. Older
					// devices get a dialog instead.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
						Intent intent2 = new Intent(VideoAndPhotoActivity.this,
								PublishDynamicActivity.class);
						intent2.putExtra(StringHelper.lookup(""),
								StringHelper.lookup(""));
						intent2.putExtra(StringHelper.lookup(""), 2);
						startActivityForResult(intent2, 331);
					} else {
						showAboutDialog();
					}
				}
				break;
			case 36: // 视频详情
				// The video detail screen takes a list of Dynamic, so each video is copied into
				// one with type 0 and status 0. The order is kept, so arg1 still points at the
				// tapped video.
				List<Dynamic> dynamics2 = new ArrayList<Dynamic>();
				for (int i = 0; i < videos.size(); i++) {
					Dynamic d = new Dynamic();
					d.setCreateTime(videos.get(i).getCreateTime());
					d.setId(videos.get(i).getId());
					d.setType(0);
					d.setStatus(0);
					d.setCoverUrl(videos.get(i).getCoverUrl());
					d.setVideoUrl(videos.get(i).getUrl());
					dynamics2.add(d);
				}
				// 传List<Dynamic>跳转到视频详情页
				Intent detailIntent2 = new Intent(getHostActivity(),
						DynamicVideoPicDetailActivity.class);
				detailIntent2.putExtra(StringHelper.lookup(""),
						(Serializable) dynamics2);
				detailIntent2.putExtra(StringHelper.lookup(""), msg.arg1);
				startActivityForResult(detailIntent2, 552);
				break;
			}
		}
	};

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.user_videoandphoto_top_rl: // 滑动到顶部
				listView.smoothScrollToPosition(0);
				break;
			case R.id.user_videoandphoto_back_ly:
				// On the user's own wall the result is set before finish, so the caller gets the
				// current URL arrays.
				if (isSelf && videoAdapter != null && photoAdapter != null) {
					returnResult();
				}
				finish();
				break;
			case R.id.user_videoandphoto_edit_ly:
				// Leaving edit mode clears every selection. Entering it is refused (break leaves
				// the switch, skipping setData) when both lists are empty. Otherwise both adapters
				// are rebound with the new flag.
				if (editMode) {
					clearSelection();
					editText.setText(StringHelper.lookup(""));
					bottomLayout.setVisibility(View.GONE);
					editMode = false;
				} else {
					if ((pics == null || pics.size() == 0)
							&& (videos == null || videos.size() == 0))
						break;
					editText.setText(StringHelper.lookup(""));
					bottomLayout.setVisibility(View.VISIBLE);
					editMode = true;
				}
				videoAdapter.setData(videos, editMode);
				photoAdapter.setData(pics, editMode);
				break;
			case R.id.user_videoandphoto_delete_ly: // 删除操作
				// Ids of the selected items are collected as strings. With none selected, a toast
				// is shown and nothing is sent. The actual removal happens later, in
				// onDataReceived for request code 223, after the confirmed request succeeds.
				List<String> photos = new ArrayList<String>();
				List<String> videos2 = new ArrayList<String>();
				for (int i = 0; i < videos.size(); i++) {
					if (videos.get(i).isSelected()) {
						videos2.add("" + videos.get(i).getId());
					}
				}
				for (int i = 0; i < pics.size(); i++) {
					if (pics.get(i).isSelected()) {
						photos.add("" + pics.get(i).getId());
					}
				}
				if (photos.size() == 0 && videos2.size() == 0) {
					showToast(StringHelper.lookup(""));
					break;
				}
				confirmDialog = new ConfirmDialog2(getHostActivity(),
						R.style.Dialog);
				confirmDialog
						.setMessage(StringHelper.lookup(""));
				confirmDialog.setConfirmListener(new ConfirmDialog2.ConfirmListener() {
					@Override
					public void onConfirm() {
						showLoadingDialog(StringHelper.lookup(""));
						RequestFactory.submitLists(videos2, photos).execute(
								getHostActivity(), 223,
								StringHelper.lookup(""));
					}
				});
				confirmDialog.show();
				break;

			case R.id.user_videoandphoto_addvideo_btn:
				// The buttons post messages instead of opening screens directly, so they share the
				// handler's edit-mode check.
				handler.sendEmptyMessage(35);
				break;
			case R.id.user_videoandphoto_addphoto_btn:
				handler.sendEmptyMessage(33);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 刷新监听器
	 */
	private RefreshListView.OnRefreshListener refreshListener = new RefreshListView.OnRefreshListener() {
		@Override
		public void onRefresh() {
			showMessageDialog(StringHelper.lookup(""));
			listView.finishLoadMore();
			// Online, the first page is re-requested under code 112. Offline, the refresh
			// indicator is stopped 200 ms later and a toast is shown.
			if (NetworkUtil.isNetworkAvailable(VideoAndPhotoActivity.this)) {
				RequestFactory.submitIdWithCode(userId, 0).execute(
						getHostActivity(), 112, StringHelper.lookup(""));
			} else {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						listView.finishRefresh();
					}
				}, 200);
				showToast(StringHelper.lookup(""));
			}
		}
	};

	/**
	 * 加载更多监听器
	 */
	RefreshListView.OnLoadListener loadMoreListener = new RefreshListView.OnLoadListener() {
		@Override
		public void onLoad() {
			showMessageDialog(StringHelper.lookup(""));
			listView.finishRefresh();
			if (NetworkUtil.isNetworkAvailable(VideoAndPhotoActivity.this)) {
				// Requests nextPage, set by the last reply, under code 113, so the reply is
				// appended by appendPics.
				RequestFactory.submitIdWithCode(userId, nextPage).execute(
						getHostActivity(), 113, StringHelper.lookup(""));
			} else {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						listView.finishLoadMore();
					}
				}, 200);
				showToast(StringHelper.lookup(""));
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are handled. Any other result code leaves the lists untouched.
		if (resultCode == RESULT_OK) {
			Logger.log(StringHelper.lookup(""), requestCode + "");
			switch (requestCode) {
			case 331: // 发布照片墙返回
				Dynamic d = (Dynamic) data.getSerializableExtra(StringHelper
						.lookup(""));
				if (d != null) {
					// The publish screen reports type 1 for a photo and 2 for a video. The new
					// item goes to index 0 so it shows first.
					switch (d.getType()) {
					case 1: // 图片
						Pic p = new Pic();
						p.setId(d.getId());
						p.setCreateTime(d.getCreateTime());
						p.setUrl(d.getPicUrl());
						pics.add(0, p);
						refreshPics();
						break;
					case 2: // 视频
						Video v = new Video();
						v.setId(d.getId());
						v.setCreateTime(d.getCreateTime());
						v.setUrl(d.getVideoUrl());
						videos.add(0, v);
						refreshVideos();
						break;
					}
				}
				break;
			case 551: // 返回后刷新
				List<Pic> plist = (List<Pic>) data
						.getSerializableExtra(StringHelper.lookup(""));
				if (plist != null) {
					// clear and addAll keep the same list object while taking on the edits made in
					// the detail screen.
					pics.clear();
					pics.addAll(plist);
					refreshPics();
				}
				break;
			case 552: // 刷新视频
				String vid = data.getStringExtra(StringHelper.lookup(""));
				// The detail screen returns the id as a string, and it is compared to each video's
				// id as a long.
				if (vid != null && videos != null) {
					Long sid = Long.valueOf(vid);
					for (int i = 0; i < videos.size(); i++) {
						if (videos.get(i).getId() == sid.longValue()) {
							videos.remove(i);
							refreshVideos();
						}
					}
				}
				break;
			}
		}
	}

	void refreshAll() {
		refreshPics();
		refreshVideos();
	}

	/**
	 * 刷新图片墙上传的图片
	 */
	private void refreshPics() {
		// The empty view is shown for a null or empty list. setData then runs in both cases, with
		// the current editMode.
		if (pics == null || pics.size() == 0) {
			headerView.photoEmptyView.setVisibility(View.VISIBLE);
		} else {
			headerView.photoEmptyView.setVisibility(View.GONE);
		}
		photoAdapter.setData(pics, editMode);
	}

	/**
	 * 刷新图片墙上传的视频
	 */
	private void refreshVideos() {
		// No videos, or one or two, use the single-row height. Three or more use the grid height,
		// so 3 videos give gridItemHeight.
		if (videos == null || videos.size() == 0) {
			headerView.videoEmptyView.setVisibility(View.VISIBLE);
			headerView.videoContainer.getLayoutParams().height = singleItemHeight;
		} else {
			headerView.videoEmptyView.setVisibility(View.GONE);
			headerView.videoContainer.getLayoutParams().height = videos.size() > 2 ? gridItemHeight
					: singleItemHeight;
		}
		videoAdapter.setData(videos, editMode);
	}

	/**
	 * Unmarks every video and photo. It is used when edit mode is left without deleting, so old
	 * marks don't carry into the next delete.
	 */
	private void clearSelection() {
		if (videos != null && videos.size() > 0) {
			for (int i = 0; i < videos.size(); i++) {
				videos.get(i).setSelected(false);
			}
		}
		if (pics != null && pics.size() > 0) {
			for (int i = 0; i < pics.size(); i++) {
				pics.get(i).setSelected(false);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// In edit mode, back only exits edit mode, and super is never called, so the screen
			// stays open. Otherwise, on the user's own wall, the result is set before the key is
			// passed on.
			if (editMode) {
				clearSelection();
				editText.setText(StringHelper.lookup(""));
				bottomLayout.setVisibility(View.GONE);
				editMode = false;
				videoAdapter.setData(videos, editMode);
				photoAdapter.setData(pics, editMode);
				break;
			} else {
				if (isSelf && videoAdapter != null && photoAdapter != null) {
					returnResult();
				}
				return super.onKeyDown(keyCode, event);
			}
		default:
			// Any other key also sets the result on the user's own wall before being passed on.
			if (isSelf && videoAdapter != null && photoAdapter != null) {
				returnResult();
			}
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}

	/**
	 * An empty or null list adds no extra to the Intent. RESULT_OK is set in every case, even when
	 * neither array is present.
	 */
	void returnResult() {
		Intent intent = new Intent();
		if (videos != null && videos.size() > 0) {
			String[] vs = new String[videos.size()];
			for (int i = 0; i < videos.size(); i++) {
				vs[i] = videos.get(i).getUrl();
			}
			intent.putExtra(StringHelper.lookup(""), vs);
		}
		if (pics != null && pics.size() > 0) {
			String[] ps = new String[pics.size()];
			for (int i = 0; i < pics.size(); i++) {
				ps[i] = pics.get(i).getUrl();
			}
			intent.putExtra(StringHelper.lookup(""), ps);
		}

		setResult(RESULT_OK, intent);
	}

	@Override
	protected void onPublishFinished() {
		super.onPublishFinished();
		// Here type 0 is a video and type 1 is pictures. Each new item gets state 1 when
		// userDataConfig has state enabled. Each picture goes in at index 0, so the last picture
		// of the dynamic ends up first. Clearing selectedDynamic afterwards keeps the same dynamic
		// from being added twice.
		if (MyApplication.selectedDynamic != null) {
			if (MyApplication.selectedDynamic.getType() == 0) { // 视频
				Video v = new Video();
				v.setId(MyApplication.selectedDynamic.getId());
				v.setCreateTime(MyApplication.selectedDynamic.getCreateTime());
				v.setUrl(MyApplication.selectedDynamic.getVideoUrl());
				v.setPrivacy(MyApplication.selectedDynamic.getPrivacy());
				if (MyApplication.userDataConfig != null
						&& MyApplication.userDataConfig.isStateEnabled()) {
					v.setState(1);
				}
				if (videos == null) {
					videos = new ArrayList<Video>();
				}
				videos.add(0, v);
				refreshVideos();
			} else if (MyApplication.selectedDynamic.getType() == 1) { // 图片
				if (MyApplication.selectedDynamic.getPictures() != null) {
					for (MultiPictureBean bean : MyApplication.selectedDynamic
							.getPictures()) {
						Pic p = new Pic();
						p.setId(bean.getId());
						p.setUrl(bean.getUrl());
						p.setSize(bean.getSize());
						p.setCreateTime(bean.getCreateTime());
						p.setPrivacy(MyApplication.selectedDynamic.getPrivacy());
						if (MyApplication.userDataConfig != null
								&& MyApplication.userDataConfig.isStateEnabled()) {
							p.setState(1);
						}
						if (pics == null) {
							pics = new ArrayList<Pic>();
						}
						pics.add(0, p);
					}

					refreshPics();
				}
			}
			MyApplication.selectedDynamic = null;
		}
	}
}
