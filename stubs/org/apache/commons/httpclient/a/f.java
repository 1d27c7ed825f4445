// Stand-in for commons-httpclient's ProGuard-renamed PostMethod: a POST whose method name comes from a()
// (the renamed getName, which a subclass may override); hands on to the real commons-httpclient 3.1.
package org.apache.commons.httpclient.a;

public class f extends b {

	public f(String uri) {
		super(uri);
	}

	@Override
	public String getName() {
		return a();
	}

	/** getName */
	public String a() {
		return "POST";
	}
}
