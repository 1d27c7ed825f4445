// Stand-in for Fresco: ImagePipelineConfig and its builder.
package com.facebook.imagepipeline.core;

import android.content.Context;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

/**
 * newBuilder ignores its context, and a cache part never set stays null here, where Fresco fills
 * in defaults; memoryCacheParams asks the supplier on every call.
 */
public class ImagePipelineConfig {

	private final Supplier<MemoryCacheParams> memoryCacheParamsSupplier;
	private final DiskCacheConfig diskCacheConfig;

	ImagePipelineConfig(Builder builder) {
		memoryCacheParamsSupplier = builder.memoryCacheParamsSupplier;
		diskCacheConfig = builder.diskCacheConfig;
	}

	public static Builder newBuilder(Context context) {
		return new Builder();
	}

	public MemoryCacheParams memoryCacheParams() {
		return memoryCacheParamsSupplier == null ? null : memoryCacheParamsSupplier.get();
	}

	public DiskCacheConfig diskCacheConfig() {
		return diskCacheConfig;
	}

	public static class Builder {
		private Supplier<MemoryCacheParams> memoryCacheParamsSupplier;
		private DiskCacheConfig diskCacheConfig;

		public Builder setBitmapMemoryCacheParamsSupplier(Supplier<MemoryCacheParams> supplier) {
			memoryCacheParamsSupplier = supplier;
			return this;
		}

		public Builder setMainDiskCacheConfig(DiskCacheConfig diskCacheConfig) {
			this.diskCacheConfig = diskCacheConfig;
			return this;
		}

		public ImagePipelineConfig build() {
			return new ImagePipelineConfig(this);
		}
	}
}
