/*
 * Holds the URL, headers, charset, form parameters and task class for one request, and starts it.
 * Every execute, send, submit and request overload ends in the five-argument execute, which builds
 * a task of taskClass through BaseTask.create, initialises it with this object and starts it with
 * the given encoder and call. The task class must be set first; if it is missing or cannot be
 * instantiated, execute does nothing.
 */
package frame.upload;

import cn.meetoftuhao.StringHelper;

import frame.callback.Listener;
import frame.http.Encoder;
import frame.http.ResultListener;
import frame.http.Target;
import frame.task.BaseTask;

import java.util.Map;

public class RequestParams {

	private String url;
	private String charset;
	private Map<String, String> headers;
	private Map params;
	private String name = StringHelper.lookup("");
	private String extra = StringHelper.lookup("");
	private Class taskClass;
	public String tag;
	public Listener callback;

	public RequestParams() {
	}

	public RequestParams(String url) {
		this.url = url;
	}

	public String getUrl() {
		return this.url;
	}

	public String getCharset() {
		return this.charset;
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}

	public Map<String, String> getHeaders() {
		return this.headers;
	}

	public void setHeaders(Map<String, String> headers) {
		this.headers = headers;
	}

	public void setParams(Map params){
		this.params=params;
	}

	public String getExtra() {
		return this.extra;
	}

	public Map getParams() {
		return this.params;
	}
	
	public Class getTaskClass(){
		return this.taskClass;
	}
	
	public void setTaskClass(Class clazz){
		this.taskClass=clazz;
	}

	/**
	 * The target serves as both the result listener and the encoder. retryCount is the code the
	 * task passes back to every listener callback.
	 */
	public void execute(Target target, int retryCount){
		this.execute(target, retryCount, target, null, false);
	}

	public void execute(Target target, int retryCount, String call){
		this.execute(target, retryCount, target, call, false);
	}

	public void send(Target target, int code){ execute(target, code); }
	public void submit(Target target, int code){ execute(target, code); }
	public void send(Target target, int code, String call){ execute(target, code, call); }
	public void request(Target target, int code, String call){ execute(target, code, call); }
	public void sendWithTag(Target target, int code, String call){ execute(target, code, call); }
	public void sendWithParam(Target target, int code, String call){ execute(target, code, call); }
	public void executeWithMessage(Target target, int code, String call){ execute(target, code, call); }

	public void execute(ResultListener target, int retryCount, Encoder encoder, String call){
		this.execute(target, retryCount, encoder, call, false);
	}
	
	/**
	 * needsAuth is passed to init as deleteOnly, so true makes the task skip the request and
	 * report onSkipped.
	 */
	public void execute(ResultListener target, int retryCount, Encoder encoder, String call, boolean needsAuth){
		BaseTask task=BaseTask.create(this.taskClass);
		if(task!=null){
			task.init(this, target, retryCount, needsAuth);
			task.start(encoder, call);
		}
	}
}
