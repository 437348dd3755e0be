package ch999.app.UI.app.UI;

import static ch999.app.UI.Screens.click;
import static ch999.app.UI.Screens.ctx;
import static ch999.app.UI.Screens.find;
import static ch999.app.UI.Screens.next;
import static ch999.app.UI.Screens.tab;
import static ch999.app.UI.Screens.texts;
import static ch999.app.UI.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import ch999.app.UI.AppTestRunner;
import ch999.app.UI.R;
import ch999.app.UI.Screens;
import ch999.app.UI.Until;
import ch999.app.UI.app.UI.Fragment.ProductDetailFragment;
import ch999.app.UI.app.UI.UserCenter.Userload;
import ch999.app.UI.common.PreferencesProcess;
import ch999.app.UI.common.model.detailProductImageParsModel;
import ch999.app.UI.view.WheelView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import shop.server.ShopServer;

@RunWith(AppTestRunner.class)
public class ProductJobsTest {

	/** The product page as the home page's first hot-product tile (ppid 10001) opens it, once its detail has come. */
	private static ProductTabActivity fromHome() {
		return fromHome(home());
	}

	private static ProductTabActivity fromHome(TabHostActivity t) {
		Activity home = tab(t);
		HorizontalScrollView hot = (HorizontalScrollView) home.findViewById(R.id.baokuan_content);
		Until.done(() -> hot.getChildCount() > 0);
		((ViewGroup) hot.getChildAt(0)).getChildAt(0).performClick();
		return (front = follow(home.getParent(), 10001)).get();
	}

	/** The page fromHome opened, kept to send it behind another screen and bring it back. */
	private static ActivityController<ProductTabActivity> front;

	/** The product page `from` started, opened and loaded, with its controller. */
	private static ActivityController<ProductTabActivity> follow(Activity from, int ppid) {
		ActivityController<ProductTabActivity> c = Robolectric.buildActivity(ProductTabActivity.class,
				shadowOf(from).getNextStartedActivity()).setup();
		loaded(c.get(), ppid);
		return c;
	}

	/** The tab host once the home tab has located the user (the default county, 五华区). */
	private static TabHostActivity home() {
		TabHostActivity t = Screens.tabHost();
		Until.done(() -> PreferencesProcess.preGetCountyid(ctx()) == 530102);
		return t;
	}

	/** A product screen opened with the extras its openers put (list rows, favourites, orders). */
	private static Activity open(Class<? extends Activity> screen, int ppid) {
		Bundle b = new Bundle();
		b.putInt("ppid", ppid);
		return loaded(Screens.open(new Intent(ctx(), screen).putExtras(b)), ppid);
	}

	/** Once the last request of the page's chain (services on the tab page, price on the legacy one) is answered. */
	private static Activity loaded(Activity a, int ppid) {
		Until.done(() -> seen(a instanceof ProductTabActivity ? "act=GetSupportServer&ppid=" + ppid : "&ppid=" + ppid + "&cityId"));
		settle();
		return a;
	}

	/** Lets the answers of requests already seen arrive. */
	private static void settle() {
		long end = System.currentTimeMillis() + 500;
		Until.done(() -> System.currentTimeMillis() > end);
	}

	/** The URLs the 参数 and 详情 tabs have loaded last (the 详情 tab is built once shown). */
	private static String webUrls(ProductTabActivity p) {
		android.support.v4.view.ViewPager tabs = (android.support.v4.view.ViewPager) p.findViewById(R.id.viewpager);
		tabs.setCurrentItem(2);
		ShadowLooper.idleMainLooper();
		String urls = "";
		for (int i = 0; i < tabs.getChildCount(); i++) {
			android.webkit.WebView web = find(tabs.getChildAt(i), android.webkit.WebView.class, null);
			urls += web == null ? "" : shadowOf(web).getLastLoadedUrl() + " ";
		}
		return urls;
	}

	private static boolean seen(String part) {
		return Screens.server.seen.stream().anyMatch(s -> s.contains(part));
	}

	private static View page() {
		return ProductDetailFragment._instance.getView();
	}

	private static void tap(View root, String text) {
		View v = find(root, TextView.class, text);
		assertTrue("no \"" + text + "\"", v != null);
		v.performClick();
		ShadowLooper.idleMainLooper();
	}

	private static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView)
			sb.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), sb);
	}

	private static JSONArray data(String key) {
		return Screens.server.data.getJSONArray(key);
	}

	private static JSONObject last(String key) {
		return data(key).getJSONObject(data(key).size() - 1);
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Name, price, promotions, stock, services and the three tabs; the web tabs load the parameter and image pages. */
	@Test
	public void viewProduct() {
		ProductTabActivity p = fromHome();
		String s = Screens.texts(p);
		assertTrue(s, s.contains("星河 X5 手机 8GB+128GB 曜石黑\n【晒单有礼】旗舰影像，超长续航\n¥3999.00\n¥4299.00"));
		assertTrue(s, s.contains("[分期购] \n0首付 月供￥333.25起"));
		assertTrue(s, s.contains("现货\u00a0\u00a0当天16:00前下单，预计次日送达"));
		assertTrue(s, s.contains("分期付款\n3小时极速达\n快递运输"));
		assertTrue(s, s.contains("使用心得（4）") && s.contains("购买咨询（2）") && s.contains("相关配件（4）"));
		assertTrue(s, s.contains("商品\n参数\n详情") && s.contains("立即购买") && s.contains("加入购物车"));
		assertEquals("1/\n3\n", texts((View) p.findViewById(R.id.productDetail_text_ViewPager_CurIndex).getParent()));
		String urls = webUrls(p);
		assertTrue(urls, urls.contains("http://m.shop.example/paramdetail.aspx?ppid=10001 ")
				&& urls.contains("http://www.shop.example/m/ClientProductImg.aspx?ppid=10001 "));
	}

	/** The product page in its legacy form (as favourites and orders open it); an out-of-stock product shows 缺货 and the arrival-notice button.
	 * There the area wheels' 玉溪/江川区, where it is not sold, turn the buy bar to 缺货 too. */
	@Test
	public void legacyPageShowsStockState() {
		home();
		Activity a = open(ProductDetailActivity.class, 10002);
		String s = Screens.texts(a);
		assertTrue(s, s.contains("青松 A3 手机 4GB+64GB 白色") && s.contains("¥1299.00") && s.contains("现货") && !s.contains("分期付款"));
		assertEquals("立即购买", ((TextView) a.findViewById(R.id.detail_bottom_text_BuyNow)).getText().toString());
		pickArea(a, 2, 1);
		Until.done(() -> seen("act=kc-get&ppid=10002&cityId=530403"));
		settle();
		assertTrue(Screens.texts(a).contains("无货"));
		assertEquals("缺货", ((TextView) a.findViewById(R.id.detail_bottom_text_BuyNow)).getText().toString());
		assertEquals(View.GONE, a.findViewById(R.id.detail_bottom_text_addcart).getVisibility());
		PreferencesProcess.prePutCountyid(ctx(), 530302);
		a = open(ProductDetailActivity.class, 10004);
		assertTrue(Screens.texts(a).contains("缺货"));
		assertEquals(View.VISIBLE, a.findViewById(R.id.detail_bottom_text_daohuo).getVisibility());
	}

	/** The spec panel's version chip loads the 256GB version, and the 参数/详情 tabs follow it; the chip of the version shown asks nothing. */
	@Test
	public void chooseAnotherVersion() {
		ProductTabActivity p = fromHome();
		click(p, R.id.detail_lyt_baseInfo_shell);
		long before = Screens.asked("GetDetail");
		tap(page().findViewById(R.id.detail_Specifications_shell), "8GB+128GB");
		assertEquals(before, Screens.asked("GetDetail"));
		tap(page().findViewById(R.id.detail_Specifications_shell), "8GB+256GB");
		loaded(p, 10009);
		assertEquals("星河 X5 手机 8GB+256GB 曜石黑", ((TextView) page().findViewById(R.id.detail_text_productName)).getText().toString());
		assertEquals("¥4399.00", ((TextView) page().findViewById(R.id.detail_price_textprice)).getText().toString());
		String urls = webUrls(p);
		assertTrue(urls, urls.contains("paramdetail.aspx?ppid=10009 ") && urls.contains("ClientProductImg.aspx?ppid=10009 "));
	}

	/** Turns the area row's wheels to the city and county at these rows (of 云南省) and confirms. */
	private static void pickArea(Activity p, int city, int county) {
		click(p, R.id.province_name);
		View pop = shadowOf(p.getApplication()).getLatestPopupWindow().getContentView();
		Until.done(() -> ((WheelView) pop.findViewById(R.id.wheelview2)).getSeletedIndex() >= 0 && seen("/areas/530000"));
		((WheelView) pop.findViewById(R.id.wheelview2)).setSeletion(city);
		((WheelView) pop.findViewById(R.id.wheelview3)).setSeletion(county);
		pop.findViewById(R.id.btn_ok).performClick();
	}

	/** The area wheels pick 西山区, where 10001 is only in another county of the city: 预订, and the area is stored;
	 * in 曲靖/麒麟区 it is 无货, and the bar the user sees turns to 缺货 and the arrival notice. */
	@Test
	public void changeDeliveryArea() {
		ProductTabActivity p = fromHome();
		Until.done(() -> seen("/areas/530000"));
		pickArea(p, 0, 3);
		Until.done(() -> seen("act=kc-get&ppid=10001&cityId=530112"));
		assertEquals(530112, PreferencesProcess.preGetCountyid(ctx()));
		String s = texts(page());
		assertTrue(s, s.contains("预订\u00a0\u00a0需从同城门店调货，预计2-3天送达") && s.contains("云南省昆明市西山区"));
		assertEquals("立即购买", ((TextView) p.findViewById(R.id.detail_bottom_text_BuyNow)).getText().toString());
		pickArea(p, 1, 0);
		Until.done(() -> seen("act=GetSupportServer&ppid=10001&cityId=530302"));
		settle();
		assertTrue(texts(page()).contains("无货\u00a0\u00a0该地区暂时无货"));
		assertEquals("缺货", ((TextView) p.findViewById(R.id.detail_bottom_text_BuyNow)).getText().toString());
		assertEquals(View.VISIBLE, p.findViewById(R.id.detail_bottom_text_daohuo).getVisibility());
		assertEquals(View.GONE, p.findViewById(R.id.detail_bottom_text_addcart).getVisibility());
	}

	/** The stock text lists the county's stores; the nearest store can be called or shown on the map. */
	@Test
	public void storeStockAndNearestStore() {
		ProductTabActivity p = fromHome();
		page().findViewById(R.id.detail_productInfo_text_stock).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		String s = texts(d.getWindow().getDecorView());
		assertTrue(s, s.contains("五华区_门店库存信息") && s.contains("五华旗舰店") && s.contains("五华西站店"));
		d.cancel();
		page().findViewById(R.id.shop_near).performClick();
		d = ShadowDialog.getLatestDialog();
		tap(d.getWindow().getDecorView(), "拨打电话");
		Intent call = shadowOf(p).getNextStartedActivity();
		assertEquals("tel:0871-6500001", call.getDataString());
		page().findViewById(R.id.shop_near).performClick();
		tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "查看地图");
		assertEquals(1, shadowOf(p).getNextStartedActivity().getIntExtra("id", 0));
	}

	/** Parameters come from the server; image-text, accessories, repair parts and services open their web pages. */
	@Test
	public void parametersAndWebPages() {
		ProductTabActivity p = fromHome();
		page().findViewById(R.id.detail_productInfo_lyt_basepar1).performClick();
		Activity args = next(p);
		Until.done(() -> Screens.texts(args).contains("基本参数"));
		String s = Screens.texts(args);
		assertTrue(s, s.contains("基本参数\n品牌\n星河") && s.contains("内存\n8GB") && s.contains("包装清单\n清单\n手机×1 充电器×1 数据线×1"));
		page().findViewById(R.id.detail_productInfo_lyt_basepar).performClick();
		assertEquals("http://www.shop.example/m/ClientProductImg.aspx?ppid=10001", shadowOf(p).getNextStartedActivity().getStringExtra("url"));
		page().findViewById(R.id.detail_productInfo_lyt_fitting).performClick();
		assertEquals("http://m.shop.example/productpeijian.aspx?ppid=10001", shadowOf(p).getNextStartedActivity().getStringExtra("url"));
		page().findViewById(R.id.detail_productInfo_lyt_FixFittingCount).performClick();
		assertEquals("http://m.shop.example/wxpeijian.aspx?pro=101", shadowOf(p).getNextStartedActivity().getStringExtra("url"));
	}

	/** The big-image viewer, started with the detail's image views and an index past the end, wraps round. */
	@Test
	public void bigImages() {
		Screens.tabHost();
		List<View> imgs = new ArrayList<>();
		for (int i = 1; i <= 3; i++) {
			ImageView v = new ImageView(ctx());
			v.setTag(new detailProductImageParsModel("http://img.shop.example/p/10001-" + i + ".jpg", false, i - 1));
			imgs.add(v);
		}
		DetailBigImgActivity.setProductimgurl(imgs);
		Activity a = Screens.open(new Intent(ctx(), DetailBigImgActivity.class).putExtra("index", 4));
		assertEquals("2/3", ((TextView) a.findViewById(R.id.detailBigImg_text_index)).getText().toString());
		((android.support.v4.view.ViewPager) a.findViewById(R.id.detailBigImg_viewPager)).setCurrentItem(2);
		assertEquals("3/3", ((TextView) a.findViewById(R.id.detailBigImg_text_index)).getText().toString());
	}

	/** Fittings grouped by category; a product without any says so. */
	@Test
	public void fittingsByCategory() {
		Screens.tabHost();
		Bundle b = new Bundle();
		b.putInt("ppid", 10001);
		b.putString("productname", "星河 X5");
		Activity a = Screens.open(new Intent(ctx(), DetailFittingActivity.class).putExtras(b));
		ViewGroup content = (ViewGroup) a.findViewById(R.id.detailfitting_lyt_Content);
		Until.done(() -> content.getChildCount() == 3);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		String s = texts(content);
		assertTrue(s, s.startsWith("充电器\n快充充电器 20W\n￥79.00\n耳机\n蓝牙耳机 Air 2\n￥399.00\n有线耳机 Type-C 版"));
		assertTrue(s, s.endsWith("移动电源\n移动电源 10000毫安\n￥129.00\n"));
		b.putInt("ppid", 10003);
		a = Screens.open(new Intent(ctx(), DetailFittingActivity.class).putExtras(b));
		Activity none = a;
		Until.done(() -> Screens.texts(none).contains("对不起，该商品暂无相关配件"));
	}

	/** Logged out the heart opens the login; logged in it adds to and removes from the server's favourites. */
	@Test
	public void favourites() {
		ProductTabActivity p = fromHome();
		click(p, R.id.detail_lyt_Collect_area);
		assertEquals(Userload.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
		TabHostActivity t = home();
		Screens.login(t, "zhangsan", "abc123");
		p = (ProductTabActivity) open(ProductTabActivity.class, 10002);
		click(p, R.id.detail_lyt_Collect_area);
		Until.done(() -> "收藏成功".equals(toast()));
		JSONArray fav = Screens.server.data.getJSONObject("favourites").getJSONArray("1001");
		assertEquals(10002, fav.getJSONObject(fav.size() - 1).getIntValue("ppid"));
		click(p, R.id.detail_lyt_Collect_area);
		Until.done(() -> "已取消收藏".equals(toast()));
		assertFalse(fav.toJSONString().contains("10002"));
	}

	/** Share hands the sheet the product's title, text, image and link. */
	@Test
	public void share() {
		ProductTabActivity p = fromHome();
		click(p, R.id.activity_head_rightview);
		OnekeyShare s = OnekeyShare.last;
		assertEquals("星河 X5 手机 8GB+128GB 曜石黑", s.title);
		assertEquals("星河 X5 手机 8GB+128GB 曜石黑【晒单有礼】旗舰影像，超长续航", s.text);
		assertEquals("http://img.shop.example/p/10001-1.jpg", s.imageUrl);
		assertEquals("http://m.shop.example/product/10001.html", s.url);
	}

	/** Arrival notice for an out-of-stock product: a wrong phone is refused, a right one stored. */
	@Test
	public void arrivalNotice() {
		home();
		PreferencesProcess.prePutCountyid(ctx(), 530302);
		ProductDetailActivity a = (ProductDetailActivity) open(ProductDetailActivity.class, 10004);
		// another product's page opened meanwhile leaves this page on its own product
		open(ProductDetailActivity.class, 10002);
		click(a, R.id.detail_bottom_text_daohuo);
		View pop = shadowOf(android.app.Application.class.cast(ctx())).getLatestPopupWindow().getContentView();
		((EditText) pop.findViewById(R.id.phone)).setText("1380000");
		pop.findViewById(R.id.bt_ppwindow_ask).performClick();
		Until.done(() -> "请输入正确的手机号码".equals(toast()));
		click(a, R.id.detail_bottom_text_daohuo);
		pop = shadowOf(android.app.Application.class.cast(ctx())).getLatestPopupWindow().getContentView();
		((EditText) pop.findViewById(R.id.phone)).setText("13800000009");
		pop.findViewById(R.id.bt_ppwindow_ask).performClick();
		Until.done(() -> "设置成功，到货后将短信通知您".equals(toast()));
		assertEquals("13800000009", last("notices").getString("photo"));
		assertEquals(10004, last("notices").getIntValue("ppid"));
	}

	/** Price-drop notice: a price not below the current one is refused, a lower one stored with a guest's phone. */
	@Test
	public void priceDropNotice() {
		ProductTabActivity p = fromHome();
		page().findViewById(R.id.detail_jianjiatognzhi).performClick();
		View pop = ProductDetailFragment._instance.ppWindow.getContentView();
		assertEquals("￥3999.00", ((TextView) pop.findViewById(R.id.ppwindou_price)).getText().toString());
		((EditText) pop.findViewById(R.id.et_ppwindow_price)).setText("4200");
		pop.findViewById(R.id.bt_ppwindow_ask).performClick();
		Until.done(() -> "期望价格应低于当前价格".equals(toast()));
		page().findViewById(R.id.detail_jianjiatognzhi).performClick();
		pop = ProductDetailFragment._instance.ppWindow.getContentView();
		((EditText) pop.findViewById(R.id.et_ppwindow_price)).setText("3500");
		((EditText) pop.findViewById(R.id.phone)).setText("13800000009");
		pop.findViewById(R.id.bt_ppwindow_ask).performClick();
		Until.done(() -> "设置成功".equals(toast()));
		assertEquals(3500.0, last("notices").getDoubleValue("price"), 0);
		assertEquals("13800000009", last("notices").getString("photo"));
	}

	/** A booking product: logged out the button opens the login; logged in it books once, a second time says so. */
	@Test
	public void booking() {
		home();
		ProductTabActivity p = (ProductTabActivity) open(ProductTabActivity.class, 10012);
		assertEquals("预约购买", ((TextView) p.findViewById(R.id.detail_bottom_text_BuyNow)).getText().toString());
		click(p, R.id.detail_bottom_text_BuyNow);
		assertEquals(10003, shadowOf(p).getNextStartedActivity().getIntExtra("type", 0));
		Screens.login(home(), "zhangsan", "abc123");
		p = (ProductTabActivity) open(ProductTabActivity.class, 10012);
		click(p, R.id.detail_bottom_text_BuyNow);
		Until.done(() -> "预约成功，到货后将第一时间通知您".equals(toast()));
		assertEquals("1001", last("bookings").getString("userid"));
		click(p, R.id.detail_bottom_text_BuyNow);
		Until.done(() -> ProductDetailFragment._instance.ppWindow != null);
		assertTrue(texts(ProductDetailFragment._instance.ppWindow.getContentView()).contains("您已经预约过"));
		assertEquals(1, data("bookings").size());
	}

	/** The instalment promotion opens the plans; each provider opens its web page; a product without one has no 分期付款 badge. */
	@Test
	public void instalments() {
		ProductTabActivity p = fromHome();
		tap(page(), "0首付 月供￥333.25起[现办立取] ");
		View pop = ProductDetailFragment._instance.ppWindow.getContentView();
		pop.findViewById(R.id.item_2).performClick();
		Intent i = shadowOf(p).getNextStartedActivity();
		assertEquals("http://m.shop.example/puhui.aspx?pid=10001", i.getStringExtra("url"));
		assertEquals(10002, i.getIntExtra("showtype", 0));
		// without a 分期购 promotion there are no plans, and no 分期付款 badge
		open(ProductTabActivity.class, 10002);
		String s = texts(page());
		assertTrue(s, s.contains("快递运输") && !s.contains("分期付款"));
	}

	/** Back from a recommended accessory the page acts on its own product; a chosen service goes with the line into
	 * the server's cart, the badge counts it and the cart tab shows it; buy now opens the cart. */
	@Test
	public void addToCartAndBuyNow() {
		TabHostActivity t = home();
		click(t, R.id.home_bottom_lyt_cart);
		Activity cartTab = tab(t);
		Until.quiet();
		click(t, R.id.home_bottom_lyt_home);
		ProductTabActivity p = fromHome(t);
		// The recommended 快充充电器 opens over the page; back from it, the page acts on 10001 again
		((ViewGroup) ((ViewGroup) p.findViewById(R.id.add_content)).getChildAt(0)).getChildAt(0).performClick();
		front.pause();
		ActivityController<ProductTabActivity> accessory = follow(p, 10005);
		click(accessory.get(), R.id.back);
		accessory.pause();
		front.resume();
		click(p, R.id.activity_head_rightview);
		assertEquals("星河 X5 手机 8GB+128GB 曜石黑", OnekeyShare.last.title);
		page().findViewById(R.id.detail_productInfo_lyt_FixFittingCount).performClick();
		assertEquals("http://m.shop.example/wxpeijian.aspx?pro=101", shadowOf(p).getNextStartedActivity().getStringExtra("url"));
		click(p, R.id.detail_lyt_baseInfo_shell);
		page().findViewById(R.id.detail_productInfo_visible_ch999server).performClick();
		tap(page(), "碎屏保一年 ￥99");
		click(p, R.id.detail_bottom_text_addcart);
		// the badge is set once the answer has come and the picture's flight to the cart has ended
		Until.done(() -> "1".equals(((TextView) p.findViewById(R.id.home_bottom_txt_cartNum)).getText().toString()));
		String guid = PreferencesProcess.preGetUUID(ctx());
		JSONObject line = Screens.server.data.getJSONObject("carts").getJSONArray(guid).getJSONObject(0);
		assertEquals(10001, line.getIntValue("ppid"));
		assertEquals("[1]", line.getJSONArray("services").toJSONString());
		click(t, R.id.home_bottom_lyt_cart);
		Until.done(() -> Screens.texts(cartTab).contains("星河 X5 手机 8GB+128GB 曜石黑"));
		click(p, R.id.detail_bottom_text_BuyNow);
		Until.done(() -> "2".equals(PreferencesProcess.preGetCartNum(ctx()) + ""));
		Intent cart = shadowOf(p).getNextStartedActivity();
		assertEquals(CartActivity.class.getName(), cart.getComponent().getClassName());
		assertEquals(1, cart.getIntExtra("action", 0));
		assertEquals(2, line.getIntValue("num"));
		// a product without pictures goes into the cart too
		Screens.server.data.getJSONObject("details").getJSONObject("10002").put("images", new JSONArray());
		ProductTabActivity bare = (ProductTabActivity) open(ProductTabActivity.class, 10002);
		click(bare, R.id.detail_bottom_text_addcart);
		Until.done(() -> "3".equals(((TextView) bare.findViewById(R.id.home_bottom_txt_cartNum)).getText().toString()));
	}

	/** Experiences with counts, the 不喜欢 filter, a "useful" vote and a reply (an empty one refused), all kept by the server. */
	@Test
	public void experiences() {
		Screens.login(home(), "zhangsan", "abc123");
		ProductTabActivity p = (ProductTabActivity) open(ProductTabActivity.class, 10001);
		page().findViewById(R.id.detail_productInfo_lyt_Experience).performClick();
		Activity e = next(p);
		Until.done(() -> Screens.texts(e).contains("不喜欢\n(1)"));
		String s = Screens.texts(e);
		assertTrue(s, s.contains("全部\n(4)") && s.contains("很喜欢\n(2)") && s.contains("一般\n(1)") && s.contains("不喜欢\n(1)"));
		assertTrue(s, s.contains("拍照清晰(1)") && s.contains("收到时屏幕有划痕，已换货。"));
		click(e, "不喜欢\n(1)");
		Until.done(() -> !Screens.texts(e).contains("续航好，屏幕亮。"));
		s = Screens.texts(e);
		assertTrue(s, s.contains("收到时屏幕有划痕，已换货。") && !s.contains("续航好，屏幕亮。"));
		click(e, "有用(0)");
		Until.done(() -> Screens.texts(e).contains("有用(1)"));
		assertEquals(1, Screens.server.data.getJSONArray("experiences").getJSONObject(3).getIntValue("useful"));
		click(e, "回复(0)");
		View w = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		w.findViewById(R.id.exp_dialog_write_btn_send).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		((EditText) w.findViewById(R.id.exp_dialog_write_edt_content)).setText("换货后还好吗？");
		w.findViewById(R.id.exp_dialog_write_btn_send).performClick();
		Until.done(() -> "恭喜您，回复成功".equals(toast()));
		assertTrue(Screens.texts(e).contains("1.zhangsan:换货后还好吗？"));
		JSONObject reply = Screens.server.data.getJSONArray("experiences").getJSONObject(3).getJSONArray("replys").getJSONObject(0);
		assertEquals("zhangsan", reply.getString("author"));
		assertEquals("换货后还好吗？", reply.getString("content"));
	}

	/** Writing an experience: login first, then channel, tags (one new), stars and text; the list then shows it. */
	@Test
	public void writeExperience() {
		Activity w = reviewForm();
		click(w, R.id.addreview_text_addReview);
		assertEquals("请选择购买渠道", toast());
		click(w, R.id.addreview_text_39Shop);
		click(w, "拍照清晰");
		type(w, R.id.addreview_edt_tagname, "颜值高");
		click(w, R.id.addreview_text_addtagname);
		Until.done(() -> ((EditText) w.findViewById(R.id.addreview_edt_tagname)).getText().length() == 0);
		((RatingBar) w.findViewById(R.id.addreview_ratingbar)).setRating(4);
		type(w, R.id.addreview_edt_pj, "外观漂亮，手感好。");
		click(w, R.id.addreview_text_addReview);
		Until.done(() -> "恭喜您评价成功".equals(toast()));
		JSONObject x = last("experiences");
		assertEquals("外观漂亮，手感好。", x.getString("exp"));
		assertEquals(4, x.getIntValue("stars"));
		assertEquals("[1,6]", x.getJSONArray("tags").toJSONString());
		assertEquals("本店购买", x.getString("buyinfo"));
		assertEquals(ExperienceActivity.class.getName(), shadowOf(w).getNextStartedActivity().getComponent().getClassName());
	}

	/** zhangsan's form for a review of 10001, opened from its experiences. */
	private static Activity reviewForm() {
		Screens.login(Screens.tabHost(), "zhangsan", "abc123");
		Bundle b = new Bundle();
		b.putInt("proid", 101);
		b.putInt("ppid", 10001);
		Activity e = Screens.open(new Intent(ctx(), ExperienceActivity.class).putExtras(b));
		click(e, "写心得");
		Until.done(() -> shadowOf(e).peekNextStartedActivity() != null);
		Activity w = next(e);
		return w;
	}

	/** A review the server fails to take: the wait dialog closes with a message and the form stays open. */
	@Test
	public void writeExperienceThatFailsClosesTheDialog() {
		Activity w = reviewForm();
		Screens.server.on(ShopServer.M, "/app/UserCenter.aspx", "addReview", r -> r.notFound());
		click(w, R.id.addreview_text_39Shop);
		click(w, "拍照清晰");
		type(w, R.id.addreview_edt_pj, "外观漂亮，手感好。");
		click(w, R.id.addreview_text_addReview);
		Until.done(() -> "请求失败，请稍后再试".equals(toast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(w.isFinishing());
	}

	/** Product questions; a guest's too-short nickname is refused, then the question is stored; a later visit lists each once. */
	@Test
	public void productQuestions() {
		ProductTabActivity p = fromHome();
		page().findViewById(R.id.detail_productInfo_lyt_comment).performClick();
		Activity c = next(p);
		Until.done(() -> Screens.texts(c).contains("有没有现货？"));
		String s = Screens.texts(c);
		assertTrue(s, s.contains("有没有现货？") && s.contains("这款支持双卡双待吗？") && s.contains("主卡5G，副卡4G。"));
		click(c, "去咨询");
		Activity w = next(c);
		type(w, R.id.issuewrite_edt_username, "小王");
		type(w, R.id.issuewrite_edt_commentContent, "有蓝色吗？");
		click(w, R.id.issuewrite_text_submit);
		assertEquals("呢称的长度应为4~20字之间！", toast());
		type(w, R.id.issuewrite_edt_username, "顾客小王同学");
		click(w, R.id.issuewrite_text_submit);
		Until.done(() -> "恭喜您咨询成功!".equals(toast()));
		assertEquals("有蓝色吗？", last("questions").getString("question"));
		assertEquals(10001, last("questions").getIntValue("ppid"));
		assertTrue(w.isFinishing());
		// a later visit shows the cached page, then the network's first page in its place
		page().findViewById(R.id.detail_productInfo_lyt_comment).performClick();
		Activity again = next(p);
		Until.done(() -> Screens.asked("getcomment") == 2);
		Until.quiet();
		s = Screens.texts(again);
		assertEquals(s, 1, s.split("有没有现货？", -1).length - 1);
	}

	/** After-sales questions from the home page's 售后服务 icon, and asking one. */
	@Test
	public void afterSalesQuestions() {
		Screens.login(Screens.tabHost(), "zhangsan", "abc123");
		Activity sale = Screens.open(new Intent(ctx(), SaleServerActivity.class));
		click(sale, R.id.saleserver_item_lyt_Consult);
		Activity c = next(sale);
		Until.done(() -> Screens.texts(c).contains("手机进水了能保修吗？"));
		click(c, "咨询");
		Activity w = next(c);
		click(w, R.id.issuewrite_text_submit);
		assertEquals("咨询内容长度应为1~400字之间", toast());
		type(w, R.id.issuewrite_edt_commentContent, "电池鼓包怎么处理？");
		click(w, R.id.issuewrite_text_submit);
		Until.done(() -> "恭喜您咨询成功!".equals(toast()));
		assertTrue(last("questions").getBooleanValue("sh"));
		assertEquals("zhangsan", last("questions").getString("nick"));
	}
}
