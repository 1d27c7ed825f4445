package cn.pelderix.meetoftuhao.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import cn.pelderix.meetoftuhao.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import cn.pelderix.meetoftuhao.config.AppConstants;
import frame.callback.Listener;
import frame.net.task.MediaTask;
import frame.net.task.UploadTask;
import frame.task.ExtraParamTask;
import frame.upload.RequestParams;

/**
 * The requests RequestFactory builds: a signed JSON request for the default task, multipart uploads for the upload
 * tasks. Every hidden name is "", so the values put under the header and parameter names stand under one name and
 * the last one put stays (RequestFactory.java buildRequest and the upload builders); the data and its sign are
 * seen in the debug log the signing writes.
 */
@RunWith(AppTestRunner.class)
public class RequestFactoryTest {

	private static String md5(String text) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
		return String.format("%032x", new BigInteger(1, digest));
	}

	// the login request: its data JSON, signed with the MD5 of the MD5 of the data, sent by the default task
	@Test
	public void theLoginRequestIsSignedAndSentByTheDefaultTask() throws Exception {
		ShadowLog.clear();
		long before = System.currentTimeMillis();
		RequestParams params = RequestFactory.login("13800000000", "secret", null);
		assertEquals(AppConstants.eventReportPath, params.getUrl());
		assertSame(ExtraParamTask.class, params.getTaskClass());
		assertEquals(1, params.getHeaders().size());

		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("");
		String data = logs.get(logs.size() - 2).msg;
		String sign = logs.get(logs.size() - 1).msg;
		// the last value the login data puts is the time of the request
		long time = new JSONObject(data).getLong("");
		assertTrue(time >= before && time <= System.currentTimeMillis());
		assertEquals(md5(md5(data)), sign);
	}

	// the profile photo upload: the file goes as a multipart upload
	@Test
	public void aPhotoUploadIsSentByTheUploadTask() throws Exception {
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
		FileOutputStream out = new FileOutputStream(photo);
		out.write(new byte[] { 1, 2, 3 });
		out.close();
		RequestParams params = RequestFactory.uploadImageWithId(photo, 1L, "name");
		assertSame(UploadTask.class, params.getTaskClass());
		assertEquals(1, params.getParams().size());
		assertNull(params.getHeaders());
	}

	// a photo that is not there: no task is set, so executing the request starts nothing
	@Test
	public void aMissingPhotoBuildsARequestWithoutATask() {
		RequestParams params = RequestFactory.uploadImageWithId(new File("/nonexistent/photo.jpg"), 1L, "name");
		assertNull(params.getTaskClass());
		assertNull(params.getParams());
	}

	// a media upload (the post's video or images) goes by the media task, which reports its progress to the caller's listener
	@Test
	public void aMediaUploadCarriesTheCallersListener() throws Exception {
		File voice = new File(RuntimeEnvironment.getApplication().getCacheDir(), "voice.amr");
		FileOutputStream out = new FileOutputStream(voice);
		out.write(new byte[] { 1 });
		out.close();
		Listener listener = new Listener() {
			public void onProgress(int percent) {
			}
		};
		RequestParams params = RequestFactory.uploadMediaWithLocation(voice, 1, 2.0, "", listener, 0, 0.0, 0.0);
		assertSame(MediaTask.class, params.getTaskClass());
		assertSame(listener, params.callback);
	}
}
