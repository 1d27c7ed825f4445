// Stand-in for Fresco: DiskCacheConfig and its builder.
package com.facebook.cache.disk;

import android.content.Context;

import java.io.File;

/**
 * The two low-disk-space sizes are ignored in this stub, while Fresco's builder keeps them; a size
 * never set stays 0 here.
 */
public class DiskCacheConfig {
	public final File baseDirectory;
	public final String directoryName;
	public final long maxCacheSize;

	DiskCacheConfig(Builder builder) {
		baseDirectory = builder.baseDirectory;
		directoryName = builder.directoryName;
		maxCacheSize = builder.maxCacheSize;
	}

	public static Builder newBuilder(Context context) {
		return new Builder(context);
	}

	public static class Builder {
		private File baseDirectory;
		private String directoryName;
		private long maxCacheSize;

		Builder(Context context) {
			baseDirectory = context.getApplicationContext().getCacheDir();
		}

		public Builder setBaseDirectoryPath(File baseDirectory) {
			this.baseDirectory = baseDirectory;
			return this;
		}

		public Builder setBaseDirectoryName(String directoryName) {
			this.directoryName = directoryName;
			return this;
		}

		public Builder setMaxCacheSize(long maxCacheSize) {
			this.maxCacheSize = maxCacheSize;
			return this;
		}

		public Builder setMaxCacheSizeOnLowDiskSpace(long size) {
			return this;
		}

		public Builder setMaxCacheSizeOnVeryLowDiskSpace(long size) {
			return this;
		}

		public DiskCacheConfig build() {
			return new DiskCacheConfig(this);
		}
	}
}
