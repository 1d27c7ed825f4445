/*
 * Builds and submits a post made of text plus either pictures or one video. When the current user
 * has invitation state 0 and no invitation code, onCreate sends them to the code-binding screen
 * and finishes; otherwise initViews wires the widgets and initContent sets up the dialogs and
 * configures the screen from the intent action (public share, prefilled text, or editing a draft
 * taken from PublishManager.pendingPublishes). Camera, gallery and recorder results arrive in
 * onActivityResult, which fill picPaths or the video fields and set publishType; refreshPictures
 * redraws the grid. The publish click copies this state into publishState, drops any edited draft
 * and passes it to PublishManager.submit.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.module.base.activity.RecordVideoActivity;
import cn.pelderix.meetoftuhao.module.base.photoselector.ui.PhotoSelectorActivity;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.PublishPicAdapter;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishImgFileBean;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishStateBean;
import cn.pelderix.meetoftuhao.module.dynamic.publish.PublishManager;
import cn.pelderix.meetoftuhao.module.dynamic.view.PhotoDetailDialog;
import cn.pelderix.meetoftuhao.module.user.activity.BindInvitationCodeActivity;
import cn.pelderix.meetoftuhao.module.user.view.MediaPickerDialog;
import cn.pelderix.meetoftuhao.utils.ImageLoader2;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.image.BitmapUtils;
import frame.listener.ClickGuard;
import frame.storage.Logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PublishDynamicActivity extends DynamicShowStateActivity {
	private LinearLayout backLayout;
	private TextView titleText;
	private RelativeLayout addLayout;
	private ImageView addImage;
	private ImageView videoImage;
	private ImageView playImage;
	private EditText contentEdit;
	private RelativeLayout picLayout;
	private GridView picGrid;
	private RelativeLayout syncLayout;
	private TextView syncText;
	private ToggleButton syncToggle;
	private Button publishButton;

	private String action;
	/**
	 * Read from the intent (-1 when absent) and, for a shared draft, from its permission; 1 hides
	 * the video option in the picker, 2 makes the add button open the recorder directly, and
	 * either value makes a post without media fail. It is saved as the post's permission.
	 */
	private int shareType;
	private String initialContent;//初始内容
	private String videoUrl;//视频路径
	private Double videoDuration;//视频时长
	private String videoCoverUrl;//视频封面
	private File photoFile;//临时文件
	/**
	 * Height of one grid row in pixels, computed in onCreate as (screen width - 78dp) / 4 with
	 * integer division; e.g. width 1080 and dpToPx(78) = 234 give 846 / 4 = 211.
	 */
	private int itemSize;//一个图片的尺寸

	private PublishPicAdapter picAdapter;
	private PhotoDetailDialog picPreviewDialog;
	private MediaPickerDialog pickerDialog;

	private List<String> topicList = new ArrayList<String>();
	private LinkedList<String> picPaths = new LinkedList<>();// 添加图片的路径
	private List<PublishImgFileBean> imgFiles = new ArrayList<>();///添加图片的集合
	/**
	 * The add click refuses to open the picker once picPaths holds this many entries.
	 */
	private int maxPicCount = 4;// 最大图片数量

	/**
	 * 0 while the toggle is checked, 1 while unchecked, set to null for text-only posts; sent as
	 * the post's topic id.
	 */
	private Integer syncType = 0;// 是否同步话题
	/**
	 * -1 before any media, 0 for text only, 1 for pictures, 2 for video; selects the branch the
	 * publish click takes.
	 */
	private Integer publishType = -1;// 发布动态的类型 默认-1
	// 正在编辑的草稿箱里面的bean对象
	private PublishStateBean editingState;
	// 本次发布新建的bean对象
	private PublishStateBean publishState = new PublishStateBean();

	/**
	 * Set only after a draft is loaded; makes onResume refresh the grid and makes publishing
	 * remove that draft and reuse its image beans.
	 */
	private boolean isEditing = false;
	/**
	 * True when the edited draft had a permission above 0, so publishing demands media just as the
	 * public-share action does.
	 */
	private boolean isShared = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.log(StringHelper.lookup(""),StringHelper.lookup(""));


		//检查用户邀请码是否填写
		if (MyApplication.currentUser.getInvitationState() == 0 && TextUtils.isEmpty(MyApplication.currentUser.getInvitationCode())) {

			// Nothing else in onCreate runs on this path, so no views or dialogs are set up before
			// finish.
			jumpTo(BindInvitationCodeActivity.class);
			finish();
		}else {
			MyApplication.selectedDynamic = null;
			setContentView(R.layout.yh_dynamic_publish);
			action = getIntent().getStringExtra(StringHelper.lookup(""));
			shareType = getIntent().getIntExtra(StringHelper.lookup(""), -1);
			itemSize = (MyApplication.deviceInfo.width - MyApplication.deviceInfo.dpToPx(78))/4;

			// initContent reads the views found here and the action and shareType read above, so
			// this order must be kept.
			initViews();
			initContent();
			initShowStateView();
		}

	}

	private void initViews() {
		backLayout = (LinearLayout) findViewById(R.id.dynamic_publish_back_ly);
		titleText = (TextView) findViewById(R.id.yh_prompt_top_tx);
		addLayout = (RelativeLayout) findViewById(R.id.dynamic_publish_add_rl);
		addImage = (ImageView) findViewById(R.id.dynamic_publish_add_img);
		videoImage = (ImageView) findViewById(R.id.dynamic_publish_video_img);
		playImage = (ImageView) findViewById(R.id.dynamic_publish_play_img);
		contentEdit = (EditText) findViewById(R.id.dynamic_publish_content_et);
		picLayout = (RelativeLayout) findViewById(R.id.dynamic_publish_pic_rl);
		picGrid = (GridView) findViewById(R.id.dynamic_publish_pic_gv);
		syncLayout = (RelativeLayout) findViewById(R.id.dynamic_publish_sync_rl);
		syncText = (TextView) findViewById(R.id.dynamic_publish_sync_tx);
		syncToggle = (ToggleButton) findViewById(R.id.dynamic_publish_sync_tbtn);
		publishButton = (Button) findViewById(R.id.dynamic_publish_publish_btn);

		backLayout.setOnClickListener(clickListener);
		addLayout.setOnClickListener(new ClickGuard(clickListener, 300));
		publishButton.setOnClickListener(new ClickGuard(clickListener, 500));

		// setChecked calls in initContent pass through this listener whenever they change the
		// state, so syncType and the label follow them.
		syncToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					syncType = 0;// 已同步
					syncText.setText(StringHelper.lookup(""));
				} else {
					syncType = 1;// 未同步
					syncText.setText(StringHelper.lookup(""));
				}
			}
		});
	}

	private void initContent() {
		// 视频播放图标默认隐藏
		playImage.setVisibility(View.GONE);

		// The dialog and the grid adapter both receive the activity's handler, whose 114 and 115
		// messages show and delete pictures.
		picPreviewDialog = new PhotoDetailDialog(this, handler, true);
		pickerDialog = new MediaPickerDialog(this, R.style.Dialog);
		pickerDialog.setListener(new MediaPickerDialog.MediaPickListener() {
			@Override
			public void onSelected(String txt) {
				// The chosen label is compared with three lookup strings to open the camera, the
				// gallery selector or video recording.
				if (TextUtils.equals(txt, StringHelper.lookup("")))
					openCamera();
				else if (TextUtils.equals(txt, StringHelper.lookup("")))
					openGallery();
				else if (TextUtils.equals(txt, StringHelper.lookup(""))) {
					// From API 14 the in-app recorder is started with request code 111, whose
					// result onActivityResult reads; older devices go to startVideoRecordFallback.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
						Intent intent = new Intent(PublishDynamicActivity.this, RecordVideoActivity.class);
						startActivityForResult(intent, 111);
					} else
						startVideoRecordFallback();
				}
			}
		});

		// Public-share mode: the sync row is hidden and syncType forced to 1; with shareType 2 the
		// add button skips the picker and its picture-count check and always records a video.
		if (action != null && action.equals(StringHelper.lookup(""))) {
			// 公开动态
			syncLayout.setVisibility(View.GONE);
			titleText.setText(StringHelper.lookup(""));
			publishButton.setText(StringHelper.lookup(""));
			syncText.setText(StringHelper.lookup(""));
			syncType = 1;// 同步类型
			syncToggle.setChecked(false);// 是否同步
			if (shareType == 2) {
				// 视频
				addLayout.setOnClickListener(new ClickGuard(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
							Intent intent = new Intent(PublishDynamicActivity.this, RecordVideoActivity.class);
							startActivityForResult(intent, 111);
						} else
							startVideoRecordFallback();
					}
				}, 300));
			}
		} else if (action != null && action.equals(StringHelper.lookup(""))) {
			// Prefilled-text mode; the cursor is placed after the given text.
			initialContent = getIntent().getStringExtra(StringHelper.lookup(""));
			contentEdit.setText(initialContent);
			contentEdit.setSelection(initialContent.length());
		} else if (action != null && action.equals(StringHelper.lookup(""))) {
			// 草稿箱状态的动态编辑状态
			int position = getIntent().getIntExtra(StringHelper.lookup(""), 0);
			if (PublishManager.pendingPublishes == null || PublishManager.pendingPublishes.size() <= position)
				return;

			isEditing = true;
			editingState = PublishManager.pendingPublishes.get(position);
			if (!TextUtils.isEmpty(editingState.getContent())) {
				contentEdit.setText(editingState.getContent());
				contentEdit.setSelection(editingState.getContent().length());
			}
			// Checked when the draft's topic id is null or anything but 1, so only 1 restores the
			// unchecked state.
			syncToggle.setChecked(editingState.getTopicId() == null || editingState.getTopicId() != 1);
			// 修改普通动态
			if (editingState.getType() == 1) {
				if (editingState.getImages() != null && !editingState.getImages().isEmpty()) {
					publishType = 1;
					for (int i = 0; i < editingState.getImages().size(); i++) {
						picPaths.add(editingState.getImages().get(i).getLocalPath());
					}

					refreshPictures();
				}
			} else if (editingState.getType() == 2) {
				publishType = 2;
				addImage.setVisibility(View.GONE);
				playImage.setVisibility(View.VISIBLE);
				videoUrl = editingState.getFilePath();
				videoDuration = editingState.getDuration();
				videoCoverUrl = editingState.getCover();
				new ImageLoader2(videoUrl, videoUrl).loadInto(videoImage, -1);
			}
			// 公开动态的二次编辑
			if (editingState.getPermission() > 0) {
				isShared = true;
				shareType = editingState.getPermission();
				syncLayout.setVisibility(View.GONE);
				titleText.setText(StringHelper.lookup(""));
				publishButton.setText(StringHelper.lookup(""));
				syncText.setText(StringHelper.lookup(""));
				syncType = 1;// 同步类型
				syncToggle.setChecked(false);// 是否同步
				if (shareType == 2) {
					// 视频
					addLayout.setOnClickListener(new ClickGuard(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
								Intent intent = new Intent(PublishDynamicActivity.this, RecordVideoActivity.class);
								startActivityForResult(intent, 111);
							} else
								startVideoRecordFallback();
						}
					}, 300));
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		//如果是编辑草稿箱状态，就刷新数据
		if (isEditing)
			refreshPictures();
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.dynamic_publish_back_ly: {
					InputMethodManager inputMethodManager = PublishDynamicActivity.this
							.getSystemService(InputMethodManager.class);
					inputMethodManager.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
					finish();
					break;
				}

				case R.id.dynamic_publish_add_rl:
					// E.g. with 4 paths already added the toast shows the limit and no picker
					// opens.
					if (picPaths.size() >= maxPicCount) {
						showToast(StringHelper.lookup("") + maxPicCount + StringHelper.lookup(""));
						return;
					}
					if (pickerDialog != null && !pickerDialog.isShowing()) {
						// The video option appears only while no pictures are chosen and the share
						// is not picture-only.
						if (publishType != 1 && shareType != 1)
							pickerDialog.showVideoOption();
						else
							pickerDialog.hideVideoOption();
						pickerDialog.show();
					}
					break;

				case R.id.dynamic_publish_publish_btn: {
					// 去掉首尾空白并处理内容
					String finalContent = normalizeContent(contentEdit.getText().toString());

					if (publishType == 2) {
						// 视频动态发布处理
						publishState.setFilePath(videoUrl);
						publishState.setDuration(videoDuration);
						publishState.setCover(videoCoverUrl);
						// The draft's uploaded video URL and location are carried over only when
						// the video file is the draft's own; a newly recorded video gets none of
						// them.
						if (isEditing
								&& videoUrl.equals(editingState.getFilePath())) {
							// 与原视频动态相同的二次编辑处理
							publishState.setVideoUrl(editingState.getVideoUrl());
							publishState.setProvince(editingState.getProvince());
							publishState.setCity(editingState.getCity());
							publishState.setAddress(editingState.getAddress());
						}
					} else if (publishType == 1) {
						// 图片动态发布处理
						imgFiles.clear();
						// Each path reuses the draft's image bean with the same local path,
						// keeping its stored data; other paths get a new bean sized from
						// decodeBounds, left unsized when that returns null.
						for (int i = 0; i < picPaths.size(); i++) {
							PublishImgFileBean file = null;
							if (isEditing && editingState.getImages() != null) {
								for (PublishImgFileBean img : editingState.getImages()) {
									if (picPaths.get(i).equals(img.getLocalPath())) {
										file = img;
										break;
									}
								}
							}
							if (file == null) {
								file = new PublishImgFileBean();
								file.setLocalPath(picPaths.get(i));
								BitmapFactory.Options options = BitmapUtils.decodeBounds(picPaths.get(i));
								if (options != null) {
									file.setWidth((double) options.outWidth);
									file.setHeight(options.outHeight);
								}
							}
							imgFiles.add(file);
						}
						publishState.setImages(imgFiles);
					} else {
						// No media: public or shared posts with shareType 1 or 2 stop with a
						// toast, while ordinary posts stop only when the trimmed text is empty,
						// e.g. "   " becomes "".
						if ((action != null && action.equals(StringHelper.lookup("")))
								|| isShared) {
							// 公开动态须添加视频或照片
							if (shareType == 1) {
								showToast(StringHelper.lookup(""));
								return;
							} else if (shareType == 2) {
								showToast(StringHelper.lookup(""));
								return;
							}
						} else {
							if (finalContent.equals("")) {
								showToast(StringHelper.lookup(""));
								return;
							}
						}
						// Text-only posts are sent as type 0 with a null topic id, whatever the
						// toggle shows.
						publishType = 0;
						syncType = null;
					}

					// 抽取动态中的话题
					extractTopics(finalContent, StringHelper.lookup(""));
					publishState.setTopics(topicList);
					publishState.setType(publishType);
					publishState.setContent(finalContent);
					publishState.setTopicId(syncType);
					publishState.setPermission(shareType);
					// The draft leaves the pending list before the new state is submitted, so the
					// edit replaces it.
					if (isEditing) {
						PublishManager.pendingPublishes.remove(editingState);
					}
					PublishManager.submit(publishState);

					InputMethodManager inputMethodManager = PublishDynamicActivity.this
							.getSystemService(InputMethodManager.class);
					inputMethodManager.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
					finish();
					break;
				}
			}
		}
	};

	private void openCamera() {
		// A new file under externalDir, named with the current millisecond time, is made for the
		// camera to write into; onActivityResult request code 1 reads its path from photoFile.
		final Intent intent = new Intent(StringHelper.lookup(""));
		photoFile = new File(MyApplication.externalDir, StringHelper.lookup("") + String.valueOf(System.currentTimeMillis()) + StringHelper.lookup(""));
		photoFile.getParentFile().mkdirs();
		if (photoFile.exists()) {
			photoFile.delete();
			try {
				photoFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		Uri uri = Uri.fromFile(photoFile);
		intent.putExtra(StringHelper.lookup(""), uri);
		// If no activity handles the intent the exception is only printed and nothing opens.
		try {
			intent.putExtra(StringHelper.lookup(""), true);
			startActivityForResult(intent, 1);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 使用照片选择库
	 */
	private void openGallery() {
		Intent intent = new Intent(this, PhotoSelectorActivity.class);
		intent.putExtra(StringHelper.lookup(""), true);
		// The current paths go to the selector, and its result replaces picPaths whole.
		intent.putExtra(StringHelper.lookup(""), picPaths);//原路径保持不变
		startActivityForResult(intent, 3);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results change nothing, including an earlier picture or video.
		if (resultCode != Activity.RESULT_OK)
			return;

		switch (requestCode) {
			case 1:
				// The camera's picture is appended; the count limit was checked before the picker
				// opened.
				if (photoFile != null) {
					publishType = 1;
					picPaths.add(photoFile.getPath());

					// 刷新
					refreshPictures();
				}
				break;
			case 3:
				// A null or empty selection keeps the old paths and publishType.
				ArrayList<String> photos = data.getStringArrayListExtra(StringHelper.lookup(""));
				if (photos == null || photos.isEmpty())
					return;

				publishType = 1;
				picPaths.clear();
				picPaths.addAll(photos);
				refreshPictures();
				break;
			case 111:
				publishType = 2;
				addImage.setVisibility(View.GONE);
				playImage.setVisibility(View.VISIBLE);
				videoUrl = data.getExtras().getString(StringHelper.lookup(""));
				// -1000 marks a missing duration and becomes null, so a result without one
				// publishes no duration.
				videoDuration = data.getExtras().getDouble(StringHelper.lookup(""), -1000);
				videoCoverUrl = data.getExtras().getString(StringHelper.lookup(""));
				if (videoDuration == -1000)
					videoDuration = null;

				new ImageLoader2(videoUrl, videoUrl).loadInto(videoImage, -1);
				break;
		}
	}

	/**
	 * Drops paths from the end until at most 9 remain; e.g. 11 paths lose two.
	 */
	private void trimPictures() {
		picPaths.removeLast();
		if (picPaths.size() > 9)
			trimPictures();
	}

	/**
	 * Sizes the grid by count: 1 to 4 paths take one row of itemSize, 5 to 8 take two rows plus
	 * 12dp, more take three rows plus 24dp and are cut to 9; e.g. itemSize 211 and 6 paths give
	 * 422 + dpToPx(12).
	 */
	private void refreshPictures() {
		if (picPaths.size() > 0) {
			// Pictures replace a shown video preview by restoring the add icon and clearing the
			// thumbnail; the caller has already set publishType to 1, so the stale videoUrl is not
			// published.
			if (!addImage.isShown() || playImage.isShown()) {
				addImage.setVisibility(View.VISIBLE);
				playImage.setVisibility(View.GONE);
				videoImage.setImageBitmap(null);
			}

			picLayout.setVisibility(View.VISIBLE);
			if (picPaths.size() <= 4) {
				picGrid.getLayoutParams().height = itemSize;
			} else if (picPaths.size() > 4 && picPaths.size() <= 8) {
				picGrid.getLayoutParams().height = itemSize * 2 + MyApplication.deviceInfo.dpToPx(12);
			} else if (picPaths.size() > 8) {
				picGrid.getLayoutParams().height = itemSize * 3 + MyApplication.deviceInfo.dpToPx(24);
				if (picPaths.size() > 9)
					trimPictures();
			}


			// The adapter holds picPaths itself, so later changes need only notifyDataSetChanged.
			if (picAdapter == null) {
				picAdapter = new PublishPicAdapter(this, handler, picPaths);
				picGrid.setAdapter(picAdapter);
			} else {
				picAdapter.notifyDataSetChanged();
			}
		} else {
			// With no pictures left a picture post falls back to type 0, while a video post keeps
			// type 2.
			if (publishType != 2)
				publishType = 0;
			picLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 去掉首尾空白并处理内容
	 */
	protected String normalizeContent(String content) {
		// After trimming, every match of the looked-up regular expression becomes a blank line.
		return content.trim().replaceAll(StringHelper.lookup(""), "\n\n");
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int position;
			switch (msg.what) {
				// Wraps each path in a MultiPictureBean and opens the preview at the index in
				// arg1.
				case 114: // 显示大图
					position = msg.arg1;
					List<MultiPictureBean> picDetails = new ArrayList<>();
					for (int i = 0; i < picPaths.size(); i++) {
						MultiPictureBean detail = new MultiPictureBean();
						detail.setPath(picPaths.get(i));
						picDetails.add(detail);
					}
					picPreviewDialog.showPictures(position, picDetails);
					picPreviewDialog.show();
					break;
				case 115: // 删除图片
					position = msg.arg1;
					// arg1 is an int, so this removes by index, and refreshPictures resets
					// publishType when the last picture goes.
					picPaths.remove(position);
					refreshPictures();
					break;
			}
		}
	};

	/**
	 * 提取并删除话题
	 */
	private String extractTopics(String content, String delimiter) {
		// Takes the first text enclosed by the delimiter, records it with both delimiters, removes
		// every copy of that marker and recurses while a delimiter remains; for delimiter d, "dxd
		// a dyd" yields "dxd" then "dyd". A lone delimiter or an empty pair ends the recursion.
		String topic = substringBetween(content, delimiter, delimiter);

		if (topic != null && !topic.equals("")) {
			topicList.add(delimiter + topic + delimiter);
			content = content.replace(delimiter + topic + delimiter, "");
			if (content.contains(delimiter))
				content = extractTopics(content, delimiter);
		}
		return content;
	}

	/**
	 * Returns the text between the first open and the next close after it, or "" when either is
	 * missing; an empty or null close returns everything after open.
	 */
	private String substringBetween(String str, String open, String close) {
		String tag = "";
		int len = open.length();
		int start;

		start = str.indexOf(open);
		if (len >= 0 && start >= 0) {
			// A close found by the search can never sit at index 0, so 0 is free to mean "to the
			// end of the string".
			int end = close == null || close.length() == 0 ? 0 : str.indexOf(close, start + len);
			if (end >= 0) {
				if (len > 0)
					tag = end > 0 ? str.substring(start + len, end) : str.substring(start + len);
			}
		}
		return tag;
	}
}
