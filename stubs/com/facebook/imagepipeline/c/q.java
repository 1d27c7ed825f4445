// Stand-in for Fresco, ProGuard-renamed MemoryCacheParams.
package com.facebook.imagepipeline.c;

public class q {
	public final int maxCacheSize;

	public q(int maxCacheSize, int maxCacheEntries, int maxEvictionQueueSize, int maxEvictionQueueEntries,
			int maxCacheEntrySize) {
		this.maxCacheSize = maxCacheSize;
	}
}
