/*
 * Downloads a URL into a cache directory, naming the cached file after a hash of the URL so the
 * same URL always maps to the same path. Data first streams into a timestamped temporary file
 * under external storage, is copied into the cache, and the temporary file is removed afterwards.
 */
package cn.pelderix.meetoftuhao.module.message.push;

import android.os.Environment;

import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.storage.AssetReader;
import frame.storage.CryptoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.client.ClientProtocolException;

public class FileCache {
    public static final String cacheDir = MyApplication.externalDirTemp + StringHelper.lookup("");
    public static final String externalDir = Environment.getExternalStorageDirectory() + StringHelper.lookup("");

    /**
     * Uses the same hash as downloadFile, so isCached and downloadFile agree on the path.
     */
    public String getFilePath(String url) {
        return cacheDir + CryptoUtils.hash(url);
    }

    public boolean isCached(String url) {
        return new File(getFilePath(url)).exists();
    }

    /**
     * Returns the cached path immediately when present. Otherwise it returns the new cached path
     * after a 200 response, and null after any other status or any exception.
     */
    public String downloadFile(String url) {
        String filename;
        File cacheFile = new File(getFilePath(url));
        if (cacheFile.exists()) {
            filename = cacheFile.getPath();
        } else {
            File dir = new File(cacheDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File tempDir = new File(externalDir);
            if (!tempDir.exists()) {
                tempDir.mkdirs();
            }
            // Download into a temporary file first, then copy it into the cache and delete it
            String tempPath = externalDir + CryptoUtils.hash(url) + System.currentTimeMillis();
            // filename stays null unless the 200 branch completes the copy.
            filename = null;
            InputStream inputStream = null;
            FileOutputStream fileOutputStream = null;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                // Connecting and reading each time out after 20 seconds.
                conn.setConnectTimeout(20000);
                conn.setReadTimeout(20000);
                if (conn.getResponseCode() == 200) {
                    inputStream = conn.getInputStream();
                    fileOutputStream = new FileOutputStream(tempPath);
                    byte buf[] = new byte[1024];
                    int readLen;
                    // Streams the body in 1024-byte chunks until read returns -1.
                    while ((readLen = inputStream.read(buf)) != -1) {
                        fileOutputStream.write(buf, 0, readLen);
                    }
                    File source = new File(tempPath);
                    // The cache file is written only after the whole body has reached the
                    // temporary file, so a failed download leaves no partial cache entry.
                    AssetReader.copyFile(source, cacheFile);
                    filename = cacheFile.getPath();
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // The temporary file is deleted on every path, including failure and non-200
                // responses.
                new File(tempPath).delete();
            }
        }
        return filename;
    }
}
