// Replacement of the app's private "frame" helper library (com.scorpio.frame): loads images into views through Picasso,
// none while the app's picture setting (Ch999Application.isPicture) is off.
package com.scorpio.frame.util;

import android.content.Context;
import android.widget.ImageView;

import ch999.app.UI.common.Ch999Application;

import com.squareup.picasso.Picasso;

public class AsynImageUtil {
	private static Context context;

	public static void init(Context ctx) {
		context = ctx.getApplicationContext();
	}

	public static void display(ImageView iv, String url) {
		if (iv == null || url == null || url.trim().length() == 0) {
			return;
		}
		Context app = iv.getContext().getApplicationContext();
		if (app instanceof Ch999Application && !((Ch999Application) app).isPicture()) {
			return;
		}
		Picasso.with(context != null ? context : iv.getContext()).load(url).into(iv);
	}
}
