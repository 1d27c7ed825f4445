package com.lorrotro.mix;

import java.io.IOException;

/**
 * @remark Observes and may rewrite a request before it is sent. <br/>
 */
public interface Interceptor {

    Response intercept(Chain chain) throws IOException;

    interface Chain {
        Request request();

        Response proceed(Request request) throws IOException;
    }
}
