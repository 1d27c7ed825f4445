/*
 * Sends HTTP requests through Apache Commons HttpClient and wraps each outcome in an ApiResponse,
 * building one from null when the status is not 200 or a caught exception occurs. GET requests
 * append a query built by buildQuery to the URL. The text and JSON posts pass through
 * postTextWithCharset into postBytes, which sends a raw byte body. The form posts reach
 * executeForm, and postFormWithProgress reaches executeUpload; both build a multipart body from a
 * map of strings, files, file arrays and UploadQueue values. Every request creates its own
 * HttpClient with this instance's connect and read timeouts, while executeUpload also writes
 * totalBytes and lastStatusCode on the instance for its progress callback and callers.
 */
package frame.http;

import android.text.TextUtils;

import cn.meetoftuhao.StringHelper;

import frame.upload.ApiResponse;
import frame.upload.UploadQueue;
import frame.callback.Listener;
import frame.storage.Logger;
import frame.storage.SharedPrefs;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.httpclient.HttpClient;
import org.apache.http.HttpHost;
import org.json.JSONObject;

public class HttpRequester {

	/**
	 * 连接超时
	 */
	private int timeoutMs = 20000;
	/**
	 * When true, get and postBytes configure the client but return an ApiResponse built from null
	 * before executing; executeForm and executeUpload do not check it.
	 */
	private Boolean offline = false;
	/**
	 * 数据读取等待超时
	 */
	private int readTimeoutMs = 20000;

	/**
	 * Content length of the multipart body, set in executeUpload before the request runs; the
	 * progress callback divides the sent byte count by it to get a percentage.
	 */
	long totalBytes = 0;
	/**
	 * Reset to -100 at the start of each executeUpload, so it keeps that value if the request
	 * fails before a status arrives; otherwise it holds the returned HTTP status.
	 */
	int lastStatusCode;

	/**
	 * When non-null, executeForm and executeUpload log it and send it as a request header; get and
	 * postBytes never send it.
	 */
	public String userAgent;

	public HttpRequester() {
	}

	/**
	 * The only way to set offline; the no-argument constructor leaves it false.
	 */
	public HttpRequester(Boolean offline) {
		this.offline = offline;
	}

	/**
	 * 发起GET请求，参数拼接到地址后面
	 */
	public ApiResponse get(String url, Map<String, String> params) {
		// Stays null unless a 200 arrives, so the fallback after the try covers both non-200
		// statuses and exceptions.
		ApiResponse res = null;

		// 初始化表单
		String queryString = buildQuery(params);
		// A null or empty map gives an empty query and leaves the URL unchanged; if the URL
		// already ends with either looked-up suffix the query is appended as is, otherwise a
		// looked-up separator goes between them.
		if (queryString != null && queryString.length() > 0) {
			if (url.endsWith(StringHelper.lookup("")) || url.endsWith(StringHelper.lookup("")))
				url += queryString;
			else
				url += StringHelper.lookup("") + queryString;
		}

		Logger.log("", StringHelper.lookup("") + url + StringHelper.lookup("") + queryString);

		try {
			// 根据地址创建请求
			org.apache.commons.httpclient.methods.GetMethod method = new org.apache.commons.httpclient.methods.GetMethod(url);
			// 创建httpClient
			HttpClient client = new HttpClient();
			// Proxy host and port come from SharedPrefs and are applied only when the stored host
			// string is non-empty.
			if (!TextUtils.isEmpty(SharedPrefs.getString3(StringHelper.lookup("")))) {
				HttpHost proxy = new HttpHost(SharedPrefs.getString3(StringHelper.lookup("")), SharedPrefs
						.getInt3(StringHelper.lookup("")));
				client.getParams().setParameter(StringHelper.lookup(""), proxy);
			}
			// 设置超时
			client.getParams().setConnectionManagerTimeout(timeoutMs);
			client.getParams().setSoTimeout(readTimeoutMs);
			// 发起请求
			if (offline) {
				// Offline returns the same empty response as a failure, so callers cannot tell the
				// two apart from the result alone.
				return new ApiResponse(null);
			}
			// executeMethod blocks until a response arrives or a timeout fires; only status 200
			// reads the body into the result.
			int statusCode = client.executeMethod(method);
			if (statusCode == 200) {
				// 打印返回值
				String response = method.getResponseBodyAsString();

				Logger
						.log(StringHelper.lookup(""), StringHelper.lookup("") + response);
				res = new ApiResponse(response);

			} else {
				Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + statusCode);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, such as a malformed URL, timeout or I/O error, is printed and logged,
			// then falls through to the empty response.
			Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + e.getMessage());
		}
		if (res == null) {
			res = new ApiResponse(null);
		}
		return res;

	}

	/**
	 * 根据参数创建表单
	 */
	public static String buildQuery(Map<String, String> params) {

		// Entries with a null key or value are skipped; the rest are encoded with the one-argument
		// URLEncoder.encode, which uses the platform default encoding, joined by a looked-up
		// separator and followed by a looked-up trailer, and the last character of the builder is
		// cut off at the end.
		String query = "";
		if (params != null && params.size() > 0) {
			StringBuilder sb = new StringBuilder();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (entry.getKey() != null && entry.getValue() != null) {
					sb.append(URLEncoder.encode(entry.getKey().toString()) + StringHelper.lookup("")
							+ URLEncoder.encode(entry.getValue().toString()));
					sb.append(StringHelper.lookup(""));
				}
			}
			query = sb.substring(0, sb.length() - 1);
		}
		return query;
	}

	public ApiResponse postJson(String url, JSONObject params) {
		// The JSON object is serialized with toString and sent as a text body using the default
		// looked-up charset.
		return postText(url, params.toString());

	}

	public ApiResponse postText(String url, String params) {
		return postTextWithCharset(url, params, StringHelper.lookup(""));
	}

	public ApiResponse postTextWithCharset(String url, String params, String charset) {
		ApiResponse res = null;
		try {
			Logger.log("", StringHelper.lookup("") + url + StringHelper.lookup("") + params);
			// getBytes throws UnsupportedEncodingException for an unknown charset name, which is
			// caught and turned into an empty response; the same charset name is passed on to the
			// request entity.
			res = postBytes(url, params.getBytes(charset), charset);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			res = new ApiResponse(null);
		}
		return res;
	}

	public ApiResponse postBytes(String url, byte[] body, String charset) {
		try {
			org.apache.commons.httpclient.methods.PostMethod multiMethod = new org.apache.commons.httpclient.methods.PostMethod(url);
			// The body is sent exactly as given, since the caller has already encoded the text
			// into bytes.
			multiMethod.setRequestEntity(new org.apache.commons.httpclient.methods.ByteArrayRequestEntity(body, charset));
			HttpClient client = new HttpClient();
			if (!TextUtils.isEmpty(SharedPrefs.getString3(StringHelper.lookup("")))) {
				HttpHost proxy = new HttpHost(SharedPrefs.getString3(StringHelper.lookup("")), SharedPrefs
						.getInt3(StringHelper.lookup("")));
				client.getParams().setParameter(StringHelper.lookup(""), proxy);
			}
			client.getParams().setConnectionManagerTimeout(timeoutMs);
			client.getParams().setSoTimeout(readTimeoutMs);
			// 启动上传
			if (offline) {
				return new ApiResponse(null);
			}
			int statusCode = client.executeMethod(multiMethod);
			// A non-200 status is logged without its code and an exception is only printed; both
			// reach the empty response at the end.
			if (statusCode == 200) {
				String result = multiMethod.getResponseBodyAsString();

				Logger.log(StringHelper.lookup(""),
						StringHelper.lookup("") + result);
				return new ApiResponse(result);
			} else {
				Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return new ApiResponse(null);
	}

	/**
	 * postForm goes through postFormDefault with a looked-up default charset, while
	 * postFormWithCharset passes the caller's charset straight to postFormEncoded; both end in
	 * executeForm.
	 */
	public ApiResponse postForm(String url, Map<String, String> params) {
		return postFormDefault(url, params);
	}
	
	public ApiResponse postFormWithCharset(String url, Map<String, String> params, String charset) {
		return postFormEncoded(url, params, charset);
	}

	public ApiResponse postFormDefault(String url, Map params) {
		return postFormEncoded(url, params, StringHelper.lookup(""));
	}
	
	public ApiResponse postFormEncoded(String url, Map params, String charset) {
		return executeForm(StringHelper.lookup(""), url, params, charset);
	}

	private ApiResponse executeForm(String method, String url, Map params, String charset) {

		// Start time for the elapsed-time log written after a 200 reply.
		long time1 = System.currentTimeMillis();
		try {
			// 设置地址和需要post的字符串信息
			org.apache.commons.httpclient.methods.EntityEnclosingMethod multiMethod;
			// A method name equal to the looked-up value gets a standard PostMethod; any other
			// name gets PostRequest, which writes its own looked-up name on the request line.
			if (StringHelper.lookup("").equals(method)) {
				multiMethod = new org.apache.commons.httpclient.methods.PostMethod(url);
			} else {
				// 使用自定义方法名的post请求
				multiMethod = new PostRequest(url);
			}
			List<org.apache.commons.httpclient.methods.multipart.Part> multiList = new ArrayList<org.apache.commons.httpclient.methods.multipart.Part>();
			// Values are dispatched on their exact runtime class with getClass ==, so subclasses
			// fall to the string branch: an UploadQueue adds its existing parts, a File adds one
			// upload part, a File[] adds one part per non-null element under the same key, and
			// anything else becomes a FormStringPart of its toString. Keys are cast to String, so
			// a non-String key throws ClassCastException, which the catch below handles.
			for (Object entryObj : params.keySet()) {
				// 此表单数据不能为空
				if (entryObj != null) {
					String key = (String) entryObj;
					Object entryValue = params.get(key);
					if (entryValue != null) {
						if (entryValue.getClass() == UploadQueue.class) {
							// 如果上传列表类
							// 添加已经存在的上传文件到列表中
							UploadQueue uploadItems = (UploadQueue) entryValue;
							multiList.addAll(uploadItems.getUploads());
						} else if (entryValue.getClass() == File.class) {
							// 单个文件，直接打包上传
							multiList.add(UploadQueue.createUpload(key, (File) entryValue, charset));
						} else if (entryValue.getClass() == File[].class) {
							// 增加多文件上传，允许多个文件一起打包并且上传
							File[] files = (File[]) entryValue;
							if (files != null && files.length > 0) {
								for (int i = 0; i < files.length; i++) {
									if (files[i] != null) {
										multiList.add(UploadQueue.createUpload(key, files[i], charset));
									}
								}
							}
						} else {
							multiList.add(new FormStringPart(key, entryValue.toString()));
						}
					}
				}
			}
			// 表单上传参数
			org.apache.commons.httpclient.methods.multipart.Part multiparts[] = new org.apache.commons.httpclient.methods.multipart.Part[multiList
					.size()];
			// The array is sized to the list, so a map with no usable entries yields a multipart
			// entity with zero parts.
			if (multiList.size() > 0) {
				for (int i = 0; i < multiList.size(); i++) {
					multiparts[i] = multiList.get(i);
				}
			}
			// 将用户的ua进行上传
			if (userAgent != null) {

				Logger
						.log(StringHelper.lookup(""), StringHelper.lookup("")
								+ userAgent);
				multiMethod.setRequestHeader(StringHelper.lookup(""), "" + userAgent);
			}
			multiMethod.setRequestEntity(new org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity(multiparts, multiMethod
					.getParams()));
			// Unlike get and postBytes, this client applies no proxy and ignores the offline flag.
			HttpClient client = new HttpClient();

			client.getParams().setConnectionManagerTimeout(timeoutMs);
			client.getParams().setSoTimeout(readTimeoutMs);
			int statusCode = client.executeMethod(multiMethod);
			if (statusCode == 200) {
				String result = multiMethod.getResponseBodyAsString();
				// 打印返回的结果
				Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + result);
				long time2 = System.currentTimeMillis();
				Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + url + StringHelper.lookup("") + time2);
				Logger.log(StringHelper.lookup(""), StringHelper.lookup("")
						+ (time2 - time1) + StringHelper.lookup(""));
				// A 200 whose body is null or only whitespace is treated like a failure and
				// returns the empty response.
				if (result != null && result.trim().length() > 0) {
					return new ApiResponse(result);
				} else {
					return new ApiResponse(null);
				}
			} else {
				Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + statusCode);
			}

		} catch (Exception e) {
			Logger.log(StringHelper.lookup(""), "" + e);
			e.printStackTrace();
			Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
		}
		return new ApiResponse(null);
	}
	
	/**
	 * Same multipart building as postFormEncoded, but the body reports upload progress to
	 * listener, which must be non-null because the callback calls it without a check.
	 */
	public ApiResponse postFormWithProgress(String url, Map params, String charset, final Listener listener) {
		return executeUpload(StringHelper.lookup(""), url, params, charset, listener);
	}

	private ApiResponse executeUpload(String method, String url, Map params, String charset, final Listener listener) {

		long time1 = System.currentTimeMillis();
		// Reset first so that a failure before a status arrives leaves -100 for callers to
		// inspect.
		lastStatusCode = -100;
		try {
			// 设置地址和需要post的字符串信息
			org.apache.commons.httpclient.methods.EntityEnclosingMethod multiMethod;
			if (StringHelper.lookup("").equals(method)) {
				multiMethod = new org.apache.commons.httpclient.methods.PostMethod(url);
			} else {
				// 使用自定义方法名的post请求
				multiMethod = new PostRequest(url);
			}
			List<org.apache.commons.httpclient.methods.multipart.Part> multiList = new ArrayList<org.apache.commons.httpclient.methods.multipart.Part>();
			for (Object entryObj : params.keySet()) {
				// 此表单数据不能为空
				if (entryObj != null) {
					String key = (String) entryObj;
					Object entryValue = params.get(key);
					if (entryValue != null) {
						if (entryValue.getClass() == UploadQueue.class) {
							// 如果上传列表类
							// 添加已经存在的上传文件到列表中
							UploadQueue uploadItems = (UploadQueue) entryValue;
							multiList.addAll(uploadItems.getUploads());
						} else if (entryValue.getClass() == File.class) {
							// 单个文件，直接打包上传
							multiList.add(UploadQueue.createUpload(key, (File) entryValue, charset));
						} else if (entryValue.getClass() == File[].class) {
							// 增加多文件上传，允许多个文件一起打包并且上传
							File[] files = (File[]) entryValue;
							if (files != null && files.length > 0) {
								for (int i = 0; i < files.length; i++) {
									if (files[i] != null) {
										multiList.add(UploadQueue.createUpload(key, files[i], charset));
									}
								}
							}
						} else {
							multiList.add(new FormStringPart(key, entryValue.toString()));
						}
					}
				}
			}
			// 表单上传参数
			org.apache.commons.httpclient.methods.multipart.Part multiparts[] = new org.apache.commons.httpclient.methods.multipart.Part[multiList
					.size()];
			if (multiList.size() > 0) {
				for (int i = 0; i < multiList.size(); i++) {
					multiparts[i] = multiList.get(i);
				}
			}
			// 将用户的ua进行上传
			if (userAgent != null) {

				Logger
						.log(StringHelper.lookup(""), StringHelper.lookup("")
								+ userAgent);
				multiMethod.setRequestHeader(StringHelper.lookup(""), "" + userAgent);
			}
			// The callback turns sent bytes into a whole percentage, truncated to int: 2,500 of
			// 10,000 bytes gives (2500 / 10000) * 100 = 25.
			final ProgressMultipartEntity reqEntity = new ProgressMultipartEntity(multiparts, multiMethod
					.getParams(), new ProgressMultipartEntity.ProgressCallback() {
				@Override
				public void onProgress(long byteCount) {
					// 上传进度回掉方法
					listener.onProgress((int) (((float) (byteCount) / totalBytes) * 100));
				}
			});

			// totalBytes must be set before executeMethod, because the callback reads it while the
			// body is being written.
			totalBytes = reqEntity.getContentLength();
			multiMethod.setRequestEntity(reqEntity);

			HttpClient client = new HttpClient();

			client.getParams().setConnectionManagerTimeout(timeoutMs);
			client.getParams().setSoTimeout(readTimeoutMs);
			// Kept in the field rather than a local so callers can read the status after the call
			// returns.
			lastStatusCode = client.executeMethod(multiMethod);
			if (lastStatusCode == 200) {
				String result = multiMethod.getResponseBodyAsString();
				Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + result);
				long time2 = System.currentTimeMillis();
				Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + url + StringHelper.lookup("") + time2);
				Logger.log(StringHelper.lookup(""), StringHelper.lookup("")
						+ (time2 - time1) + StringHelper.lookup(""));
				if (result != null && result.trim().length() > 0) {
					return new ApiResponse(result);
				} else {
					return new ApiResponse(null);
				}
			} else {

				Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + lastStatusCode);
			}

		} catch (Exception e) {
			e.printStackTrace();
			Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
		}
		return new ApiResponse(null);
	}
	
	/**
	 * Every plain form value uses a fixed looked-up charset, regardless of the charset argument
	 * given to the form methods.
	 */
	class FormStringPart extends org.apache.commons.httpclient.methods.multipart.StringPart {
		public FormStringPart(String name, String value) {
			super(name, value);
			// 设置编码格式
			setCharSet(StringHelper.lookup(""));
		}
	}


	/**
	 * 自定义请求方法名的post请求
	 */
	class PostRequest extends org.apache.commons.httpclient.methods.PostMethod {
		public PostRequest(String uri) {
			super(uri);
		}
		/**
		 * Overriding getName changes the method token on the request line while keeping
		 * PostMethod's body handling.
		 */
		@Override
		public String getName() {
			return StringHelper.lookup("");
		}
	}

}
