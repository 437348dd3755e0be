/*
 * A ListView subclass that only passes the XML constructor through to ListView; main does nothing.
 */
package ch999.app.UI.app.UI.UserCenter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class mylistview extends ListView {

	
	
			public mylistview(Context context, AttributeSet attrs) {
				super(context, attrs);
			}

			public static void main(String[] args) {
			}
}
