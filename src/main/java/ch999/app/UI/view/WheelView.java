/*
 * A scrolling picker that stacks one fixed-height TextView per item between a blank row above and
 * one below, so its three-row window shows the selected item in the middle. setItems rebuilds the
 * rows. When a touch ends, scrollStopCheck waits until the scroll position holds still and then
 * snaps to the nearest item through select. select and setSeletion share selectedIndex and
 * pendingScroll with onLayout, which jumps to the selected row once layout has given the rows
 * their sizes.
 */
package ch999.app.UI.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：竖向字符串列表，显示三行，中间一行为选中项；滑动停止后对齐到最近一项。
 * getSeletedIndex() 为列表下标；选中时回调 onSelected(下标 + 1, 项)（上方有一行空白占位）。
 */
public class WheelView extends ScrollView {
	public static class OnWheelViewListener {
		public void onSelected(int selectedIndex, String item) {
		}
	}

	/**
	 * Number of blank rows before the first item and after the last; it also shifts a list index
	 * to its row index and to the value passed to onSelected.
	 */
	private static final int OFFSET = 1;
	private LinearLayout views;
	private List<String> items = new ArrayList<String>();
	private int selectedIndex = 0;
	private int itemHeight;
	private OnWheelViewListener onWheelViewListener;
	/** 布局完成后需滚动到选中项 */
	private boolean pendingScroll;

	/**
	 * Polls every 50 ms. lastY starts at -1, so the first run always reposts, and it snaps only
	 * when two polls in a row read the same scroll offset.
	 */
	private final Runnable scrollStopCheck = new Runnable() {
		int lastY = -1;

		@Override
		public void run() {
			if (lastY != getScrollY()) {
				lastY = getScrollY();
				postDelayed(this, 50);
				return;
			}
			lastY = -1;
			if (items.isEmpty())
				return;
			// Each row is itemHeight tall and row 0 is blank, so scroll offset y centres item y /
			// itemHeight. For example, with 120 px rows, y = 190 gives 1.58, which rounds to item
			// 2, and the clamp keeps overscroll inside the list.
			int index = Math.round(getScrollY() / (float) itemHeight);
			select(Math.max(0, Math.min(index, items.size() - 1)));
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 40 dp in pixels; for example, density 3 gives 120 px rows.
		itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
		setVerticalScrollBarEnabled(false);
		views = new LinearLayout(context);
		views.setOrientation(LinearLayout.VERTICAL);
		addView(views);
	}

	public void setItems(List<String> list) {
		items = new ArrayList<String>(list);
		views.removeAllViews();
		for (int i = 0; i < items.size() + OFFSET * 2; i++) {
			TextView tv = new TextView(getContext());
			tv.setGravity(Gravity.CENTER);
			tv.setSingleLine(true);
			tv.setTextSize(16);
			if (i >= OFFSET && i < items.size() + OFFSET)
				tv.setText(items.get(i - OFFSET));
			views.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					itemHeight));
		}
		selectedIndex = 0;
		// The scrollTo just below can act before the new rows are laid out, so onLayout repeats
		// the scroll once the sizes are known; the listener is not told of this reset to 0.
		pendingScroll = true;
		scrollTo(0, 0);
		refreshItemColor();
	}

	public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
		this.onWheelViewListener = onWheelViewListener;
	}

	/** 选中第 position 项（列表下标），越界时不变 */
	public void setSeletion(int position) {
		if (position < 0 || position >= items.size())
			return;
		// If a layout is pending, select's smoothScrollTo can be cut short, so the flag makes
		// onLayout jump straight to the row.
		pendingScroll = true;
		select(position);
		requestLayout();
	}

	public int getSeletedIndex() {
		return selectedIndex;
	}

	private void select(int index) {
		selectedIndex = index;
		smoothScrollTo(0, index * itemHeight);
		refreshItemColor();
		if (onWheelViewListener != null)
			onWheelViewListener.onSelected(index + OFFSET, items.get(index));
	}

	private void refreshItemColor() {
		for (int i = 0; i < views.getChildCount(); i++)
			((TextView) views.getChildAt(i)).setTextColor(
					i == selectedIndex + OFFSET ? Color.parseColor("#0288ce") : Color.parseColor("#bbbbbb"));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height is forced to exactly three rows, whatever the parent offers.
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(itemHeight * (OFFSET * 2 + 1), MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (pendingScroll) {
			pendingScroll = false;
			scrollTo(0, selectedIndex * itemHeight);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			// Removing any queued check first keeps a single poller running when touches end in
			// quick succession.
			removeCallbacks(scrollStopCheck);
			postDelayed(scrollStopCheck, 50);
		}
		return super.onTouchEvent(ev);
	}
}
