package com.lorrotro.mix;

/**
 * @remark A failed or unusable response. <br/>
 */
public class DownloadException extends Exception {
    public DownloadException(String message) {
        super(message);
    }
}
