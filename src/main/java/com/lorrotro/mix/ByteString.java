/*
 * Wraps a byte array and offers Base64, lower-case hex and UTF-8 views of it, an ASCII lower-case
 * copy, range comparison, and appending to a Buffer's circular list of Segments. Equality compares
 * content, and the hash is computed on first use and cached.
 */
package com.lorrotro.mix;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

/**
 * @remark An immutable sequence of bytes. <br/>
 * {@link SegmentedByteString}
 */
class ByteString {
    final byte[] data;
    /**
     * 0 means "not computed yet"; an array whose hash really is 0 is simply recomputed on every
     * call.
     */
    transient int hash;

    ByteString(byte[] data) {
        this.data = data;
    }

    public byte getByte(int pos) {
        return data[pos];
    }

    public ByteString substring(int beginIndex, int endIndex) {
        // copyOfRange copies the bytes, and endIndex is exclusive, so (1, 3) yields the bytes at 1
        // and 2.
        return new ByteString(Arrays.copyOfRange(data, beginIndex, endIndex));
    }

    public String base64() {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public String hex() {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            // High nibble first, masked so that negative bytes still give digits 0-f. For example,
            // byte -1 becomes "ff" and 10 becomes "0a".
            sb.append(Character.forDigit((b >> 4) & 0xf, 16));
            sb.append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }

    public String utf8() {
        try {
            return new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java runtime must support UTF-8, so this branch is not expected to run.
            throw new AssertionError(e);
        }
    }

    public ByteString toAsciiLowercase() {
        byte[] lower = data.clone();
        for (int i = 0; i < lower.length; i++) {
            if (lower[i] >= 'A' && lower[i] <= 'Z') {
                // 'A' - 'a' is -32, so subtracting it adds 32: 'A' (65) becomes 'a' (97). Bytes
                // outside A-Z, including non-ASCII ones, are left unchanged.
                lower[i] = (byte) (lower[i] - ('A' - 'a'));
            }
        }
        return new ByteString(lower);
    }

    void write(Buffer buffer) {
        Segment segment = new Segment(data, 0, data.length);
        // An empty buffer gets a one-segment ring that points to itself. Otherwise the segment is
        // handed to the tail segment, head.prev, through push.
        if (buffer.head == null) {
            segment.prev = segment;
            segment.next = segment;
            buffer.head = segment;
        } else {
            buffer.head.prev.push(segment);
        }
        // size grows by the number of bytes added, in step with the new segment.
        buffer.size += data.length;
    }

    public boolean rangeEquals(int offset, byte[] other, int otherOffset, int byteCount) {
        // Bounds are checked before comparing, so out-of-range arguments give false instead of an
        // exception. Writing the check as offset <= length - byteCount avoids the int overflow
        // that offset + byteCount could cause.
        return offset >= 0 && offset <= data.length - byteCount
                && otherOffset >= 0 && otherOffset <= other.length - byteCount
                && Util.arrayRangeEquals(data, offset, other, otherOffset, byteCount);
    }

    public int size() {
        return data.length;
    }

    public byte[] toByteArray() {
        // Returns a copy, so the caller cannot change the stored bytes through it.
        return data.clone();
    }

    @Override
    public boolean equals(Object o) {
        // Equal when the other value has the same length and the same bytes from index 0.
        return o == this || (o instanceof ByteString && ((ByteString) o).size() == data.length
                && ((ByteString) o).rangeEquals(0, data, 0, data.length));
    }

    @Override
    public int hashCode() {
        int result = hash;
        if (result == 0) {
            result = Arrays.hashCode(data);
            hash = result;
        }
        return result;
    }

    @Override
    public String toString() {
        return hex();
    }
}
