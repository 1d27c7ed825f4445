package com.lorrotro.mix;

/**
 * @remark Receives the text result of a request, or its error. <br/>
 */
public interface ResultCallback {
    void onError(String result);

    void onResult(String result);
}
