package frame.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import cn.pelderix.meetoftuhao.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;

import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import frame.analytics.service.MyBackService;
import frame.base.BackgroundTask;
import frame.http.HttpRequester;
import frame.http.Target;
import frame.upload.ApiResponse;
import frame.upload.RequestParams;

// RequestParams.execute -> BaseTask thread -> HttpRequester (commons-httpclient) -> ApiResponse -> Target on the main thread
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RequestSpineTest {

	private HttpServer server;
	private final AtomicInteger hits = new AtomicInteger();
	private volatile String method;
	private final ByteArrayOutputStream received = new ByteArrayOutputStream();

	// a local server giving every request the same status and body
	private String serve(final int status, final String body) throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws java.io.IOException {
				hits.incrementAndGet();
				method = ex.getRequestMethod();
				InputStream in = ex.getRequestBody();
				int b;
				while ((b = in.read()) != -1) {
					received.write(b);
				}
				byte[] out = body.getBytes("UTF-8");
				ex.sendResponseHeaders(status, out.length);
				OutputStream os = ex.getResponseBody();
				os.write(out);
				os.close();
			}
		});
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	@After
	public void stop() {
		if (server != null)
			server.stop(0);
	}

	// the request as RequestFactory builds it (task class, form fields), pointed at the local server
	private RequestParams factoryRequest(String url) {
		RequestParams built = RequestFactory.reportEvent("e", 1, "k", "v");
		RequestParams params = new RequestParams(url);
		params.setHeaders(built.getHeaders());
		params.setTaskClass(built.getTaskClass());
		return params;
	}

	// a plain GET request (RequestFactory's fallback task class), pointed at the local server
	private RequestParams getRequest(String url) {
		RequestParams params = new RequestParams(url);
		params.setTaskClass(PlainTask.class);
		return params;
	}

	static class Recorder implements Target {
		ApiResponse received;
		int receivedCode = Integer.MIN_VALUE;
		int errorCode = Integer.MIN_VALUE;
		int finished;
		boolean onMainThread = true;

		public void onRequestStart(int requestCode) {
		}

		public void onDataSuccess(ApiResponse resp, int requestCode) {
		}

		public void onDataReceived(ApiResponse resp, int requestCode) {
			onMainThread &= Looper.myLooper() == Looper.getMainLooper();
			received = resp;
			receivedCode = requestCode;
		}

		public void onRequestFinish(int requestCode) {
			finished++;
		}

		public void onErrorCode(int code) {
			onMainThread &= Looper.myLooper() == Looper.getMainLooper();
			errorCode = code;
		}

		public void handleRequestError(BackgroundTask task, String name) {
		}
	}

	private void waitFor(Recorder r) throws InterruptedException {
		for (int i = 0; i < 200 && r.finished == 0; i++) {
			Thread.sleep(25);
			Shadows.shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void successAnswerReachesOnDataReceived() throws Exception {
		Recorder target = new Recorder();
		getRequest(serve(200, "{\"\":0}")).execute(target, 7, "");
		waitFor(target);
		assertEquals("GET", method);
		assertEquals(7, target.receivedCode);
		assertEquals(0, target.received.getJson().getInt(""));
		assertEquals(Integer.MIN_VALUE, target.errorCode);
		assertEquals(1, target.finished);
		assertTrue(target.onMainThread);
	}

	// a failing answer is tried again twice, then the caller gets onErrorCode once
	@Test
	public void failingAnswerReachesOnErrorCodeAfterRetries() throws Exception {
		Recorder target = new Recorder();
		getRequest(serve(500, "no")).execute(target, 8, "");
		waitFor(target);
		assertEquals(8, target.errorCode);
		assertEquals(1, target.finished);
		assertNull(target.received);
		assertEquals(3, hits.get());
		assertTrue(target.onMainThread);
	}

	// an answer that is not JSON is a failure, not retried
	@Test
	public void nonJsonAnswerIsAFailure() throws Exception {
		Recorder target = new Recorder();
		getRequest(serve(200, "<html/>")).execute(target, 9, "");
		waitFor(target);
		assertEquals(9, target.errorCode);
		assertNull(target.received);
		assertEquals(1, hits.get());
	}

	// RequestFactory's form POST: its form part's charset is a hidden string (""),
	// which commons-httpclient refuses while writing the body: the caller gets onErrorCode
	@Test
	public void factoryFormPostEndsInOnErrorCode() throws Exception {
		RequestParams params = factoryRequest(serve(200, "{\"\":0}"));
		assertEquals(ExtraParamTask.class, params.getTaskClass());
		Recorder target = new Recorder();
		params.execute(target, 6, "");
		waitFor(target);
		assertEquals(6, target.errorCode);
		assertNull(target.received);
	}

	// code -100: the session ran out; the caller gets the answer under -100 (code reset to 0) and the analytics upload starts
	@Test
	public void sessionExpiryCode() throws Exception {
		MyApplication.currentUser = ResponseParser.parseUser2(new JSONObject("{\"\":{\"\":1}}"));
		while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
		}
		Recorder target = new Recorder();
		getRequest(serve(200, "{\"\":-100}")).execute(target, 4, "");
		waitFor(target);
		assertEquals(-100, target.receivedCode);
		assertEquals(0, target.received.getJson().getInt(""));
		Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertNotNull(started);
		assertEquals(MyBackService.class.getName(), started.getComponent().getClassName());
	}

	// a text post in a charset of the caller's choice: the body is sent in that charset
	@Test
	public void textPostUsesTheGivenCharset() throws Exception {
		new HttpRequester().postTextWithCharset(serve(200, "{}"), "h\u00e9", "UTF-16BE");
		assertEquals("h\u00e9", new String(received.toByteArray(), "UTF-16BE"));
	}
}
