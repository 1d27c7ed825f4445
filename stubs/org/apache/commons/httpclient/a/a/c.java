// Stand-in for commons-httpclient's ProGuard-renamed MultipartRequestEntity: the real one.
package org.apache.commons.httpclient.a.a;

import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.params.HttpMethodParams;

public class c extends MultipartRequestEntity {

	public c(d[] parts, HttpMethodParams params) {
		super(toParts(parts), params);
	}

	/** getContentLength */
	public long c() {
		return getContentLength();
	}

	private static Part[] toParts(d[] parts) {
		Part[] result = new Part[parts.length];
		for (int i = 0; i < parts.length; i++) {
			result[i] = (Part) parts[i];
		}
		return result;
	}
}
