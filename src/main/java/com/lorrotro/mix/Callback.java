package com.lorrotro.mix;

/**
 * @remark Receives the failure of a request handled by {@link ResponseHandler}. <br/>
 */
public interface Callback {
    void onFailure(int code, String message);
}
