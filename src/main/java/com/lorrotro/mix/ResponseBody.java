/*
 * Wraps a response stream and its declared length so the body can be read once, either as the raw
 * stream or fully into memory by bytes, which closes the stream when done.
 */
package com.lorrotro.mix;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * @remark The body of a response, read once as a stream or as bytes. <br/>
 */
public final class ResponseBody {
    private final InputStream stream;
    /**
     * Returned as given; bytes does not use it and reads until the stream reports its end.
     */
    private final long contentLength;

    public ResponseBody(InputStream stream, long contentLength) {
        this.stream = stream;
        this.contentLength = contentLength;
    }

    public InputStream byteStream() {
        return stream;
    }

    public long contentLength() {
        return contentLength;
    }

    public byte[] bytes() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int len;
        try {
            while ((len = stream.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } finally {
            // Closing in finally releases the stream even when a read throws partway.
            stream.close();
        }
        return out.toByteArray();
    }
}
