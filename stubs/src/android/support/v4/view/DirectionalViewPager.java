// Replacement for DirectionalViewPager (not served): a plain ViewPager that accepts setOrientation; pages horizontally.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;

public class DirectionalViewPager extends ViewPager {
	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;

	private int mOrientation = HORIZONTAL;

	public DirectionalViewPager(Context context) {
		super(context);
	}

	public DirectionalViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOrientation(int orientation) {
		mOrientation = orientation;
	}
}
