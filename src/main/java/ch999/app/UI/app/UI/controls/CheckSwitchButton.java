/*
 * A Switch subclass that adds no behaviour; the two-argument constructor allows it to be inflated
 * from XML.
 */
package ch999.app.UI.app.UI.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * 开关按钮（设置界面的无图模式开关）。
 */
public class CheckSwitchButton extends Switch {
	public CheckSwitchButton(Context context) {
		super(context);
	}

	public CheckSwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
