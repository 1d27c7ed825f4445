// Stand-in for commons-httpclient's ProGuard-renamed ByteArrayRequestEntity (class "a"): the real one.
package org.apache.commons.httpclient.a;

import org.apache.commons.httpclient.methods.ByteArrayRequestEntity;

public class a_2 extends ByteArrayRequestEntity {

	public a_2(byte[] content, String contentType) {
		super(content, contentType);
	}
}
