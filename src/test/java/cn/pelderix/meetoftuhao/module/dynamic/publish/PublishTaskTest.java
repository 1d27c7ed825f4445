package cn.pelderix.meetoftuhao.module.dynamic.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import cn.pelderix.meetoftuhao.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;

import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishImgFileBean;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishStateBean;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.upload.ApiResponse;

/**
 * PublishTask's answers and error paths (the server's answers are built with the hidden names, all "").
 */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PublishTaskTest {

	@Before
	public void loggedIn() throws Exception {
		MyApplication.currentUser = ResponseParser.parseUser2(new JSONObject("{\"\":{\"\":1}}"));
		MyApplication.selectedDynamic = null;
		PublishManager.pendingPublishes.clear();
	}

	private static int lastBroadcastStatus() {
		List<Intent> broadcasts = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		return broadcasts.get(broadcasts.size() - 1).getIntExtra("", 0);
	}

	private static PublishStateBean state(int type) {
		PublishStateBean state = new PublishStateBean();
		state.setType(type);
		state.setContent("c");
		state.setTopics(new ArrayList<String>());
		PublishManager.pendingPublishes.add(state);
		return state;
	}

	// the publish answer (code 0): the new post is built for the feeds (a picture post becomes a type-1 post with
	// its pictures, the author is the user), the entry leaves the pending list, success is broadcast
	@Test
	public void publishedAnswerBuildsThePostForTheFeed() {
		PublishStateBean state = state(1);
		List<PublishImgFileBean> images = new ArrayList<PublishImgFileBean>();
		PublishImgFileBean image = new PublishImgFileBean();
		image.setWidth(30.0);
		image.setHeight(20);
		images.add(image);
		state.setImages(images);
		new PublishTask(state).onResponse(new ApiResponse("{\"\":0}"), 333);

		assertNotNull(MyApplication.selectedDynamic);
		assertEquals(1, MyApplication.selectedDynamic.getType().intValue());
		assertEquals("c", MyApplication.selectedDynamic.getContent());
		assertEquals(1, MyApplication.selectedDynamic.getPictures().size());
		assertSame(MyApplication.currentUser, MyApplication.selectedDynamic.getUser());
		assertFalse(MyApplication.selectedDynamic.isLiked());
		assertEquals(1, state.getSyncStatus());
		assertFalse(PublishManager.pendingPublishes.contains(state));
		assertEquals(1, lastBroadcastStatus());
	}

	// publish types map to post types: text 0 -> 2, video 2 -> 0
	@Test
	public void textAndVideoPostTypes() {
		new PublishTask(state(0)).onResponse(new ApiResponse("{\"\":0}"), 333);
		assertEquals(2, MyApplication.selectedDynamic.getType().intValue());
		new PublishTask(state(2)).onResponse(new ApiResponse("{\"\":0}"), 333);
		assertEquals(0, MyApplication.selectedDynamic.getType().intValue());
	}

	// a refused publish (code 2) or an answer that is no JSON marks the post failed and keeps it pending
	@Test
	public void refusedOrUnreadableAnswerFails() {
		PublishStateBean state = state(0);
		new PublishTask(state).onResponse(new ApiResponse("{\"\":2}"), 333);
		assertEquals(2, state.getSyncStatus());
		assertTrue(PublishManager.pendingPublishes.contains(state));
		assertEquals(2, lastBroadcastStatus());
		assertEquals(null, MyApplication.selectedDynamic);

		PublishStateBean other = state(0);
		new PublishTask(other).onResponse(new ApiResponse("<html>"), 333);
		assertEquals(2, other.getSyncStatus());
	}

	// a video post whose file is gone fails at once, before any upload
	@Test
	public void videoWithMissingFileFails() {
		PublishStateBean state = state(2);
		state.setFilePath(new File("/no/such/video.mp4").getPath());
		new PublishTask(state).run();
		assertEquals(2, state.getSyncStatus());
		assertEquals(2, lastBroadcastStatus());
	}

	// a retried picture post whose pictures all got their addresses on the last try goes on to publishing (the
	// publish request fails here: no server, so the post ends failed instead of waiting for ever)
	@Test
	public void retryWithAllPicturesUploadedPublishes() throws Exception {
		PublishStateBean state = state(1);
		List<PublishImgFileBean> images = new ArrayList<PublishImgFileBean>();
		PublishImgFileBean image = new PublishImgFileBean();
		image.setUrl("u");
		images.add(image);
		state.setImages(images);
		new PublishTask(state).run();
		for (int i = 0; i < 100 && state.getSyncStatus() == 0; i++) {
			Thread.sleep(50);
			Shadows.shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(2, state.getSyncStatus());
		assertEquals(2, lastBroadcastStatus());
	}

	// a picture upload answer (code 0) keeps the picture's addresses, deletes its compressed copy and reports success
	@Test
	public void uploadedPictureKeepsItsAddressAndDropsTheCompressedCopy() throws Exception {
		final List<Object> results = new ArrayList<Object>();
		android.os.Handler handler = new android.os.Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(android.os.Message msg) {
				results.add(msg.obj);
			}
		};
		PublishImgFileBean image = new PublishImgFileBean();
		File compressed = File.createTempFile("compressed", ".jpg");
		image.setCompressedPath(compressed.getPath());
		new ImageUploadTask(handler, image).onResponse(new ApiResponse("{\"\":{\"\":\"u\"}}"), 201);
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertEquals("u", image.getUrl());
		assertFalse(compressed.exists());
		assertEquals(Boolean.TRUE, results.get(0));
	}
}
