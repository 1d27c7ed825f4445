/*
 * Wraps the system DownloadManager so callers can start a download, read its progress and be told
 * of state changes. register must run first: it obtains the manager and starts watching the
 * downloads content URI. Until then, enqueue returns -1 and queryInfo returns null. enqueue fills
 * three concurrent maps keyed by URL and by download id. The observer turns each change URI into
 * an id, dispatchChange re-queries that id and calls its listeners, and a success or failure
 * status drops the download's entries.
 */
package cn.pelderix.meetoftuhao.module.agoracall.download;

import android.app.DownloadManager;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import cn.meetoftuhao.StringHelper;

import frame.storage.Logger;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * @Description 封装DownloadManager，实现下载相关功能：下载，查询下载信息，查询进程状态回调
 */
public class DownloadHelper {
    private static final String TAG = StringHelper.lookup("");
    private static final Uri contentUri = Uri.parse(StringHelper.lookup(""));
    /**
     * Column indices cached by cacheColumnIndices; idColumn's -1 marks them as not yet read.
     */
    private int bytesColumn;
    private int idColumn = -1;
    private int localPathColumn;
    private DownloadManager mDM;
    /**
     * URL to download id, so a repeated enqueue of an active URL can return the existing id.
     */
    private Map<String, Long> mMapId = new ConcurrentHashMap<>();
    /**
     * Download id to the caller's DownloadInfo, which queryInfo refreshes in place.
     */
    private Map<Long, DownloadInfo> mMapInfo = new ConcurrentHashMap<>();
    /**
     * Download id to its listeners; a null listener may be stored and is skipped on dispatch.
     */
    private Map<Long, List<DownloadListener>> mMapListeners = new ConcurrentHashMap<>();
    private DownloadObserver mObserver;
    private int reasonColumn;
    private int statusColumn;
    private int uriColumn;

    /**
     * Receives change notifications for the downloads URI and its descendants and forwards a
     * numeric trailing segment to dispatchChange.
     */
    class DownloadObserver extends ContentObserver {
        public DownloadObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            long downloadId;
            String uriString = uri.toString();
            // Only URIs longer than the base URI name a single download, so a change to the base
            // URI itself is ignored. For a URI of the form base/42, the text after the last
            // separator is 42, which gives dispatchChange(42).
            if (uriString != null && uriString.length() > DownloadHelper.contentUri.toString().length()) {
                // the last path segment is the download id
                uriString = uriString.substring(uriString.lastIndexOf(File.separator) + 1);
                if (!TextUtils.isEmpty(uriString)) {
                    try {
                        downloadId = Long.parseLong(uriString);
                        DownloadHelper.this.dispatchChange(downloadId);
                    } catch (NumberFormatException e) {
                        Logger.error(StringHelper.lookup(""), e.getMessage());
                    }
                }
            }
        }
    }

    /**
     * 开始下载
     * @param info
     * @param l
     */
    public long enqueue(DownloadInfo info, DownloadListener l) {
        // A return of -1 means the helper is not registered, the input is invalid, or building or
        // enqueueing the request threw; each of these is only logged.
        if (this.mDM == null) {
            Logger.error(TAG, StringHelper.lookup(""));
            return -1;
        } else if (info == null || TextUtils.isEmpty(info.url) || TextUtils.isEmpty(info.localPath)) {
            Logger.error(TAG, StringHelper.lookup(""));
            return -1;
        } else if (isDownloaded(info.url) && !info.forceRedownload) {
            Logger.error(TAG, StringHelper.lookup(""));
            return this.mMapId.get(info.url);
        } else {
            FileUtils.ensureParentDir(info.localPath);
            // An existing file at the destination is deleted before the request is made.
            if (FileUtils.fileExists(info.localPath)) {
                FileUtils.deleteFile(info.localPath);
            }
            long id = -1;
            try {
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(info.url));
                request.setDestinationUri(Uri.fromFile(new File(info.localPath)));
                // setNotificationVisibility exists only from API level 11; older releases have the
                // running notification switched off instead.
                if (Build.VERSION.SDK_INT >= 11) {
                    request.setNotificationVisibility(info.notificationVisibility);
                } else {
                    request.setShowRunningNotification(false);
                }
                id = this.mDM.enqueue(request);
                // put info 用来查询
                putId(info.url, Long.valueOf(id));
                // The maps are filled only after mDM.enqueue returns, so a request that throws
                // leaves no tracking entries and id stays -1.
                putInfo(Long.valueOf(id), info);
                addListener(Long.valueOf(id), l);
            } catch (IllegalArgumentException e) {
                Logger.error(TAG, e.getMessage());
            } catch (SecurityException e2) {
                Logger.error(TAG, e2.getMessage());
            } catch (Exception e3) {
                Logger.error(TAG, e3.getMessage());
            }
            return id;
        }
    }

    public void register(Context context) {
        // unregister removes only the observer; the manager reference and all three maps stay in
        // place.
        this.mDM = (DownloadManager) context.getSystemService(StringHelper.lookup(""));
        this.mObserver = new DownloadObserver(null);
        // Passing true also reports changes to descendant URIs, which is how per-download URIs
        // reach onChange.
        context.getContentResolver().registerContentObserver(contentUri, true, this.mObserver);
    }

    public void unregister(Context context) {
        context.getContentResolver().unregisterContentObserver(this.mObserver);
    }

    /**
     * Returns null only when unregistered; otherwise returns the cached DownloadInfo for this id,
     * or a new one, with id set and, when the manager has a row, its fields overwritten from that
     * row.
     */
    public DownloadInfo queryInfo(long downloadId) {
        DownloadInfo info;
        if (this.mDM == null) {
            Logger.warn(TAG, StringHelper.lookup(""));
            return null;
        }
        // Reusing the cached object means every holder of that DownloadInfo sees the refreshed
        // values.
        info = this.mMapInfo.containsKey(downloadId) ? this.mMapInfo.get(downloadId) : new DownloadInfo();
        info.id = downloadId;
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor crsr = null;
        try {
            crsr = this.mDM.query(query);
            // With no row, the info keeps the values it already had, apart from id.
            if (crsr == null || !crsr.moveToFirst()) {
                return info;
            }
            // caches column access
            cacheColumnIndices(crsr);
            info.totalBytes = crsr.getInt(this.idColumn);
            info.downloadedBytes = crsr.getInt(this.bytesColumn);
            info.status = crsr.getInt(this.statusColumn);
            info.localPath = crsr.getString(this.localPathColumn);
            info.url = crsr.getString(this.uriColumn);
            // A reason is read only for status 16 and status 4, which dispatchChange reports
            // through onFailed and onPaused; every other status gets an empty reason.
            if (info.status == 16 || info.status == 4) {
                info.reason = crsr.getString(this.reasonColumn);
            } else {
                info.reason = "";
            }
            return info;
        } finally {
            // Closing in finally also covers the early return for an empty cursor.
            if (crsr != null) {
                crsr.close();
            }
        }
    }

    /**
     * The list is created on first use and keeps duplicates, so a listener added twice is called
     * twice.
     */
    public void addListener(Long downloadId, DownloadListener l) {
        if (!this.mMapListeners.containsKey(downloadId)) {
            this.mMapListeners.put(downloadId, new LinkedList<>());
        }
        this.mMapListeners.get(downloadId).add(l);
    }

    public void removeListeners(Long downloadId) {
        if (this.mMapListeners.containsKey(downloadId)) {
            this.mMapListeners.remove(downloadId);
        }
    }

    public void putId(String url, Long id) {
        this.mMapId.put(url, id);
    }

    public void removeId(String key) {
        if (this.mMapId.containsKey(key)) {
            this.mMapId.remove(key);
        }
    }

    public void putInfo(Long id, DownloadInfo info) {
        this.mMapInfo.put(id, info);
    }

    public void removeInfo(long downloadId) {
        if (this.mMapInfo.containsKey(Long.valueOf(downloadId))) {
            this.mMapInfo.remove(Long.valueOf(downloadId));
        }
    }

    /**
     * True only while the URL's tracked download has status 1, 2 or 4 (pending, running, paused).
     * A status of 8 or 16 (successful, failed) purges the download from all three maps and returns
     * false. An untracked URL, an unregistered helper and any other status also return false.
     */
    public boolean isDownloaded(String url) {
        if (!this.mMapId.containsKey(url)) {
            return false;
        }
        Long downloadId = this.mMapId.get(url);
        if (downloadId == null) {
            return false;
        }
        DownloadInfo info = queryInfo(downloadId.longValue());
        if (info == null) {
            return false;
        }
        if (info.status == 16 || info.status == 8) {
            removeListeners(downloadId);
            removeId(url);
            removeInfo(downloadId.longValue());
        } else if (info.status == 1 || info.status == 2 || info.status == 4) {
            return true;
        } else {
            return false;
        }
        return false;
    }

    private void cacheColumnIndices(Cursor cursor) {
        // Indices are read from the first cursor seen and reused for every later query.
        if (this.idColumn == -1) {
            this.idColumn = cursor.getColumnIndex(StringHelper.lookup(""));
            this.bytesColumn = cursor.getColumnIndex(StringHelper.lookup(""));
            this.statusColumn = cursor.getColumnIndex(StringHelper.lookup(""));
            this.localPathColumn = cursor.getColumnIndex(StringHelper.lookup(""));
            this.uriColumn = cursor.getColumnIndex(StringHelper.lookup(""));
            this.reasonColumn = cursor.getColumnIndex(StringHelper.lookup(""));
        }
    }

    /**
     * Does nothing unless listeners are registered for the id. Each non-null listener then gets
     * the callback for the current status, and an unlisted status calls nothing.
     */
    private void dispatchChange(long downloadId) {
        DownloadInfo info = queryInfo(downloadId);
        if (info == null) {
            return;
        }
        boolean finished = false;
        if (this.mMapListeners.containsKey(info.id)) {
            List<DownloadListener> listeners = this.mMapListeners.get(info.id);
            if (listeners == null) {
                return;
            }
            for (DownloadListener listener : listeners) {
                if (listener != null) {
                    switch (info.status) {
                        case 1:
                            listener.onPending(info);
                            break;
                        case 2:
                            listener.onRunning(info);
                            break;
                        case 4:
                            listener.onPaused(info);
                            break;
                        case 8:
                            listener.onSuccessful(info);
                            finished = true;
                            break;
                        case 16:
                            listener.onFailed(info);
                            finished = true;
                            break;
                        default:
                            break;
                    }
                }
            }
            // Cleanup runs after the loop, so every listener receives the final callback first;
            // removeId uses the URL just read back from the manager.
            if (finished) {
                removeListeners(Long.valueOf(info.id));
                removeId(info.url);
                removeInfo(downloadId);
            }
        }
    }

}
