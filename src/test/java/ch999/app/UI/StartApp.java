/*
 * Walks the launch chain screen by screen. It opens the launcher intent, lets two seconds of
 * main-looper time pass, and follows whichever activity the current screen started next, stopping
 * once a screen starts nothing. The guide starts nothing by itself, so the walk pages it to its
 * last page and presses 立即体验 to move on. Each screen is printed and drawn to a PNG under
 * target/screens, and the run ends once the server has seen a GetHome request.
 */
package ch999.app.UI;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import shop.server.ShopServer;

/**
 * The start: the shop server replacement, then the launcher activity named by the manifest, the splash,
 * the guide on a first launch, the tab host and its home tab; prints each screen's texts and writes a
 * PNG of it to target/screens. Run: mvn -B -ntp test -Dtest=StartApp
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		ShopServer server = ShopServer.start();
		Context ctx = RuntimeEnvironment.getApplication();
		Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
		Activity screen = open(intent);
		while (true) {
			// Advances the paused main looper by two seconds, so any delayed start the screen
			// posted has run.
			ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
			intent = shadowOf(screen).getNextStartedActivity();
			if (intent == null && screen.getClass().getSimpleName().equals("GuidePagerActivity")) {
				ViewPager pager = Screens.find(screen.getWindow().getDecorView(), ViewPager.class, null);
				pager.setCurrentItem(pager.getAdapter().getCount() - 1);
				ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
				show(screen);
				Screens.find(pager, TextView.class, "立即体验").performClick();
				intent = shadowOf(screen).getNextStartedActivity();
			}
			if (intent == null)
				break;
			screen = open(intent);
		}
		Until.done(() -> server.seen.stream().anyMatch(s -> s.contains("act=GetHome")));
		show(screen);
	}

	static Activity open(Intent intent) throws Exception {
		Activity a = Screens.open(intent);
		show(a);
		return a;
	}

	static void show(Activity a) throws Exception {
		ShadowLooper.idleMainLooper();
		View root = a.getWindow().getDecorView();
		assertNotNull(root);
		System.out.println("== " + a.getClass().getSimpleName() + "\n" + Screens.texts(a));
		// Math.max(1, ...) keeps createBitmap from getting a zero size when the view was never
		// laid out.
		Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		File dir = new File("target/screens");
		dir.mkdirs();
		// Files are named by class, so a second visit to the same screen overwrites its image.
		try (OutputStream out = new FileOutputStream(new File(dir, a.getClass().getSimpleName() + ".png"))) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}


}
