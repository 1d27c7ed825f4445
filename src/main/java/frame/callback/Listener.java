/*
 * Single-method callback that receives upload progress as an int percent.
 */
package frame.callback;

/**
 * 上传进度回调
 */
public interface Listener {

	void onProgress(int percent);
}
