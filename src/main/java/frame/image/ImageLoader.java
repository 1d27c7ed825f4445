/*
 * Wraps two image libraries. Instances hold a URL and display it in an ImageView through the
 * shared universal-image-loader singleton, which gets default settings on first use if nothing set
 * it up earlier. The static part builds one Fresco pipeline configuration, with a heap-sized
 * memory cache and a capped disk cache, and makes Fresco controllers that decode an image at a
 * requested size.
 */
package frame.image;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import cn.meetoftuhao.StringHelper;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.io.File;

public class ImageLoader {

	// 实例用法：new ImageLoader(url, key[, n]).display/load(view[, defaultRes], size)，交给universal-image-loader
	// （它按url和尺寸做缓存，调用方给的key不另用）
	private final String url;

	public ImageLoader(String url, Object key) {
		this.url = url;
	}

	public ImageLoader(String url, Object key, int n) {
		this(url, key);
	}

	public void display(ImageView view, int size) {
		// Requests a square target of size by size pixels so the library can decode a smaller
		// bitmap; with no options given, the loader's default display options apply.
		getInstance(view.getContext()).displayImage(url, view, new ImageSize(size, size));
	}

	public void load(ImageView view, int size) {
		display(view, size);
	}

	public void display(ImageView view, int defaultRes, int size) {
		// defaultRes is shown during loading, for an empty URL and on failure, and results are
		// kept in both the memory and disk caches.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultRes).showImageForEmptyUri(defaultRes).showImageOnFail(defaultRes)
				.cacheInMemory(true).cacheOnDisk(true).build();
		getInstance(view.getContext()).displayImage(url, new ImageViewAware(view), options,
				new ImageSize(size, size), null, null);
	}

	public void load(ImageView view, int defaultRes, int size) {
		display(view, defaultRes, size);
	}

	/**
	 * universal-image-loader的单例（相册页先用自己的配置init）
	 */
	private static com.nostra13.universalimageloader.core.ImageLoader getInstance(Context context) {
		com.nostra13.universalimageloader.core.ImageLoader loader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
		// Initialising only when the loader is not yet inited keeps any earlier configuration in
		// place.
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
		return loader;
	}

	private static final String cacheDirName = StringHelper.lookup("");
	private static final int maxMemory = (int) Runtime.getRuntime().maxMemory();
	/**
	 * A quarter of the heap limit; for example, a 256 MB maximum gives 64 MB.
	 */
	public static final int memoryCacheSize =maxMemory / 4;

	private static ImagePipelineConfig pipeline = null;

	public static ImagePipelineConfig getPipeline(Context context) {
		// Built on the first call and then kept in a static field, so the context passed to later
		// calls is ignored.
		if (pipeline == null) {
			pipeline = createPipeline(context);
		}
		return pipeline;
	}

	private static ImagePipelineConfig createPipeline(Context context) {
		// In Fresco's parameter order, this caps the cache and its eviction queue at
		// memoryCacheSize bytes, with no limit on entry count or single entry size.
		MemoryCacheParams bitmapCacheParams = new MemoryCacheParams(memoryCacheSize,
				Integer.MAX_VALUE, memoryCacheSize,
				Integer.MAX_VALUE, Integer.MAX_VALUE);
		Supplier<MemoryCacheParams> bitmapCacheParamsSupplier = new Supplier<MemoryCacheParams>() {
			@Override
			public MemoryCacheParams get() {
				return bitmapCacheParams;
			}
		};
		// Falls back to the internal cache dir when external storage is unavailable
		File baseDir = context.getExternalFilesDir(null);
		if (baseDir == null)
			baseDir = context.getApplicationContext().getCacheDir();
		DiskCacheConfig diskCacheConfig = DiskCacheConfig
				.newBuilder(context)
				.setBaseDirectoryPath(baseDir)
				.setBaseDirectoryName(cacheDirName)
				.setMaxCacheSize(1024 * 1024 * 100)
				.setMaxCacheSizeOnLowDiskSpace(1024 * 1024 * 40)
				.setMaxCacheSizeOnVeryLowDiskSpace(1024 * 1024 * 10)
				.build();
		ImagePipelineConfig config = ImagePipelineConfig.newBuilder(context)
				.setBitmapMemoryCacheParamsSupplier(bitmapCacheParamsSupplier).setMainDiskCacheConfig(diskCacheConfig).build();
		return config;
	}

	public static com.facebook.drawee.interfaces.DraweeController loadImage(SimpleDraweeView sdv,
			Uri uri, final int width, final int height) {
		ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
				.setResizeOptions(new ResizeOptions(width, height))
				.setProgressiveRenderingEnabled(true).build();
		// setOldController passes the view's current controller so Fresco can reuse it.
		com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder dfc = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder().setOldController(sdv.getController());
		dfc = dfc.setImageRequest(request);
		// The controller is returned, not attached; the caller must set it on sdv for the image to
		// load.
		return dfc.build();
	}
}
