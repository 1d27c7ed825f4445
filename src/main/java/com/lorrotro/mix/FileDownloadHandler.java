/*
 * Saves a response body to directory/fileName and reports progress and results through the
 * ResponseHandler message path. onResponse picks one of two ways to write. If a response header
 * matches a looked-up value, the whole stream is written to a new file and the total length is
 * unknown. Otherwise transferBody writes into a RandomAccessFile sized to the expected length,
 * resuming at rangeStart for a 206 reply. Progress travels as message 101 carrying {total,
 * current}, and onCustomMessage passes it to FileDownloadCallback.onProgress.
 */
package com.lorrotro.mix;

import android.os.Message;

import cn.meetoftuhao.StringHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

/**
 * @remark A handler that saves a response body to a file. <br/>
 * {@link ResponseHandler}
 */
public class FileDownloadHandler extends ResponseHandler {
    private final String tag = FileDownloadHandler.class.getSimpleName();

    /**
     * Byte offset at which a partial (206) body begins in the file; ignored for any other status
     * code.
     */
    private long rangeStart = 0;

    private String directory = null;
    private String fileName = null;

    /**
     * A 204800-byte read buffer shared by both write paths.
     */
    private byte[] buffer = new byte[200 * 1024];

    public FileDownloadHandler(String directory, String fileName, long rangeStart, Callback callback) {
        super(callback);

        this.directory = directory;
        this.fileName = fileName;
        this.rangeStart = rangeStart;
    }

    /**
     * Packs the totals into a long[] under message code 101; dispatchMessage either handles it at
     * once or queues it, depending on the async setting.
     */
    private void notifyProgress(long total, long current) {
        dispatchMessage(obtainMessage(101, new long[]{total, current}));
    }

    /**
     * For a 206 reply, writing starts at rangeStart and the target grows by the same amount. For
     * example, with rangeStart 1000 and a 500-byte body, it seeks to 1000 and runs until finished
     * reaches 1500. For any other code, it writes from 0 up to contentLength.
     */
    private void transferBody(Response response, RandomAccessFile accessFile) throws IOException {
        InputStream is = response.body().byteStream();
        long contentLength = response.body().contentLength();

        long finished = 0;
        if (response.code() == 206) {
            finished = rangeStart;
            contentLength += rangeStart;
        }
        accessFile.seek(finished);

        long reported = System.currentTimeMillis();

        int len = 0;
        while (finished < contentLength) {
            len = is.read(buffer);
            if (len != -1) {
                finished += len;
                accessFile.write(buffer, 0, len);

                // Progress is throttled to one report per Config.PROGRESS_INTERVAL_MILLIS, but the
                // report that reaches the exact total is always sent.
                if (System.currentTimeMillis() - reported >= Config.PROGRESS_INTERVAL_MILLIS
                        || finished == contentLength) {
                    Logger.info(tag, (new StringBuilder(StringHelper.lookup(""))).
                            append(finished).append(StringHelper.lookup("")).append(contentLength).toString());

                    notifyProgress(contentLength, finished);

                    reported = System.currentTimeMillis();
                }
            } else {
                break;
            }
        }

        // Success needs an exact match. A stream that ends early, or a read that overshoots the
        // total, both end in a FILE_ERROR failure.
        if (finished == contentLength) {
            sendSuccess(response.headers(), null);
        } else {
            sendFailure(ErrorType.FILE_ERROR.getCode(),
                    new DownloadException(StringHelper.lookup("")));
        }
    }

    /**
     * ResponseHandler.handleMessage calls this after handling a success message, so
     * FileDownloadCallback.onStart runs once sendSuccess is processed.
     */
    @Override
    protected final void onStart() {
        if (callback != null && callback instanceof FileDownloadCallback) {
            ((FileDownloadCallback) callback).onStart();
        }
    }

    @Override
    protected final void onCustomMessage(Message msg) {
        switch (msg.what) {
            case 100: {
                if (callback != null && callback instanceof FileDownloadCallback) {
                    Callback current = callback;
                }
            }
            break;
            // Unpacks the {total, current} array built by notifyProgress and passes it to the
            // callback.
            case 101: {
                if (callback != null && callback instanceof FileDownloadCallback) {
                    long[] response = (long[]) msg.obj;
                    ((FileDownloadCallback) callback).onProgress(response[0], response[1]);
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected final void onResponse(Response response) {
        // String.equalsIgnoreCase returns false for a null header, so a response without this
        // header takes the ranged path.
        boolean headerMatches = StringHelper.lookup("").equalsIgnoreCase(response.header(StringHelper.lookup("")));

        dispatchMessage(obtainMessage(100, null));

        if (headerMatches) {
            FileOutputStream fos = null;

            InputStream is = response.body().byteStream();
            File file = new File(directory, fileName);
            long finished = 0;

            // A missing parent directory is created. When the parent already exists, any old file
            // is deleted first, so the write always starts from an empty file.
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            } else {
                file.delete();
            }

            try {
                fos = new FileOutputStream(file);

                long reported = System.currentTimeMillis();

                int len = 0;
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    finished += len;

                    if (System.currentTimeMillis() - reported >= Config.PROGRESS_INTERVAL_MILLIS) {
                        Logger.info(tag, (new StringBuilder(StringHelper.lookup(""))).append(finished).toString());

                        // the total length is unknown here, so report one byte more than received
                        notifyProgress(finished + 1, finished);

                        reported = System.currentTimeMillis();
                    }
                }

                // Sent once the stream reports end of input, with no final progress message; the
                // body is null because the data is in the file.
                sendSuccess(response.headers(), null);
            } catch (IOException e) {
                sendFailure(ErrorType.FILE_ERROR.getCode(), e);
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    sendFailure(ErrorType.FILE_ERROR.getCode(), e);
                }
            }
        } else {
            // Expected final file size. A 206 reply with rangeStart 1000 and a 500-byte body gives
            // 1500; a 200 reply gives just the body length.
            long fileLength = response.body().contentLength() + (response.code() == 206 ? rangeStart : 0);
            response.body().byteStream();

            File file = new File(directory, fileName);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }

            // A leftover file is kept only when its length already equals the expected size, as
            // one preallocated by setLength would. Otherwise it is deleted and the download starts
            // over.
            if (file.exists() && file.length() != fileLength) {
                file.delete();
            }

            RandomAccessFile accessFile = null;
            try {
                // isNew is read before the RandomAccessFile is opened, so it reflects whether the
                // file existed beforehand; only a new file gets its length preset.
                boolean isNew = !file.exists();
                accessFile = new RandomAccessFile(file, StringHelper.lookup(""));
                if (isNew) {
                    accessFile.setLength(fileLength);
                }

                transferBody(response, accessFile);
            } catch (FileNotFoundException fe) {
                sendFailure(ErrorType.FILE_ERROR.getCode(), new DownloadException(StringHelper.lookup("")));
            } catch (IOException ie) {
                if (accessFile != null) {
                    try {
                        accessFile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                sendFailure(ErrorType.FILE_ERROR.getCode(), new DownloadException(StringHelper.lookup("")));
            } finally {
                try {
                    if (accessFile != null) {
                        accessFile.close();
                    }
                } catch (IOException e) {
                    // do nothing.
                }
            }
        }
    }
}
