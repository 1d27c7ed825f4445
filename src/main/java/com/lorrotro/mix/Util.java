/*
 * Static helpers that check and compare ranges of byte arrays.
 */
package com.lorrotro.mix;

/**
 * @remark Range checks for byte arrays. <br/>
 */
final class Util {
    static void checkOffsetAndCount(long size, long offset, long byteCount) {
        // ORing offset and byteCount is negative if either one is, and testing size - offset
        // avoids the overflow that offset + byteCount could reach; size 10, offset 8, byteCount 3
        // throws because 2 < 3.
        if ((offset | byteCount) < 0 || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException();
        }
    }

    static boolean arrayRangeEquals(byte[] a, int aOffset, byte[] b, int bOffset, int byteCount) {
        for (int i = 0; i < byteCount; i++) {
            if (a[i + aOffset] != b[i + bOffset]) {
                return false;
            }
        }
        return true;
    }
}
