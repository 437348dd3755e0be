/*
 * Activity that sets the inherited layout id to the user-centre layout before handing creation to
 * baseActivity, then keeps the icon typeface and the application object in fields.
 */
package ch999.app.UI.app.UI.UserCenter;

import android.graphics.Typeface;
import android.os.Bundle;

import ch999.app.UI.R;
import ch999.app.UI.app.UI.baseActivity;
import ch999.app.UI.common.Ch999Application;
import ch999.app.UI.common.GetResource;

/**
 * 签到
 */
public class Sign extends baseActivity {
	private Ch999Application ch999Application;
	Typeface typeFace;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		layouid = R.layout.activity_usercenter;
		super.onCreate(savedInstanceState);
		// 获取图标字体
		typeFace = GetResource.getFace(this);

		ch999Application = (Ch999Application) getApplication();

	}
}
