/*
 * Single-method callback handing back an ApiResponse together with an int key.
 */
package cn.pelderix.meetoftuhao.module.base.helper;

import frame.upload.ApiResponse;

/**
 * 广告插件刷新后把首页数据交回调用方
 */
public interface ResponseCallback {
	void onCacheResponse(ApiResponse response, int key);
}
