// Stand-in for commons-httpclient's ProGuard-renamed HttpClient: hands on to the real commons-httpclient 3.1.
package org.apache.commons.httpclient;

import java.io.IOException;

import org.apache.commons.httpclient.params.HttpClientParams;

public class j extends HttpClient {

	/** getParams */
	public Params d() {
		return new Params(getParams());
	}

	/** executeMethod */
	public int a(HttpMethod method) throws IOException {
		return executeMethod(method);
	}

	/** The renamed HttpClientParams setters. */
	public static class Params {
		private final HttpClientParams params;

		Params(HttpClientParams params) {
			this.params = params;
		}

		/** setParameter */
		public void a(String name, Object value) {
			params.setParameter(name, value);
		}

		/** setConnectionManagerTimeout */
		public void a(long timeout) {
			params.setConnectionManagerTimeout(timeout);
		}

		/** setSoTimeout */
		public void a(int timeout) {
			params.setSoTimeout(timeout);
		}
	}
}
