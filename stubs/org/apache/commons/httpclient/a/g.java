// Stand-in for commons-httpclient's ProGuard-renamed POST method used for forms: a plain POST.
package org.apache.commons.httpclient.a;

public class g extends f {

	public g(String uri) {
		super(uri);
	}
}
