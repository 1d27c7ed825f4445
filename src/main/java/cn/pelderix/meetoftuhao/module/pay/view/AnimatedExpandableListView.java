/*
 * Expandable list whose expandGroupAnimated fades in the children of the newly opened group, while
 * collapseGroupAnimated collapses with no animation.
 */
package cn.pelderix.meetoftuhao.module.pay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ExpandableListView;

/**
 * 展开时子项淡入的 ExpandableListView
 */
public class AnimatedExpandableListView extends ExpandableListView {

	private static final int ANIMATION_DURATION = 300;

	public AnimatedExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean expandGroupAnimated(final int groupPosition) {
		boolean expanded = expandGroup(groupPosition);
		// Posted so it runs after the list has laid out the new child rows; before that, those
		// rows are not yet among the visible views.
		post(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < getChildCount(); i++) {
					// Maps each visible view index to its flat list position and then to a packed
					// position, so only child rows of this group fade from alpha 0 to 1 over 300
					// ms.
					long packed = getExpandableListPosition(getFirstVisiblePosition() + i);
					if (getPackedPositionType(packed) == PACKED_POSITION_TYPE_CHILD
							&& getPackedPositionGroup(packed) == groupPosition) {
						View child = getChildAt(i);
						AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
						fadeIn.setDuration(ANIMATION_DURATION);
						child.startAnimation(fadeIn);
					}
				}
			}
		});
		return expanded;
	}

	public boolean collapseGroupAnimated(int groupPosition) {
		return collapseGroup(groupPosition);
	}
}
