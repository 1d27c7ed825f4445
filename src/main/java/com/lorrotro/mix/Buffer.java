package com.lorrotro.mix;

/**
 * @remark Bytes held in a circular list of {@link Segment}s. <br/>
 */
final class Buffer {
    Segment head;
    long size;
}
