package com.lorrotro.mix;

import android.os.Handler;
import android.os.Message;

/**
 * @remark Delivers messages to a {@link ResponseHandler} on the current thread's looper. <br/>
 */
class ResponseMessageHandler extends Handler {
    private final ResponseHandler responseHandler;

    ResponseMessageHandler(ResponseHandler responseHandler) {
        this.responseHandler = responseHandler;
    }

    @Override
    public void handleMessage(Message msg) {
        responseHandler.handleMessage(msg);
    }
}
