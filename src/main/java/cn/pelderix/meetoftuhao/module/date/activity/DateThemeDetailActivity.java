/*
 * Shows one date theme. It reads the theme id from the launching intent or from saved state,
 * paints any cached copy of the detail at once, then always requests a fresh copy. When the reply
 * arrives it refreshes the title bar, the map button, the create-date button, the header and the
 * section list. For request 211, onDataSuccess parses the reply into detail and caches it, and
 * onDataReceived then draws it. Follow requests and navigation go through the shared handler, and
 * the final follow state goes back to the caller as the activity result.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.DateThemeDetail;
import cn.pelderix.meetoftuhao.bean.LongContentSection;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.date.adapter.DateThemeDetailAdapter;
import cn.pelderix.meetoftuhao.module.date.view.DateThemeHeaderView;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.AppHelper;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.DetailListView;

import frame.storage.Logger;
import frame.storage.ObjectStore;
import frame.storage.SharedPrefs;
import frame.upload.ApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DateThemeDetailActivity extends BaseActivity {
	private LinearLayout backLayout;
	private RelativeLayout topClickLayout;
	private TextView topTitle;
	private RelativeLayout mapButton;
	private DetailListView listView;
	private DateThemeDetailAdapter adapter;
	private String themeId;
	private DateThemeDetail detail;
	private RelativeLayout createDateLayout;
	private DateThemeHeaderView header;
	private ObjectStore<DateThemeDetail> cache;

	/**
	 * Cover height in pixels, scaled from a 720-wide design where the cover is 312 tall;
	 * showDetail applies it to the header image.
	 */
	private int headerHeight;

	/**
	 * Map button width in pixels for 89 dp; findViews applies it, so it must be computed before
	 * findViews runs.
	 */
	private int mapButtonWidth;
	/**
	 * Follow state of the pending 201 request: 1 follows the theme and is sent as type 0, 0
	 * unfollows and is sent as type 1. It stays null until the handler sets it, and the 201 reply
	 * unboxes it.
	 */
	private Integer followState;

	/**
	 * 1 while the create-date button is shown, 2 once the fade-out has hidden it; the show and
	 * hide swipes each check it so neither acts twice.
	 */
	private int slideState = 1;

	/**
	 * Touch points from the last down and move events; only the Y values decide the swipe on
	 * ACTION_UP.
	 */
	private float downX;
	private float downY;
	private float moveX;
	private float moveY;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Stays -1 when the caller passed no list position; the follow reply writes a stored
		// position only when this is not -1.
		this.positionExtra = getIntent().getIntExtra(StringHelper.decode(""), -1);
		themeId = getIntent().getStringExtra(StringHelper.decode(""));
		// With no id in the intent, falls back to the id that onSaveInstanceState stored under the
		// same key.
		if (themeId == null)
			themeId = bundle.getString(StringHelper.decode(""));

		setContentView(R.layout.yh_date_theme_detail_list);

		ScreenInfo si = MyApplication.deviceInfo;
		// 720 * 312
		headerHeight = si.width * 312 / 720;
		mapButtonWidth = si.scaleDp(89);
		// Order matters: views must exist before the list is set up and clicks are bound, and
		// loadDetail needs the adapter that initList creates.
		findViews();
		initList();
		bindClicks();
		loadDetail();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(StringHelper.decode(""), themeId);
	}

	private void findViews() {
		backLayout = (LinearLayout) findViewById(R.id.yh_theme_detail_back_ly);
		topClickLayout = (RelativeLayout) findViewById(R.id.yh_theme_detail_topclick_rl);
		topTitle = (TextView) findViewById(R.id.yh_theme_detail_top_tx);
		mapButton = (RelativeLayout) findViewById(R.id.yh_theme_detail_map_btn);
		mapButton.getLayoutParams().width = mapButtonWidth;

		listView = (DetailListView) findViewById(R.id.yh_theme_detail_listview);
		createDateLayout = (RelativeLayout) findViewById(R.id.yh_theme_detail_create_date_rl);

	}

	private void initList() {
		// The shared handler is handed to the header view; its cases 10, 11 and 12 read a follow
		// state, a User, or nothing.
		header = new DateThemeHeaderView(this, handler);
		listView.addHeaderView(header.rootView);

		// The list starts empty; adapter.setItems fills it once a cached or fetched detail exists.
		List<LongContentSection> contents = new ArrayList<LongContentSection>();
		adapter = new DateThemeDetailAdapter(this, contents);
		listView.setAdapter(adapter);
		// Paging and pull-to-refresh are switched off and their listeners cleared, so the list
		// only shows the loaded sections.
		listView.setCanLoadMore(false);
		listView.setCanRefresh(false);
		listView.setOnRefreshListener(null);
		listView.setOnLoadListener(null);
		listView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						downX = event.getX();
						downY = event.getY();
						break;
					case MotionEvent.ACTION_MOVE:
						moveX = event.getX();
						moveY = event.getY();
						break;
					// Example: down at y=100 and last move at y=140 gives +40, over the 25-pixel
					// threshold, so the button is shown; a drag to y=60 gives -40 and hides it; 25
					// pixels or less changes nothing.
					case MotionEvent.ACTION_UP:
						// swipe down shows the create button, swipe up hides it
						if (moveY - downY > 0.0F && Math.abs(moveY - downY) > 25.0F) {
							checkDailyReset();
						} else if (moveY - downY < 0.0F && Math.abs(moveY - downY) > 25F) {
							hideCreateButton();
						}
				}

				// Returning false leaves the event to the list, so scrolling and item taps still
				// work.
				return false;
			}
		});
	}

	@Override
	protected void onNewIntent(Intent paramIntent) {
		super.onNewIntent(paramIntent);
		// Replaces the stored intent so later getIntent calls, such as the create-button extra
		// read in showDetail, see the newest extras.
		setIntent(paramIntent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Shows the create-date button again, without animation, only after the fade-out has fully
	 * hidden it (slideState 2 and GONE), then marks it shown.
	 */
	public void checkDailyReset() {
		if (this.slideState == 2 && this.createDateLayout != null && createDateLayout.getVisibility() == View.GONE) {
			this.slideState = 1;
			createDateLayout.setVisibility(View.VISIBLE);
		}
	}

	private void hideCreateButton() {
		// Fades the button over 300 ms. GONE and slideState 2 are set only when the animation
		// ends, so a down swipe during the fade does nothing.
		if (this.slideState == 1 && this.createDateLayout != null && createDateLayout.getVisibility() == View.VISIBLE) {
			AlphaAnimation localAlphaAnimation = new AlphaAnimation(1.0F, 0.0F);
			localAlphaAnimation.setDuration(300L);
			this.createDateLayout.startAnimation(localAlphaAnimation);
			localAlphaAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation paramAnimation) {
				}

				@Override
				public void onAnimationRepeat(Animation paramAnimation) {
				}

				@Override
				public void onAnimationEnd(Animation paramAnimation) {
					DateThemeDetailActivity.this.createDateLayout.setVisibility(View.GONE);
					DateThemeDetailActivity.this.slideState = 2;
				}
			});
		}
	}

	private void bindClicks() {
		backLayout.setOnClickListener(clickListener);
		topClickLayout.setOnClickListener(clickListener);
		mapButton.setOnClickListener(clickListener);
		createDateLayout.setOnClickListener(clickListener);
	}

	private void loadDetail() {
		// Reads the cache under a key prefix plus themeId, the same key that onDataSuccess writes,
		// so a cached theme fills the screen before the network reply.
		cache = new ObjectStore<DateThemeDetail>();
		detail = cache.get(StringHelper.decode("") + themeId);
		if (detail != null) {
			showDetail();
			adapter.setItems(detail.getContents());
		}
		// Runs even on a cache hit, so cached content is always replaced by fresh data.
		requestDetail();
	}

	private void requestDetail() {
		showLoadingDialog(StringHelper.decode(""));
		// Long.parseLong throws NumberFormatException when themeId is not numeric. Id 211 routes
		// the reply to the 211 branches of onDataSuccess and onDataReceived.
		RequestFactory.submitIdSend(Long.parseLong(themeId)).execute(this, 211, StringHelper.decode(""));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// follow the theme if the user started creating a date without following it
		if (MyApplication.currentUser != null && SharedPrefs.getBoolean3(StringHelper.decode("") + MyApplication.getCurrentUserId(), false)) {
			if (detail != null && !detail.isFollowed())
				handler.obtainMessage(111).sendToTarget();
		}
	}

	@Override
	public void onDataSuccess(ApiResponse result, int requestId) {
		switch (requestId) {
			case 211:
				JSONObject json = result.getJson();
				// Status 0 means success; on any other status nothing is parsed and detail keeps
				// its earlier value.
				if (json.optInt(StringHelper.decode("")) == 0) {
					// Replaces detail and caches it under the key loadDetail reads, so the next
					// opening of this theme shows it at once.
					detail = ResponseParser.parseDateThemeDetail(json);
					ObjectStore.put(StringHelper.decode("") + themeId, detail);

					List<LongContentSection> contents = detail.getContents();

					// Stores the title, the first section's text and the image url in preferences;
					// an empty section list stores null instead of calling get(0).
					SharedPrefs.saveString(StringHelper.decode(""), detail.getTitle());
					SharedPrefs.saveString(
							StringHelper.decode(""),
							contents.size() == 0 ? null : contents.get(0).getContent());
					SharedPrefs.saveString(StringHelper.decode(""), detail.getImageUrl());
				}
				break;

		}
	}

	@Override
	public void onDataReceived(ApiResponse result, int requestCode) {
		JSONObject json = result.getJson();
		switch (requestCode) {
			case 201:
				dismissLoadingDialog();
				if (json.optInt(StringHelper.decode("")) == 0) {
					header.updateFollowUser(followState, MyApplication.currentUser, 0);

					// Example: with a header count of 5, a follow makes it 6 and marks detail
					// followed. An unfollow makes it 4, marks it not followed and clears the
					// per-user flag, so onResume does not follow again.
					if (1 == followState) {
						header.followCount++;
						if (detail != null)
							detail.setFollowed(true);

					} else if (followState == 0) {
						header.followCount--;
						if (detail != null)
							detail.setFollowed(false);
						SharedPrefs.saveBoolean(StringHelper.decode("") + MyApplication.getCurrentUserId(), false);
					}
					header.setFollowCount(header.followCount);
					header.setFollowState(followState);

					// When opened with a list position, an unfollow stores that position under a
					// preference key and a follow stores -1 there.
					if (followState == 0 && positionExtra != -1) {
						SharedPrefs.saveInt(StringHelper.decode(""), positionExtra);
					} else if (followState == 1 && positionExtra != -1) {
						SharedPrefs.saveInt(StringHelper.decode(""), -1);
					}
				} else {
					showToast(json.optString(StringHelper.decode("")));
				}
				break;
			case 211:
				if (json.optInt(StringHelper.decode("")) == 0) {
					// Reads detail without a null check, so it relies on the 211 case of
					// onDataSuccess having parsed this same reply.
					Logger.log(StringHelper.decode(""), detail.getThemeId() + "");
					showDetail();
					adapter.setItems(detail.getContents());
				} else {
					showToast(json.optString(StringHelper.decode("")));
				}
				// The loading dialog is dismissed on success and on failure alike.
				dismissLoadingDialog();
				break;
		}
	}

	@Override
	public void onErrorCode(int requestCode) {
		super.onErrorCode(requestCode);
	}

	@Override
	public boolean handleBackKey(int keyCode, KeyEvent event) {
		// Sets the follow result before the base class handles the key, so a back press also
		// reports it.
		this.returnFollowState();
		return super.handleBackKey(keyCode, event);
	}

	private void showDetail() {
		topTitle.setText(detail.getTitle());
		// Hides the map button when longitude is null or NaN, or latitude is null, 0.0 or NaN; a
		// longitude of 0.0 still shows it.
		if (detail.getLongitude() == null
				|| detail.getLongitude().isNaN()
				|| detail.getLatitude() == null
				|| detail.getLatitude() == 0.0d
				|| detail.getLatitude().isNaN())
			mapButton.setVisibility(View.GONE);
		else
			mapButton.setVisibility(View.VISIBLE);

		// The create-date button shows unless the intent carries false for this extra; a missing
		// extra counts as true.
		if (getIntent().getBooleanExtra(StringHelper.decode(""), true)) {
			createDateLayout.setVisibility(View.VISIBLE);
		} else {
			createDateLayout.setVisibility(View.GONE);
		}
		header.coverImage.getLayoutParams().height = headerHeight;
		header.coverImage.setImageURI(Uri.parse(AppHelper.prefixedOrDefault(detail
				.getImageUrl())));

		List<User> users = detail.getUsers();
		long totalCount = detail.getMemberCount();
		// showDetail runs once for a cache hit and again for the reply, so children left from the
		// earlier call are removed before the members are bound.
		if (header.userContainer.getChildCount() > 0) {
			Logger.log(StringHelper.decode(""), StringHelper.decode(""));
			header.userContainer.removeAllViews();
		}
		header.bindThemeInfo(detail.getTitle(), users, detail.isFollowed(),
				totalCount);
	}

	/**
	 * Returns whether the theme is now followed as RESULT_OK data; with no detail loaded, no
	 * result is set.
	 */
	protected void returnFollowState() {
		if (detail != null) {
			Intent data = new Intent();
			data.putExtra(StringHelper.decode(""), detail.isFollowed());
			setResult(RESULT_OK, data);
		}
	}

	/** 单击事件 */
	View.OnClickListener noOpClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			switch (view.getId()) {

			}
		}
	};
	private int positionExtra;
	/**
	 * Cases 10 and 111 both send request 201, whose reply onDataReceived reads together with
	 * followState; 11 and 12 navigate.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 10:
					followState = (Integer) msg.obj;
					// Example: msg.obj 1 sends type 0; 0 or any other value sends type 1.
					int state = followState == 1 ? 0 : (followState == 0 ? 1
							: 1);

					showLoadingDialog(StringHelper.decode(""));
					RequestFactory.submitIdWithType(Long.parseLong(themeId),
							state).execute(getHostActivity(), 201,
							StringHelper.decode(""));
					break;
				case 11:
					User user = (User) msg.obj;
					// A signed-out user is sent to this same activity class with an extra set to
					// true instead of to a profile.
					if (MyApplication.currentUser == null) {
						ActivityLauncher.open(getHostActivity(),
								DateThemeDetailActivity.class,
								StringHelper.decode(""), true);
						return;
					}
					// Tapping yourself opens your own home page; for anyone else, their id is
					// stored in preferences before OthersHomeActivity opens.
					if (user.getUserId().longValue() == MyApplication.getCurrentUserId().longValue()) {
						openActivity(MeHomeActivity.class);
					} else {
						SharedPrefs.saveLong(StringHelper.decode(""), user.getUserId());
						openActivity(OthersHomeActivity.class);
					}
					break;

				case 12:
					// The theme id goes to preferences before the members list screen opens.
					SharedPrefs.saveString(StringHelper.decode(""), themeId);
					openActivity(InterestListActivity.class);
					break;

				case 111:
					// Sent from onResume: followState 1 with type 0, the same pairing case 10 uses
					// for a follow.
					followState = 1;
					showLoadingDialog(StringHelper.decode(""));
					RequestFactory.submitIdWithType(Long.parseLong(themeId), 0)
							.execute(getHostActivity(), 201,
									StringHelper.decode(""));
					break;

			}
		}
	};
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == backLayout.getId()) {
				// Sets the follow result before closing, like the back key.
				returnFollowState();
				finish();
			} else if (v.getId() == topClickLayout.getId()) {
				// Tapping the title bar scrolls the list back to the top.
				listView.smoothScrollToPosition(0);
			} else if (v.getId() == mapButton.getId()) {
				Intent mapIntent = new Intent(DateThemeDetailActivity.this,
						DateMapActivity.class);
				mapIntent.putExtra(StringHelper.decode(""), detail.getLatitude());
				mapIntent.putExtra(StringHelper.decode(""),
						detail.getLongitude());
				mapIntent.putExtra(StringHelper.decode(""), detail.getAddress());
				mapIntent.putExtra(StringHelper.decode(""), detail.getTitle());
				mapIntent.putExtra(StringHelper.decode(""),
						StringHelper.decode(""));
				startActivity(mapIntent);
			} else if (v.getId() == createDateLayout.getId()) {
				// Before detail loads, the tap does nothing. Otherwise the id, title, coordinates,
				// image url and flag go to preferences before the create-date screen opens; null
				// coordinates are stored as null, not as text.
				if (detail != null) {
					SharedPrefs.saveString(StringHelper.decode(""), ""
							+ themeId);
					SharedPrefs.saveString(StringHelper.decode(""), detail.getTitle());
					SharedPrefs.saveString(
							StringHelper.decode(""),
							detail.getLongitude() == null ? null : ""
									+ detail.getLongitude());
					SharedPrefs.saveString(
							StringHelper.decode(""),
							detail.getLatitude() == null ? null : ""
									+ detail.getLatitude());
					SharedPrefs.saveString(StringHelper.decode(""),
							"" + detail.getImageUrl());
					SharedPrefs.saveString(StringHelper.decode(""), ""
							+ detail.getFlag());

					// For a signed-in user who does not follow the theme, sets the per-user flag
					// that onResume reads to follow it automatically on return.
					if (MyApplication.currentUser != null) {
						if (!detail.isFollowed()) {
							SharedPrefs.saveBoolean(
									StringHelper.decode("")
											+ MyApplication.getCurrentUserId().longValue(), true);
						}
					}
					openActivity(CreateDateActivity.class);
				}
			}

		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
