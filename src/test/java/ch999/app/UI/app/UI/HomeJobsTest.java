package ch999.app.UI.app.UI;

import static ch999.app.UI.Screens.ctx;
import static ch999.app.UI.Screens.next;
import static ch999.app.UI.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import ch999.app.UI.AppTestRunner;
import ch999.app.UI.R;
import ch999.app.UI.Screens;
import ch999.app.UI.Until;
import ch999.app.UI.common.Ch999Application;
import ch999.app.UI.common.PreferencesProcess;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.sharesdk.onekeyshare.OnekeyShare;
import com.alibaba.fastjson.JSONObject;
import com.stay.pull.lib.PullToRefreshListView;
import com.stay.pull.lib.PullToRefreshScrollView;
import library.HttpCore.MyHttp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import shop.server.ShopServer;

/** Home page, city, categories, product lists, search, scan. */
@RunWith(AppTestRunner.class)
public class HomeJobsTest {

	/** Taps the row or cell showing this text (its clickable holder, or the item of its list). */
	private static void tap(View root, String text) {
		View v = Screens.find(root, TextView.class, text);
		assertNotNull("no \"" + text + "\"", v);
		while (!v.hasOnClickListeners() && !(v.getParent() instanceof AdapterView))
			v = (View) v.getParent();
		if (v.hasOnClickListeners()) {
			v.performClick();
		} else {
			AdapterView<?> a = (AdapterView<?>) v.getParent();
			int pos = a.getPositionForView(v);
			a.performItemClick(v, pos, a.getItemIdAtPosition(pos));
		}
		ShadowLooper.idleMainLooper();
	}

	private static View root(Activity a) {
		return a.getWindow().getDecorView();
	}

	/** The category screen from the bottom bar, then the list of a sub-category. */
	private static ListActivity list(String top, String sub) {
		Activity c = next(click(Screens.tabHost(), R.id.home_bottom_lyt_search));
		Until.done(() -> texts(c).contains(top));
		tap(root(c), top);
		tap(root(c), sub);
		ListActivity l = (ListActivity) next(c);
		Until.done(() -> l.mapUrlPars.get("p") != null && l.lstProductAdapter.getCount() > 0);
		return l;
	}

	/** On the filter screen opened from list a: picks value for each filter name, then "完成" back to a. */
	private static void filter(Activity a, String... nameValue) {
		click(a, R.id.list_head_txt_icon_right);
		Intent open = shadowOf(a).getNextStartedActivity();
		Activity f = Screens.open(open);
		for (int i = 0; i < nameValue.length; i += 2) {
			tap(root(f), nameValue[i]);
			tap(dialog(), nameValue[i + 1]);
		}
		click(f, R.id.activity_head_rightview_text);
		shadowOf(a).receiveResult(open, Activity.RESULT_OK, shadowOf(f).getResultIntent());
	}

	private static <T extends Activity> T click(T a, int id) {
		Screens.click(a, id);
		return a;
	}

	/** The bottom bar's category button shows the top categories, a top one its sub-categories. */
	@Test
	public void categoriesShowTopThenSub() {
		Activity c = next(click(Screens.tabHost(), R.id.home_bottom_lyt_search));
		assertTrue(c instanceof ProductCategoryActivity);
		Until.done(() -> texts(c).contains("数码配件"));
		assertTrue(texts(c).contains("智能手机\n老人手机"));
		tap(root(c), "数码配件");
		assertTrue(texts(c).contains("充电器\n耳机\n移动电源"));
		assertFalse(texts(c).contains("智能手机"));
		tap(root(c), "耳机");
		Intent i = shadowOf(c).getNextStartedActivity();
		assertEquals("32", i.getStringExtra("coll"));
	}

	/** A sub-category's list by sales, by price down/up, next page, newest; grid; live prices. */
	@Test
	public void productListSortsAndPages() {
		ListActivity l = list("手机", "智能手机");
		assertTrue(texts(l).matches("(?s).*青松 A3.*云雀 M2.*星河 X5 手机 8GB\\+128GB.*"));
		assertFalse(texts(l).contains("256GB"));
		assertTrue(Screens.server.seen.stream().anyMatch(s -> s.contains("act=g-price-bat") && s.contains("ppid=10002%2C10004%2C10001%2C")));
		click(l, R.id.list_Sort_text_Price);
		Until.done(() -> l.lstProductAdapter.getCount() > 0);
		assertTrue(texts(l).matches("(?s).*256GB.*128GB.*云雀 M2.*"));
		click(l, R.id.list_Sort_text_Price);
		Until.done(() -> l.lstProductAdapter.getCount() > 0);
		assertTrue(texts(l).matches("(?s).*青松 A3.*云雀 M2.*128GB.*"));
		Screens.find(root(l), PullToRefreshListView.class, null).pull();
		Until.done(() -> texts(l).contains("256GB"));
		click(l, R.id.list_Sort_text_time);
		Until.done(() -> l.lstProductAdapter.getCount() > 0);
		assertTrue(texts(l).matches("(?s).*云雀 M2.*星河 X5.*"));
		click(l, R.id.list_bottom_text_Displayed);
		assertFalse(l.lstProductAdapter.isList());
	}

	/** The filter screen's brand and network values reload the list with the matching products only. */
	@Test
	public void filterReloadsTheList() {
		ListActivity l = list("手机", "智能手机");
		filter(l, "品牌", "星河", "网络", "5G");
		Until.done(() -> l.lstProductAdapter.getCount() > 0);
		assertTrue(texts(l).contains("128GB") && texts(l).contains("256GB"));
		assertFalse(texts(l).contains("青松") || texts(l).contains("云雀"));
	}

	/** Suggestions while typing, a suggestion's results, history kept and cleared, hot words, filters; no match. */
	@Test
	public void searchSuggestsAndFinds() {
		Activity home = Screens.tab(Screens.tabHost());
		SerachActivity sa = (SerachActivity) next(click(home, R.id.home_head_txt_search));
		Until.done(() -> sa.tag_group.getTags().length == 5);
		Screens.type(sa, R.id.Serach_title_edt_serachContent, "星河");
		Until.done(() -> texts(sa).contains("快充充电器 20W"));
		assertTrue(texts(sa).contains("星河 X5 手机 8GB+128GB 曜石黑") && texts(sa).contains("轻薄笔记本"));
		tap(root(sa), "快充充电器 20W");
		SerachListActivity r = (SerachListActivity) next(sa);
		Until.done(() -> r.lstProductAdapter.getCount() > 0);
		assertTrue(texts(r).contains("双口快充"));

		SerachActivity again = (SerachActivity) next(click(r, R.id.list_head_txt_search));
		assertTrue(texts(again).contains("快充充电器 20W"));
		tap(root(again), "清空历史记录");
		assertFalse(texts(again).contains("快充充电器 20W"));
		Until.done(() -> again.tag_group.getTags().length == 5);
		tap(root(again), "青松");
		SerachListActivity q = (SerachListActivity) next(again);
		Until.done(() -> q.mapUrlPars != null && q.lstProductAdapter.getCount() > 0);
		filter(q, "网络", "4G");
		Until.done(() -> q.lstProductAdapter.getCount() == 2);
		assertTrue(texts(q).contains("青松 A3") && texts(q).contains("老人手机"));

		SerachActivity none = (SerachActivity) Screens.open(new Intent(Screens.ctx(), SerachActivity.class));
		click(none, R.id.Search_title_back);
		assertEquals(null, shadowOf(none).getNextStartedActivity());
		Screens.type(none, R.id.Serach_title_edt_serachContent, "电视机");
		click(none, R.id.Search_title_back);
		Activity empty = next(none);
		Until.done(() -> texts(empty).contains("对不起，暂无相关商品"));
	}

	/** The home header's scan: a product code opens the product after the stock check, a link the web page, other text its message. */
	@Test
	public void scanOpensProductPageOrMessage() {
		Activity home = Screens.tab(Screens.tabHost());
		Activity scan = next(click(home, R.id.home_head_lyl_category));
		Screens.find(root(scan), QRCodeView.class, null).scan("10002");
		Until.done(() -> scan.isFinishing());
		Intent i = shadowOf(scan).getNextStartedActivity();
		assertEquals(ProductTabActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(10002, i.getIntExtra("ppid", 0));
		assertTrue(Screens.server.seen.stream().anyMatch(s -> s.contains("act=kc-get") && s.contains("ppid=10002")));

		Activity q = next(click(home, R.id.home_head_lyl_category));
		Screens.find(root(q), QRCodeView.class, null).scan("http://m.shop.example/news/4531.html");
		i = shadowOf(q).getNextStartedActivity();
		assertEquals("http://m.shop.example/news/4531.html", i.getStringExtra("url"));

		q = next(click(home, R.id.home_head_lyl_category));
		Screens.find(root(q), QRCodeView.class, null).scan("ABC-123");
		assertEquals("ABC-123", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(q.isFinishing());

		q = next(click(home, R.id.home_head_lyl_category));
		Screens.find(root(q), QRCodeView.class, null).scan("http://m.x.example/detail.aspx?ppid=10002&from=qr");
		assertEquals(10002, shadowOf(q).getNextStartedActivity().getIntExtra("ppid", 0));
		q = next(click(home, R.id.home_head_lyl_category));
		Screens.find(root(q), QRCodeView.class, null).scan("http://m.x.example/product/10002");
		assertEquals("http://m.x.example/product/10002", shadowOf(q).getNextStartedActivity().getStringExtra("url"));

		Activity u = next(click(home, R.id.home_head_lyl_category));
		Screens.find(root(u), QRCodeView.class, null).scan("20480");
		Until.done(() -> "查不到相关商品信息".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		assertFalse(u.isFinishing() || shadowOf(u).getNextStartedActivity() != null);
		Screens.find(root(u), QRCodeView.class, null).scan("http://m.x.example/product/20480.html");
		next(u);
		Until.done(() -> Screens.server.seen.stream().anyMatch(s -> s.contains("act=GetDetail&ppid=20480")));
		Until.quiet();
	}

	/** The intent started last from a tab's activity (or its tab host), left in place; null when none. */
	private static Intent started(Activity a) {
		Intent i = shadowOf(a).peekNextStartedActivity();
		return i != null || a.getParent() == null ? i : shadowOf(a.getParent()).peekNextStartedActivity();
	}

	/** The visible texts below v, one a line. */
	private static String shown(View v) {
		if (v.getVisibility() != View.VISIBLE)
			return "";
		String s = v instanceof TextView ? ((TextView) v).getText() + "\n" : "";
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			s += shown(((ViewGroup) v).getChildAt(i));
		return s;
	}

	private static View dialog() {
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	/** Banners, icon grid, hot products, news and category frames; pull to refresh; the centre button; the cached copy when the server can't be reached. */
	@Test
	public void homeShowsTheCountysPage() {
		TabHostActivity t = Screens.tabHost();
		HomeActivity h = (HomeActivity) Screens.tab(t);
		Until.done(() -> texts(h).contains("今日爆款") && PreferencesProcess.preGetCountyid(ctx()) == 530102);
		String s = texts(h);
		assertTrue(s.contains("附近门店\n") && s.contains("以旧换新\n") && s.contains("昆明门店限时抢购") && s.contains("昆明新店开业")
				&& s.contains("热门手机\n") && s.contains("数码配件\n"));
		assertEquals(3, h.lstHotSpotList.size());
		assertEquals(3, h.cursorList.size());
		assertEquals("http://m.shop.example/news/", t.url);
		Until.done(() -> h.directionalViewPager.getCurrentItem() == 1);
		click(t, R.id.home_bottom_lyt_cart);
		long end = System.currentTimeMillis() + 3500;
		Until.done(() -> System.currentTimeMillis() > end);
		assertEquals("the titles stop while the home is left", 1, h.directionalViewPager.getCurrentItem());
		click(t, R.id.home_bottom_lyt_home);

		JSONObject home = Screens.server.data.getJSONObject("home");
		home.getJSONObject("530102").getJSONArray("baokuan").getJSONObject(0).put("categoryname", "周末爆款");
		home.getJSONObject("530102").getJSONArray("category").set(1, home.getJSONObject("510104").getJSONArray("category").get(0));
		Screens.find(root(h), PullToRefreshScrollView.class, null).pull();
		Until.done(() -> texts(h).contains("周末爆款"));
		assertTrue(texts(h).matches("(?s).*热门手机\n.*平板与笔记本\n.*") && !texts(h).contains("数码配件"));

		MyHttp.init(ctx(), "http://127.0.0.1:1/");
		try {
			HomeActivity h2 = (HomeActivity) Screens.tab(Robolectric.buildActivity(TabHostActivity.class).setup().get());
			Until.done(() -> texts(h2).contains("周末爆款"));
		} finally {
			MyHttp.init(ctx(), Ch999Application.BASE_URL);
		}
	}

	/** A banner opens its web page with its title, and shares title and link; a product link there opens its product; an icon's page has no share. */
	@Test
	public void bannerOpensWebPageAndShares() {
		HomeActivity h = (HomeActivity) Screens.tab(Screens.tabHost());
		Until.done(() -> h.lstHotSpotList.get(0).getTag() != null);
		h.lstHotSpotList.get(1).performClick();
		LoadWebActivity w = (LoadWebActivity) next(h);
		assertTrue(texts(w).contains("以旧换新补贴"));
		assertEquals("http://m.shop.example/news/4531.html",
				shadowOf(Screens.find(root(w), WebView.class, null)).getLastLoadedUrl());
		click(w, R.id.action_menu);
		assertEquals("以旧换新补贴", OnekeyShare.last.title);
		assertEquals("http://m.shop.example/news/4531.html", OnekeyShare.last.url);
		WebView page = Screens.find(root(w), WebView.class, null);
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://m.s.example/product/10004.html?from=news");
		assertEquals(10004, shadowOf(w).getNextStartedActivity().getIntExtra("ppid", 0));

		tap(root(h), "以旧换新");
		LoadWebActivity icon = (LoadWebActivity) next(h);
		assertEquals("http://recycle.shop.example/m", shadowOf(Screens.find(root(icon), WebView.class, null)).getLastLoadedUrl());
		assertFalse(texts(icon).contains("分享"));
	}

	/** A location from the location service gives its county, in the prefs and the home header. */
	@Test
	public void locateSetsTheCounty() {
		System.setProperty("location.lat", "30.6627");
		System.setProperty("location.lng", "104.0906");
		try {
			HomeActivity h = (HomeActivity) Screens.tab(Screens.tabHost());
			Until.done(() -> PreferencesProcess.preGetCountyid(ctx()) == 510104 && "锦江区".equals(h.home_head_txt_city.getText().toString()));
			assertEquals("510000,510100,510104", PreferencesProcess.preGetids(ctx()));
			assertEquals(510100, PreferencesProcess.preGetCityid(ctx()));
			Until.done(() -> texts(h).contains("成都爆款"));
		} finally {
			System.clearProperty("location.lat");
			System.clearProperty("location.lng");
		}
	}

	/** Without a location: the IP lookup gives the default county. */
	@Test
	public void noLocationFallsBackToTheIpLookup() {
		HomeActivity h = (HomeActivity) Screens.tab(Screens.tabHost());
		Until.done(() -> PreferencesProcess.preGetCountyid(ctx()) == 530102 && "五华区".equals(h.home_head_txt_city.getText().toString()));
		assertTrue(Screens.server.seen.stream().anyMatch(x -> x.contains("act=GetipAddress")));
		assertFalse(Screens.server.seen.stream().anyMatch(x -> x.contains("act=GetAreaId")));
	}

	/** Province → city → county stores the county and the home reloads its page; a hot city stores its first county. */
	@Test
	public void changeCityReloadsTheHome() {
		TabHostActivity t = Screens.tabHost();
		HomeActivity h = (HomeActivity) Screens.tab(t);
		Activity a = next(click(h, R.id.home_head_lyl_city));
		Until.done(() -> texts(a).contains("四川省"));
		// a third city, then a province with two: its counties' grid must not keep the third
		tap(a.findViewById(R.id.grid_1), "云南省");
		tap(a.findViewById(R.id.grid_2), "玉溪市");
		click(a, R.id.title_1);
		tap(a.findViewById(R.id.grid_1), "贵州省");
		click(a, R.id.title_3);
		assertFalse(texts(a).contains("红塔区"));
		click(a, R.id.title_1);
		tap(a.findViewById(R.id.grid_1), "四川省");
		tap(a.findViewById(R.id.grid_2), "成都市");
		tap(a.findViewById(R.id.grid_3), "锦江区");
		assertTrue(a.isFinishing());
		assertEquals(510104, PreferencesProcess.preGetCountyid(ctx()));
		assertEquals("510000,510100,510104", PreferencesProcess.preGetids(ctx()));
		click(t, R.id.home_bottom_lyt_cart);
		click(t, R.id.home_bottom_lyt_home);
		Until.done(() -> texts(h).contains("成都爆款"));
		assertEquals("锦江区", h.home_head_txt_city.getText().toString());
		assertFalse(texts(h).contains("数码配件"));
		assertEquals("成都锦江店装修升级完成", ((TextView) h.pages.get(0)).getText().toString());

		Activity b = next(click(h, R.id.home_head_lyl_city));
		Until.done(() -> texts(b).contains("南明区"));
		tap(b.findViewById(R.id.top_area), "南明区");
		assertEquals(520102, PreferencesProcess.preGetCountyid(ctx()));
		assertEquals("南明区", PreferencesProcess.preGetCountyname(ctx()));
	}

	/** ChangeCityActivity (as Fixgetway opens it): the hot cities' counties and the area list; a tap stores the county. */
	@Test
	public void changeCityScreenStoresAHotCounty() {
		ShopServer.fresh();
		Activity c = Screens.open(new Intent(ctx(), ChangeCityActivity.class));
		Until.done(() -> texts(c).contains("盘龙区") && texts(c).contains("贵阳市"));
		tap(root(c), "盘龙区");
		assertTrue(c.isFinishing());
		assertEquals(530103, PreferencesProcess.preGetCountyid(ctx()));
		assertEquals("530000,530100,530103", PreferencesProcess.preGetids(ctx()));
	}

	/** ChangeCityActivity's current city: when the area lookup of a location fails, the IP lookup gives the county. */
	@Test
	public void changeCityShowsTheIpCountyWhenTheAreaLookupFails() {
		Screens.server = ShopServer.fresh();
		Screens.server.on(ShopServer.M, ShopServer.SEARCH, "GetAreaId", r -> r.notFound());
		System.setProperty("location.lat", "30.6627");
		System.setProperty("location.lng", "104.0906");
		try {
			ChangeCityActivity c = (ChangeCityActivity) Screens.open(new Intent(ctx(), ChangeCityActivity.class));
			Until.done(() -> "五华区".equals(c.item_changecity_curcity.getText().toString()));
			assertTrue(Screens.server.seen.stream().anyMatch(x -> x.contains("act=GetAreaId")));
		} finally {
			System.clearProperty("location.lat");
			System.clearProperty("location.lng");
		}
	}

	/** The same version: Setting says it is current; a newer forced one: the dialog downloads the server's file and opens the installer. */
	@Test
	public void newerVersionIsOfferedAndDownloaded() {
		TabHostActivity t = Screens.tabHost();
		HomeActivity h = (HomeActivity) Screens.tab(t);
		Screens.login(t, "zhangsan", "abc123");
		Activity setting = next(click(Screens.tab(t), R.id.activity_head_rightview));
		click(setting, R.id.rl_setting_updata);
		assertEquals("当前版本1.0,已是最新版本！", ShadowToast.getTextOfLatestToast());

		Screens.server.data.getJSONObject("version").fluentPut("version", 2).fluentPut("isforced", 1).put("content", "修复已知问题");
		click(t, R.id.home_bottom_lyt_home);
		Until.done(() -> ShadowDialog.getLatestDialog() != null && shown(dialog()).contains("修复已知问题"));
		assertFalse(shown(dialog()).contains("以后再说"));
		tap(dialog(), "更新");
		Until.done(() -> started(h) != null);
		assertEquals("application/vnd.android.package-archive", started(h).getType());
		assertTrue(Screens.server.seen.stream().anyMatch(x -> x.startsWith("www.shop.example /download/shop.apk")));

		Screens.server.data.getJSONObject("version").fluentPut("isforced", 0).put("content", "新增扫码比价");
		Robolectric.buildActivity(TabHostActivity.class).setup();
		Until.done(() -> ShadowDialog.getLatestDialog().isShowing() && shown(dialog()).contains("新增扫码比价"));
		tap(dialog(), "以后再说");
		Robolectric.buildActivity(TabHostActivity.class).setup();
		Until.quiet();
		assertFalse(ShadowDialog.getLatestDialog().isShowing() && shown(dialog()).contains("新增扫码比价"));
	}

	/** The first start offers the desktop shortcut; OK sends the install broadcast for the launcher screen. */
	@Test
	public void firstRunCreatesTheShortcut() {
		Screens.tabHost();
		assertTrue(shown(dialog()).contains("是否创建桌面快捷方式?"));
		tap(dialog(), "确定");
		Intent b = shadowOf((Application) ctx()).getBroadcastIntents().get(shadowOf((Application) ctx()).getBroadcastIntents().size() - 1);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", b.getAction());
		assertEquals(WelcomeActivity.class.getName(),
				((Intent) b.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).getComponent().getClassName());
		assertFalse(PreferencesProcess.preGetInstallAppinfo(ctx()));
	}

	/** The hotline icon asks, then dials the number. */
	@Test
	public void hotlineIconDials() {
		HomeActivity h = (HomeActivity) Screens.tab(Screens.tabHost());
		Until.done(() -> texts(h).contains("三九客服"));
		tap(root(h), "三九客服");
		assertTrue(shown(dialog()).contains("您即将要拨打 400-000-0000"));
		tap(dialog(), "确定");
		Intent call = started(h);
		assertEquals("android.intent.action.CALL", call.getAction());
		assertEquals("tel:4000000000", call.getDataString());
	}

	/** A price band with no products shows the empty list; the band goes as "min_max" last in coll. */
	@Test
	public void priceBandWithoutProductsShowsEmpty() {
		ListActivity l = list("手机", "老人手机");
		filter(l, "价格", "1000-3000");
		Until.done(() -> texts(l).contains("对不起，暂无相关商品"));
		assertEquals(0, l.lstProductAdapter.getCount());
		assertTrue(Screens.server.seen.stream().anyMatch(x -> x.contains("coll=12-0-0-0-0-1-1000_3000")));
	}
}
