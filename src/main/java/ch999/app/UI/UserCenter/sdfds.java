/*
 * AutoCompleteTextView subclass that adds nothing beyond a single-context constructor and an empty
 * main method.
 */
package ch999.app.UI.UserCenter;

import android.content.Context;
import android.widget.AutoCompleteTextView;

public class sdfds extends AutoCompleteTextView {

	public sdfds(Context context) {
		super(context);
	}

	public static void main(String[] args) {
	}

}
