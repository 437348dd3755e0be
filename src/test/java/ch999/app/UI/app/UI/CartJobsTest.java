package ch999.app.UI.app.UI;

import static ch999.app.UI.Screens.click;
import static ch999.app.UI.Screens.ctx;
import static ch999.app.UI.Screens.tab;
import static ch999.app.UI.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import ch999.app.UI.AppTestRunner;
import ch999.app.UI.app.request.ACTION;
import ch999.app.UI.R;
import ch999.app.UI.Screens;
import ch999.app.UI.Until;
import ch999.app.UI.app.UI.UserCenter.Userload;
import ch999.app.UI.app.data.City;
import ch999.app.UI.app.data.ShopData;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.view.WheelView;

import ch999.app.UI.common.PreferencesProcess;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.concurrent.atomic.AtomicBoolean;

import library.HttpCore.DataResponse;
import shop.server.ShopServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class CartJobsTest {

	@After
	public void clearLocation() {
		System.clearProperty("location.lat");
		System.clearProperty("location.lng");
	}

	/** Puts one of ppid (with the service ids) in this device's cart through the app's own AddCart request. */
	private static void add(String ppid, String services) {
		AtomicBoolean done = new AtomicBoolean();
		DataControl.addCart(ctx(), ppid, services, new DataResponse() {
			@Override
			public void onSucc(Object o) {
				done.set(true);
			}

			@Override
			public void onFail(String msg) {
			}
		});
		Until.done(done::get);
	}

	/** The cart tab, once its lines have come. */
	private static Activity cartTab(TabHostActivity t, String shows) {
		click(t, R.id.home_bottom_lyt_cart);
		Activity cart = tab(t);
		Until.done(() -> texts(cart).contains(shows));
		Until.quiet();
		return cart;
	}

	private static String uuid() {
		return PreferencesProcess.preGetUUID(ctx());
	}

	private static JSONArray serverCart(String owner) {
		return Screens.server.data.getJSONObject("carts").getJSONArray(owner);
	}

	/** The cart row showing that product. */
	private static View row(Activity cart, String name) {
		ViewGroup rows = (ViewGroup) cart.findViewById(R.id.cart_lyt_content);
		for (int i = 0; i < rows.getChildCount(); i++)
			if (name.equals(((TextView) rows.getChildAt(i).findViewById(R.id.item_cart_text_productname)).getText().toString()))
				return rows.getChildAt(i);
		throw new AssertionError("no row " + name);
	}

	private static String total(Activity cart) {
		return ((TextView) cart.findViewById(R.id.cart_text_totalPrice)).getText() + " " + ((TextView) cart.findViewById(R.id.counts)).getText();
	}

	private static final String PHONE = "星河 X5 手机 8GB+128GB 曜石黑", CHARGER = "快充充电器 20W";

	/** The cart badge of the tab host shows the server's item count once the cart has loaded. */
	@Test
	public void cartBadgeShowsTheServersCount() {
		TabHostActivity t = Screens.tabHost();
		add("10005", "");
		add("10005", "");
		add("10001", "");
		cartTab(t, CHARGER);
		TextView badge = (TextView) t.findViewById(R.id.home_bottom_txt_cartNum);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("3", badge.getText().toString());
	}

	/** Lines with their services and prices; ticking a line or all changes the total; nothing ticked is refused. */
	@Test
	public void cartShowsLinesAndTotal() {
		TabHostActivity t = Screens.tabHost();
		add("10001", "1");
		add("10005", "");
		Activity cart = cartTab(t, CHARGER);
		String s = texts(cart);
		assertTrue(s, s.contains(PHONE + "\n￥3999.0\n碎屏保一年\n") && s.contains(CHARGER + "\n￥79.0"));
		assertEquals("共计：¥4177.0 2件商品", total(cart));
		row(cart, PHONE).performClick();
		assertEquals("共计：¥79.0 1件商品", total(cart));
		row(cart, CHARGER).performClick();
		assertEquals("共计：¥0.00 0件商品", total(cart));
		click(cart, R.id.cart_text_Settled);
		assertEquals("请选择要购买的商品", ShadowToast.getTextOfLatestToast());
		click(cart, R.id.select_all);
		assertEquals("共计：¥4177.0 2件商品", total(cart));
	}

	/** + and the quantity dialog change the server's line; the badge follows; − at 1 sends nothing. */
	@Test
	public void changeQuantity() {
		TabHostActivity t = Screens.tabHost();
		add("10005", "");
		Activity cart = cartTab(t, CHARGER);
		long asked = Screens.asked("updateCarNum");
		row(cart, CHARGER).findViewById(R.id.cart_cart_dialog_text_num_Lower).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(asked, Screens.asked("updateCarNum"));
		row(cart, CHARGER).findViewById(R.id.cart_cart_dialog_text_num_Up).performClick();
		Until.done(() -> total(cart).equals("共计：¥158.0 2件商品"));
		JSONObject line = serverCart(uuid()).getJSONObject(0);
		assertEquals(2, line.getIntValue("num"));

		row(cart, CHARGER).findViewById(R.id.item_cart_edt_num).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.item_cart_dialog_edt_num)).setText("5");
		d.findViewById(R.id.item_cart_dialog_btn_OK).performClick();
		Until.done(() -> total(cart).equals("共计：¥395.0 5件商品"));
		assertEquals(5, line.getIntValue("num"));
		assertEquals("5", ((TextView) t.findViewById(R.id.home_bottom_txt_cartNum)).getText().toString());
	}

	/** A row's delete icon (confirmed) and, in edit mode, the ticked line are deleted on the server, then all; the empty cart shows its prompt. */
	@Test
	public void deleteLines() {
		TabHostActivity t = Screens.tabHost();
		add("10001", "");
		add("10005", "");
		add("10002", "");
		Activity cart = cartTab(t, CHARGER);
		row(cart, "青松 A3 手机 4GB+64GB 白色").findViewById(R.id.item_cart_txt_del).performClick();
		Screens.dialogClick("确定");
		Until.done(() -> !texts(cart).contains("青松 A3") && serverCart(uuid()).size() == 2);
		assertEquals("2", ((TextView) t.findViewById(R.id.home_bottom_txt_cartNum)).getText().toString());
		click(cart, "编辑");
		click(cart, R.id.cart_text_Settled);
		assertEquals("请选择要删除的商品", ShadowToast.getTextOfLatestToast());
		row(cart, CHARGER).performClick();
		click(cart, "删除所选");
		Until.done(() -> !texts(cart).contains(CHARGER) && texts(cart).contains(PHONE));
		assertEquals(1, serverCart(uuid()).size());
		click(cart, "编辑");
		click(cart, R.id.select_all);
		click(cart, "删除所选");
		Until.done(() -> texts(cart).contains("购物车还是空空的..."));
		assertTrue(texts(cart).contains("去逛逛"));
		assertTrue(serverCart(uuid()).isEmpty());
	}

	/** A line's services are chosen on their own screen, kept by the server and shown in the cart; a vanished line is refused. */
	@Test
	public void chooseServices() {
		TabHostActivity t = Screens.tabHost();
		add("10001", "1");
		Activity cart = cartTab(t, PHONE);
		row(cart, PHONE).findViewById(R.id.ch999_service).performClick();
		Activity list = Screens.next(cart);
		ListView lv = (ListView) list.findViewById(R.id.listview);
		assertTrue(lv.isItemChecked(0));
		shadowOf(lv).performItemClick(1);
		click(list, "确定");
		Until.done(() -> list.isFinishing());
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("[1,2]", serverCart(uuid()).getJSONObject(0).getJSONArray("services").toJSONString());
		Until.done(() -> texts(cart).contains("延长保修一年"));
		assertTrue(total(cart), total(cart).startsWith("共计：¥4227.0"));

		row(cart, PHONE).findViewById(R.id.ch999_service).performClick();
		Activity again = Screens.next(cart);
		serverCart(uuid()).clear();
		click(again, "确定");
		Until.done(() -> "修改失败，请重试...".equals(ShadowToast.getTextOfLatestToast()));
	}

	private static void tap(Activity a, String prefix) {
		tap(a.getWindow().getDecorView(), prefix);
	}

	/** Clicks the first visible text starting with prefix, or the nearest parent that takes clicks. */
	private static void tap(View root, String prefix) {
		View v = first(root, prefix);
		assertNotNull("no \"" + prefix + "\"", v);
		while (!v.hasOnClickListeners())
			v = (View) v.getParent();
		v.performClick();
		ShadowLooper.idleMainLooper();
	}

	private static View first(View v, String prefix) {
		if (v.getVisibility() != View.VISIBLE)
			return null;
		if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(prefix))
			return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = first(((ViewGroup) v).getChildAt(i), prefix);
			if (f != null)
				return f;
		}
		return null;
	}

	/** Hands the result `done` finished with back to the screen that started it for a result. */
	private static void answer(Activity caller, Activity done) {
		assertTrue(done.isFinishing());
		shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
		ShadowLooper.idleMainLooper();
	}

	private static Intent started(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		return i != null || a.getParent() == null ? i : shadowOf(a.getParent()).getNextStartedActivity();
	}

	private static boolean toast(String text) {
		return text.equals(ShadowToast.getTextOfLatestToast());
	}

	private static JSONArray orders(String user) {
		return Screens.server.data.getJSONObject("orders").getJSONArray(user);
	}

	/** Logs in, fills the server cart and opens checkout from the cart tab, once its summary has come. */
	private static ConfirmCartActivity checkout(String user, String pwd, String... ppids) {
		TabHostActivity t = Screens.tabHost();
		Screens.login(t, user, pwd);
		for (String ppid : ppids)
			add(ppid, "");
		Activity cart = cartTab(t, "去结算");
		Until.done(() -> ((ViewGroup) cart.findViewById(R.id.cart_lyt_content)).getChildCount() == ppids.length);
		click(cart, R.id.cart_text_Settled);
		ConfirmCartActivity c = (ConfirmCartActivity) Screens.next(cart);
		Until.done(() -> c.findViewById(R.id.loading).getVisibility() == View.GONE);
		return c;
	}

	/** Submits the checkout; the order-done screen. */
	private static Activity submit(ConfirmCartActivity c) {
		click(c, R.id.btn_ok);
		Until.done(c::isFinishing);
		return Screens.next(c);
	}

	/** The delivery and payment screen of the checkout, once its methods have come. */
	private static Activity deliveryPay(ConfirmCartActivity c) {
		click(c, R.id.pay_type);
		Activity dp = Screens.next(c);
		Until.done(() -> texts(dp).contains("快递运输"));
		return dp;
	}

	/** The summary shows the default address and the last delivery/payment; the order goes to the server and leaves the cart. */
	@Test
	public void checkOutPlacesTheOrder() {
		ConfirmCartActivity c = checkout("zhangsan", "abc123", "10001", "10005");
		String s = texts(c);
		assertTrue(s, s.contains("张三   13800000001\n云南省昆明市五华区 人民中路 18 号 3 栋 201\n") && s.contains("共2件")
				&& s.contains("专人配送     网上支付") && s.contains("实付：￥\n4078.0") && s.contains("可用积分500抵用5.0"));
		click(c, R.id.switch_yh);
		assertTrue(texts(c).contains("实付：￥\n4073.0"));
		Screens.type(c, R.id.order_desc, "工作日送货");
		Activity done = submit(c);
		JSONObject o = orders("1001").getJSONObject(0);
		s = texts(done);
		assertTrue(s, s.contains("订单编号：" + o.getString("sub_number")) && s.contains("4073.00") && s.contains("配送方式：专人配送")
				&& s.contains("支付方式：网上支付") && s.contains("去支付"));
		assertEquals("-5.00", o.getString("reduce"));
		assertEquals("360", Screens.server.data.getJSONArray("users").getJSONObject(0).getString("points"));
		Activity assets = Screens.open(new Intent(ctx(), ch999.app.UI.app.UI.UserCenter.MyCoupon.class).putExtra("initwhat_coupon", 1));
		Until.done(() -> texts(assets).contains("订单：" + o.getString("sub_number") + "\n-500\n减积分\n备注：积分抵扣"));
		assertEquals(2, o.getJSONArray("list").size());
		assertEquals("工作日送货", o.getString("dsc"));
		assertEquals("张三", o.getString("sub_to"));
		assertFalse(o.getBooleanValue("ispay"));
		assertTrue(serverCart("1001").isEmpty());
	}

	/** With no delivery chosen, then with no address, the order is refused with the server's message.
	 * Back from checkout the cart keeps its rows once; the next visit reloads it, and the back key leaves it open. */
	@Test
	public void checkOutWithoutDeliveryOrAddressIsRefused() {
		ConfirmCartActivity c = checkout("lisi", "lisi8888", "10005");
		Screens.host.pause();
		click(c, R.id.btn_ok);
		Until.done(() -> toast("请选择配送方式"));
		Activity dp = deliveryPay(c);
		tap(dp, "专人配送");
		tap(dp, "网上支付");
		click(dp, R.id.delpay_text_submit);
		answer(c, dp);
		assertTrue(texts(c).contains("请选择收货地址"));
		click(c, R.id.btn_ok);
		Until.done(() -> toast("请填写收货地址"));
		assertNull(orders("1002"));
		assertEquals(1, serverCart("1002").size());

		c.finish();
		long asked = Screens.asked("loadCartInfo");
		Screens.host.resume();
		TabHostActivity t = Screens.host.get();
		Until.quiet();
		assertEquals(asked, Screens.asked("loadCartInfo"));
		add("10006", "");
		click(t, R.id.home_bottom_lyt_home);
		Activity cart = cartTab(t, "蓝牙耳机 Air 2");
		assertTrue(texts(cart).contains(CHARGER));
		cart.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(cart.isFinishing());
	}

	/** The methods with their fees; nothing chosen is refused, instalments need a store; the choice comes back and is saved. */
	@Test
	public void chooseDeliveryAndPayment() {
		ConfirmCartActivity c = checkout("zhangsan", "abc123", "10005");
		Activity dp = deliveryPay(c);
		String s = texts(dp);
		assertTrue(s, s.contains("到店自取") && s.contains("网点自提") && s.contains("紧急配送\u00a0\u00a020元/单"));
		click(dp, R.id.delpay_text_submit);
		assertEquals("请选择配送方式！", ShadowToast.getTextOfLatestToast());
		tap(dp, "专人配送");
		tap(dp, "分期付款");
		assertNotNull(first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "只有到店自取支持分期支付"));
		tap(dp, "紧急配送");
		tap(dp, "货到付款");
		click(dp, R.id.delpay_text_submit);
		answer(c, dp);
		s = texts(c);
		assertTrue(s, s.contains("紧急配送     货到付款") && s.contains("运费：￥20") && s.contains("实付：￥\n99.0"));
		Until.done(() -> Screens.server.data.getJSONObject("delpay").getJSONObject("1001").getIntValue("deliveryid") == 5);
		assertEquals(2, Screens.server.data.getJSONObject("delpay").getJSONObject("1001").getIntValue("payid"));
	}

	/** Switches the screen's city (its title's right view) to the hot city 贵阳市 (its first county, 南明区). */
	private static void toGuiyang(Activity a) {
		click(a, R.id.activity_head_rightview);
		Activity city = Screens.next(a);
		GridView hot = (GridView) city.findViewById(R.id.top_area);
		Until.done(() -> hot.getAdapter() != null && hot.getAdapter().getCount() > 0);
		for (int i = 0; i < hot.getAdapter().getCount(); i++)
			if (((City) hot.getAdapter().getItem(i)).getName().startsWith("贵阳"))
				hot.performItemClick(null, i, i);
		answer(a, city);
	}

	/** Delivery methods are the county's: after switching to 贵阳市 there is no 专人配送 (Kunming only). */
	@Test
	public void deliveryMethodsFollowTheCity() {
		ConfirmCartActivity c = checkout("zhangsan", "abc123", "10005");
		Activity dp = deliveryPay(c);
		assertTrue(texts(dp).contains("专人配送"));
		toGuiyang(dp);
		Until.done(() -> !texts(dp).contains("专人配送"));
		String s = texts(dp);
		assertTrue(s, s.contains("到店自取") && s.contains("网点自提") && s.contains("快递运输") && !s.contains("紧急配送"));
	}

	/** A store from the list nearest first (located in 五华区) is where the order is collected. */
	@Test
	public void pickAStore() {
		System.setProperty("location.lat", "25.0496");
		System.setProperty("location.lng", "102.7143");
		ConfirmCartActivity c = checkout("zhangsan", "abc123", "10005");
		Activity dp = deliveryPay(c);
		tap(dp, "到店自取");
		Activity shops = Screens.next(dp);
		ListView lv = (ListView) shops.findViewById(R.id.listview);
		Until.done(() -> lv.isEnabled() && lv.getAdapter().getCount() == 2);
		assertEquals("五华旗舰店", ((ShopData.ResultEntity) lv.getAdapter().getItem(0)).getArea_name());
		shadowOf(lv).performItemClick(1);
		assertTrue(shops.isFinishing());
		assertTrue(texts(dp).contains("五华西站店"));
		tap(dp, "到店付款");
		click(dp, R.id.delpay_text_submit);
		answer(c, dp);
		Until.done(() -> texts(c).contains("五华西站店\n 昆明市五华区西昌路88号"));
		assertTrue(texts(c).contains("到店自取     到店付款"));
		submit(c);
		JSONObject o = orders("1001").getJSONObject(0);
		assertEquals("到店自取", o.getString("sub_send"));
		assertEquals("五华西站店 昆明市五华区西昌路88号", o.getString("sub_adds"));
		assertEquals("2", Screens.server.data.getJSONObject("delpay").getJSONObject("1001").getString("dsc"));
	}

	/** A pick-up point of the county, shown on the delivery screen once picked; a county without any is told so. */
	@Test
	public void pickAPickUpPoint() {
		ConfirmCartActivity c = checkout("zhangsan", "abc123", "10005");
		Activity dp = deliveryPay(c);
		tap(dp, "网点自提");
		Activity points = Screens.next(dp);
		ListView lv = (ListView) points.findViewById(R.id.listview);
		Until.done(() -> lv.isEnabled());
		assertTrue(texts(points).contains("翠湖自提点\n昆明市五华区翠湖南路5号"));
		toGuiyang(points);
		Until.done(() -> texts(points).contains("花果园自提点\n贵阳市南明区花果园大街2号"));
		assertFalse(texts(points).contains("翠湖自提点"));
		shadowOf(lv).performItemClick(0);
		assertTrue(texts(dp).contains("花果园自提点"));
		tap(dp, "货到付款");
		click(dp, R.id.delpay_text_submit);
		answer(c, dp);
		Until.done(() -> texts(c).contains("花果园自提点\n 贵阳市南明区花果园大街2号"));
		submit(c);
		assertEquals("花果园自提点 贵阳市南明区花果园大街2号", orders("1001").getJSONObject(0).getString("sub_adds"));

		Screens.open(new Intent(ctx(), ShopListActivity.class).putExtra("type", ACTION.ZTD).putExtra("addcityid", 530111));
		Until.done(() -> toast("暂无自提点"));
	}

	/** Another address is chosen at checkout; it becomes the default and the order goes there. */
	@Test
	public void chooseAnAddress() {
		ConfirmCartActivity c = checkout("zhangsan", "abc123", "10005");
		click(c, R.id.user_addr_block);
		Activity a = Screens.next(c);
		Until.done(() -> texts(a).contains("张小明"));
		shadowOf((ListView) a.findViewById(R.id.cartAddress_lst_address)).performItemClick(1);
		click(a, R.id.cartAddress_text_savechange);
		Until.done(a::isFinishing);
		assertTrue(texts(c).contains("张小明   13800000011"));
		JSONArray mine = Screens.server.data.getJSONObject("addresses").getJSONArray("1001");
		assertEquals(1, mine.getJSONObject(1).getIntValue("isdefault"));
		assertEquals(0, mine.getJSONObject(0).getIntValue("isdefault"));
		submit(c);
		assertEquals("张小明", orders("1001").getJSONObject(0).getString("sub_to"));
	}

	/** A new address with its area from the wheels is saved by the server and listed; an empty receiver is refused;
	 * an edit that leaves the area alone keeps the address's own area. */
	@Test
	public void addAnAddress() {
		ConfirmCartActivity c = checkout("zhangsan", "abc123", "10005");
		click(c, R.id.user_addr_block);
		Activity a = Screens.next(c);
		Until.done(() -> texts(a).contains("张小明") && Screens.server.seen.stream().anyMatch(q -> q.contains("act=arealistjson")));
		click(a, R.id.cartAddress_text_add);
		click(a, R.id.cartStep_txt_saveAddress);
		assertEquals("请填写收货人姓名！", ShadowToast.getTextOfLatestToast());
		Screens.type(a, R.id.cartStep_edt_Receiver, "王芳");
		Screens.type(a, R.id.cartStep_edt_Mobile, "13700000003");
		Screens.type(a, R.id.cartStep_edt_Address, "青年路 9 号");
		click(a, R.id.show_addr);
		PopupWindow wheels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((WheelView) wheels.getContentView().findViewById(R.id.wheelview2)).setSeletion(1);
		((WheelView) wheels.getContentView().findViewById(R.id.wheelview3)).setSeletion(1);
		assertNotNull(first(wheels.getContentView().findViewById(R.id.wheelview3), "沾益区"));
		wheels.getContentView().findViewById(R.id.btn_ok).performClick();
		click(a, R.id.cartStep_txt_saveAddress);
		ListView list = (ListView) a.findViewById(R.id.cartAddress_lst_address);
		Until.done(() -> list.getAdapter().getCount() == 3);
		JSONArray mine = Screens.server.data.getJSONObject("addresses").getJSONArray("1001");
		assertEquals("王芳", mine.getJSONObject(2).getString("reciver"));
		assertEquals("云南省曲靖市沾益区", mine.getJSONObject(2).getString("cityname"));
		assertEquals(1, mine.getJSONObject(2).getIntValue("isdefault"));
		list.getAdapter().getView(1, null, list).findViewById(R.id.item_cartstepaddr_text_edit).performClick();
		Screens.type(a, R.id.cartStep_edt_Address, "春城路 68 号");
		click(a, R.id.cartStep_txt_saveAddress);
		Until.done(() -> "春城路 68 号".equals(mine.getJSONObject(1).getString("address")));
		assertEquals("云南省昆明市官渡区", mine.getJSONObject(1).getString("cityname"));
	}

	/** A coupon lowers the total, is sent with the order and is used up. */
	@Test
	public void useACoupon() {
		ConfirmCartActivity c = checkout("zhangsan", "abc123", "10001");
		click(c, R.id.pay_discount);
		Activity codes = Screens.next(c);
		Until.done(() -> texts(codes).contains("优惠码：QJ2016B002"));
		shadowOf((ListView) codes.findViewById(R.id.select_code_List)).performItemClick(1);
		assertTrue(codes.isFinishing());
		String s = texts(c);
		assertTrue(s, s.contains("[QJ2016B002]\u00a0抵扣50元") && s.contains("实付：￥\n3949.0"));
		submit(c);
		assertEquals("-50.00", orders("1001").getJSONObject(0).getString("reduce"));
		assertEquals("已使用", Screens.server.data.getJSONObject("coupons").getJSONArray("1001").getJSONObject(1).getString("result"));
	}

	/** A coupon whose minimum is above the total shows its remark and is not taken. */
	@Test
	public void couponAboveTheTotalIsRefused() {
		ConfirmCartActivity c = checkout("zhangsan", "abc123", "10005");
		click(c, R.id.pay_discount);
		Activity codes = Screens.next(c);
		Until.done(() -> texts(codes).contains("优惠码：QJ2016A001"));
		shadowOf((ListView) codes.findViewById(R.id.select_code_List)).performItemClick(0);
		assertEquals("满200元可用", ShadowToast.getTextOfLatestToast());
		assertFalse(codes.isFinishing());
	}

	/** With 快递运输 (10元) the summary, done screen and order agree; Alipay and WeChat (stand-ins) leave the order unpaid and the screen says so; the web way opens its page. */
	@Test
	public void payLeavesTheOrderUnpaid() throws Exception {
		ConfirmCartActivity c = checkout("zhangsan", "abc123", "10005");
		Activity dp = deliveryPay(c);
		tap(dp, "快递运输");
		tap(dp, "网上支付");
		click(dp, R.id.delpay_text_submit);
		answer(c, dp);
		Until.done(() -> texts(c).contains("运费：￥10\n总共1件商品\n实付：￥\n89.0"));
		Activity done = submit(c);
		assertTrue(texts(done).contains("总金额：¥89.00"));
		click(done, R.id.btn_ok);
		Activity pay = Screens.next(done);
		JSONObject o = orders("1001").getJSONObject(0);
		click(pay, R.id.payment_text_alipay_client);
		Until.done(() -> toast("用户中途取消"));
		click(pay, R.id.payment_text_weixin_client);
		Until.done(() -> toast("微信支付未完成，订单未支付"));
		assertFalse(o.getBooleanValue("ispay"));
		click(pay, R.id.payment_text_alipay_web);
		Activity web = Screens.next(pay);
		assertTrue(texts(web).contains("支付宝网页端"));
		WebView page = Screens.find(web.getWindow().getDecorView(), WebView.class, null);
		assertEquals("http://www.shop.example/notifypay/m/Trade.aspx?sub_id=" + o.getString("sub_number") + "&price=89.00",
				shadowOf(page).getLastLoadedUrl());
		String html = new String(new java.net.URL(shadowOf(page).getLastLoadedUrl()).openStream().readAllBytes(), "UTF-8");
		assertTrue(html, html.contains("订单编号：" + o.getString("sub_number")) && html.contains("应付金额：¥89.00"));
		assertFalse(o.getBooleanValue("ispay"));
	}

	/** Payment is refused for an order already paid (server) and without a price (client). */
	@Test
	public void payIsRefusedForAPaidOrderOrNoPrice() {
		Screens.server = ShopServer.fresh();
		Activity pay = Screens.open(new Intent(ctx(), PaymentActivity.class).putExtra("sub_id", "201603150001").putExtra("price", 4068.0));
		click(pay, R.id.payment_text_alipay_client);
		Until.done(() -> toast("订单不存在或已支付"));
		Activity none = Screens.open(new Intent(ctx(), PaymentActivity.class).putExtra("sub_id", "201604020002"));
		click(none, R.id.payment_text_alipay_client);
		assertEquals("无效参数", ShadowToast.getTextOfLatestToast());
	}

	/** The device's contacts as the pick returns them: one contact with a spaced number. */
	public static class Contacts extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor c;
			if (uri.getPath().startsWith("/contacts")) {
				c = new MatrixCursor(new String[] {ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME,
						ContactsContract.Contacts.HAS_PHONE_NUMBER});
				c.addRow(new Object[] {7, "王五", 1});
			} else {
				c = new MatrixCursor(new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.TYPE});
				c.addRow(new Object[] {"139 1234 5678", 2});
			}
			return c;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** The number picked from the contacts and an amount give a quote, then an order the server holds and its payment; a short number is refused. */
	@Test
	public void mobileTopUp() {
		TabHostActivity t = Screens.tabHost();
		Screens.login(t, "zhangsan", "abc123");
		click(t, R.id.home_bottom_lyt_home);
		Activity home = tab(t);
		Until.done(() -> first(home.getWindow().getDecorView(), "手机充值") != null);
		tap(home, "手机充值");
		Activity h = Screens.next(home);
		Screens.type(h, R.id.show, "1391234567");
		click(h, R.id.bt_huafeichognzhi_go);
		assertEquals("充值号码错误", ShadowToast.getTextOfLatestToast());

		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		click(h, R.id.get);
		Intent pick = shadowOf(h).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(h).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/contacts/7")));
		assertEquals("13912345678", ((TextView) h.findViewById(R.id.show)).getText().toString());
		assertTrue(texts(h).contains("王五"));
		click(h, R.id.tv_chongzhi_100);
		click(h, R.id.bt_huafeichognzhi_go);
		Until.done(() -> shadowOf(h).peekNextStartedActivity() != null);
		Activity order = Screens.next(h);
		String s = texts(order);
		assertTrue(s, s.contains("手机号码： 13912345678") && s.contains("运营商： 中国移动") && s.contains("充值金额： 100元") && s.contains("99.50元"));
		click(order, R.id.bt_chongzhiorder_go);
		Until.done(() -> shadowOf(order).peekNextStartedActivity() != null);
		Intent pay = started(order);
		assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
		JSONObject o = orders("1001").getJSONObject(0);
		assertEquals(o.getString("sub_number"), pay.getStringExtra("sub_id"));
		assertEquals(99.5, pay.getDoubleExtra("price", 0), 0.001);
		assertTrue(o.getJSONArray("list").getJSONObject(0).getString("product_name").contains("100元 13912345678"));
	}

	/** A guest's cart joins the user's cart once a cart request names both; checking out needs a login. */
	@Test
	public void guestCartJoinsTheUserCart() {
		TabHostActivity t = Screens.tabHost();
		add("10005", "");
		Activity cart = cartTab(t, CHARGER);
		click(cart, R.id.cart_text_Settled);
		Intent login = started(cart);
		assertEquals(Userload.class.getName(), login.getComponent().getClassName());
		assertEquals(ACTION.LOGIN, login.getIntExtra("type", 0));
		Screens.login(t, "zhangsan", "abc123");
		add("10005", "");
		assertNull(serverCart(uuid()));
		assertEquals(2, serverCart("1001").getJSONObject(0).getIntValue("num"));
	}
}
