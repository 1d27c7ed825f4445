package com.lorrotro.mix;

/**
 * @remark Kinds of failure reported to a {@link Callback}. <br/>
 */
public enum ErrorType {
    NETWORK_ERROR(1),
    FILE_ERROR(2);

    private final int code;

    ErrorType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
