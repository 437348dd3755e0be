/*
 * A ViewPager with no added behaviour; the nested listener type only extends ViewPager's, so
 * callers can name it through this class.
 */
package ch999.app.UI.app.UI.controls;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 页卡翻页控件（我的资产、评论咨询的三个页卡）。
 */
public class LazyViewPager_new extends ViewPager {
	public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
	}

	public LazyViewPager_new(Context context) {
		super(context);
	}

	public LazyViewPager_new(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
