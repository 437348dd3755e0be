/*
 * Robolectric tests that drive the member centre screens and check the results both on screen and
 * in Screens.server.data, the JSON the server answers from, which tests also change directly
 * before acting. centre() logs zhangsan in through the tab host, and open/follow turn each intent
 * an activity starts into a set-up ActivityController, so a test walks screen to screen as a user
 * would. Until.done polls until the app's asynchronous loads have landed. held reads or changes
 * the server's per-user arrays. Server data is shared state: each assertion on a count assumes the
 * data the test began with.
 */
package ch999.app.UI.app.UI.UserCenter;

import static ch999.app.UI.Screens.click;
import static ch999.app.UI.Screens.tab;
import static ch999.app.UI.Screens.texts;
import static ch999.app.UI.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import ch999.app.UI.AppTestRunner;
import ch999.app.UI.R;
import ch999.app.UI.Screens;
import ch999.app.UI.Until;
import ch999.app.UI.app.UI.ExperienceActivity;
import ch999.app.UI.app.UI.ProductDetailActivity;
import ch999.app.UI.app.UI.TabHostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Orders, reviews from an order and the member centre's own screens. */
@RunWith(AppTestRunner.class)
public class MemberJobsTest {

	/** The member centre of zhangsan, logged in from the tab host. */
	private static Activity centre() {
		TabHostActivity t = Screens.tabHost();
		Screens.login(t, "zhangsan", "abc123");
		// Login and the switch to the member-centre tab finish asynchronously, so the tab is
		// polled rather than read once.
		Until.done(() -> tab(t) instanceof UserCenter);
		return tab(t);
	}

	/** Clicks id on from and opens the screen it starts, keeping its controller (to resume it later). */
	private static ActivityController<? extends Activity> open(Activity from, int id) {
		click(from, id);
		return follow(from);
	}

	/**
	 * The unchecked cast is needed because Class.forName yields Class<?>.
	 */
	@SuppressWarnings("unchecked")
	private static ActivityController<? extends Activity> follow(Activity from) {
		// getNextStartedActivity removes the intent it returns, so each follow consumes one
		// started screen. The parent is asked when the activity itself started nothing, since a
		// screen hosted inside another may start through its parent.
		Intent i = shadowOf(from).getNextStartedActivity();
		if (i == null && from.getParent() != null)
			i = shadowOf(from.getParent()).getNextStartedActivity();
		try {
			// setup() runs the activity through create, start and resume, and idling the main
			// looper then runs the work those callbacks posted.
			ActivityController<? extends Activity> c = Robolectric.buildActivity(
					(Class<? extends Activity>) Class.forName(i.getComponent().getClassName()), i).setup();
			ShadowLooper.idleMainLooper();
			return c;
		} catch (ClassNotFoundException e) {
			// Rethrown unchecked so callers need not declare the reflective exception and the test
			// simply fails.
			throw new AssertionError(e);
		}
	}


	/** Types into the reply editor (ViewCreated.ShowEditView) and sends. */
	private static void reply(String text) {
		// Idling first lets the dialog opened by the preceding click appear before it is looked
		// up.
		ShadowLooper.idleMainLooper();
		Dialog d = ShadowDialog.getLatestDialog();
		((TextView) d.findViewById(R.id.exp_dialog_write_edt_content)).setText(text);
		d.findViewById(R.id.exp_dialog_write_btn_send).performClick();
		// Idling after the send lets the request the dialog started be processed.
		ShadowLooper.idleMainLooper();
	}

	/** The row of list whose texts contain text. */
	private static View row(ListView list, String text) {
		// Only children currently laid out are searched, so the wanted row must be on screen.
		// Matching is by substring over all of a row's texts.
		for (int i = 0; i < list.getChildCount(); i++)
			if (rowTexts(list.getChildAt(i)).contains(text))
				return list.getChildAt(i);
		throw new AssertionError("no row with " + text);
	}

	/**
	 * Depth-first, each TextView's text followed by a newline, so "张小明" matches a row reading "姓名：
	 * 张小明".
	 */
	private static String rowTexts(View v) {
		StringBuilder sb = new StringBuilder();
		if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				sb.append(rowTexts(((ViewGroup) v).getChildAt(i)));
		return sb.toString();
	}

	/**
	 * Callers compare as "literal".equals(toast()), so a null result does not throw while they
	 * wait.
	 */
	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** What the server holds under key for zhangsan. */
	private static JSONArray held(String key) {
		return Screens.server.data.getJSONObject(key).getJSONArray("1001");
	}

	/** Add an address with the area spinners, make another the default, delete one. */
	@Test
	public void addressesAreAddedMadeDefaultAndDeleted() {
		// The controller is kept so the list can be paused and resumed later to make it reload.
		ActivityController<? extends Activity> mc = open(centre(), R.id.rl_usercenter_addresmanage);
		Activity m = mc.get();
		Until.done(() -> texts(m).contains("姓名：  张小明"));
		Activity add = open(m, R.id.ll_addresmanage_add).get();
		Spinner region = add.findViewById(R.id.spn_Region);
		// The region spinner fills asynchronously, so selection waits until it holds more than one
		// entry.
		Until.done(() -> region.getCount() > 1);
		region.setSelection(1);
		ShadowLooper.idleMainLooper();
		type(add, R.id.et_addresmanage_name, "王五");
		type(add, R.id.et_addresmanage_mobile, "13700000003");
		type(add, R.id.et_addresmanage_addres, "北京路 1 号");
		click(add, R.id.bt_addresmanage_add);
		Until.done(add::isFinishing);
		assertEquals("添加成功！", toast());
		// The new address is the third entry (index 2), after the two already held.
		JSONObject a = held("addresses").getJSONObject(2);
		assertEquals("王五", a.getString("reciver"));
		// The city name comes from the region chosen at spinner position 1.
		assertEquals("云南省昆明市盘龙区", a.getString("cityname"));

		// Pausing and resuming the list screen makes it reload, so the new address appears.
		mc.pause().resume();
		Until.done(() -> texts(m).contains("地址：  云南省昆明市盘龙区北京路 1 号"));
		ListView list = m.findViewById(R.id.lv_addresmanage);
		View wang = row(list, "王五");
		// Clicking a row makes it the default. The old default at index 0 is then expected to be
		// cleared.
		list.performItemClick(wang, list.getPositionForView(wang), 0);
		Until.done(() -> held("addresses").getJSONObject(2).getIntValue("isdefault") == 1);
		assertEquals(0, held("addresses").getJSONObject(0).getIntValue("isdefault"));

		row(list, "张小明").findViewById(R.id.ll_addressmanage_del).performClick();
		Screens.dialogClick("确定");
		Until.done(() -> "删除成功！".equals(toast()));
		// Of three addresses, deleting one leaves two on the server and removes the row.
		assertEquals(2, held("addresses").size());
		assertFalse(texts(m).contains("张小明"));
		// the default deleted, another row is made the default
		row(list, "王五").findViewById(R.id.ll_addressmanage_del).performClick();
		Screens.dialogClick("确定");
		Until.done(() -> held("addresses").size() == 1);
		// After the default is deleted, the one remaining row is clicked to make it the new
		// default. Its default icon must then be visible.
		View other = list.getChildAt(0);
		list.performItemClick(other, 0, 0);
		Until.done(() -> held("addresses").getJSONObject(0).getIntValue("isdefault") == 1);
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.rl_addres_icon).getVisibility());
	}

	/** Editing an address; a mobile number of the wrong length is refused before anything is sent. */
	@Test
	public void addressEditRefusesABadMobile() {
		Activity m = open(centre(), R.id.rl_usercenter_addresmanage).get();
		Until.done(() -> texts(m).contains("姓名：  张小明"));
		row(m.findViewById(R.id.lv_addresmanage), "张小明").findViewById(R.id.ll_addressmanage_write).performClick();
		Activity edit = follow(m).get();
		// The edit screen preselects the address's county asynchronously, so the test waits for a
		// selected item.
		Until.done(() -> ((Spinner) edit.findViewById(R.id.spn_Region)).getSelectedItem() != null);
		assertEquals("官渡区", ((Spinner) edit.findViewById(R.id.spn_Region)).getSelectedItem());
		// The count of editAddress requests is taken before submitting. It is unchanged after the
		// seven-digit number, which proves the client refused it without sending.
		long before = Screens.asked("editAddress");
		type(edit, R.id.et_addresmanage_mobile, "1380000");
		click(edit, R.id.bt_addresmanage_add);
		assertEquals("手机号码格式不正确!", toast());
		assertEquals(before, Screens.asked("editAddress"));

		// An eleven-digit number passes, and the entry at index 1 is updated while keeping the
		// preselected county code 530111.
		type(edit, R.id.et_addresmanage_mobile, "13800000012");
		type(edit, R.id.et_addresmanage_name, "张小红");
		click(edit, R.id.bt_addresmanage_add);
		Until.done(edit::isFinishing);
		JSONObject a = held("addresses").getJSONObject(1);
		assertEquals("张小红", a.getString("reciver"));
		assertEquals("13800000012", a.getString("mobile"));
		assertEquals(530111, a.getIntValue("did"));
	}

	/** My assets open on the page asked for; the balance pages on; the coupons page lists my coupons. */
	@Test
	public void assetsShowBalancePagesAndCoupons() {
		Activity c = open(centre(), R.id.ll_usercenter_money).get();
		// Only the first page of balance records is loaded at first. An idle scroll state on that
		// page's list asks for the next one, which holds the 200.00 entry.
		Until.done(() -> texts(c).contains("余额： ￥120.50"));
		assertFalse(texts(c).contains("余额： ￥200.00"));
		ViewGroup pages = c.findViewById(R.id.vp_mycoupon);
		ListView money = null;
		// The pager's pages are found by their texts, not by position: the one showing "可用余额："
		// holds the balance list.
		for (int i = 0; i < pages.getChildCount(); i++)
			if (rowTexts(pages.getChildAt(i)).contains("可用余额："))
				money = pages.getChildAt(i).findViewById(R.id.lv_mycoupon);
		shadowOf(money).getOnScrollListener().onScrollStateChanged(money, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		Until.done(() -> texts(c).contains("余额： ￥200.00"));

		// mine is the server's own array, so the four clones (codes QJ2016C003 to QJ2016C006) are
		// served to the app.
		JSONArray mine = held("coupons");
		for (int k = 3; k <= 6; k++)
			mine.add(((JSONObject) mine.getJSONObject(0).clone()).fluentPut("ma", "QJ2016C00" + k));
		click(c, R.id.tv_mycoupon_youhuiqian);
		Until.done(() -> texts(c).contains("QJ2016A001"));
		assertTrue(texts(c).contains("满200元可用"));
		ListView coupons = null;
		for (int i = 0; i < pages.getChildCount(); i++)
			if (rowTexts(pages.getChildAt(i)).contains("QJ2016A001"))
				coupons = pages.getChildAt(i).findViewById(R.id.lv_mycoupon);
		// A final copy is needed because coupons is reassigned in the loop and cannot be used
		// inside the lambda below.
		ListView shown = coupons;
		// Footer views are subtracted so only coupon rows are counted: five on the first load, six
		// once the next page arrives.
		assertEquals(5, shown.getAdapter().getCount() - shown.getFooterViewsCount());
		shadowOf(shown).getOnScrollListener().onScrollStateChanged(shown, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		Until.done(() -> shown.getAdapter().getCount() - shown.getFooterViewsCount() == 6);
	}

	/** Favourites with the current prices; a row opens the product; delete (after a cancelled try). */
	@Test
	public void favouritesShowPricesOpenAndDelete() {
		Activity f = open(centre(), R.id.rl_usercenter_myfollow).get();
		Until.done(() -> texts(f).contains("￥ 3999.00"));
		ListView list = f.findViewById(R.id.lv_myfolloeing);
		View cloud = row(list, "云雀 M2 手机 6GB+128GB 蓝色");
		list.performItemClick(cloud, list.getPositionForView(cloud), 0);
		// The row click starts the product screen directly from the list activity, so the intent
		// is read here instead of through follow.
		Intent open = shadowOf(f).getNextStartedActivity();
		assertEquals(ProductDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(10004, open.getExtras().getInt("ppid"));

		row(list, "蓝牙耳机 Air 2").findViewById(R.id.ll_itemmyfollow_del).performClick();
		// Cancelling the confirmation leaves all three favourites on the server.
		Screens.dialogClick("取消");
		assertEquals(3, held("favourites").size());
		row(list, "蓝牙耳机 Air 2").findViewById(R.id.ll_itemmyfollow_del).performClick();
		Screens.dialogClick("确定");
		Until.done(() -> "删除成功".equals(toast()));
		assertEquals(2, held("favourites").size());
		assertFalse(texts(f).contains("蓝牙耳机 Air 2"));

		// prices landing while the dialog is up redraw the rows; the row tapped is still the one deleted
		row(list, "星河 X5 手机 8GB+128GB 曜石黑").findViewById(R.id.ll_itemmyfollow_del).performClick();
		// The price-request count is noted, then a refresh is forced while the delete dialog is
		// open, to check that the confirmed delete still targets the tapped row.
		long prices = Screens.asked("g-price-bat");
		((Myfollow) f).getNewPrice(((Myfollow) f).myfollows);
		Until.done(() -> Screens.asked("g-price-bat") > prices);
		Until.quiet();
		Screens.dialogClick("确定");
		Until.done(() -> held("favourites").size() == 1);
		// Of the three favourites, only the one with id 2 remains.
		assertEquals(2, held("favourites").getJSONObject(0).getIntValue("id"));
	}

	/** The orders, then one's detail: lines, gift, totals, courier panel, review button of a completed order. */
	@Test
	public void ordersListAndDetail() {
		Activity o = open(centre(), R.id.rl_usercenter_ordermanage).get();
		Until.done(() -> texts(o).contains("订单号： 201604050003"));
		ListView list = o.findViewById(R.id.lv_ordermanage);
		// Three orders, with any footer row left out of the count.
		assertEquals(3, list.getAdapter().getCount() - list.getFooterViewsCount());
		assertTrue(texts(o).contains("￥4068.00"));
		// The last child at the last position is clicked, and nothing may start from it.
		list.performItemClick(list.getChildAt(list.getChildCount() - 1), list.getCount() - 1, 0);
		assertNull(shadowOf(o).getNextStartedActivity());
		View done = row(list, "201603150001");
		list.performItemClick(done, list.getPositionForView(done), 0);
		Activity d = follow(o).get();
		Until.done(() -> texts(d).contains("星河 X5 手机 8GB+128GB 曜石黑"));
		String shown = texts(d);
		// The whole screen text is the failure message, so a miss shows what was rendered.
		assertTrue(shown, shown.contains("钢化膜") && shown.contains("已完成") && shown.contains("￥4068.00"));
		assertEquals(View.VISIBLE, d.findViewById(R.id.bt_ordertail_godiscus).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.bt_ordertail_cancle).getVisibility());
		// Only a change in the courier panel's visibility is asserted, whichever state it starts
		// in.
		int panel = d.findViewById(R.id.ll_orderdetail_kuaidi).getVisibility();
		click(d, R.id.ll_orderdetail_getkuaidiinfo);
		assertFalse(panel == d.findViewById(R.id.ll_orderdetail_kuaidi).getVisibility());
		assertEquals("顺丰速运 SF1000000001", ((TextView) d.findViewById(R.id.tv_orderdetail_kuaidiinfo)).getText().toString());
	}

	/**
	 * Opens the order list afresh from the centre each time, so one test can visit several orders.
	 * It returns the detail screen once that screen shows the order number.
	 */
	private static Activity detail(Activity centre, String number) {
		Activity o = open(centre, R.id.rl_usercenter_ordermanage).get();
		Until.done(() -> texts(o).contains("订单号： " + number));
		ListView list = o.findViewById(R.id.lv_ordermanage);
		View r = row(list, number);
		list.performItemClick(r, list.getPositionForView(r), 0);
		Activity d = follow(o).get();
		Until.done(() -> texts(d).contains(number));
		return d;
	}

	/** Cancel an unconfirmed order from its detail; it leaves the server's list. A shipped one can't be cancelled.
	 * its 去付款 pays the total shown (goods 598 + freight 10). */
	@Test
	public void cancelledOrderLeavesTheList() {
		Activity uc = centre();
		Activity shipped = detail(uc, "201604050003");
		// A shipped order's cancel button has no click listener at all.
		assertFalse(shipped.findViewById(R.id.bt_ordertail_cancle).hasOnClickListeners());

		Activity d = detail(uc, "201604020002");
		assertEquals("去付款", ((TextView) d.findViewById(R.id.bt_ordertail_gopay)).getText().toString());
		assertTrue(texts(d).contains("￥608.00"));
		click(d, R.id.bt_ordertail_gopay);
		// getNextStartedActivity consumes the payment intent, so the check below sees only the
		// screen started after the cancel.
		assertEquals(608.0, shadowOf(d).getNextStartedActivity().getDoubleExtra("price", 0), 0.001);
		click(d, R.id.bt_ordertail_cancle);
		Screens.dialogClick("确定");
		Until.done(() -> "删除成功！！".equals(toast()));
		// The cancelled order is removed, leaving two of the three.
		assertEquals(2, held("orders").size());
		assertEquals(OrderManager.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
	}

	/** Review a product of a completed order; it shows among the product's experiences. */
	@Test
	public void reviewFromAnOrder() {
		Activity d = detail(centre(), "201603150001");
		// The review list's controller is kept so it can be resumed once the review is done.
		ActivityController<? extends Activity> rc = open(d, R.id.bt_ordertail_godiscus);
		Activity list = rc.get();
		Until.done(() -> texts(list).contains("快充充电器 20W"));
		click(list, R.id.ll_fixordertail_left);
		Activity add = follow(list).get();
		assertEquals("星河 X5 手机 8GB+128GB 曜石黑", ((TextView) add.findViewById(R.id.activity_head_centerview)).getText().toString());
		click(add, R.id.addreview_text_addReview);
		// Submitting before a purchase channel is picked is refused with a toast.
		assertEquals("请选择购买渠道", toast());

		click(add, R.id.addreview_text_39Shop);
		click(add, "拍照清晰");
		((RatingBar) add.findViewById(R.id.addreview_ratingbar)).setRating(5);
		type(add, R.id.addreview_edt_pj, "夜景拍得很好");
		click(add, R.id.addreview_text_addReview);
		Until.done(() -> "恭喜您评价成功".equals(toast()));
		// The new experience is the last entry and carries the order line's basket 5001.
		JSONObject e = Screens.server.data.getJSONArray("experiences").getJSONObject(Screens.server.data.getJSONArray("experiences").size() - 1);
		assertEquals("5001", e.getString("basket"));
		// After the review succeeds, the experience screen is started and lists the new text.
		Activity exp = follow(add).get();
		assertTrue(exp instanceof ExperienceActivity);
		Until.done(() -> texts(exp).contains("夜景拍得很好"));

		// On resume, the review list reloads: the reviewed phone leaves it, while the charger, not
		// yet reviewed, stays.
		rc.pause().resume();
		Until.done(() -> !texts(list).contains("星河 X5 手机 8GB+128GB 曜石黑"));
		assertTrue(texts(list).contains("快充充电器 20W"));
	}

	/** My questions, experiences and after-sales questions; replies are stored and listed; an empty reply is refused. */
	@Test
	public void myQuestionsExperiencesAndReplies() {
		Activity uc = centre();
		// five older after-sales questions, so that tab has a second page
		for (int i = 1; i <= 5; i++)
			Screens.server.data.getJSONArray("questions").add(0, new JSONObject().fluentPut("id", 100 + i).fluentPut("sh", true)
					.fluentPut("nick", "zhangsan").fluentPut("question", "旧问题" + i).fluentPut("answer", "已处理。")
					.fluentPut("writetime", "2016-03-0" + i + " 10:00").fluentPut("askagain", new JSONArray()));
		Activity d = open(uc, R.id.rl_usercenter_xinde).get();
		Until.done(() -> texts(d).contains("有没有现货？") && texts(d).contains("续航好，屏幕亮。") && texts(d).contains("手机进水了能保修吗？"));
		click(d, "lisi:请问是哪个颜色？。");
		// A reply of spaces only is refused, so the experience keeps its single reply.
		reply("   ");
		assertEquals(1, held("experiences", 2).getJSONArray("replys").size());
		click(d, "lisi:请问是哪个颜色？。");
		reply("曜石黑");
		Until.done(() -> held("experiences", 2).getJSONArray("replys").size() == 2);
		Until.done(() -> texts(d).contains("zhangsan回复lisi:曜石黑。"));

		// "追问(0)" belongs to question 2 and "回复(0)" to after-sales question 4. Each reply adds one
		// askagain entry.
		click(d, "追问(0)");
		reply("什么时候到货？");
		Until.done(() -> held("questions", 2).getJSONArray("askagain").size() == 1);
		click(d, "回复(0)");
		reply("外屏碎了呢？");
		Until.done(() -> held("questions", 4).getJSONArray("askagain").size() == 1);
		Until.done(() -> texts(d).contains("Q：外屏碎了呢？"));
		// after the reply, scrolling to the end of the after-sales tab still asks for its next page
		ListView sh = d.findViewById(R.id.lv_item_discuss_shouhou);
		// Selecting the last row and reporting an idle scroll state is what triggers the next-page
		// request, which shows in the server's request log with p=2.
		sh.setSelection(sh.getCount() - 1);
		ShadowLooper.idleMainLooper();
		shadowOf(sh).getOnScrollListener().onScrollStateChanged(sh, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		Until.done(() -> Screens.server.seen.stream().anyMatch(r -> r.contains("act=mySHcomment") && r.contains("p=2")));
	}

	/** The entry of a top-level list with that id (expid for experiences). */
	private static JSONObject held(String list, int id) {
		for (Object o : Screens.server.data.getJSONArray(list))
			if (((JSONObject) o).getIntValue(list.equals("experiences") ? "expid" : "id") == id)
				return (JSONObject) o;
		throw new AssertionError("no " + list + " " + id);
	}

	/** The server refuses an address without receiver, with a bad mobile or without a county, whatever the client checked. */
	@Test
	public void serverRefusesIncompleteAddresses() throws Exception {
		// The tab host is built before posting, but the posts bypass the app's screens entirely.
		Screens.tabHost();
		// The prefix ends with "did=", so each case appends its own county code. addId=-1 is the
		// value the form sends for the address.
		String login = "act=editAddress&username=zhangsan&pwd=abc123&addId=-1&address=x&did=";
		assertEquals("收货人不能为空", post(login + "530102&mobile=13700000003&reciver=").getString("data"));
		assertEquals("手机号码格式不正确", post(login + "530102&mobile=1370000&reciver=a").getString("data"));
		// did 530100 is refused with the region message, while 530102 in the cases above gets past
		// that check.
		assertEquals("请选择所在地区", post(login + "530100&mobile=13700000003&reciver=a").getString("data"));
		// A wrong password is answered with stats 2. Afterwards the two original addresses are
		// still the only ones stored.
		assertEquals(2, post("act=editAddress&username=zhangsan&pwd=wrong").getIntValue("stats"));
		assertEquals(2, held("addresses").size());
	}

	/**
	 * Sends the form as a UTF-8 body and parses the reply as a JSON object.
	 */
	private static JSONObject post(String form) throws Exception {
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
				"http://www.shop.example/androidapi/UserCenter.ashx").openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(form.getBytes("UTF-8"));
		return com.alibaba.fastjson.JSON.parseObject(new String(c.getInputStream().readAllBytes(), "UTF-8"));
	}

	/** A rejected login (stats 2) sends the user from their orders and comments to the login screen. */
	@Test
	public void expiredLoginOpensTheLoginScreen() {
		Activity uc = centre();
		// Changing the first user's ticket makes the server reject the session on the next
		// request.
		Screens.server.data.getJSONArray("users").getJSONObject(0).put("ticket", "expired");
		click(uc, R.id.rl_usercenter_zixun);
		Activity d = follow(uc).get();
		// peekNextStartedActivity does not consume the intent, so it is still there for the
		// assertion that follows.
		Until.done(() -> shadowOf(d).peekNextStartedActivity() != null);
		assertEquals(Userload.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
	}
}
