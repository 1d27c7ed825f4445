// Stand-in for commons-httpclient's ProGuard-renamed FilePart: the real one; its charset is read through a()
// (the renamed getCharSet, which a subclass may override).
package org.apache.commons.httpclient.a.a;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.commons.httpclient.methods.multipart.FilePart;

public class a extends FilePart implements d {

	public a(String name, File file) throws FileNotFoundException {
		super(name, file);
	}

	/** setCharSet */
	public void d(String charset) {
		setCharSet(charset);
	}

	@Override
	public String getCharSet() {
		return a();
	}

	/** getCharSet */
	public String a() {
		return super.getCharSet();
	}
}
