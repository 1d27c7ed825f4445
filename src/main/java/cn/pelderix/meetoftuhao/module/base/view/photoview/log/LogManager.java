package cn.pelderix.meetoftuhao.module.base.view.photoview.log;

import android.util.Log;

/**
 * 图片查看控件的日志
 */
public final class LogManager {
	private static final LogManager logger = new LogManager();

	public static LogManager getLogger() {
		return logger;
	}

	public int log(String tag, String msg) {
		return Log.d(tag, msg);
	}
}
