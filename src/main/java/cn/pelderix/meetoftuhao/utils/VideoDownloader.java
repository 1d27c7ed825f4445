/*
 * Each download call runs FileCache.downloadFile on its own new thread and posts the resulting
 * path to the callback through the handler given to the constructor. The cancelled flag is checked
 * twice: once after the download, and again on the handler's thread. Setting it therefore stops
 * delivery both while the download is still running and after its result is already queued.
 */
package cn.pelderix.meetoftuhao.utils;

import android.os.Handler;

import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.module.message.push.FileCache;

/**
 * 在后台下载视频到缓存目录,完成后在handler的线程回调文件路径(失败时为"")
 */
public class VideoDownloader {
	/** 随安装包附带的视频文件名 */
	public static final String assetName = StringHelper.lookup("");

	public interface DownloadCallback {
		void onDownloadFinished(String filePath);
	}

	/** 页面停止时置为true,不再回调 */
	public boolean cancelled;

	private Handler handler;

	public VideoDownloader(Handler handler) {
		this.handler = handler;
	}

	public void download(final String url, final DownloadCallback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String path = new FileCache().downloadFile(url);
				if (cancelled) {
					return;
				}
				final String result = path == null ? "" : path;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (!cancelled) {
							callback.onDownloadFinished(result);
						}
					}
				});
			}
		}).start();
	}
}
