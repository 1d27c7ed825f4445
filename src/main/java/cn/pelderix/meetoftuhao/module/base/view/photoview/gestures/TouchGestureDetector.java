package cn.pelderix.meetoftuhao.module.base.view.photoview.gestures;

import android.view.MotionEvent;

public interface TouchGestureDetector {
	boolean onTouchEvent(MotionEvent ev);

	boolean isScaling();

	boolean isDragging();

	void setListener(TouchGestureListener listener);
}
