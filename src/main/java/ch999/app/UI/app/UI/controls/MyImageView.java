/*
 * An ImageView subclass that adds no behaviour; the two-argument constructor allows it to be
 * inflated from XML.
 */
package ch999.app.UI.app.UI.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 商品图片控件（列表、相册、大图页使用）。
 */
public class MyImageView extends ImageView {
	public MyImageView(Context context) {
		super(context);
	}

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
