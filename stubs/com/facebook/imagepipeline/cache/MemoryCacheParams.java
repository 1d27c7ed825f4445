// Stand-in for Fresco: MemoryCacheParams.
package com.facebook.imagepipeline.cache;

/**
 * Keeps only maxCacheSize; the other limits are dropped.
 */
public class MemoryCacheParams {
	public final int maxCacheSize;

	public MemoryCacheParams(int maxCacheSize, int maxCacheEntries, int maxEvictionQueueSize, int maxEvictionQueueEntries,
			int maxCacheEntrySize) {
		this.maxCacheSize = maxCacheSize;
	}
}
