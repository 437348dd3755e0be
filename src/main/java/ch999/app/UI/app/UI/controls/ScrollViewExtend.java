/*
 * On each ACTION_DOWN, before ScrollView itself handles the event, this records the raw Y and
 * whether the content was at the top. Both values stay until the next press, and setFristY can
 * overwrite the Y.
 */
package ch999.app.UI.app.UI.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 记录按下位置的 ScrollView：getFristY() 为按下时的屏幕 Y，isDropdown() 表示按下时已在顶部（可下拉）。
 */
public class ScrollViewExtend extends ScrollView {
	private float fristY;
	private boolean dropdown;

	public ScrollViewExtend(Context context) {
		super(context);
	}

	public ScrollViewExtend(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// dispatchTouchEvent sees the down event even when a child consumes it, which onTouchEvent
		// would not.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			fristY = ev.getRawY();
			// A scroll offset of 0 means the content is at the top.
			dropdown = getScrollY() == 0;
		}
		return super.dispatchTouchEvent(ev);
	}

	public float getFristY() {
		return fristY;
	}

	public void setFristY(float fristY) {
		this.fristY = fristY;
	}

	public boolean isDropdown() {
		return dropdown;
	}
}
