// Stand-in for Fresco, ProGuard-renamed ImagePipelineConfig and its builder.
package com.facebook.imagepipeline.d;

import android.content.Context;

import com.facebook.cache.disk.b;
import com.facebook.common.internal.i;
import com.facebook.imagepipeline.c.q;

public class h {

	private final i<q> memoryCacheParamsSupplier;
	private final b diskCacheConfig;

	h(Builder builder) {
		memoryCacheParamsSupplier = builder.memoryCacheParamsSupplier;
		diskCacheConfig = builder.diskCacheConfig;
	}

	/** newBuilder */
	public static Builder a(Context context) {
		return new Builder();
	}

	public q memoryCacheParams() {
		return memoryCacheParamsSupplier == null ? null : memoryCacheParamsSupplier.b();
	}

	public b diskCacheConfig() {
		return diskCacheConfig;
	}

	public static class Builder {
		private i<q> memoryCacheParamsSupplier;
		private b diskCacheConfig;

		/** setBitmapMemoryCacheParamsSupplier */
		public Builder a(i<q> supplier) {
			memoryCacheParamsSupplier = supplier;
			return this;
		}

		/** setMainDiskCacheConfig */
		public Builder a(b diskCacheConfig) {
			this.diskCacheConfig = diskCacheConfig;
			return this;
		}

		/** build */
		public h b() {
			return new h(this);
		}
	}
}
