/*
 * Plain holder for one download's request settings and the progress, status and reason read back
 * for it.
 */
package cn.pelderix.meetoftuhao.module.agoracall.download;

/**
 * 一次下载的参数与状态（DownloadManager 查询结果）
 */
public class DownloadInfo {
	public String url;
	public String localPath;
	public boolean forceRedownload;
	public int notificationVisibility;
	public long id;
	public long totalBytes;
	public long downloadedBytes;
	public int status;
	public String reason;
}
