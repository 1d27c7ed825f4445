/*
 * Turns a single-pointer touch stream into drag and fling callbacks on a TouchGestureListener.
 * ACTION_DOWN records the start point and obtains a VelocityTracker. ACTION_MOVE reports deltas
 * once movement passes the system touch slop, and ACTION_UP measures velocity and reports a fling
 * when it reaches the system minimum. The tracker and the last point are shared state that lasts
 * from one DOWN to the matching UP or CANCEL. The listener must be set before moves arrive,
 * because drags and flings call it directly; scaling is never reported.
 */
package cn.pelderix.meetoftuhao.module.base.view.photoview.gestures;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.module.base.view.photoview.log.LogManager;

public class TouchFlingDetector implements TouchGestureDetector {

    private static final String TAG = StringHelper.lookup("");

    protected TouchGestureListener listener;
    /**
     * Both thresholds come from ViewConfiguration scaled for display density, so they are in
     * pixels and in pixels per second.
     */
    final float minFlingVelocity;
    final float touchSlop;
    /**
     * Last reported pointer position; until a drag starts it stays at the DOWN point, so the slop
     * test measures total distance from where the touch began.
     */
    float lastX;
    float lastY;
    private VelocityTracker velocityTracker;
    private boolean isDragging;

    @Override
    public boolean isDragging() {
        return isDragging;
    }

    @Override
    public boolean isScaling() {
        return false;
    }

    @Override
    public void setListener(TouchGestureListener listener) {
        this.listener = listener;
    }

    public TouchFlingDetector(Context context) {
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop();
    }

    /**
     * Every position this class uses is read through getX and getY, so overriding them changes all
     * deltas and the fling origin.
     */
    float getX(MotionEvent e) {
        return e.getX();
    }

    float getY(MotionEvent e) {
        return e.getY();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                velocityTracker = VelocityTracker.obtain();
                if (null != velocityTracker) {
                    velocityTracker.addMovement(ev);
                } else {
                    LogManager.getLogger().log(TAG, StringHelper.lookup(""));
                }
                lastX = getX(ev);
                lastY = getY(ev);
                isDragging = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                final float x = getX(ev);
                final float y = getY(ev);
                final float dx = x - lastX;
                final float dy = y - lastY;
                // Example: with a touch slop of 8, a move of (6, 8) from the start gives distance
                // 10, so dragging begins and that whole (6, 8) is sent as the first onDrag.
                if (!isDragging) {
                    // Use Pythagoras' theorem to calculate the distance between the start and the current position
                    isDragging = Math.sqrt(dx * dx + dy * dy) >= touchSlop;
                }
                if (isDragging) {
                    listener.onDrag(dx, dy);
                    lastX = x;
                    lastY = y;
                    if (velocityTracker != null) {
                        velocityTracker.addMovement(ev);
                    }
                }
                break;
            }
            // Cancel drops the tracker without a fling; isDragging keeps its value until the next
            // DOWN resets it.
            case MotionEvent.ACTION_CANCEL: {
                if (null != velocityTracker) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (isDragging) {
                    if (null != velocityTracker) {
                        lastX = getX(ev);
                        lastY = getY(ev);

                        // Compute velocity in pixels per second
                        velocityTracker.addMovement(ev);
                        // Units of 1000 ms make the velocities pixels per second, the same unit as
                        // minFlingVelocity.
                        velocityTracker.computeCurrentVelocity(1000);

                        final float vX = velocityTracker.getXVelocity(), vY = velocityTracker.getYVelocity();

                        // If the velocity reaches the minimum fling velocity, perform a fling
                        if ((Math.max(Math.abs(vX), Math.abs(vY))) >= minFlingVelocity) {
                            listener.onFling(lastX, lastY, -vX, -vY);
                        }
                    }
                }

                // Recycle Velocity Tracker
                if (null != velocityTracker) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }
        }

        // Every event is reported as consumed, including actions no case above handles.
        return true;
    }
}
