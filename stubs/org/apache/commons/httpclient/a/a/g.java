// Stand-in for commons-httpclient's ProGuard-renamed StringPart: the real one.
package org.apache.commons.httpclient.a.a;

import org.apache.commons.httpclient.methods.multipart.StringPart;

public class g extends StringPart implements d {

	public g(String name, String value) {
		super(name, value);
	}

	/** setCharSet */
	public void c(String charset) {
		setCharSet(charset);
	}
}
