// Stand-in for commons-httpclient's ProGuard-renamed EntityEnclosingMethod: hands on to the real commons-httpclient 3.1.
package org.apache.commons.httpclient.a;

import java.io.IOException;

import org.apache.commons.httpclient.methods.EntityEnclosingMethod;
import org.apache.commons.httpclient.methods.RequestEntity;
import org.apache.commons.httpclient.params.HttpMethodParams;

public abstract class b extends EntityEnclosingMethod {

	public b(String uri) {
		super(uri);
	}

	/** setRequestHeader */
	public void b(String name, String value) {
		setRequestHeader(name, value);
	}

	/** getParams */
	public HttpMethodParams j() {
		return getParams();
	}

	/** setRequestEntity */
	public void a(RequestEntity entity) {
		setRequestEntity(entity);
	}

	/** getResponseBodyAsString */
	public String u() throws IOException {
		return getResponseBodyAsString();
	}
}
