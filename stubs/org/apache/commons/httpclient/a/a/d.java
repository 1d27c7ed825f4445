// Stand-in for commons-httpclient's ProGuard-renamed multipart Part: the type of the parts below, each of which
// is a real commons-httpclient 3.1 Part.
package org.apache.commons.httpclient.a.a;

public interface d {
}
