/*
 * Vertical picker that shows five rows of strings from an ArrayWheelAdapter and lets the user drag
 * them. Dragging changes only offset, the pixel shift of the rows. On release a Scroller animates
 * offset to the nearest whole row, and computeScroll drives it frame by frame until
 * finishScrolling turns offset into a new currentItem and resets it to 0. In cyclic mode indexes
 * wrap; otherwise they clamp to the list. Change listeners hear when a drag starts and when a
 * settle ends, after which the now-item listener receives the chosen string.
 */
package cn.pelderix.meetoftuhao.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 上下拖动选择一项的滚轮
 */
public class WheelView extends View {
	private static final int VISIBLE_ITEMS = 5;

	/** 滚轮停在某一项时的回调 */
	public interface OnNowItemClickListener {
		void onNowItemClick(String item);
	}

	private ArrayWheelAdapter adapter;
	private int currentItem;
	private boolean cyclic;
	/**
	 * Pixel shift of the rows from rest. A positive value means the rows were dragged down,
	 * bringing earlier items toward the centre; it returns to 0 once currentItem absorbs it.
	 */
	private float offset;
	/**
	 * Y of the previous touch event, so that each move adds only the new distance.
	 */
	private float lastY;
	private Scroller scroller;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<WheelChangeListener> changeListeners = new ArrayList<WheelChangeListener>();
	private OnNowItemClickListener nowItemClickListener;

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		scroller = new Scroller(context);
		paint.setTextAlign(Paint.Align.CENTER);
		// 18sp text; the default measured height is derived from this size.
		paint.setTextSize(18 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	public void setAdapter(ArrayWheelAdapter adapter) {
		this.adapter = adapter;
		// Selection and offset are reset so that a shorter new list is not indexed past its end.
		currentItem = 0;
		offset = 0;
		invalidate();
	}

	public ArrayWheelAdapter getAdapter() {
		return adapter;
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void setInterpolator(Interpolator interpolator) {
		// Stops the old scroller. A settle in progress then ends without finishScrolling, leaving
		// offset where it was.
		scroller.forceFinished(true);
		scroller = new Scroller(getContext(), interpolator);
	}

	public void addChangeListener(WheelChangeListener listener) {
		changeListeners.add(listener);
	}

	public void setNowitemClickListener(OnNowItemClickListener listener) {
		this.nowItemClickListener = listener;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public String getCurrentItemValue() {
		// Returns null when there is no adapter or the adapter is empty.
		return adapter == null || adapter.getItemCount() == 0 ? null : adapter.getItem(currentItem);
	}

	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemCount() == 0) {
			return;
		}
		// The index is clamped or wrapped; with 10 items, 12 becomes 9, or 2 when cyclic. Any drag
		// offset stays in place.
		currentItem = normalize(index);
		invalidate();
	}

	/** 循环时取余,否则限制在范围内;不在范围内时返回-1 */
	private int itemIndex(int index) {
		// Used only by onDraw: in a non-cyclic list, rows beyond either end come back as -1 and
		// are left blank.
		if (cyclic) {
			return normalize(index);
		}
		return index < 0 || index >= adapter.getItemCount() ? -1 : index;
	}

	private int normalize(int index) {
		int count = adapter.getItemCount();
		if (cyclic) {
			// The double modulo keeps negatives in range. With 10 items, -3 % 10 is -3; adding 10
			// gives 7, and 7 % 10 stays 7.
			return ((index % count) + count) % count;
		}
		return Math.max(0, Math.min(count - 1, index));
	}

	private int getItemHeight() {
		// Five rows share the view height; the minimum of 1 keeps the divisions by row height safe
		// from zero before layout.
		return Math.max(1, getHeight() / VISIBLE_ITEMS);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The default height is two text heights per visible row; for example, 18sp at scaled
		// density 2 gives 36px text and 360px overall. resolveSize lets the parent's spec override
		// this.
		int height = (int) (paint.getTextSize() * 2 * VISIBLE_ITEMS);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (adapter == null || adapter.getItemCount() == 0) {
			return;
		}
		int itemHeight = getItemHeight();
		float centerY = getHeight() / 2f;
		// Splits offset into whole rows and a remainder of at most half a row. With row height 72
		// and offset 100, shift is 1 and rest is 28, so the item one above currentItem is centred
		// and drawn 28px low.
		int shift = Math.round(offset / itemHeight);
		float rest = offset - shift * itemHeight;
		// Draws seven rows, -3 to 3, one more than visible at each end, so partly scrolled rows
		// still appear at the edges.
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			int index = itemIndex(currentItem - shift + i);
			if (index < 0) {
				continue;
			}
			paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			// Subtracting half of descent plus ascent (ascent is negative) moves the baseline so
			// the text is centred on the row's middle.
			float y = centerY + i * itemHeight + rest - (paint.descent() + paint.ascent()) / 2;
			canvas.drawText(adapter.getItem(index), getWidth() / 2f, y, paint);
		}
		paint.setColor(Color.LTGRAY);
		// Two lines one row height apart mark the selection band around the centre.
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With no items the event is not consumed, so the parent receives the touch.
		if (adapter == null || adapter.getItemCount() == 0) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Grabbing the wheel during a settle stops it where it is, and the new drag continues
			// from the current offset.
			scroller.forceFinished(true);
			lastY = event.getY();
			for (WheelChangeListener listener : changeListeners) {
				listener.onScrollingStarted(this);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// The rows follow the finger one-to-one with no bound, so a non-cyclic wheel can be
			// dragged past its ends; finishScrolling clamps the resulting index.
			offset += event.getY() - lastY;
			lastY = event.getY();
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int itemHeight = getItemHeight();
			// Rounds to the nearest whole row and animates there over 300 ms. With row height 72,
			// an offset of 100 settles at 72, and 20 settles at 0.
			int target = Math.round(offset / itemHeight) * itemHeight;
			scroller.startScroll(0, (int) offset, 0, target - (int) offset, 300);
			invalidate();
			break;
		}
		return true;
	}

	@Override
	public void computeScroll() {
		if (scroller.isFinished()) {
			return;
		}
		// Advances the animation to the current time; the scroller's y becomes the new offset.
		scroller.computeScrollOffset();
		offset = scroller.getCurrY();
		// The final position is applied before the settle is turned into a new selection.
		if (scroller.isFinished()) {
			finishScrolling();
		}
		invalidate();
	}

	private void finishScrolling() {
		// Each row of offset moves the selection one step the other way. With row height 72, an
		// offset of 72 moves currentItem from 5 to 4; normalize then wraps or clamps the result.
		currentItem = normalize(currentItem - Math.round(offset / getItemHeight()));
		offset = 0;
		for (WheelChangeListener listener : changeListeners) {
			listener.onScrollingFinished(this);
		}
		if (nowItemClickListener != null) {
			nowItemClickListener.onNowItemClick(getCurrentItemValue());
		}
	}
}
