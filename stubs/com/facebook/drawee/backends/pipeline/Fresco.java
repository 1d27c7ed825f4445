// Stand-in for Fresco: initialize sets up universal-image-loader (which does the loading here) with the memory
// and disk caches the pipeline config asks for.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.IOException;

/**
 * Unlike Fresco, which supplies default caches, a config without memory params or disk config here
 * leaves universal-image-loader's own defaults in place.
 */
public class Fresco {

	public static void initialize(Context context, ImagePipelineConfig config) {
		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context);
		if (config.memoryCacheParams() != null) {
			builder.memoryCacheSize(config.memoryCacheParams().maxCacheSize);
		}
		if (config.diskCacheConfig() != null) {
			try {
				builder.diskCache(new LruDiskCache(new File(config.diskCacheConfig().baseDirectory,
						config.diskCacheConfig().directoryName), new HashCodeFileNameGenerator(),
						config.diskCacheConfig().maxCacheSize));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		ImageLoader.getInstance().init(builder.build());
	}

	public static PipelineDraweeControllerBuilder newDraweeControllerBuilder() {
		return new PipelineDraweeControllerBuilder();
	}
}
