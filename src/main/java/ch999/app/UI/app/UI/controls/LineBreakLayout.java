/*
 * A flow layout. onMeasure and onLayout walk the visible children with the same wrap rule: a child
 * moves to a new line when it would pass the right padding, unless it is the first on its line.
 * Each line starts at the left padding plus marginLeft. Children are separated by
 * horizontalSpacing, lines by verticalSpacing, and a line is as tall as its tallest child.
 * onLayout repeats the test using the sizes from measuring, so the two passes must keep the same
 * rule.
 */
package ch999.app.UI.app.UI.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自动换行布局：子控件从左到右排列，一行放不下时换到下一行。
 */
public class LineBreakLayout extends ViewGroup {
	private int marginLeft = 0;
	private int horizontalSpacing;
	private int verticalSpacing;

	public LineBreakLayout(Context context) {
		this(context, null);
	}

	public LineBreakLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Both spacings default to 8 dp, and marginLeft defaults to 0.
		horizontalSpacing = verticalSpacing = (int) (8 * getResources().getDisplayMetrics().density);
	}

	/**
	 * @param left 每行左边距
	 * @param horizontal 横向间距
	 * @param vertical 行间距
	 */
	public void SetMargin(int left, int horizontal, int vertical) {
		marginLeft = left;
		horizontalSpacing = horizontal;
		verticalSpacing = vertical;
		// All values are in pixels; requestLayout re-measures with them.
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		// With an UNSPECIFIED width there is no wrapping, so all children go in one row.
		boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
		int maxRight = getPaddingLeft() + marginLeft;
		int x = maxRight, y = getPaddingTop(), lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE)
				continue;
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			// The first child on a line never wraps, so a child wider than the space gets its own
			// line and overflows. For example, with width 300, no padding and spacing 8, three
			// children of width 120: the third starts at x 256, and 256 + 120 > 300, so it wraps.
			if (!unbounded && x > getPaddingLeft() + marginLeft
					&& x + w > widthSize - getPaddingRight()) {
				x = getPaddingLeft() + marginLeft;
				y += lineHeight + verticalSpacing;
				lineHeight = 0;
			}
			x += w;
			// maxRight is taken before the spacing is added, so the trailing gap is not counted in
			// the width.
			maxRight = Math.max(maxRight, x);
			x += horizontalSpacing;
			lineHeight = Math.max(lineHeight, h);
		}
		int height = y + lineHeight + getPaddingBottom();
		int width = unbounded ? maxRight + getPaddingRight() : widthSize;
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST)
			width = Math.min(widthSize, maxRight + getPaddingRight());
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int x = getPaddingLeft() + marginLeft, y = getPaddingTop(), lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE)
				continue;
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			// Here the real width r - l is used, and the no-wrap case from measuring does not
			// apply.
			if (x > getPaddingLeft() + marginLeft && x + w > width - getPaddingRight()) {
				x = getPaddingLeft() + marginLeft;
				y += lineHeight + verticalSpacing;
				lineHeight = 0;
			}
			child.layout(x, y, x + w, y + h);
			x += w + horizontalSpacing;
			lineHeight = Math.max(lineHeight, h);
		}
	}
}
