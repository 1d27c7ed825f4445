/*
 * Turns an HTTP response into messages handled by handleMessage, which reports failures to a
 * Callback. handleResponse sends unsuccessful responses straight to a failure message; successful
 * ones go to onResponse, which subclasses may override. Message codes: 0 for success
 * (Object[]{headers, body}), 1 for failure (Object[]{code, error}), 2 for start and 4 for finish;
 * any other code goes to onCustomMessage. dispatchMessage handles a message on the calling thread
 * unless setAsync(true) was called, in which case it is queued on the Android Handler.
 */
package com.lorrotro.mix;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.meetoftuhao.StringHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * @remark Processes http responses and delivers the results to a callback. <br/>
 */
public class ResponseHandler {
    private static final String tag = ResponseHandler.class.getSimpleName();

    /**
     * False by default, so messages run on whatever thread sends them until setAsync(true) is
     * called.
     */
    private boolean async = false;

    protected Callback callback = null;
    private Handler handler = null;

    /**
     * @param callback receiver of the results <br/>
     */
    public ResponseHandler(Callback callback) {
        this.callback = callback;

        // A thread with its own Looper gets a ResponseMessageHandler; any other thread gets a
        // MainResponseHandler bound to the main looper.
        if (Looper.myLooper() != null) {
            handler = new ResponseMessageHandler(this);
        } else {
            handler = new MainResponseHandler(this, Looper.getMainLooper());
        }
    }

    /**
     * @param message the message payload <br/>
     */
    protected final Message obtainMessage(int what, Object message) {
        // Without a handler, the message is created with no target; dispatchMessage then handles
        // it directly.
        return ((handler != null) ? handler.obtainMessage(what, message) : Message.obtain(null, what, message));
    }

    /**
     * Invoked after a success message has been handled.
     */
    protected void onStart() {
        if (callback != null) {
            Callback current = callback;
        }
    }

    /**
     * Sends a failure message with an error code.
     */
    public final void sendFailure(int code, Throwable error) {
        // The order of the payload matters: case 1 of handleMessage reads index 0 as an Integer
        // and index 1 as a Throwable.
        dispatchMessage(obtainMessage(1, new Object[]{code, error}));
    }

    protected void onCustomMessage(Message msg) {
    }

    /**
     * Sends a success message with the response headers and body.
     */
    public final void sendSuccess(Headers headers, byte[] body) {
        // body may be null; FileDownloadHandler passes null because it writes the data to a file.
        dispatchMessage(obtainMessage(0, new Object[]{headers, body}));
    }

    /**
     * Reads the response body and sends it as a success message.
     */
    protected void onResponse(Response response) {
        try {
            // A failure while reading the body is reported as NETWORK_ERROR, not as a success with
            // partial data.
            byte[] body = response.body().bytes();
            sendSuccess(response.headers(), body);
        } catch (IOException e) {
            sendFailure(ErrorType.NETWORK_ERROR.getCode(), e);
        }
    }

    /**
     * @param async whether messages are sent through the handler<br/>
     */
    public final void setAsync(boolean async) {
        this.async = async;
    }

    public final void sendStart() {
        dispatchMessage(obtainMessage(2, null));
    }

    /**
     * @param msg Message received from a handler<br/>
     */
    protected final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: {
                Object[] response = (Object[]) msg.obj;
                Headers headers = (Headers) response[0];

                if (callback != null) {
                    Callback current = callback;
                    Map<String, List<String>> headerMap = new LinkedHashMap<>();
                    int size = headers.size();
                    for (int i = 0; i < size; i++) {
                        // Locale.US keeps the lowercasing independent of the device locale, for
                        // example Turkish dotted and dotless i, so the same name always groups
                        // under one key.
                        String name = headers.name(i).toLowerCase(Locale.US);
                        List<String> values = headerMap.get(name);
                        if (values == null) {
                            values = new ArrayList<>(2);
                            headerMap.put(name, values);
                        }
                        values.add(headers.value(i));
                    }
                }
                // Runs after every success message, even when callback is null.
                onStart();
            }
            break;
            case 1: {
                Object[] response = (Object[]) msg.obj;
                int code = ((Integer) response[0]).intValue();

                Throwable error = (Throwable) response[1];

                // The error must not be null; its message may be null, which the builder appends
                // as "null".
                String message = error.getMessage();
                Logger.error(tag, (new StringBuilder(StringHelper.lookup("")))
                        .append(message).append(StringHelper.lookup("")).append(code)
                        .append(StringHelper.lookup("")).toString());

                if (callback != null) callback.onFailure(code, message);
            }
            break;
            case 2: {
                if (callback != null) {
                    Callback current = callback;
                }
            }
            break;
            case 3: {
                if (callback != null) {
                    Callback current = callback;
                }
            }
            break;
            case 4: {
                if (callback != null) {
                    Callback current = callback;
                }
            }
            break;
            default:
                onCustomMessage(msg);
                break;
        }
    }

    public final void handleResponse(Response response) {
        // A non-successful status never reaches onResponse; its status message becomes a
        // DownloadException under NETWORK_ERROR.
        if (!response.isSuccessful()) {
            sendFailure(
                    ErrorType.NETWORK_ERROR.getCode(),
                    new DownloadException(response.message()));
        } else {
            onResponse(response);
        }
    }

    public final void sendFinish() {
        dispatchMessage(obtainMessage(4, null));
    }

    /**
     * Queues the message on the handler when async, otherwise handles it directly.
     */
    protected final void dispatchMessage(Message msg) {
        // Queuing needs both a handler and async mode; otherwise handleMessage runs inline, before
        // this method returns.
        if ((handler != null) && async) {
            handler.sendMessage(msg);
        } else {
            handleMessage(msg);
        }
    }
}
