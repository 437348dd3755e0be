/*
 * Drives the after-sales screens under Robolectric end to end against the replacement shop server
 * in Screens.server, checking both what each screen shows and what the server recorded. Each test
 * starts either from the home tab's after-sales icon (hub) or from the member centre after logging
 * in (memberCentre). It then walks screen by screen: after a click, next takes up the screen just
 * started, and Until.done waits out the asynchronous loads before anything is asserted. A repair
 * submission is checked twice, by its toast and by the last entry of the server's repairs tickets
 * array, and some tests edit that server data first to set up their case.
 */
package ch999.app.UI.app.UI.UserCenter;

import static ch999.app.UI.Screens.click;
import static ch999.app.UI.Screens.ctx;
import static ch999.app.UI.Screens.find;
import static ch999.app.UI.Screens.next;
import static ch999.app.UI.Screens.open;
import static ch999.app.UI.Screens.tab;
import static ch999.app.UI.Screens.texts;
import static ch999.app.UI.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import ch999.app.UI.AppTestRunner;
import ch999.app.UI.R;
import ch999.app.UI.Screens;
import ch999.app.UI.Until;
import ch999.app.UI.app.UI.ListActivity;
import ch999.app.UI.app.UI.LoadWebActivity;
import ch999.app.UI.app.UI.SaleQueryActivity;
import ch999.app.UI.app.UI.TabHostActivity;
import ch999.app.UI.app.UI.WebViewAcivity;
import ch999.app.UI.app.UI.shouhouComment;
import ch999.app.UI.common.Ch999Application;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** After-sales: warranty query, repair requests, repair tracking and messages. */
@RunWith(AppTestRunner.class)
public class RepairJobsTest {
	/**
	 * Two IMEIs seeded on the server: SOLD_IN_ORDER is shown on the first item row of a member
	 * order, and SOLD_IN_STORE is reached by the repair-by-IMEI path, where its sale offers a
	 * refund.
	 */
	static final String SOLD_IN_ORDER = "356789012345671", SOLD_IN_STORE = "861234567890123";

	/** The home icon "售后服务" → SaleServerActivity. */
	private static Activity hub() {
		Activity home = tab(Screens.tabHost());
		// The home content arrives asynchronously, so the label is polled for before it is looked
		// up again and used.
		Until.done(() -> find(home.getWindow().getDecorView(), TextView.class, "售后服务") != null);
		((View) find(home.getWindow().getDecorView(), TextView.class, "售后服务").getParent()).performClick();
		return next(home);
	}

	/** Logged in as zhangsan, the member centre. */
	private static Activity memberCentre() {
		TabHostActivity t = Screens.tabHost();
		Screens.login(t, "zhangsan", "abc123");
		// Login finishes asynchronously; each poll reads tab(t) afresh until it is the UserCenter
		// tab, which is then returned.
		Until.done(() -> tab(t) instanceof UserCenter);
		return tab(t);
	}

	/**
	 * Picks a query mode by its button id, types the number and queries, then waits until the
	 * screen text holds shows. Callers pass a piece of the expected answer so that later asserts
	 * read the new result, not the one left from an earlier query.
	 */
	private static void query(Activity q, int mode, String imei, String shows) {
		click(q, mode);
		type(q, R.id.Salequery_edt_imei, imei);
		click(q, R.id.Salequery_text_Query);
		Until.done(() -> texts(q).contains(shows));
	}

	private static void clickRow(Activity a, int list, int position) {
		ListView lv = (ListView) a.findViewById(list);
		// The row view is built from the adapter, and position serves as both position and id, so
		// the list's item-click listener fires as a tap would.
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
		// Runs what the click posted to the main looper, such as starting the next screen, before
		// the caller goes on.
		ShadowLooper.idleMainLooper();
	}

	/** Opens the screen `from` started for a result, lets `act` finish it and hands its result back. */
	private static void forResult(Activity from, java.util.function.Consumer<Activity> act) {
		// Peek rather than get, so the request stays queued for next(from) to open; its intent is
		// kept to route the result back.
		Intent request = shadowOf(from).peekNextStartedActivityForResult().intent;
		Activity sub = next(from);
		act.accept(sub);
		// act must have finished the sub-screen, or there is no result to return.
		assertTrue(sub.isFinishing());
		// Hands the sub-screen's result code and intent to from's onActivityResult, as the system
		// does on return.
		shadowOf(from).receiveResult(request, shadowOf(sub).getResultCode(), shadowOf(sub).getResultIntent());
	}

	private static void submitAndWait(Activity fix) {
		click(fix, R.id.tv_fixdetail_next);
		// The form finishing itself is the sign that the server accepted the submission.
		Until.done(fix::isFinishing);
	}

	private static JSONObject lastTicket() {
		JSONArray all = Screens.server.data.getJSONObject("repairs").getJSONArray("tickets");
		// The newest ticket is the last one in the array, so it is the one the test has just
		// submitted.
		return all.getJSONObject(all.size() - 1);
	}

	/**
	 * Fills the fields the repair form needs and ticks the service agreement, but leaves the
	 * return method unset so that each test picks it.
	 */
	private static void fill(Activity fix, String problem) {
		type(fix, R.id.fixdetail_edt_wtms, problem);
		type(fix, R.id.fixdetail_edt_name, "张三");
		type(fix, R.id.fixdetail_edt_phone, "13800000001");
		((CheckBox) fix.findViewById(R.id.cb_userreg_servicesprotocol)).setChecked(true);
	}

	/** Each entry of the after-sales hub opens its screen or page; the web entries (icon and label) say which page. */
	@Test
	public void afterSalesHubOpensEachEntry() {
		Activity hub = hub();
		assertTrue(hub instanceof ch999.app.UI.app.UI.SaleServerActivity);
		// entries and screens are parallel arrays: the entry at index i must start screens[i].
		int[] entries = {R.id.saleserver_item_lyt_Query, R.id.saleserver_item_lyt_Quote, R.id.saleserver_item_lyt_Consult,
				R.id.order_fix, R.id.fix_step, R.id.fix_wai, R.id.fix_query};
		Class<?>[] screens = {SaleQueryActivity.class, ListActivity.class, shouhouComment.class, WebViewAcivity.class,
				LoadWebActivity.class, LoadWebActivity.class, LoadWebActivity.class};
		for (int i = 0; i < entries.length; i++) {
			click(hub, entries[i]);
			// getNextStartedActivity consumes the intent, so each pass of the loop sees only its
			// own click.
			Intent started = shadowOf(hub).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			// Index 1, the quote entry, must pass coll "23" to ListActivity.
			if (i == 1) assertEquals("23", started.getStringExtra("coll"));
			// Index 6, the repair query entry, must pass this url to LoadWebActivity.
			if (i == 6) assertEquals("http://m.x.example/shouhou/?type=wx", started.getStringExtra("url"));
			ViewGroup entry = hub.findViewById(entries[i]);
			// For indexes 3 to 5 the entry has exactly two children, and one label's text equals
			// the activitytitle extra, so the opened page's title is the text that was tapped.
			if (i >= 3 && i <= 5)
				assertTrue(entry.getChildCount() == 2 && find(entry, TextView.class, started.getStringExtra("activitytitle")) != null);
		}
		// The header's left view closes the hub.
		click(hub, R.id.activity_head_leftview);
		assertTrue(hub.isFinishing());
	}

	/** Warranty, Apple activation and repair progress, each for what was typed; the IMEI is remembered. */
	@Test
	public void warrantyActivationAndProgressForTheTypedNumber() {
		Activity hub = hub();
		click(hub, R.id.saleserver_item_lyt_Query);
		Activity q = next(hub);
		// Warranty mode waits for "机型：", which appears only once a result is shown.
		query(q, R.id.Salequery_text_Warranty, SOLD_IN_ORDER, "机型：");
		String shown = texts(q);
		assertTrue(shown.contains("机型：星河 X5 手机 8GB+128GB 曜石黑"));
		assertTrue(shown.contains("是否在保：否"));
		assertTrue(shown.contains("意外保剩余保额：380.00元"));
		// The server log proves the lookup went out as getrecord with the typed IMEI.
		assertTrue(Screens.server.seen.stream().anyMatch(s -> s.contains("act=getrecord") && s.contains("imei=" + SOLD_IN_ORDER)));

		query(q, R.id.Salequery_text_apple, "358000000000004", "激活状态：已激活");
		// Progress is looked up here by the phone number typed.
		query(q, R.id.Salequery_text_Process, "13800000001", "维修状态：已取机 [已取机]");
		Activity again = open(new Intent(ctx(), SaleQueryActivity.class));
		// A fresh SaleQueryActivity prefills the field with the last number queried, here the
		// phone number from the progress query.
		assertEquals("13800000001", ((EditText) again.findViewById(R.id.Salequery_edt_imei)).getText().toString());
	}

	@Test
	public void emptyOrUnknownImeiIsRefused() {
		Activity q = hub();
		click(q, R.id.saleserver_item_lyt_Query);
		q = next(q);
		// The count of getrecord requests so far, used to prove that the empty input never reaches
		// the server.
		long before = Screens.asked("getrecord");
		type(q, R.id.Salequery_edt_imei, "");
		click(q, R.id.Salequery_text_Query);
		assertEquals("请输入串号", ShadowToast.getTextOfLatestToast());
		assertEquals(before, Screens.asked("getrecord"));
		// An IMEI the server has no record of gets the server's own message, which comes after a
		// round trip and so is waited for.
		type(q, R.id.Salequery_edt_imei, "000000000000000");
		click(q, R.id.Salequery_text_Query);
		Until.done(() -> "对不起，无该串号信息！".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Member centre → order → item → repair form → store → submit; the ticket is held and listed. */
	@Test
	public void repairForAnItemOfAnOrder() {
		Activity uc = memberCentre();
		click(uc, R.id.rl_usercenter_fix);
		Activity services = next(uc);
		click(services, R.id.rl_fixservices_ordergoods);
		Activity orders = next(services);
		Until.done(() -> texts(orders).contains("201603150001"));
		// only the orders with an item that has a sale record (not the earphones order)
		assertTrue(texts(orders).contains("201604050003"));
		assertFalse(texts(orders).contains("201604020002"));
		clickRow(orders, R.id.lv_fixfromorder, 0);
		Activity items = next(orders);
		// The items list gets its adapter only once the order detail has loaded.
		Until.done(() -> ((ListView) items.findViewById(R.id.lv_fixorderdetail)).getAdapter() != null);
		ListView lv = (ListView) items.findViewById(R.id.lv_fixorderdetail);
		// Row 0 is built straight from the adapter so its IMEI can be read and its left half
		// pressed.
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals(SOLD_IN_ORDER, ((TextView) row.findViewById(R.id.text_productImei_left)).getText().toString());
		row.findViewById(R.id.ll_fixordertail_left).performClick();
		// The form may start some time after the press, so the test waits for the started intent.
		Until.done(() -> shadowOf(items).peekNextStartedActivity() != null);
		Activity fix = next(items);
		assertTrue(texts(fix).contains("星河 X5 手机 8GB+128GB"));

		fill(fix, "屏幕不显示");
		click(fix, R.id.tv_fixdetail_next);
		// Submitting before a return method is chosen is stopped with a toast, and the form stays
		// open.
		assertEquals("请选择返回方式", ShadowToast.getTextOfLatestToast());
		// "To shop" picks the return way by starting a store chooser for a result.
		click(fix, R.id.fixdetail_text_ToShop);
		// The chooser loads its stores and row 0 is picked; forResult then feeds that choice back
		// into the form.
		forResult(fix, way -> {
			Until.done(() -> ((ListView) way.findViewById(R.id.lv_fixgetway)).getCount() > 0);
			assertTrue(texts(way).contains("五华旗舰店"));
			clickRow(way, R.id.lv_fixgetway, 0);
		});
		submitAndWait(fix);
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		JSONObject t = lastTicket();
		assertEquals(SOLD_IN_ORDER, t.getString("imei"));
		// "wh" is the place the server stores for the first store row.
		assertEquals("wh", t.getString("place"));
		assertEquals("屏幕不显示", t.getString("problem"));
		assertEquals(1001, t.getIntValue("user"));

		click(uc, R.id.rl_usercenter_fixnote);
		Activity note = next(uc);
		// The repair list shows the new ticket's id, which is read back from the server's copy.
		Until.done(() -> texts(note).contains(t.getString("id")));

		// with pictures turned off (Setting), the orders and their items still show
		((Ch999Application) ctx()).setPicture(false);
		// The services screen is still live, so it is reused to open the order list again.
		click(services, R.id.rl_fixservices_ordergoods);
		Activity bare = next(services);
		Until.done(() -> texts(bare).contains("201603150001"));
		clickRow(bare, R.id.lv_fixfromorder, 0);
		Activity bareItems = next(bare);
		Until.done(() -> texts(bareItems).contains(SOLD_IN_ORDER));
	}

	/** Repair by IMEI opens the form for that sale; an IMEI the server doesn't know gives its message. */
	@Test
	public void repairByImei() {
		Activity uc = memberCentre();
		click(uc, R.id.rl_usercenter_fix);
		Activity services = next(uc);
		click(services, R.id.rl_fixservices_findnum);
		Activity find = next(services);
		// An empty field is refused before any request is sent.
		click(find, R.id.bt_fixfromfindnum);
		assertEquals("请输入串号！", ShadowToast.getTextOfLatestToast());
		type(find, R.id.et_fixfindnum, "111111111111111");
		click(find, R.id.bt_fixfromfindnum);
		// An IMEI with no sale record gets the server's message after a round trip.
		Until.done(() -> "未查到该串号的销售记录".equals(ShadowToast.getTextOfLatestToast()));

		type(find, R.id.et_fixfindnum, SOLD_IN_STORE);
		click(find, R.id.bt_fixfromfindnum);
		// The form starts only after the lookup answers.
		Until.done(() -> shadowOf(find).peekNextStartedActivity() != null);
		Activity fix = next(find);
		assertTrue(texts(fix).contains("云雀 M2 手机 6GB+128GB"));
		// this sale may be returned or exchanged
		assertEquals(View.VISIBLE, fix.findViewById(R.id.fixdetail_text_ServiceMode_Refund).getVisibility());
	}

	/** A product bought elsewhere, sent by courier from the address given; the server holds model, colour and IMEI. */
	@Test
	public void repairOfAProductBoughtElsewhere() {
		Activity uc = memberCentre();
		click(uc, R.id.rl_usercenter_fix);
		Activity services = next(uc);
		click(services, R.id.rl_fixservices_outfix);
		Activity out = next(services);
		type(out, R.id.outfix_Edt_ProductName, "山茶 T1 手机");
		type(out, R.id.outfix_Edt_ProductColor, "深空灰色款");
		type(out, R.id.outfix_Edt_ProductImei, "990000862471854");
		click(out, R.id.bt_fixfromoutfix);
		// "深空灰色款" has five characters and breaks the 1~4 rule; the two-character "灰色" typed next
		// passes.
		assertEquals("商品颜色长度应在1~4字之间", ShadowToast.getTextOfLatestToast());
		type(out, R.id.outfix_Edt_ProductColor, "灰色");
		click(out, R.id.bt_fixfromoutfix);
		// Valid input opens the form at once, with no wait.
		Activity fix = next(out);
		assertTrue(texts(fix).contains("990000862471854"));

		fill(fix, "进水不开机");
		// Delivery starts an address form for a result.
		click(fix, R.id.fixdetail_text_Delivery);
		forResult(fix, addr -> {
			// The province spinner is enabled only once the area data has loaded, so the address
			// is typed after that.
			Until.done(() -> addr.findViewById(R.id.spn_Province1).isEnabled());
			type(addr, R.id.fixaddress_edt_address1, "人民中路 18 号");
			click(addr, R.id.fixaddress_text_submit);
		});
		submitAndWait(fix);
		JSONObject t = lastTicket();
		// The ticket is stored with type "wx" on this path.
		assertEquals("wx", t.getString("type"));
		assertEquals("山茶 T1 手机", t.getString("product_name"));
		assertEquals("灰色", t.getString("product_color"));
		assertEquals("990000862471854", t.getString("imei"));
		// place has some text and a space before the street typed; only that tail is checked.
		assertTrue(t.getString("place").endsWith(" 人民中路 18 号"));
	}

	/** My repairs → a ticket's progress → its messages; a new message is stored decoded. */
	@Test
	public void myRepairsProgressAndMessages() {
		Activity uc = memberCentre();
		click(uc, R.id.rl_usercenter_fixnote);
		Activity note = next(uc);
		Until.done(() -> texts(note).contains("3001"));
		// Row 0 of the list is ticket 3001, the one the wait above found.
		clickRow(note, R.id.lv_fixnote, 0);
		Activity detail = next(note);
		Until.done(() -> texts(detail).contains("屏幕有亮点"));
		assertTrue(texts(detail).contains("已受理"));
		assertTrue(texts(detail).contains("180.00"));
		click(detail, R.id.tv_fixnotedetail_message);
		Activity msg = next(detail);
		// The message screen shows the reply already held in the seeded data.
		assertTrue(texts(msg).contains("您好，预计3个工作日内修好。"));

		click(msg, R.id.bt_fixmessage_submit);
		// An empty message is refused with a toast.
		assertEquals("意见为空！请勿提交。", ShadowToast.getTextOfLatestToast());
		type(msg, R.id.et_fixmessage_content, "修好了请电话通知 & 谢谢");
		click(msg, R.id.bt_fixmessage_submit);
		Until.done(() -> "留言成功，客服会尽快跟进！".equals(ShadowToast.getTextOfLatestToast()));
		// The new message appears on the screen once the server accepts it.
		assertTrue(texts(msg).contains("修好了请电话通知 & 谢谢"));
		// The last message of the first seeded ticket holds the text exactly, "&" included, so any
		// encoding on the way was undone.
		JSONArray messages = Screens.server.data.getJSONObject("repairs").getJSONArray("tickets").getJSONObject(0)
				.getJSONArray("message");
		assertEquals("修好了请电话通知 & 谢谢", messages.getJSONObject(messages.size() - 1).getString("ask"));

		// a detail without progress steps still shows the ticket
		Screens.server.data.getJSONObject("repairs").put("steps", new JSONArray());
		// The detail is opened directly by RepairID, without going through the list.
		Activity bare = open(new Intent(ctx(), Fixnotedetail.class).putExtra("RepairID", "3001"));
		Until.done(() -> texts(bare).contains("屏幕有亮点"));
	}

	/** CustomerService (no opener): its two entries open Fixnote and FixServices. */
	@Test
	public void customerServiceOpensRepairNotesAndServices() {
		// Only logs in; CustomerService is then started directly, with no screen before it.
		memberCentre();
		Activity cs = open(new Intent(ctx(), CustomerService.class));
		click(cs, R.id.rl_customservices_fixnote);
		assertEquals(Fixnote.class.getName(), shadowOf(cs).getNextStartedActivity().getComponent().getClassName());
		click(cs, R.id.rl_customservices_fix);
		assertEquals(FixServices.class.getName(), shadowOf(cs).getNextStartedActivity().getComponent().getClassName());
	}

	/** Rule: "in warranty" follows the warranty end date against today. */
	@Test
	public void inWarrantyFollowsTheEndDate() {
		Activity q = hub();
		click(q, R.id.saleserver_item_lyt_Query);
		q = next(q);
		// Puts the warranty end of the first seeded IMEI record far in the future, so the same
		// query now shows it as in warranty.
		Screens.server.data.getJSONObject("repairs").getJSONArray("imeis").getJSONObject(0).put("BaoxiuEndDate", "2999-01-01 00:00:00");
		query(q, R.id.Salequery_text_Warranty, SOLD_IN_ORDER, "是否在保：");
		assertTrue(texts(q).contains("是否在保：是"));
		// While in warranty, the extended-warranty balance is shown.
		assertTrue(texts(q).contains("延保剩余保额：1000.00元"));
	}

	/** Rule: progress is found by repair number too, and "not collected" until the last step. */
	@Test
	public void progressByRepairNumber() {
		Activity q = hub();
		click(q, R.id.saleserver_item_lyt_Query);
		q = next(q);
		// "3002" is typed here as a repair number, not as a phone number or IMEI.
		query(q, R.id.Salequery_text_Process, "3002", "维修单号：3002");
		assertTrue(texts(q).contains("维修状态：检测中 [未取机]"));
	}

	/** Rule: a user sees only their own tickets. */
	@Test
	public void anotherUsersTicketIsNotShown() {
		memberCentre();
		// Ticket 3002 is opened directly by id while zhangsan is logged in.
		Intent i = new Intent(ctx(), Fixnotedetail.class).putExtra("RepairID", "3002");
		Activity detail = open(i);
		// The server refuses it, and the screen shows only the error toast.
		Until.done(() -> "对不起，获取售后信息出错！".equals(ShadowToast.getTextOfLatestToast()));
		// None of the ticket's content, such as its fault text, reaches the screen.
		assertFalse(texts(detail).contains("无法充电"));
	}
}
