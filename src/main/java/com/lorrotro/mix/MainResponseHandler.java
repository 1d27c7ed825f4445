package com.lorrotro.mix;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * @remark Delivers messages to a {@link ResponseHandler} on the given (main) looper. <br/>
 */
class MainResponseHandler extends Handler {
    private final ResponseHandler responseHandler;

    MainResponseHandler(ResponseHandler responseHandler, Looper looper) {
        super(looper);
        this.responseHandler = responseHandler;
    }

    @Override
    public void handleMessage(Message msg) {
        responseHandler.handleMessage(msg);
    }
}
