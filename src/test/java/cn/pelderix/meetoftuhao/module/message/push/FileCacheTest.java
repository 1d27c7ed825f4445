/*
 * Serves a fixed body from a local HTTP server, downloads it through FileCache, then checks the
 * returned file's bytes and that nothing named after the URL's hash remains in
 * FileCache.externalDir. The server is kept in a field so the after-method stops it even when an
 * assertion fails.
 */
package cn.pelderix.meetoftuhao.module.message.push;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FilenameFilter;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import cn.pelderix.meetoftuhao.AppTestRunner;

import frame.storage.CryptoUtils;

@RunWith(AppTestRunner.class)
public class FileCacheTest {

	private HttpServer server;

	@After
	public void stop() {
		// The server stays null when the test fails before creating it.
		if (server != null)
			server.stop(0);
	}

	// a download lands in the cache, and its temporary copy on the external storage is gone
	@Test
	public void downloadLeavesNoTemporaryCopy() throws Exception {
		final byte[] content = "video".getBytes("UTF-8");
		// Port 0 lets the system choose a free port, read back below to build the URL.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws java.io.IOException {
				// Declaring the exact length sends a fixed Content-Length instead of a chunked
				// body.
				ex.sendResponseHeaders(200, content.length);
				OutputStream os = ex.getResponseBody();
				os.write(content);
				os.close();
			}
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/v";

		String path = new FileCache().downloadFile(url);
		assertArrayEquals(content, Files.readAllBytes(new File(path).toPath()));

		final File temp = new File(FileCache.externalDir + CryptoUtils.hash(url));
		// Matching by prefix also catches leftovers whose names add a suffix to the hashed name.
		String[] left = temp.getParentFile().list(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				return name.startsWith(temp.getName());
			}
		});
		assertEquals(0, left.length);
	}
}
