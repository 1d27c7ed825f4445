/*
 * Stream helpers built on one 4096-byte copy loop. readString drains a stream into UTF-8 text,
 * copyFile and copyAsset write a stream into a file through copyTo, and getPath maps a Uri to a
 * file path. readString and copyTo close their input even when copying fails.
 */
package frame.storage;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import frame.base.FrameApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 读assets和文件、复制文件
 */
public class AssetReader {

	public static String readString(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			copy(in, out);
		} finally {
			in.close();
		}
		// Decoding only after the whole stream is buffered avoids splitting a multi-byte UTF-8
		// character across reads.
		return out.toString("UTF-8");
	}

	public static void copyFile(File source, File target) throws IOException {
		copyTo(new FileInputStream(source), target);
	}

	/**
	 * 把流写进目标文件，两端的流都会关闭
	 */
	private static void copyTo(InputStream in, File target) throws IOException {
		OutputStream out;
		try {
			out = new FileOutputStream(target);
		} catch (IOException e) {
			// The later finally is never reached when the target cannot be opened, so the input is
			// closed here.
			in.close();
			throw e;
		}
		try {
			copy(in, out);
		} finally {
			in.close();
			out.close();
		}
	}

	/**
	 * 把assets里的文件复制到外部数据目录
	 */
	public static void copyAsset(String name) {
		try {
			File target = new File(FrameApplication.externalDataPath, name);
			// Creates any missing parent directories, so a name such as a/b.txt gets the directory
			// a under the data path.
			target.getParentFile().mkdirs();
			copyTo(FrameApplication.getInstance().getAssets().open(name), target);
		} catch (IOException e) {
			// Failures are only logged, and the caller gets no signal that the copy did not
			// happen.
			Logger.log(AssetReader.class.getSimpleName(), String.valueOf(e));
		}
	}

	/**
	 * Uri对应的文件路径：file://直接取路径，content://查媒体库
	 */
	public static String getPath(Context context, Uri uri) {
		if (android.content.ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
		// path stays null when the query returns no cursor or no rows.
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path;
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[4096];
		int len;
		while ((len = in.read(buf)) != -1) {
			out.write(buf, 0, len);
		}
	}
}
