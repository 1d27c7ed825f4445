package cn.pelderix.meetoftuhao.bean;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.util.DisplayMetrics;

/**
 * Screen size, density and device ids (MyApplication.deviceInfo). The screens read the
 * size under several names (screenWidth/widthPixels, screenHeight/heightPixels) and the
 * largest bitmap side under maxImageSize/maxBitmapSize/maxSize/maxSide: all are filled here.
 */
public class ScreenInfo {

	public float density;
	public int width;
	public int height;
	public int screenWidth;
	public int screenHeight;
	public int widthPixels;
	public int heightPixels;
	public int maxImageSize;
	public int maxBitmapSize;
	public int maxSize;
	public int maxSide;
	public String deviceId;
	public String subscriberId;
	public String extraInfo;

	public ScreenInfo() {
		DisplayMetrics metric = Resources.getSystem().getDisplayMetrics();
		density = metric.density;
		width = Math.min(metric.widthPixels, metric.heightPixels);
		height = Math.max(metric.widthPixels, metric.heightPixels);
		screenWidth = widthPixels = width;
		screenHeight = heightPixels = height;
		Canvas canvas = new Canvas();
		maxImageSize = maxBitmapSize = maxSize = maxSide = Math.min(canvas.getMaximumBitmapWidth(), canvas.getMaximumBitmapHeight());
	}

	public int dpToPx(int dp) {
		return (int) (dp * density + 0.5f);
	}

	public int dp2px(int dp) {
		return dpToPx(dp);
	}

	public int dipToPx(int dp) {
		return dpToPx(dp);
	}

	public int scaleDp(int dp) {
		return dpToPx(dp);
	}
}
