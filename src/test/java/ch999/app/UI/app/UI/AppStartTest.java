/*
 * Drives startup and the bottom bar against the shop server replacement. It covers the first
 * launch through the guide, a later launch straight into the tab host, tab switching, and login
 * with good and bad input. Helpers in Screens open real activities. Tests that need the tab host
 * get a fresh server from Screens.tabHost, which also marks the guide as seen.
 */
package ch999.app.UI.app.UI;

import static ch999.app.UI.Screens.click;
import static ch999.app.UI.Screens.ctx;
import static ch999.app.UI.Screens.next;
import static ch999.app.UI.Screens.tab;
import static ch999.app.UI.Screens.texts;
import static ch999.app.UI.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import ch999.app.UI.AppTestRunner;
import ch999.app.UI.R;
import ch999.app.UI.Screens;
import ch999.app.UI.Until;
import ch999.app.UI.app.UI.UserCenter.UserCenter;
import ch999.app.UI.app.UI.UserCenter.Userload;
import ch999.app.UI.common.PreferencesProcess;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import shop.server.ShopServer;

@RunWith(AppTestRunner.class)
public class AppStartTest {

	/**
	 * Opens the launcher activity, lets two seconds pass so it can start its follow-on screen, and
	 * returns that screen opened.
	 */
	private static Activity launch() {
		Intent i = ctx().getPackageManager().getLaunchIntentForPackage(ctx().getPackageName());
		Activity welcome = Screens.open(i);
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		return next(welcome);
	}

	/** The first launch goes through the guide to the tab host, a later one straight there. */
	@Test
	public void firstLaunchShowsTheGuideThenTheTabHost() {
		// Unlike Screens.tabHost, this does not set the guide-seen preference, so the launch below
		// goes to the guide.
		ShopServer.fresh();
		Activity guide = launch();
		assertTrue(guide instanceof GuidePagerActivity);
		ViewPager pager = Screens.find(guide.getWindow().getDecorView(), ViewPager.class, null);
		// Screens.click looks up 立即体验 by text among visible views only, so the pager is moved to
		// its last page first.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		click(guide, "立即体验");
		assertTrue(next(guide) instanceof TabHostActivity);

		// Pressing through the guide has recorded the first launch, so a second launch skips it.
		assertTrue(launch() instanceof TabHostActivity);
	}

	/** The bottom bar switches the tabs; search opens the categories; member shows the login when logged out. */
	@Test
	public void bottomBarSwitchesTabs() {
		TabHostActivity t = Screens.tabHost();
		assertTrue(tab(t) instanceof HomeActivity);
		click(t, R.id.home_bottom_lyt_cart);
		assertTrue(tab(t) instanceof CartActivity);
		click(t, R.id.home_bottom_lyt_user);
		assertTrue(tab(t) instanceof Userload);
		click(t, R.id.home_bottom_lyt_home);
		assertTrue(tab(t) instanceof HomeActivity);
		// Search starts a separate activity instead of switching tabs, so it is checked through
		// the started intent.
		click(t, R.id.home_bottom_lyt_search);
		assertEquals(ProductCategoryActivity.class.getName(),
				shadowOf((Activity) t).getNextStartedActivity().getComponent().getClassName());
	}

	/** Account login from the member tab; the member centre then shows the user. */
	@Test
	public void loginShowsTheMemberCentre() {
		TabHostActivity t = Screens.tabHost();
		Screens.login(t, "zhangsan", "abc123");
		// The member centre fills in after its own request, so the wait covers both the tab change
		// and the 金牌会员 text.
		Until.done(() -> tab(t) instanceof UserCenter && texts(tab(t)).contains("金牌会员"));
		assertTrue(texts(tab(t)).contains("zhangsan"));
		// the member button now leads to the member centre
		click(t, R.id.home_bottom_lyt_home);
		click(t, R.id.home_bottom_lyt_user);
		assertTrue(tab(t) instanceof UserCenter);
	}

	@Test
	public void wrongPasswordOrEmptyFieldStaysLoggedOut() {
		TabHostActivity t = Screens.tabHost();
		click(t, R.id.home_bottom_lyt_user);
		Activity load = tab(t);
		// Counts checkuserpwd requests beforehand, so the empty-password case can show that no
		// request was sent.
		long before = Screens.asked("checkuserpwd");
		type(load, R.id.et_userload_username, "zhangsan");
		click(load, R.id.bt_userload_login);
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		assertEquals(before, Screens.asked("checkuserpwd"));

		type(load, R.id.et_userload_password, "wrong");
		click(load, R.id.bt_userload_login);
		// The server rejects the wrong password, so this waits for the toast instead of checking
		// at once.
		Until.done(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// Nothing is saved as logged in, and the member tab stays on the login screen.
		assertFalse(PreferencesProcess.preGetUserdata(ctx()));
		assertTrue(tab(t) instanceof Userload);
	}
}
