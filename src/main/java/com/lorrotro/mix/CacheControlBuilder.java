/*
 * Collects cache-directive fields, all false or -1 by default, and build() passes them to a
 * CacheControl constructor.
 */
package com.lorrotro.mix;

/**
 * @remark Builds a {@link CacheControl}. <br/>
 */
public final class CacheControlBuilder {
    boolean noCache;
    boolean noStore;
    int maxAgeSeconds = -1;
    int maxStaleSeconds = -1;
    int minFreshSeconds = -1;
    boolean onlyIfCached;
    boolean noTransform;

    public CacheControl build() {
        return new CacheControl(this, (byte) 0);
    }
}
