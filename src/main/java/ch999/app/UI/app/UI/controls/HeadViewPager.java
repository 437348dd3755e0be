/*
 * A ViewPager that moves to the next page every 4000 ms while it is attached and auto-scroll is
 * on. scrollTask reposts itself. setAutoScroll removes any pending task before posting again, so
 * at most one is queued. Attaching to a window restarts the cycle and detaching stops it.
 */
package ch999.app.UI.app.UI.controls;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 焦点图翻页控件：默认每隔几秒自动翻到下一页（末页后回到首页），setAutoScroll(false) 关闭。
 */
public class HeadViewPager extends ViewPager {
	private static final long INTERVAL = 4000;
	private boolean autoScroll = true;

	private final Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			// With 3 pages on index 2, (2 + 1) % 3 gives 0, back to the first page. With no
			// adapter or a single page the task still reposts but does not move.
			if (getAdapter() != null && getAdapter().getCount() > 1)
				setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount());
			postDelayed(this, INTERVAL);
		}
	};

	public HeadViewPager(Context context) {
		super(context);
	}

	public HeadViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAutoScroll(boolean autoScroll) {
		this.autoScroll = autoScroll;
		removeCallbacks(scrollTask);
		// The window token is null before attach, in which case onAttachedToWindow posts the task
		// instead.
		if (autoScroll && getWindowToken() != null)
			postDelayed(scrollTask, INTERVAL);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		setAutoScroll(autoScroll);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(scrollTask);
		super.onDetachedFromWindow();
	}
}
