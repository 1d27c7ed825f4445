package com.lorrotro.mix;

/**
 * @remark Defaults of the http helpers. <br/>
 */
public final class Config {
    public static final String DEFAULT_USER_AGENT = System.getProperty("http.agent");

    public static final long PROGRESS_INTERVAL_MILLIS = 1000;
}
