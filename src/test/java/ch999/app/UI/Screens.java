package ch999.app.UI;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import ch999.app.UI.app.UI.TabHostActivity;
import ch999.app.UI.common.PreferencesProcess;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import shop.server.ShopServer;

/** Drives the app's real screens as a user would, with the shop server replacement answering. */
public final class Screens {
	public static ShopServer server;
	/** The controller of the tab host tabHost() opened last, to send it behind another screen and back. */
	public static ActivityController<TabHostActivity> host;

	private Screens() {
	}

	public static Context ctx() {
		return RuntimeEnvironment.getApplication();
	}

	/** A later launch (guide already seen): the tab host, once its home tab has asked for the home page. */
	public static TabHostActivity tabHost() {
		server = ShopServer.fresh();
		PreferencesProcess.prePutIsfirstAn1(ctx(), false);
		host = Robolectric.buildActivity(TabHostActivity.class).setup();
		TabHostActivity t = host.get();
		Until.done(() -> server.seen.stream().anyMatch(s -> s.contains("act=GetHome")));
		Until.quiet();
		return t;
	}

	/** How many requests with this act the server has had. */
	public static long asked(String act) {
		return server.seen.stream().filter(s -> s.contains("act=" + act)).count();
	}

	/** The activity of the tab host's current tab. */
	public static Activity tab(TabHostActivity t) {
		return t.getLocalActivityManager().getCurrentActivity();
	}

	public static Activity open(Intent intent) {
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) Class
					.forName(intent.getComponent().getClassName());
			Activity a = Robolectric.buildActivity(cls, intent).setup().get();
			ShadowLooper.idleMainLooper();
			return a;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The screen that `from` started last, opened. */
	public static Activity next(Activity from) {
		Intent i = shadowOf(from).getNextStartedActivity();
		if (i == null && from.getParent() != null)
			i = shadowOf(from.getParent()).getNextStartedActivity();
		assertNotNull("no screen was started from " + from.getClass().getSimpleName(), i);
		return open(i);
	}

	public static void click(Activity a, int id) {
		View v = a.findViewById(id);
		assertNotNull("no view " + id + " on " + a.getClass().getSimpleName(), v);
		v.performClick();
		ShadowLooper.idleMainLooper();
	}

	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Clicks the first visible view showing exactly this text. */
	public static void click(Activity a, String text) {
		View v = find(a.getWindow().getDecorView(), TextView.class, text);
		assertNotNull("no \"" + text + "\" on " + a.getClass().getSimpleName(), v);
		v.performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Clicks the text on the dialog shown last. */
	public static void dialogClick(String text) {
		ShadowLooper.idleMainLooper();
		Dialog d = ShadowDialog.getLatestDialog();
		View v = find(d.getWindow().getDecorView(), TextView.class, text);
		assertNotNull("no \"" + text + "\" on the dialog", v);
		v.performClick();
		ShadowLooper.idleMainLooper();
	}

	/** The first visible view of the type (and text) below v. */
	public static <T extends View> T find(View v, Class<T> type, String text) {
		if (v.getVisibility() != View.VISIBLE)
			return null;
		if (type.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString())))
			return type.cast(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T t = find(((ViewGroup) v).getChildAt(i), type, text);
				if (t != null)
					return t;
			}
		return null;
	}

	/** Every visible text of the screen, one a line. */
	public static String texts(Activity a) {
		StringBuilder sb = new StringBuilder();
		texts(a.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	private static void texts(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			sb.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts(((ViewGroup) v).getChildAt(i), sb);
	}

	/** What the server answers at a web address, as a browser would fetch it. */
	public static String page(String url) {
		try (java.io.InputStream in = new java.net.URL(url).openStream()) {
			return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
		} catch (java.io.IOException e) {
			throw new AssertionError(url, e);
		}
	}

	/** Logs in from the member button of the tab host's bottom bar, as a user does. */
	public static void login(TabHostActivity t, String name, String pwd) {
		click(t, R.id.home_bottom_lyt_user);
		Activity load = tab(t);
		type(load, R.id.et_userload_username, name);
		type(load, R.id.et_userload_password, pwd);
		click(load, R.id.bt_userload_login);
		Until.done(() -> PreferencesProcess.preGetUserdata(ctx()));
	}
}
