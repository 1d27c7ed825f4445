package cn.pelderix.meetoftuhao.module.dynamic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.view.View;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import cn.pelderix.meetoftuhao.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import cn.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishImgFileBean;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishStateBean;
import cn.pelderix.meetoftuhao.module.dynamic.publish.PublishManager;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.utils.MyApplication;

@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PublishDynamicActivityTest {

	@Before
	public void loggedIn() throws Exception {
		MyApplication.currentUser = ResponseParser.parseUser2(new JSONObject("{\"\":{\"\":1}}"));
		PublishManager.pendingPublishes.clear();
	}

	// the intent HomeActivity builds: openActivityWithExtra(PublishDynamicActivity.class, "", "")
	static PublishDynamicActivity open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishDynamicActivity.class);
		intent.putExtra("", (Serializable) "");
		return Robolectric.buildActivity(PublishDynamicActivity.class, intent).setup().get();
	}

	// the publish request comes back on the main looper; wait (bounded) until the task marked its state
	static void waitForStatus(PublishStateBean state) throws InterruptedException {
		for (int i = 0; i < 100 && state.getSyncStatus() == 0; i++) {
			Thread.sleep(50);
			Shadows.shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static String jpeg(int size) throws Exception {
		BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
		Random random = new Random(1);
		for (int x = 0; x < size; x++) {
			for (int y = 0; y < size; y++) {
				image.setRGB(x, y, random.nextInt(0xffffff));
			}
		}
		File file = File.createTempFile("pic", ".jpg");
		ImageIO.write(image, "jpg", file);
		return file.getPath();
	}

	// a text post: the activity hands it to PublishManager and closes; the request fails here (no server),
	// so the task marks the post failed, keeps it in the pending list and broadcasts the failure
	@Test
	public void textPostIsSubmittedAndItsFailureBroadcast() throws Exception {
		PublishDynamicActivity activity = open();
		((EditText) activity.findViewById(R.id.dynamic_publish_content_et)).setText("a");
		activity.findViewById(R.id.dynamic_publish_publish_btn).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(1, PublishManager.pendingPublishes.size());
		PublishStateBean state = PublishManager.pendingPublishes.get(0);
		assertEquals(0, state.getType());

		waitForStatus(state);
		assertEquals(2, state.getSyncStatus());
		assertTrue(PublishManager.pendingPublishes.contains(state));
		List<Intent> broadcasts = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals(2, broadcasts.get(broadcasts.size() - 1).getIntExtra("", 0));
		// the screen's own receiver (DynamicShowStateActivity) shows the failure
		assertEquals(1, ShadowToast.shownToastCount());
	}

	// a picture post: pictures picked in the selector show in the grid; on publish each picture over 100 KB is
	// compressed into a smaller file, then uploaded; the upload fails here and the post is marked failed
	@Test
	public void picturePostIsCompressedThenUploaded() throws Exception {
		PublishDynamicActivity activity = open();
		ArrayList<String> photos = new ArrayList<String>();
		photos.add(jpeg(600));
		Intent data = new Intent();
		data.putStringArrayListExtra("", photos);
		activity.onActivityResult(3, Activity.RESULT_OK, data); // PhotoSelectorActivity's answer
		GridView grid = (GridView) activity.findViewById(R.id.dynamic_publish_pic_gv);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.dynamic_publish_pic_rl).getVisibility());
		assertEquals(1, grid.getAdapter().getCount());

		activity.findViewById(R.id.dynamic_publish_publish_btn).performClick();
		PublishStateBean state = PublishManager.pendingPublishes.get(0);
		assertEquals(1, state.getType());
		waitForStatus(state);
		assertEquals(2, state.getSyncStatus());
		PublishImgFileBean image = state.getImages().get(0);
		assertEquals(600, (int) image.getWidth());
		assertNotNull(image.getCompressedPath());
		File compressed = new File(image.getCompressedPath());
		assertTrue(compressed.exists());
		assertTrue(compressed.length() < new File(photos.get(0)).length());
	}

	// a picture's delete button in the grid removes it from the post (message 115)
	@Test
	public void deletingTheOnlyPictureHidesTheGrid() throws Exception {
		PublishDynamicActivity activity = open();
		ArrayList<String> photos = new ArrayList<String>();
		photos.add(jpeg(50));
		Intent data = new Intent();
		data.putStringArrayListExtra("", photos);
		activity.onActivityResult(3, Activity.RESULT_OK, data); // PhotoSelectorActivity's answer
		GridView grid = (GridView) activity.findViewById(R.id.dynamic_publish_pic_gv);
		View item = grid.getAdapter().getView(0, null, grid);
		item.findViewById(R.id.dynamic_publish_pic_delete_img).performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, activity.findViewById(R.id.dynamic_publish_pic_rl).getVisibility());
		assertEquals(0, grid.getAdapter().getCount());
	}

	// four pictures are the most: the add button then only says so
	@Test
	public void noFifthPicture() throws Exception {
		PublishDynamicActivity activity = open();
		ArrayList<String> photos = new ArrayList<String>();
		String path = jpeg(20);
		for (int i = 0; i < 4; i++) {
			photos.add(path);
		}
		Intent data = new Intent();
		data.putStringArrayListExtra("", photos);
		activity.onActivityResult(3, Activity.RESULT_OK, data);
		activity.findViewById(R.id.dynamic_publish_add_rl).performClick();
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(null, org.robolectric.shadows.ShadowDialog.getLatestDialog());
	}

	// the add button opens the picker; its choices are told apart by hidden strings, all "", so any choice (here the
	// album) takes the first branch, the camera (PublishDynamicActivity:160); the photo taken then joins the post
	@Test
	public void pickerChoiceOpensTheCameraAndThePhotoJoinsThePost() {
		PublishDynamicActivity activity = open();
		activity.findViewById(R.id.dynamic_publish_add_rl).performClick();
		android.app.Dialog picker = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertTrue(picker.isShowing());
		picker.findViewById(R.id.personaldetail_editor_headdialog_album_rl).performClick();
		org.robolectric.shadows.ShadowActivity.IntentForResult camera = Shadows.shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(1, camera.requestCode);
		assertEquals("", camera.intent.getAction());

		activity.onActivityResult(1, Activity.RESULT_OK, null);
		GridView grid = (GridView) activity.findViewById(R.id.dynamic_publish_pic_gv);
		assertEquals(1, grid.getAdapter().getCount());
	}

	// a recorded video (RecordVideoActivity's answer: path, duration and cover, all under the hidden key, so the
	// cover stored last is what is read for each): the post becomes a video post, its upload fails here
	@Test
	public void videoPostIsUploadedAndItsFailureMarked() throws Exception {
		PublishDynamicActivity activity = open();
		String video = File.createTempFile("video", ".mp4").getPath();
		String cover = jpeg(20);
		Intent data = new Intent();
		data.putExtra("", video);
		data.putExtra("", 3.0);
		data.putExtra("", cover);
		activity.onActivityResult(111, Activity.RESULT_OK, data);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.dynamic_publish_play_img).getVisibility());

		activity.findViewById(R.id.dynamic_publish_publish_btn).performClick();
		PublishStateBean state = PublishManager.pendingPublishes.get(0);
		assertEquals(2, state.getType());
		assertEquals(cover, state.getFilePath());
		assertEquals(null, state.getDuration());
		waitForStatus(state);
		assertEquals(2, state.getSyncStatus());
	}

	// the upload states list: a failed post (as the publish task leaves it) is listed; a tap asks retry or delete, and
	// delete takes it off the list
	@Test
	public void aFailedPostIsListedAndDeleted() {
		PublishStateBean failed = new PublishStateBean();
		failed.setSyncStatus(2);
		PublishManager.pendingPublishes.add(failed);
		DynamicUploadStateActivity activity = Robolectric.buildActivity(DynamicUploadStateActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), DynamicUploadStateActivity.class)).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.dynamic_upload_state_listview);
		assertEquals(1, list.getAdapter().getCount());

		list.performItemClick(null, 0, 0);
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.date_prompt_cancel_btn).performClick();
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.nullTx).getVisibility());
	}
}
