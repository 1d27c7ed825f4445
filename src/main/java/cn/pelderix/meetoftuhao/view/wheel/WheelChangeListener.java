/*
 * Called by WheelView when a drag begins and when the settling scroll ends.
 */
package cn.pelderix.meetoftuhao.view.wheel;

/**
 * 滚轮开始/停止滚动的回调
 */
public interface WheelChangeListener {

	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
