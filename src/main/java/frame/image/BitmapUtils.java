/*
 * Static image helpers. decodeScaled reads the bounds, picks a power-of-two sample size, decodes,
 * and then shrinks the result with scaleBitmap. blur runs two box-average passes over an ARGB
 * pixel array, and several public methods are aliases that forward to these.
 */
package frame.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import frame.base.FrameApplication;
import frame.storage.CryptoUtils;

import java.io.File;

/**
 * 图片解码、缩放、模糊
 */
public class BitmapUtils {

	/**
	 * 只读尺寸；读不出时返回null
	 */
	public static BitmapFactory.Options decodeBounds(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// When a file is missing or is not an image, outWidth and outHeight stay at -1 or 0, so
		// this check turns that case into null.
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		return options;
	}

	public static BitmapFactory.Options getImageBounds(String path) {
		return decodeBounds(path);
	}

	public static BitmapFactory.Options getImageOptions(String path) {
		return decodeBounds(path);
	}

	public static Bitmap decodeFile(String path) {
		return BitmapFactory.decodeFile(path);
	}

	public static Bitmap decodeFile(File file, int sampleSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
	}

	/**
	 * 按采样率解码到接近目标尺寸，再等比缩放到目标尺寸以内
	 */
	public static Bitmap decodeScaled(String path, int maxWidth, int maxHeight) {
		BitmapFactory.Options options = decodeBounds(path);
		if (options == null) {
			return null;
		}
		int sampleSize = 1;
		// Doubles the sample size while halving again still meets both targets. For 4000x3000 to
		// 1000x1000 it reaches 2; the next step fails because 3000/4 = 750 < 1000, so the decode
		// is 2000x1500.
		while (options.outWidth / (sampleSize * 2) >= maxWidth && options.outHeight / (sampleSize * 2) >= maxHeight) {
			sampleSize *= 2;
		}
		// The reused options must switch off bounds-only mode, or decodeFile would return no
		// pixels again.
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return null;
		}
		return scaleBitmap(bitmap, maxWidth, maxHeight);
	}

	public static Bitmap decodeScaled(File file, int maxSide) {
		return decodeScaled(file.getAbsolutePath(), maxSide, maxSide);
	}

	/**
	 * 等比缩放到maxWidth x maxHeight以内，不放大
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
		if (bitmap == null) {
			return null;
		}
		// The smaller ratio keeps both sides within bounds and keeps the aspect ratio; for
		// 2000x1500 into 1000x1000, min(0.5, 0.667) = 0.5 gives 1000x750.
		float ratio = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
		// The same bitmap object is returned, not a copy, when no shrinking is needed.
		if (ratio >= 1f) {
			return bitmap;
		}
		// Math.max(1, ...) stops a very thin image from rounding down to a zero-length side.
		int width = Math.max(1, Math.round(bitmap.getWidth() * ratio));
		int height = Math.max(1, Math.round(bitmap.getHeight() * ratio));
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	public static Bitmap scale(Bitmap bitmap, int maxWidth, int maxHeight) {
		return scaleBitmap(bitmap, maxWidth, maxHeight);
	}

	/**
	 * 应用自带的同名drawable图片；没有时返回null
	 */
	public static Bitmap getBitmapByName(String name, Context context) {
		int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
		if (id == 0) {
			return null;
		}
		return BitmapFactory.decodeResource(context.getResources(), id);
	}

	/**
	 * 图片的本地缓存路径
	 */
	public static String getCachePath(String url) {
		return FrameApplication.externalDataPath + CryptoUtils.hash(url);
	}

	/**
	 * 方框模糊（横竖各一遍）；inPlace时写回原图（须可写），否则返回新图
	 */
	public static Bitmap blur(Bitmap source, int radius, boolean inPlace) {
		Bitmap bitmap = inPlace ? source : source.copy(source.getConfig(), true);
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		int[] temp = new int[w * h];
		// The first pass averages along rows (step 1 within a line, w between lines) into temp;
		// the second swaps the strides to average down columns back into pixels.
		boxPass(pixels, temp, w, h, radius, 1, w);
		boxPass(temp, pixels, h, w, radius, w, 1);
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		return bitmap;
	}

	public static Bitmap blurBitmap(Bitmap source, int radius, boolean inPlace) {
		return blur(source, radius, inPlace);
	}

	// 沿一个方向求平均：lines条线，每条length个点，step为线内步长，lineStep为线间步长
	private static void boxPass(int[] in, int[] out, int length, int lines, int radius, int step, int lineStep) {
		for (int line = 0; line < lines; line++) {
			int base = line * lineStep;
			for (int i = 0; i < length; i++) {
				int a = 0, r = 0, g = 0, b = 0, n = 0;
				// The window is clipped at the edges and n counts only the pixels inside it;
				// radius 2 at i=0 uses k=0..2, so n=3.
				for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
					int c = in[base + k * step];
					// Unsigned shift keeps alpha positive, since ARGB ints with alpha above 127
					// are negative.
					a += c >>> 24;
					r += (c >> 16) & 0xff;
					g += (c >> 8) & 0xff;
					b += c & 0xff;
					n++;
				}
				out[base + i * step] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
			}
		}
	}

	/**
	 * 单个应用可用的最大内存（字节），决定图片能解码多大
	 */
	public static String getExtraInfo() {
		return String.valueOf(Runtime.getRuntime().maxMemory());
	}
}
