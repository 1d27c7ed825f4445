/*
 * Checks that the video picker lists a video even when the media store gives no thumbnail cursor.
 * A stub provider under the media authority serves one row for external videos and null for
 * everything else, and the test polls the main looper until the grid gets its adapter.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import cn.pelderix.meetoftuhao.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;

import cn.meetoftuhao.R;

@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ChoiceVideoActivityTest {

	// the media store: one video, and no cursor (null) for its thumbnail, as a resolver may answer
	public static class Media extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			// Only the external video list gets a row; any other uri gets null, which is the
			// missing-thumbnail case under test.
			if (!uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI)) {
				return null;
			}
			MatrixCursor cursor = new MatrixCursor(new String[] { "" });
			cursor.addRow(new Object[] { "1" });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	// the video picker (DynamicShowStateActivity's): a video whose thumbnail query answers null is listed all the same
	@Test
	public void videoWithoutThumbnailIsListed() throws Exception {
		// Registered before the activity is built, so its first query reaches this stub.
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		ChoiceVideoActivity activity = Robolectric.buildActivity(ChoiceVideoActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ChoiceVideoActivity.class)).setup().get();
		GridView grid = (GridView) activity.findViewById(R.id.base_video_girdview);
		// The adapter is set only after work that takes real time, so the test sleeps 50 ms and
		// runs posted looper tasks, at most 100 rounds (about five seconds).
		for (int i = 0; i < 100 && grid.getAdapter() == null; i++) {
			Thread.sleep(50);
			Shadows.shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(1, grid.getCount());
	}
}
