/*
 * Sends an HTTP POST with a byte body and optional headers through Commons HttpClient. The call
 * returns an ApiResponse that holds the response text, or null for any other outcome. post turns
 * its text argument into bytes and passes it to postBytes, which does the network work. A proxy
 * read from SharedPrefs is used when one is stored.
 */
package frame.analytics.upload;

import android.text.TextUtils;

import cn.meetoftuhao.StringHelper;
import frame.upload.ApiResponse;
import frame.storage.Logger;
import frame.storage.SharedPrefs;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.ByteArrayRequestEntity;
import org.apache.commons.httpclient.methods.PostMethod;

/**
 * HTTP上传器.
 */
public class HttpUploader {
    /**
     * Passed to setConnectionManagerTimeout, which limits how long the client waits for a
     * connection from its manager.
     */
    private int timeoutMillis = 20000;
    /**
     * Passed to setSoTimeout, the socket read timeout.
     */
    private int connectTimeoutMillis = 20000;
    /**
     * If null is passed in, unboxing it at the debug check throws inside the try, and the call
     * returns an ApiResponse holding null.
     */
    private Boolean debugMode = false;

    public HttpUploader() {
    }

    public HttpUploader(Boolean debug) {
	debugMode = debug;
    }

    /**
     * charset holds the body text and is encoded with a looked-up encoding name. encoding is given
     * to ByteArrayRequestEntity as the content type.
     */
    public ApiResponse post(String address, Map<String, String> params,
	    String charset, String encoding) {
	try {
	    Logger.v(StringHelper.lookup(""),
		    charset);
	    return postBytes(address, params,
		    charset.getBytes(StringHelper.lookup("")),
		    encoding);
	} catch (UnsupportedEncodingException e) {
	    e.printStackTrace();
	}
	// Reached only when the looked-up encoding name is not supported.
	return new ApiResponse(null);
    }

    public ApiResponse postBytes(String address, Map<String, String> params,
	    byte[] data, String encoding) {
	Logger.v(StringHelper.lookup(""),
		address);
	try {
	    long startTime = System.currentTimeMillis();
	    PostMethod postMethod = new PostMethod(address);
	    ByteArrayRequestEntity requestEntity = new ByteArrayRequestEntity(data,
		    encoding);
	    postMethod.setRequestEntity(requestEntity);

	    // A null params map sends no extra headers. Entries with null or empty keys are skipped,
	    // and values are sent exactly as given.
	    if (params != null) {
		for (Map.Entry<String, String> entry : params.entrySet()) {
		    String key = entry.getKey();
		    if (!TextUtils.isEmpty(key)) {
			postMethod.setRequestHeader(key, entry.getValue());
		    }
		}
	    }

	    HttpClient client = new HttpClient();
	    // The proxy is set only when a non-empty host is stored; the port is then read under its
	    // own key.
	    if (!TextUtils
		    .isEmpty(SharedPrefs
			    .getString3(StringHelper.lookup("")))) {
		client.getHostConfiguration().setProxy(
			SharedPrefs
				.getString3(StringHelper.lookup("")),
			SharedPrefs
				.getInt3(StringHelper.lookup("")));
	    }
	    client.getParams().setConnectionManagerTimeout((long) timeoutMillis);
	    client.getParams().setSoTimeout(connectTimeoutMillis);

	    // 调试模式下不发送请求
	    if (debugMode) {
		return new ApiResponse(null);
	    }

	    int statusCode = client.executeMethod(postMethod);
	    // Only status 200 with a body that is not blank returns text; a 200 with a blank body, or
	    // any other status, goes on to the failure log.
	    if (statusCode == 200) {
		String result = postMethod.getResponseBodyAsString();
		long endTime = System.currentTimeMillis();
		Logger.v(StringHelper.lookup(""),
			StringHelper.lookup("")
				+ (endTime - startTime)
				+ StringHelper.lookup(""));
		if (result != null && result.trim().length() > 0) {
		    Logger.v(StringHelper.lookup(""),
			    result);
		    return new ApiResponse(result);
		}
	    }
	    Logger.v(StringHelper.lookup(""),
		    StringHelper.lookup("")
			    + statusCode);
	} catch (Exception e) {
	    e.printStackTrace();
	}
	return new ApiResponse(null);
    }

}
