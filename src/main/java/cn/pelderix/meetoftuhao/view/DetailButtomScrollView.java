/*
 * A two-child horizontal drawer. Child 0 fills the view, and child 1 sits just past the right
 * edge, rightBound pixels wide. Horizontal drags in dispatchTouchEvent move the content with
 * scrollTo, clamped to [-leftBound, rightBound]. On release it snaps open or shut through the
 * Scroller, which computeScroll advances each frame. openPanel and closePanel animate the same
 * offsets in code. At least two children are needed, and child 1 must be a ViewGroup.
 */
package cn.pelderix.meetoftuhao.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Scroller;

import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.storage.SharedPrefs;
import frame.storage.Logger;

public class DetailButtomScrollView extends ViewGroup {
	/**
	 * Read only in init, so a change affects only views created afterwards.
	 */
	public static int slideOffsetDp = 36;
	boolean isDragging;
	private Scroller scroller;
	private View mainPanel, rightPanel;

	private int leftBound;
	private int rightBound;
	int dragOffset;
	private boolean slideEnabled=true; //是否可以滑动

	/**
	 * Raw pixels, not scaled by density.
	 */
	private int touchSlop = 50;//判定为拖动的最小水平距离(px)
	private PointF downPoint = new PointF();//按下时的坐标
	private PointF lastPoint = new PointF();//移动过程中上一次的坐标
	public DetailButtomScrollView(Context context) {
		super(context);
		init(context);
	}

	public DetailButtomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DetailButtomScrollView(Context context, AttributeSet attrs,
								  int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		scroller = new Scroller(context);
		// Display width is read once at construction; later rotation doesn't update rightBound.
		int realw = context
				.getSystemService(WindowManager.class).getDefaultDisplay()
				.getWidth();
		leftBound = 0;
		// If dpToPx gives 108 for 36, a 1080 px display yields rightBound 972, the open scroll
		// offset.
		rightBound = realw - MyApplication.deviceInfo.dpToPx(slideOffsetDp);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

		mainPanel = getChildAt(0);
		mainPanel.setVisibility(View.VISIBLE);
		mainPanel.measure(MeasureSpec.makeMeasureSpec(width,
				MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height,
				MeasureSpec.EXACTLY));

		// The cast throws ClassCastException when child 1 is not a ViewGroup.
		rightPanel = (ViewGroup) getChildAt(1);
		rightPanel.setVisibility(View.VISIBLE);
		rightPanel.measure(
				MeasureSpec.makeMeasureSpec(rightBound, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));

		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Relies on onMeasure having already set both panel fields.
		mainPanel.layout(0, 0, getWidth(), getHeight());
		rightPanel.layout(getWidth(), 0, getWidth() + rightBound, getHeight());

	}

	@Override
	public void computeScroll() {
		// postInvalidate triggers another computeScroll each frame until the animation ends.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	public void closePanel() {
		int dy = getScrollX();
		Logger.log(StringHelper.lookup(""),
				StringHelper.lookup("") + getScrollX() + StringHelper.lookup("") + dy);
		// Offsets under 20 px are left as they are, matching the isPanelOpen threshold, so 15
		// stays 15.
		if (Math.abs(dy) < 20)
			return;
		scroller.startScroll(getScrollX(), 0, -getScrollX(), 0, 500);

		Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + getScrollX() + StringHelper.lookup("")
				+ dy + StringHelper.lookup("") + getScrollY());
		invalidate();
	}

	public boolean isPanelOpen() {
		return getScrollX() > 20;
	}

	public void openPanel() {
		// Distance to the open offset: scrollX 100 with rightBound 972 gives dx 872.
		int dx = -getScrollX() + rightBound;
		scroller.startScroll(getScrollX(), 0, dx, 0,
				500);
		Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + getScrollX() + StringHelper.lookup("")
				+ dx + StringHelper.lookup("") + getScrollY());
		invalidate();
	}

	public void setSlide(boolean r) {
		this.slideEnabled = r;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		float dx = 0;
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				SharedPrefs.saveBoolean(StringHelper.lookup(""), true);
				isDragging = false;
				downPoint.set(ev.getX(), ev.getY());
				lastPoint.set(ev.getX(), ev.getY());
				// Down is always consumed, so the following moves and up keep arriving here even
				// if no child handles it.
				super.dispatchTouchEvent(ev);
				return true;

			case MotionEvent.ACTION_UP:
				//相隔指定的毫秒数后按钮自动恢复抬起的样式
				postDelayed(new Runnable() {
					@Override
					public void run() {
						setPressed(false);
					}
				}, ViewConfiguration.getPressedStateDuration());
				// leftBound is 0, so a negative scroll always returns to 0. A positive one snaps
				// open past half of rightBound: with 972, release at 500 moves 472 to open, and
				// release at 400 moves -400 to closed, over 100 ms.
				int autoTriggerWidth = 0;
				if (isDragging) {
					isDragging = false;
					autoTriggerWidth = -getScrollX();
					if(getScrollX()<=0){
						if (-getScrollX() > leftBound / 2) {
							autoTriggerWidth = -getScrollX() - leftBound;
						}
					} else {
						isDragging = false;
						if (getScrollX() > rightBound / 2) {
							autoTriggerWidth = -getScrollX() + rightBound;
						}
					}
			        scroller.startScroll(getScrollX(), 0, autoTriggerWidth, 0,
							100);
					invalidate();
					return true;
				} else {
					isDragging = false;
					this.invalidate();
					// A release without dragging goes to the children, so taps still reach them.
					return super.dispatchTouchEvent(ev);
				}

			case MotionEvent.ACTION_MOVE:
				if (this.slideEnabled) {
					// Dragging begins once the horizontal distance from the down point exceeds
					// touchSlop; lastPoint updates on every move, so that slop distance itself is
					// never scrolled.
					if (Math.abs(downPoint.x - ev.getX()) > touchSlop) {
						isDragging = true;
					}
					//前一个坐标减去现在的坐标，即为滑动距离
					dx = lastPoint.x - ev.getX();
					lastPoint.x = ev.getX();

					if (isDragging) {
						//使视图跟随手指的位置不断变化
						dragOffset = (int) (dx + getScrollX());
						if (dragOffset < -leftBound) {
							dragOffset = -leftBound;
						}
						if (dragOffset > rightBound) {
							dragOffset = rightBound;
						}

						scrollTo(dragOffset, 0);
						setPressed(false);
						invalidate();
						return true;
					}
				}
			// Moves that aren't dragging, or that arrive while sliding is disabled, fall through
			// to here, as do cancel events, which don't reset isDragging.
			default:
				return super.dispatchTouchEvent(ev);
		}
	}

}
