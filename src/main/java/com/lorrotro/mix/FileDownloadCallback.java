package com.lorrotro.mix;

/**
 * @remark Receives the start and progress of a download handled by {@link FileDownloadHandler}. <br/>
 */
public interface FileDownloadCallback extends Callback {
    void onStart();

    void onProgress(long total, long current);
}
