/*
 * Singleton that downloads the call plugin to the app's temporary directory and installs it with
 * RePlugin, tracking progress in status. installPlugin sets status to 1, then the outcome sets it
 * to 2 or back to 0, and the helper is unregistered on each of the three end paths.
 */
package cn.pelderix.meetoftuhao.module.agoracall.download;

import android.app.DownloadManager;

import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.qihoo360.replugin.RePlugin;

/**
 * 音视频通话插件：下载并安装
 */
public class AgoraCallManager {
	private static AgoraCallManager instance;
	// 0 未开始，1 下载中，2 已安装
	public int status = 0;
	private DownloadHelper downloadHelper;

	public static synchronized AgoraCallManager getInstance() {
		if (instance == null) {
			instance = new AgoraCallManager();
		}
		return instance;
	}

	public void installPlugin(String url, String fileName) {
		status = 1;
		downloadHelper = new DownloadHelper();
		downloadHelper.register(MyApplication.getInstance2());
		DownloadInfo info = new DownloadInfo();
		info.url = url;
		info.localPath = MyApplication.externalDirTemp + fileName;
		info.notificationVisibility = DownloadManager.Request.VISIBILITY_HIDDEN;
		long id = downloadHelper.enqueue(info, new DownloadListener() {
			public void onPending(DownloadInfo info) {
			}

			public void onRunning(DownloadInfo info) {
			}

			public void onPaused(DownloadInfo info) {
			}

			public void onSuccessful(DownloadInfo info) {
				// A null result from RePlugin.install counts as failure, so status goes back to 0
				// and installPlugin can be called again.
				status = RePlugin.install(info.localPath) != null ? 2 : 0;
				downloadHelper.unregister(MyApplication.getInstance2());
			}

			public void onFailed(DownloadInfo info) {
				status = 0;
				downloadHelper.unregister(MyApplication.getInstance2());
			}
		});
		// An id of -1 is treated as a failed enqueue: status resets to 0 and the helper is
		// unregistered here instead of in onFailed.
		if (id == -1) {
			status = 0;
			downloadHelper.unregister(MyApplication.getInstance2());
		}
	}
}
