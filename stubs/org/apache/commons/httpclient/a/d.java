// Stand-in for commons-httpclient's ProGuard-renamed GetMethod: hands on to the real commons-httpclient 3.1.
package org.apache.commons.httpclient.a;

import java.io.IOException;

import org.apache.commons.httpclient.methods.GetMethod;

public class d extends GetMethod {

	public d(String uri) {
		super(uri);
	}

	/** getResponseBodyAsString */
	public String u() throws IOException {
		return getResponseBodyAsString();
	}
}
