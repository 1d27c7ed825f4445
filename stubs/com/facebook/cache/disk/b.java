// Stand-in for Fresco, ProGuard-renamed DiskCacheConfig and its builder.
package com.facebook.cache.disk;

import android.content.Context;

import java.io.File;

public class b {
	public final File baseDirectory;
	public final String directoryName;
	public final long maxCacheSize;

	b(Builder builder) {
		baseDirectory = builder.baseDirectory;
		directoryName = builder.directoryName;
		maxCacheSize = builder.maxCacheSize;
	}

	/** newBuilder */
	public static Builder a(Context context) {
		return new Builder(context);
	}

	public static class Builder {
		private File baseDirectory;
		private String directoryName;
		private long maxCacheSize;

		Builder(Context context) {
			baseDirectory = context.getApplicationContext().getCacheDir();
		}

		/** setBaseDirectoryPath */
		public Builder a(File baseDirectory) {
			this.baseDirectory = baseDirectory;
			return this;
		}

		/** setBaseDirectoryName */
		public Builder a(String directoryName) {
			this.directoryName = directoryName;
			return this;
		}

		/** setMaxCacheSize */
		public Builder a(long maxCacheSize) {
			this.maxCacheSize = maxCacheSize;
			return this;
		}

		/** setMaxCacheSizeOnLowDiskSpace */
		public Builder b(long size) {
			return this;
		}

		/** setMaxCacheSizeOnVeryLowDiskSpace */
		public Builder c(long size) {
			return this;
		}

		/** build */
		public b a() {
			return new b(this);
		}
	}
}
