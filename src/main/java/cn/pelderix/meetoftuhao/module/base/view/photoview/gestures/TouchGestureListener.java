package cn.pelderix.meetoftuhao.module.base.view.photoview.gestures;

public interface TouchGestureListener {
	void onDrag(float dx, float dy);

	void onFling(float startX, float startY, float velocityX, float velocityY);
}
