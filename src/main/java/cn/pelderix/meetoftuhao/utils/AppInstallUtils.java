/*
 * Static helpers for an app package: reading a package file through PackageManager, checking for
 * and launching an installed app, giving a package Uri to the installer, queueing a download with
 * DownloadManager, and reporting events through MobclickAgent. The remaining public methods
 * forward to these with their arguments unchanged. The class keeps no state.
 */
package cn.pelderix.meetoftuhao.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import cn.meetoftuhao.StringHelper;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 推广应用的下载、安装、打开以及统计
 */
public class AppInstallUtils {

	public static boolean fileExists(File file) {
		// A null file counts as missing.
		return file != null && file.exists();
	}

	/** 读取安装包的包名 */
	public static String getApkPackageName(Context context, String path) {
		// getPackageArchiveInfo returns null for a file it cannot parse as a package, so a null
		// name also means the file is not usable.
		PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, 0);
		return info == null ? null : info.packageName;
	}

	/** 安装包是否完整可用 */
	public static boolean isApkValid(Context context, String path) {
		// Same parse as getApkPackageName; any non-null result counts as valid.
		return context.getPackageManager().getPackageArchiveInfo(path, 0) != null;
	}

	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			// Flags 0 are enough, since only whether the lookup succeeds matters;
			// NameNotFoundException means the app is not installed.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static void launchApp(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		// An app with no launch activity, or one that is not installed, gives null and is skipped
		// without error.
		if (intent != null) {
			// NEW_TASK lets this start from a context that is not an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	public static void installApk(Context context, Uri uri) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The MIME type comes from StringHelper.lookup; NEW_TASK is added for the same reason as
		// in launchApp.
		intent.setDataAndType(uri, StringHelper.lookup(""));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** 用系统下载器下载到公共下载目录 */
	public static void downloadApk(Context context, String url, String fileName) {
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		// The file goes by name into the public Downloads directory, and the system notification
		// stays after completion.
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		manager.enqueue(request);
	}

	public static void reportLaunch(String name) {
		report(StringHelper.lookup(""), name);
	}

	public static void reportInstall(String name) {
		report(StringHelper.lookup(""), name);
	}

	public static void reportDownload(String name) {
		report(StringHelper.lookup(""), name);
	}

	/**
	 * Each event carries one entry holding the name; the caller chooses the event id, and the
	 * application instance is used in place of a passed context.
	 */
	private static void report(String eventId, String name) {
		Map<String, String> map = new HashMap<String, String>();
		map.put(StringHelper.lookup(""), name);
		MobclickAgent.onEvent(MyApplication.getInstance2(), eventId, map);
	}

	public static boolean isDownloaded(File file) {
		// This checks only that the file exists; isValidApk checks whether it parses as a package.
		return fileExists(file);
	}

	public static boolean isValidApk(Context context, String path) {
		return isApkValid(context, path);
	}

	public static boolean isInstalled(Context context, String packageName) {
		return isAppInstalled(context, packageName);
	}

	public static void openApp(Context context, String packageName) {
		launchApp(context, packageName);
	}

	public static void download(Context context, String url, String fileName) {
		downloadApk(context, url, fileName);
	}

	public static void downloadFile(Context context, String url, String fileName) {
		downloadApk(context, url, fileName);
	}

	public static void markOpened(String name) {
		// markOpened, markLaunched and recordOpened each report a launch.
		reportLaunch(name);
	}

	public static void markLaunched(String name) {
		reportLaunch(name);
	}

	public static void recordOpened(String name) {
		reportLaunch(name);
	}

	public static void recordInstalled(String name) {
		// recordInstalled, recordPackage and markState each report an install.
		reportInstall(name);
	}

	public static void recordPackage(String name) {
		reportInstall(name);
	}

	public static void markState(String name) {
		reportInstall(name);
	}
}
