/*
 * Holds the status code and message, the Headers and the body of a response. header(name) returns
 * the last value under that name, ignoring case, or null.
 */
package com.lorrotro.mix;

/**
 * @remark An http response: status, headers and body. <br/>
 */
public final class Response {
    private final int code;
    private final String message;
    private final Headers headers;
    private final ResponseBody body;

    public Response(int code, String message, Headers headers, ResponseBody body) {
        this.code = code;
        this.message = message;
        this.headers = headers;
        this.body = body;
    }

    public int code() {
        return code;
    }

    public String message() {
        return message;
    }

    /**
     * Any 2xx status counts as success; for example, 204 passes and 304 does not.
     */
    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    public Headers headers() {
        return headers;
    }

    public String header(String name) {
        return headers.get(name);
    }

    public ResponseBody body() {
        return body;
    }
}
