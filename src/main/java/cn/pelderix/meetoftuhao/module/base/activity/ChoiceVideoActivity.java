/*
 * Lets the user pick a video from the device's external media store and return its path to the
 * calling activity. onCreate shows a progress message and starts a worker thread that fills the
 * videos list through loadVideos, then posts message 102 to the main-thread handler. On 102 the
 * handler either shows the empty view or binds a ChoiceVideoAdapter, which is given the same
 * handler. The handler also accepts 444, whose msg.obj is returned as a result extra before
 * finishing, and 555, which shows a toast.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.base.adapter.ChoiceVideoAdapter;
import cn.pelderix.meetoftuhao.module.base.view.TitleBar;

import java.util.ArrayList;

public class ChoiceVideoActivity extends BaseActivity{

	private GridView gridView;
	private ChoiceVideoAdapter adapter;

	private TextView emptyView;

	/**
	 * Assigned on the worker thread and read by the handler only after message 102, which is
	 * posted once loadVideos has returned.
	 */
	private ArrayList<VideoItem> videos;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 102:
				dismissLoadingDialog();
				if (videos.isEmpty()) {
					emptyView.setVisibility(View.VISIBLE);
				} else {
					// The adapter is built only for a non-empty list and receives the handler, so
					// it can post messages back to this switch.
					adapter = new ChoiceVideoAdapter(ChoiceVideoActivity.this,videos,handler);
					gridView.setAdapter(adapter);
				}
				break;
			case 444:
				Intent intent = new Intent();
				// msg.obj must be non-null, since toString() is called on it; its text becomes the
				// result extra.
				intent.putExtra(StringHelper.lookup(""), msg.obj.toString());
				setResult(Activity.RESULT_OK, intent);
				finish();
				break;
			case 555:
				showToast(StringHelper.lookup(""));
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_base_choice_video);
		gridView = (GridView) findViewById(R.id.base_video_girdview);
		emptyView = (TextView) findViewById(R.id.nullTx);
		
		TitleBar titleBar = new TitleBar(getHostActivity(),
				findViewById(R.id.yh_top));
		titleBar.setBackAndTitle(R.drawable.x_yh_top_back, StringHelper.lookup(""));
		titleBar.leftLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		showProgressMessage(StringHelper.lookup(""));
		new Thread(new Runnable() {

			@Override
			public void run() {
				// A new list is created on each load, so the handler never sees rows from an
				// earlier run.
				videos = new ArrayList<VideoItem>();
				loadVideos();
				handler.obtainMessage(102).sendToTarget();
			}
		}).start();
	}

	private void loadVideos() {
		String[] thumbColumns = { StringHelper.lookup(""),
				StringHelper.lookup("") };

		String[] mediaColumns = { StringHelper.lookup(""),
				StringHelper.lookup(""), StringHelper.lookup("") };

		ContentResolver cr = getContentResolver();
		// Queries the external video table with a looked-up sort order; a null cursor leaves the
		// list empty, so the handler shows the empty view.
		Cursor cursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				mediaColumns, null, null, StringHelper.lookup(""));
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				VideoItem video;
				do {
					video = new VideoItem();
					video.setPath(cursor.getString(cursor.getColumnIndexOrThrow(StringHelper.lookup(""))));
					video.setDuration(cursor.getInt(cursor.getColumnIndexOrThrow(StringHelper.lookup(""))));
					// The row id selects the matching thumbnail, so each video costs one extra
					// query: N videos mean N+1 queries in all.
					int id = cursor.getInt(cursor.getColumnIndexOrThrow(StringHelper.lookup("")));
					Cursor thumbCursor = cr.query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,thumbColumns,
							StringHelper.lookup(""), new String[] { id + "" }, null);
					// The thumbnail is optional; with no matching row, thumbnailPath stays null
					// for that item.
					if (thumbCursor != null && thumbCursor.moveToFirst()) {
						video.setThumbnailPath(thumbCursor.getString(thumbCursor.getColumnIndexOrThrow(StringHelper.lookup(""))));
					}
					// Called even when the thumbnail query returned null, which closeCursor
					// allows.
					closeCursor(thumbCursor);
					videos.add(video);
				} while (cursor.moveToNext());
			}
			closeCursor(cursor);
		}
	}

	/**
	 * Closes only a non-null cursor that is still open, so it is harmless on null or repeated
	 * calls.
	 */
	private void closeCursor(Cursor cursor) {
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
	}

	/**
	 * Holds one media row; it is a non-static inner class, so each item keeps a reference to the
	 * activity. Duration is read with getInt.
	 */
	public class VideoItem {
		private String path;
		private String thumbnailPath;
		private int duration;

		public String getPath() {
			return path;
		}

		public void setPath(String path) {
			this.path = path;
		}

		public String getThumbnailPath() {
			return thumbnailPath;
		}

		public void setThumbnailPath(String image) {
			this.thumbnailPath = image;
		}

		public int getDuration() {
			return duration;
		}

		public void setDuration(int duration) {
			this.duration = duration;
		}
	}
}
