/*
 * Keeps the second child pinned to the right edge but shifted off-screen by its own width, and
 * slides it in or out by animating translationX. Touches on a bound view are tracked from down to
 * up, and a long enough horizontal swipe picks the direction. The rightVisible flag is shared by
 * layout, swipe and slide code and records the target state.
 */
package ch999.app.UI.app.UI.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 侧滑布局：第一个子控件为左侧（主）布局，第二个为右侧布局，靠右放置，平时隐藏在右边外。
 * 在 setScrollEvent 绑定的控件上向左滑动（setIsTouchRight(true) 时）滑出右侧布局，
 * 向右滑动或 scrollToLeftLayout 收回。
 */
public class SlidingView extends FrameLayout {
	private boolean isTouchRight;
	private boolean rightVisible;
	private float downX;
	private final int touchSlop;

	public SlidingView(Context context) {
		this(context, null);
	}

	public SlidingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Four times the platform slop, so only a deliberate swipe counts; with a slop of 8 px the
		// finger must travel more than 32 px.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
	}

	private View getRightLayout() {
		return getChildCount() > 1 ? getChildAt(1) : null;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		View rightLayout = getRightLayout();
		if (rightLayout != null) {
			int w = rightLayout.getMeasuredWidth();
			rightLayout.layout(right - left - w, 0, right - left, rightLayout.getMeasuredHeight());
			// After every layout the panel is pushed out by its width again, unless it should be
			// showing or has a view Animation attached.
			if (!rightVisible && rightLayout.getAnimation() == null)
				rightLayout.setTranslationX(w);
		}
	}

	/** 是否允许向左滑动滑出右侧布局 */
	public void setIsTouchRight(boolean isTouchRight) {
		this.isTouchRight = isTouchRight;
	}

	public void setScrollEvent(View bindView) {
		bindView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				trackTouch(event);
				return false;
			}
		});
	}

	public boolean isRightLayoutVisible() {
		return rightVisible;
	}

	/** 收回右侧布局，回到左侧布局，speed 为每 10 毫秒移动的像素 */
	public void scrollToLeftLayout(int speed) {
		slide(false, speed);
	}

	private void slide(boolean show, int speed) {
		rightVisible = show;
		View rightLayout = getRightLayout();
		if (rightLayout == null)
			return;
		int w = rightLayout.getWidth();
		rightLayout.animate().translationX(show ? 0 : w)
				.setDuration(speed > 0 ? w * 10L / speed : 0).start();
	}

	private void trackTouch(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getRawX();
			break;
		case MotionEvent.ACTION_UP:
			float dx = ev.getRawX() - downX;
			// A left swipe opens only when enabled and still hidden, a right swipe closes only
			// when open, and shorter moves do nothing.
			if (dx < -touchSlop && isTouchRight && !rightVisible)
				slide(true, 70);
			else if (dx > touchSlop && rightVisible)
				scrollToLeftLayout(70);
			break;
		}
	}
}
