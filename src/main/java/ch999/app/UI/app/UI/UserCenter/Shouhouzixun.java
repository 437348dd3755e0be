/*
 * Activity built on uersbaseActivtity whose one override passes child title changes straight to
 * the superclass.
 */
package ch999.app.UI.app.UI.UserCenter;

import android.app.Activity;

public class Shouhouzixun extends uersbaseActivtity {
	@Override
	protected void onChildTitleChanged(Activity childActivity,
			CharSequence title) {
		super.onChildTitleChanged(childActivity, title);
	}

}
