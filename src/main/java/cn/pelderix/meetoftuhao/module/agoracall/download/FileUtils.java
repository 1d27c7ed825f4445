/*
 * Helpers over java.io.File that accept a null path: enqueue uses them to ensure a destination's
 * parent directory exists, to check whether a file is already there and to delete it.
 */
package cn.pelderix.meetoftuhao.module.agoracall.download;

import android.util.Log;

import cn.meetoftuhao.StringHelper;

import java.io.File;

public class FileUtils {
    private static final String TAG = StringHelper.lookup("");
    public static void ensureParentDir(String localPath) {
        if (localPath != null) {
            File parentFile = new File(localPath).getParentFile();
            // mkdirs returns false if the directory appeared in the meantime, so isDirectory is
            // checked before logging a failure.
            if (!parentFile.exists() && (!parentFile.mkdirs() || !parentFile.isDirectory())) {
                Log.e(TAG, StringHelper.lookup("") + localPath);
            }
        }
    }
    public static final boolean fileExists(String localPath) {
        return localPath != null && new File(localPath).exists();
    }
    /**
     * Returns true for a null path or an absent file, and otherwise returns the result of
     * File.delete().
     */
    public static boolean deleteFile(String filePath) {
        boolean success = true;
        if (filePath != null) {
            File file = new File(filePath);
            if (file.exists()) {
                success = file.delete();
            }
        }
        return success;
    }
}
