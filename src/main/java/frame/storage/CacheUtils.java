/*
 * Measures and empties the internal and external cache directories by walking them recursively; a
 * null directory counts as empty.
 */
package frame.storage;

import android.content.Context;
import android.text.format.Formatter;

import java.io.File;

/**
 * 缓存目录（内部和外部cache目录）的大小与清理
 */
public class CacheUtils {

	public static String getCacheSize(Context context) {
		// formatFileSize turns the byte total into a short, localized, readable size.
		long size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
		return Formatter.formatFileSize(context, size);
	}

	public static void clearCache(Context context) {
		deleteContents(context.getCacheDir());
		deleteContents(context.getExternalCacheDir());
	}

	private static long sizeOf(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += sizeOf(child);
			}
		}
		return size;
	}

	private static void deleteContents(File dir) {
		if (dir == null) {
			return;
		}
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				// Directories are emptied first because File.delete fails on a directory that is
				// not empty.
				if (child.isDirectory()) {
					deleteContents(child);
				}
				child.delete();
			}
		}
	}
}
