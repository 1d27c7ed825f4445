package com.lorrotro.mix;

import cn.meetoftuhao.StringHelper;

import java.io.IOException;

/**
 * @remark A http request interceptor that replaces a request header with a configured value<br/>
 * {@link Interceptor}
 */
public final class HeaderInterceptor implements Interceptor {
    private String userAgent = null;

    public HeaderInterceptor() {
        userAgent = Config.DEFAULT_USER_AGENT;
    }

    public HeaderInterceptor(String value) {
        userAgent = value;
    }

    @Override
    public final Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        Request request = original.newBuilder().
                removeHeader(StringHelper.lookup("")).
                header(StringHelper.lookup(""), userAgent).
                build();

        return chain.proceed(request);
    }
}
