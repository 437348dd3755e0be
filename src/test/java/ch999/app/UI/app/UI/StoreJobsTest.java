/*
 * UI tests of the store finder, pick-up points, store map and guidance, store photos, shake draws
 * and prize claims, the more and push screens and chat, each run under Robolectric against a fake
 * server. Assertions read the requests the server recorded (`Screens.server.seen`) and its JSON
 * state (`Screens.server.data`), which the tests also change directly to set up a case. The
 * phone's position comes from the system properties `location.lat` and `location.lng`, which
 * `locatedInKunming` or a test sets and the `@After` method clears. A screen opened for a result
 * is driven by hand, and its result is then fed back to the caller with `receiveResult`, as
 * `changeCity`, `deliver` and the address step do.
 */
package ch999.app.UI.app.UI;

import static ch999.app.UI.Screens.click;
import static ch999.app.UI.Screens.tab;
import static ch999.app.UI.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.gitonway.lee.niftymodaldialogeffects.lib.effects.NiftyDialogBuilder;

import ch999.app.UI.AppTestRunner;
import ch999.app.UI.R;
import ch999.app.UI.Screens;
import ch999.app.UI.Until;
import ch999.app.UI.app.UI.UserCenter.MyCoupon;
import ch999.app.UI.app.UI.UserCenter.MyPrize;
import ch999.app.UI.app.UI.UserCenter.UserCenter;
import ch999.app.UI.app.UI.controls.MyWebView;
import ch999.app.UI.app.data.ShopData;
import ch999.app.UI.common.PreferencesProcess;
import cn.jpush.im.android.api.JMessageClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/** Stores, pick-up points, map, store photos, shake and prizes, push list, chat. */
@RunWith(AppTestRunner.class)
public class StoreJobsTest {

	/**
	 * Runs after every test so that a test which sets no position does not inherit the previous
	 * test's coordinates.
	 */
	@After
	public void clearLocation() {
		System.clearProperty("location.lat");
		System.clearProperty("location.lng");
	}

	/** The tab host with the phone located in 五华区 (Kunming). */
	private static TabHostActivity locatedInKunming() {
		// These coordinates resolve to the county whose id the app saves as 530102; the stores,
		// the 0.3 km distance and the county lists below all rely on them.
		System.setProperty("location.lat", "25.0496");
		System.setProperty("location.lng", "102.7143");
		TabHostActivity t = Screens.tabHost();
		// The county is resolved after the tab host opens, so this polls the preference; returning
		// earlier would let the first screen load with no county yet.
		Until.done(() -> PreferencesProcess.preGetCountyid(Screens.ctx()) == 530102);
		return t;
	}

	/** Taps the text (once shown) where it is clickable: the text or the row or cell holding it. */
	private static void tap(Activity a, String text) {
		// List rows appear only after a server answer, so this waits for the text before looking
		// it up again for use.
		Until.done(() -> Screens.find(a.getWindow().getDecorView(), TextView.class, text) != null);
		View v = Screens.find(a.getWindow().getDecorView(), TextView.class, text);
		// Climbs from the TextView to the first ancestor with a click listener, because a list row
		// or grid cell, rather than its label, may own the click.
		while (!v.hasOnClickListeners())
			v = (View) v.getParent();
		v.performClick();
		// Runs the work the click posted, such as starting the next screen, before the caller
		// checks for it.
		ShadowLooper.idleMainLooper();
	}

	/** Taps the home page's icon with that title and opens the screen it starts. */
	private static Activity icon(TabHostActivity t, String title) {
		// `tab(t)` is the activity of the tab now shown; the icon starts its screen from there, so
		// `Screens.next` opens what that tab started.
		tap(tab(t), title);
		return Screens.next(tab(t));
	}

	/** Picks a hot city (by its label) in the city screen `from` opened, and hands its result back. */
	private static void changeCity(Activity from, String label) {
		click(from, R.id.activity_head_rightview);
		// Peeks rather than takes, so the started intent is still there for `Screens.next`; the
		// intent is kept so the result can be matched to it afterwards.
		Intent asked = shadowOf(from).peekNextStartedActivityForResult().intent;
		Activity city = Screens.next(from);
		GridView hot = city.findViewById(R.id.top_area);
		Until.done(() -> Screens.find(hot, TextView.class, label) != null);
		// Clicks every hot-city cell whose subtree holds the label, passing the cell index as both
		// position and id.
		for (int i = 0; i < hot.getChildCount(); i++)
			if (Screens.find(hot.getChildAt(i), TextView.class, label) != null)
				hot.performItemClick(hot.getChildAt(i), i, i);
		// Picking a city finishes the city screen; the result goes back with RESULT_OK and no
		// data, so the caller's reload comes from what the pick itself saved.
		assertTrue(city.isFinishing());
		shadowOf(from).receiveResult(asked, Activity.RESULT_OK, null);
	}

	/**
	 * Builds a fresh row view through the adapter (null convertView) for the click, so this works
	 * even when the list has not laid out its children.
	 */
	private static void itemClick(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		// Lets the item click's posted work, such as starting a screen, run before the caller
		// reads it.
		ShadowLooper.idleMainLooper();
	}

	/** Nearby stores from the located position, all stores of the county, another city. */
	@Test
	public void storeFinderListsNearbyAndCountyStoresAndChangesCity() {
		Activity q = icon(locatedInKunming(), "附近门店");
		Until.done(() -> texts(q).contains("五华旗舰店"));
		String shown = texts(q);
		// Nearby stores are listed nearest first, so the flagship store's text must come before
		// the other store's text.
		assertTrue(shown, shown.indexOf("五华旗舰店") < shown.indexOf("五华西站店"));
		assertTrue(shown, shown.contains("地址：昆明市五华区东风西路12号") && shown.contains("km"));
		// The nearby list is requested with a 30 km radius, the same limit
		// `noStoreWithinThirtyKilometres` checks from far away.
		assertTrue(Screens.server.seen.stream().anyMatch(s -> s.contains("act=loadlist") && s.contains("distance=30")));
		click(q, R.id.StoreQuery_txt_allStoreInfo);
		Until.done(() -> Screens.server.seen.stream().anyMatch(s -> s.contains("act=ShopQuery")));
		// Waits until the county query's answer has been handled, so the next check cannot pass
		// merely because the list is still loading.
		Until.quiet();
		// The county list holds only the located county's stores, so a store outside it stays off
		// the list.
		assertFalse(texts(q).contains("盘龙北市区店"));
		// A district of another city reloads the list for that city and drops the first city's
		// stores.
		changeCity(q, "南明区");
		Until.done(() -> texts(q).contains("贵阳南明店"));
		assertFalse(texts(q).contains("五华旗舰店"));
	}

	/** A store row opens its map with the store's marker; the marker offers the route apps (高德地图 installed), the
	 * default map routes in the app as far as the list said; the store's guidance page. */
	@Test
	public void storeOpensMapWithMarkerAndInAppRoute() {
		TabHostActivity t = locatedInKunming();
		// Registers a launcher entry for a map app with this package, so the marker's route
		// chooser finds it among installed apps.
		ResolveInfo amap = new ResolveInfo();
		amap.activityInfo = new ActivityInfo();
		amap.activityInfo.applicationInfo = new ApplicationInfo();
		amap.activityInfo.packageName = amap.activityInfo.applicationInfo.packageName = "com.autonavi.minimap";
		amap.activityInfo.name = "com.autonavi.minimap.Splash";
		amap.activityInfo.nonLocalizedLabel = "高德地图";
		shadowOf(Screens.ctx().getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), amap);
		Activity q = icon(t, "附近门店");
		Until.done(() -> texts(q).contains("五华旗舰店"));
		// Distance from the phone (25.0496, 102.7143) to the store (25.047, 102.715): 0.0026° of
		// latitude is about 0.289 km, and 0.0007° of longitude at 25° is about 0.071 km, giving
		// about 0.297 km, which is shown as 0.3km.
		assertTrue(texts(q), texts(q).contains("0.3km"));
		ListView list = q.findViewById(R.id.StoreQuery_lst_storeContent);
		// Clicks the row view itself, not a list item click, because the row's own listener opens
		// the map.
		list.getAdapter().getView(0, null, list).performClick();
		Activity map = Screens.next(q);
		BaiduMap m = ((MapView) map.findViewById(R.id.bmapView)).getMap();
		// The map screen adds its marker after loading, so this waits for exactly one marker at
		// the store's position.
		Until.done(() -> m.markers.size() == 1);
		assertEquals(25.047, m.markers.get(0).getPosition().latitude, 1e-6);
		assertEquals(102.715, m.markers.get(0).getPosition().longitude, 1e-6);
		// The route chooser is built from `adlist`, so the marker is tapped only once that list
		// has entries.
		Until.done(() -> ((MapShowActivity) map).adlist.size() > 0);
		m.markerClickListener.onMarkerClick(m.markers.get(0));
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView apps = pop.getContentView().findViewById(R.id.listview_map);
		// The installed app comes first and the in-app default map is the last entry.
		int last = apps.getAdapter().getCount() - 1;
		assertEquals("高德地图", ((TextView) apps.getAdapter().getView(0, null, apps).findViewById(R.id.title)).getText());
		itemClick(apps, 0);
		// Choosing the installed app starts an intent aimed at its package.
		assertEquals("com.autonavi.minimap", shadowOf(map).getNextStartedActivity().getPackage());
		assertEquals("默认地图", ((TextView) apps.getAdapter().getView(last, null, apps).findViewById(R.id.title)).getText());
		itemClick(apps, last);
		Activity route = Screens.next(map);
		assertTrue(route instanceof MapPathPlanning);
		// The in-app route repeats the same distance of about 0.30 km computed above.
		assertTrue(texts(route), texts(route).contains("从当前位置到目的地约 0.30 公里"));
		click(map, R.id.StoreQuery_map_poiSerach);
		// Reads the page the guidance web view last loaded and fetches its content through
		// `Screens.page`.
		String guide = Screens.page(shadowOf(((MyWebView) map.findViewById(R.id.StoreQuery_web_guidance)).newWebView).getLastLoadedUrl());
		assertTrue(guide, guide.contains("<h1>五华旗舰店 到店指引</h1><p>地址：昆明市五华区东风西路12号</p>"));
	}

	/** The product page's store line opens the photos of the county's stores. */
	@Test
	public void storePhotosShowNameAndAddress() {
		Screens.tabHost();
		// Opens the product page directly, by ppid, instead of going through the home screen.
		Intent i = new Intent(Screens.ctx(), ProductDetailActivity.class).putExtra("ppid", 10001);
		Activity detail = Screens.open(i);
		// The store line gets its listener only after the product data has loaded, so clicking
		// earlier would do nothing.
		Until.done(() -> detail.findViewById(R.id.detail_productInfo_text_togglecity).hasOnClickListeners());
		click(detail, R.id.detail_productInfo_text_togglecity);
		Activity photos = Screens.next(detail);
		Until.done(() -> texts(photos).contains("五华西站店"));
		assertTrue(texts(photos).contains("昆明市五华区东风西路12号"));
		// Tapping the content area closes the photo screen.
		click(photos, R.id.base_content);
		assertTrue(photos.isFinishing());
	}

	/** The county's pick-up points; a city without any says so. */
	@Test
	public void pickUpPointsOfTheCountyAndNoneInAnotherCity() {
		Activity z = icon(locatedInKunming(), "自提点查询");
		Until.done(() -> texts(z).contains("莲华自提点"));
		assertTrue(texts(z).contains("地址：昆明市五华区翠湖南路5号"));
		// A district of another city that has no pick-up points shows the "none" message naming
		// that district.
		changeCity(z, "锦江区");
		Until.done(() -> texts(z).contains("对不起，锦江区暂无自提点"));
		assertFalse(texts(z).contains("莲华自提点"));
	}

	/** The shake screen of zhangsan, from the home icon, with an accelerometer. */
	private static Activity shakeScreen() {
		TabHostActivity t = Screens.tabHost();
		// The draws belong to a logged-in member, and the server keeps them under id 1001.
		Screens.login(t, "zhangsan", "abc123");
		SensorManager sm = (SensorManager) Screens.ctx().getSystemService(Context.SENSOR_SERVICE);
		// Adds an accelerometer so that the shake screen's sensor lookup finds one and its
		// listener can receive events.
		shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		// Returns to the home tab, where the shake icon is.
		click(t, R.id.home_bottom_lyt_home);
		return icon(t, "摇一摇");
	}

	/** The draw's result dialog of the shake screen, once shown. */
	private static Dialog result(Activity shake) {
		// `getInstance` gives the dialog builder tied to this screen, and the test polls until it
		// shows.
		Dialog d = NiftyDialogBuilder.getInstance(shake);
		Until.done(d::isShowing);
		return d;
	}

	private static JSONObject prizes() {
		// Prize state of user 1001 on the fake server: `left` is draws left today, and `codes`
		// holds the won codes with the newest last.
		return Screens.server.data.getJSONObject("prizes").getJSONObject("users").getJSONObject("1001");
	}

	/** A shake draws; the server records the physical prize and the dialog leads to my prizes. */
	@Test
	public void shakeDrawsAPrizeThatLeadsToMyPrizes() {
		Activity s = shakeScreen();
		Until.done(() -> texts(s).contains("您今天还可以摇3次"));
		SensorManager sm = (SensorManager) Screens.ctx().getSystemService(Context.SENSOR_SERVICE);
		// A reading of 20 on the x axis with gravity on z is what the screen takes as a shake.
		Runnable shake = () -> shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] {20f, 0f, 9.8f}).build());
		shake.run();
		Dialog d = result(s);
		assertTrue(Screens.find(d.getWindow().getDecorView(), TextView.class, "蓝牙耳机 Air 2") != null);
		// Each draw lowers the on-screen count and the server's `left` together, from 3 to 2 here.
		assertTrue(texts(s).contains("您今天还可以摇2次"));
		assertEquals(2, prizes().getIntValue("left"));
		JSONArray codes = prizes().getJSONArray("codes");
		// The won code is the newest, so it is the last entry.
		JSONObject won = codes.getJSONObject(codes.size() - 1);
		assertEquals("10006", won.getString("ppid"));
		Screens.find(d.getWindow().getDecorView(), TextView.class, "领取奖品").performClick();
		// The claim button's start is recorded on the application, not on the shake activity, so
		// it is read from there.
		Activity my = Screens.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertTrue(my instanceof MyPrize);
		Until.done(() -> texts(my).contains("兑换码：" + won.getString("ma")));
		// back on the shake screen, the next shake draws again
		shake.run();
		// The second shake lowers the count again, from 2 to 1.
		Until.done(() -> texts(s).contains("您今天还可以摇1次"));
		assertEquals(1, prizes().getIntValue("left"));
	}

	/** Draws come in turn: a coupon joins my coupons, a miss recommends a product; with none left it is said. */
	@Test
	public void couponAndMissDrawsAndNoDrawsLeft() {
		Activity s = shakeScreen();
		// The server reads this `draws` entry when choosing outcomes; as the assertions below
		// show, the next draw is a coupon and the one after it a miss.
		prizes().put("draws", 1);
		View press = s.findViewById(R.id.tv_shakeshake_longclick);
		// A long press draws without any sensor event.
		press.performLongClick();
		Screens.find(result(s).getWindow().getDecorView(), TextView.class, "查看详情").performClick();
		assertEquals(MyCoupon.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
		JSONArray coupons = Screens.server.data.getJSONObject("coupons").getJSONArray("1001");
		// The coupon is appended to user 1001's coupons on the server with a total of 10.
		assertEquals("10", coupons.getJSONObject(coupons.size() - 1).getString("total"));
		press.performLongClick();
		Screens.find(result(s).getWindow().getDecorView(), TextView.class, "查看商品").performClick();
		Intent product = shadowOf(s).getNextStartedActivity();
		assertEquals(ProductTabActivity.class.getName(), product.getComponent().getClassName());
		// The miss dialog recommends product 10004.
		assertEquals(10004, product.getExtras().getInt("ppid"));
		// Two draws leave one, so the count goes from 3 to 1.
		Until.done(() -> texts(s).contains("您今天还可以摇1次"));
		// With none left, a draw shows a toast instead of a result dialog.
		prizes().put("left", 0);
		press.performLongClick();
		Until.done(() -> "您今天的次数已用完，请明天再来".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The claim screen of my prizes' row i. */
	private static Activity claim(Activity my, int i) {
		((ViewGroup) my.findViewById(R.id.ll_myprize)).getChildAt(i).findViewById(R.id.tv_myprize_getprize).performClick();
		// Opens the claim screen that the row's get-prize button started.
		return Screens.next(my);
	}

	/** On the claim screen, picks a delivery (with a store for 到店自取) and a payment, and hands them back. */
	private static void deliver(Activity claim, String delivery, String store, String pay) {
		// Opens the delivery and payment screen for a result; the peeked intent is kept to match
		// that result later.
		click(claim, R.id.cartstep_content_lty_paymentshell);
		Intent asked = shadowOf(claim).peekNextStartedActivityForResult().intent;
		Activity dp = Screens.next(claim);
		// Store pick-up opens a store list next, which is why a store name is needed in that case.
		tap(dp, delivery);
		if (store != null) {
			Activity shops = Screens.next(dp);
			ListView rows = shops.findViewById(R.id.listview);
			// The list is usable only once it is enabled and shows the store, so the scan waits
			// for both.
			Until.done(() -> rows.isEnabled() && texts(shops).contains(store));
			for (int i = 0; i < rows.getAdapter().getCount(); i++)
				if (store.equals(((ShopData.ResultEntity) rows.getItemAtPosition(i)).getArea_name())) itemClick(rows, i);
		}
		tap(dp, pay);
		// Submitting sets the screen's result, which is then passed back by hand.
		click(dp, R.id.delpay_text_submit);
		shadowOf(claim).receiveResult(asked, shadowOf(dp).getResultCode(), shadowOf(dp).getResultIntent());
	}

	private static JSONObject lastOrder() {
		// Orders of user 1001 on the server, with the newest last.
		JSONArray orders = Screens.server.data.getJSONObject("orders").getJSONArray("1001");
		return orders.getJSONObject(orders.size() - 1);
	}

	/** My prizes from the member centre; one past its deadline is refused; one is claimed to another address with a
	 * paid delivery and a note, one for pick-up at a store. */
	@Test
	public void prizeIsClaimedWithADeliveryAndANote() {
		TabHostActivity t = locatedInKunming();
		Screens.login(t, "zhangsan", "abc123");
		// After login the shown tab is the member centre, which holds the my-prizes entry.
		Until.done(() -> tab(t) instanceof UserCenter);
		click(tab(t), R.id.rl_usercenter_myprize);
		Activity my = Screens.next(tab(t));
		Until.done(() -> texts(my).contains("兑换码：JP2003"));
		assertTrue(texts(my).contains("截止：2016-12-31"));
		// Row 0 is past its deadline, so only a toast appears and no claim screen opens.
		claim(my, 0);
		Until.done(() -> "奖品已过期，无法领取".equals(ShadowToast.getTextOfLatestToast()));
		Activity claim = claim(my, 1);
		// The claim screen starts with the member's default address and a personal delivery.
		Until.done(() -> texts(claim).contains("收货人姓名：张三"));
		assertTrue(texts(claim).contains("配送方式：专人配送"));
		// another address, chosen on the address screen, comes back as its result
		click(claim, R.id.cartstep_content_lty_targetshell);
		Intent asked = shadowOf(claim).peekNextStartedActivityForResult().intent;
		Activity addr = Screens.next(claim);
		Until.done(() -> texts(addr).contains("张小明"));
		// Picks the second address in the list.
		shadowOf((ListView) addr.findViewById(R.id.cartAddress_lst_address)).performItemClick(1);
		click(addr, R.id.cartAddress_text_savechange);
		Until.done(addr::isFinishing);
		// Passes the address screen's own result code and intent back to the claim screen.
		shadowOf(claim).receiveResult(asked, shadowOf(addr).getResultCode(), shadowOf(addr).getResultIntent());
		assertTrue(texts(claim).contains("收货人姓名：张小明"));
		// The label holds two no-break spaces between the name and the fee, and `tap` matches the
		// whole text exactly.
		deliver(claim, "紧急配送\u00a0\u00a020元/单", null, "网上支付");
		Until.done(() -> texts(claim).contains("配送方式：紧急配送"));
		Screens.type(claim, R.id.cartAddress_edt_dsc, "工作日送货");
		click(claim, R.id.cartAddress_text_submitOrder);
		Until.done(claim::isFinishing);
		JSONObject order = lastOrder();
		Intent pay = shadowOf(claim).getNextStartedActivity();
		assertEquals(SubmitOrderCompleteActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(order.getString("sub_number"), pay.getStringExtra("orderNo"));
		// The total equals the 20 of the chosen delivery.
		assertEquals(20.0, pay.getDoubleExtra("totalPrice", 0), 0.001);
		assertEquals("工作日送货", order.getString("dsc"));
		assertEquals("紧急配送", order.getString("sub_send"));
		assertEquals("张小明", order.getString("sub_to"));
		assertEquals("20.00", order.getString("reduce"));
		assertEquals("移动电源 10000毫安", order.getJSONArray("list").getJSONObject(0).getString("product_name"));
		// The second code on the server records the number of the order just placed.
		assertEquals(order.getString("sub_number"), prizes().getJSONArray("codes").getJSONObject(1).getString("order"));
		// the claimed code no longer opens a claim
		Activity again = Screens.open(new Intent(Screens.ctx(), CartStepPrizesActivity.class).putExtra("jpcode", "JP2002"));
		Until.done(() -> "兑换码无效或奖品已领取".equals(ShadowToast.getTextOfLatestToast()));
		// The rejected code leaves the claim screen without the default recipient.
		assertFalse(texts(again).contains("收货人姓名：张三"));
		Activity store = claim(my, 2);
		Until.done(() -> texts(store).contains("配送方式：紧急配送"));
		// Store pick-up needs the store picked on the list screen; delivery is free and payment is
		// made at the store.
		deliver(store, "到店自取\u00a0\u00a0免运费", "五华西站店", "到店付款");
		Until.done(() -> texts(store).contains("配送方式：到店自取"));
		click(store, R.id.cartAddress_text_submitOrder);
		Until.done(store::isFinishing);
		// The order's address joins the store's name and its address with a space.
		assertEquals("五华西站店 昆明市五华区西昌路88号", lastOrder().getString("sub_adds"));
		assertEquals("到店自取", lastOrder().getString("sub_send"));
	}

	/** The more screen's entries open their screens; trade-in opens the recycling page. */
	@Test
	public void moreEntriesOpenTheirScreens() {
		Screens.tabHost();
		Activity more = Screens.open(new Intent(Screens.ctx(), Home_MoreActivity.class));
		click(more, R.id.ll_more_myfollow);
		Intent web = shadowOf(more).getNextStartedActivity();
		// The first entry opens the recycling page in a web screen, passing it as the url extra.
		assertEquals("http://recycle.shop.example/m", web.getStringExtra("url"));
		assertTrue(texts(Screens.open(web)).contains("旧机回收"));
		// `ids` and `opens` are parallel arrays: each entry's click must start the class at the
		// same index, so they must stay the same length and order.
		int[] ids = {R.id.ll_more_shakeshake, R.id.ll_more_mendianchauxn, R.id.ll_more_zitidian, R.id.ll_more_shangpingfenlei};
		Class<?>[] opens = {ShakeShake.class, StoreQueryActivity.class, ZitiQueryActivity.class, ProductCategoryActivity.class};
		for (int i = 0; i < ids.length; i++) {
			click(more, ids[i]);
			assertEquals(opens[i].getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
		}
	}

	/** The push list's rows open a product or a page. */
	@Test
	public void pushRowsOpenAProductOrAPage() {
		Screens.tabHost();
		Activity push = Screens.open(new Intent(Screens.ctx(), PushAcitvity.class));
		ListView list = push.findViewById(R.id.PushActivity_lst_push);
		// The list fills after the server answers, so this waits for its three rows.
		Until.done(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		// Row 0 opens product 10004.
		itemClick(list, 0);
		Intent product = shadowOf(push).getNextStartedActivity();
		assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
		assertEquals(10004, product.getExtras().getInt("ppid"));
		// Row 1 opens a page by its url.
		itemClick(list, 1);
		assertEquals("http://m.shop.example/news/4531.html", shadowOf(push).getNextStartedActivity().getStringExtra("url"));
		click(push, R.id.activity_head_leftview);
		// The head's left button starts a screen with index 0.
		assertEquals(0, shadowOf(push).getNextStartedActivity().getIntExtra("index", -1));
	}

	/** A product or page a push opened goes back to the tab host. */
	@Test
	public void pushOpenedScreensGoBackToTheTabHost() {
		Screens.tabHost();
		Activity product = Screens.open(new Intent(Screens.ctx(), ProductDetailActivity.class).putExtra("ppid", 10004)
				.putExtra("isPush", true));
		click(product, R.id.activity_head_leftview);
		assertEquals(TabHostActivity.class.getName(), shadowOf(product).getNextStartedActivity().getComponent().getClassName());
		Activity page = Screens.open(new Intent(Screens.ctx(), LoadWebActivity.class).putExtra("showtype", 2)
				.putExtra("url", "http://m.shop.example/news/4531.html").putExtra("activitytitle", "以旧换新补贴").putExtra("isPush", true));
		// Calls `onKeyDown` directly so the activity's own back handling runs.
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(TabHostActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		assertTrue(page.isFinishing());
	}

	/** The chat logs in, sends a text and lists the conversation; without a login it asks for one and sends nothing. */
	@Test
	public void chatSendsATextAndListsTheConversation() {
		// Resets the chat client's static conversation list and user so the checks below see only
		// this test's sends.
		JMessageClient.conversations.clear();
		JMessageClient.loggedInUser = null;
		Screens.tabHost();
		Activity out = Screens.open(new Intent(Screens.ctx(), JChatActivity.class));
		// Without a stored user name the chat asks for a login and does not log in to the chat
		// service.
		assertEquals("请先登录", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(null, JMessageClient.loggedInUser);
		Screens.type(out, R.id.edit_sms, "在吗？");
		click(out, R.id.btn_send);
		// A send without a login creates no conversation and no message row.
		assertTrue(JMessageClient.conversations.isEmpty());
		assertEquals(0, ((ListView) out.findViewById(R.id.listview)).getAdapter().getCount());
		// A stored user name is what lets the next chat screen log in.
		PreferencesProcess.prePutUserName(Screens.ctx(), "zhangsan");
		Activity chat = Screens.open(new Intent(Screens.ctx(), JChatActivity.class));
		assertEquals("demo_user", JMessageClient.loggedInUser);
		click(chat, R.id.btn_send);
		// An empty message is not sent either.
		assertTrue(JMessageClient.conversations.isEmpty());
		Screens.type(chat, R.id.edit_sms, "请问门店几点关门？");
		click(chat, R.id.btn_send);
		Until.done(() -> texts(chat).contains("请问门店几点关门？"));
		// The conversation is held with the chat's fixed target user.
		assertEquals("test9", JMessageClient.conversations.get(0).targetName);
	}

	/** Nearby means within 30 km: far from every store the list says none is near. */
	@Test
	public void noStoreWithinThirtyKilometres() {
		// This position is far from every store, so the 30 km query returns none.
		System.setProperty("location.lat", "40.0");
		System.setProperty("location.lng", "116.4");
		Activity far = icon(Screens.tabHost(), "附近门店");
		// The request is still sent; only the answer is empty, and the screen shows the "none
		// nearby" message.
		Until.done(() -> texts(far).contains("对不起，附近30公里范围内暂无三九门店"));
		assertTrue(Screens.server.seen.stream().anyMatch(s -> s.contains("act=loadlist")));
	}
}
