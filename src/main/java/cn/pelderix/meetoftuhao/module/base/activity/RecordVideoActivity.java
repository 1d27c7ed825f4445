/*
 * Activity that starts the system video camera as soon as it is created and turns the recording
 * into an extras Intent. onActivityResult resolves the file path, reads the duration and first
 * frame with MediaMetadataRetriever, saves that frame as a JPEG, and returns path, duration and
 * cover path; a cancel or a missing result gives RESULT_CANCELED.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 录制视频：交给系统相机录制，返回视频路径、时长（秒）和封面图路径
 */
public class RecordVideoActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		// Without an app that handles video capture, startActivityForResult would throw, so the
		// activity cancels and closes instead.
		if (intent.resolveActivity(getPackageManager()) != null) {
			startActivityForResult(intent, 1);
		} else {
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK || data == null || data.getData() == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		String path = getVideoPath(data.getData());
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		// -1000 marks an unknown duration: it is kept when the metadata has no duration or reading
		// throws, and is returned unchanged.
		double duration = -1000;
		String coverPath = null;
		try {
			retriever.setDataSource(path);
			String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			if (ms != null) {
				// Milliseconds divided by 1000.0 give seconds with a fraction, so 12345 ms becomes
				// 12.345.
				duration = Long.parseLong(ms) / 1000.0;
			}
			Bitmap frame = retriever.getFrameAtTime(0);
			if (frame != null) {
				File cover = new File(getExternalCacheDir(), new File(path).getName() + StringHelper.lookup(""));
				FileOutputStream out = new FileOutputStream(cover);
				frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
				out.close();
				coverPath = cover.getPath();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// Release runs in finally so the retriever is freed even after a failed read; an
				// exception from release itself is ignored.
				retriever.release();
			} catch (Exception e) {
			}
		}
		Intent result = new Intent();
		result.putExtra(StringHelper.lookup(""), path);
		result.putExtra(StringHelper.lookup(""), duration);
		result.putExtra(StringHelper.lookup(""), coverPath);
		setResult(RESULT_OK, result);
		finish();
	}

	private String getVideoPath(Uri uri) {
		// Falls back to the URI's own path when the query returns no cursor or no row.
		String path = uri.getPath();
		Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Video.Media.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path;
	}
}
