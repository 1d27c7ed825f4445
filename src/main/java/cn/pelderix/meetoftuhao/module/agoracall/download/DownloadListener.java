/*
 * Callbacks for the states of a download, each given the DownloadInfo it concerns.
 */
package cn.pelderix.meetoftuhao.module.agoracall.download;

/**
 * 下载状态回调
 */
public interface DownloadListener {
	void onPending(DownloadInfo info);

	void onRunning(DownloadInfo info);

	void onPaused(DownloadInfo info);

	void onSuccessful(DownloadInfo info);

	void onFailed(DownloadInfo info);
}
