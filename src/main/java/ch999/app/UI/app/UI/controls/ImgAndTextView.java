/*
 * A centered TextView that shows the logo above its text, 10 dp apart, unless a top drawable was
 * already set.
 */
package ch999.app.UI.app.UI.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import ch999.app.UI.R;

/**
 * 无数据/加载失败提示：上方图片，下方文字（setText）。
 */
public class ImgAndTextView extends TextView {
	public ImgAndTextView(Context context) {
		this(context, null);
	}

	public ImgAndTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		// Index 1 is the top drawable, so a drawableTop set in XML is kept.
		if (getCompoundDrawables()[1] == null)
			setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.logo, 0, 0);
		setCompoundDrawablePadding((int) (10 * getResources().getDisplayMetrics().density));
	}
}
