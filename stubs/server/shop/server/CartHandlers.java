// Part of the replacement of the shop's servers, which can't be had: the Cart requests.
package shop.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Cart, checkout, delivery and payment, top-up: data.carts (per user id or
 * device ukey), delivery, delpay, and the orders, coupons and addresses of the member centre.
 */
final class CartHandlers {
	static final String CART = "/app/CartInfo.aspx";
	static final String UC = UserHandlers.USER_CENTER;
	static final String SEARCH_ASHX = "/androidapi/ProductSearch.ashx";

	static void register(ShopServer s) {
		s.on(ShopServer.M, CART, "AddCart", r -> addCart(s, r));
		s.on(ShopServer.M, CART, "loadCartInfo", r -> {
			JSONArray lines = new JSONArray();
			for (Object l : cart(s, r)) lines.add(line(s, (JSONObject) l, true));
			return MemberHandlers.ok(lines);
		});
		s.on(ShopServer.M, CART, "updateCarNum", r -> {
			JSONObject l = basket(cart(s, r), r.i("id", 0));
			int num = r.i("num", 0);
			if (l == null) return UserHandlers.fail("商品不在购物车中");
			if (num < 1 || num > 99) return UserHandlers.fail("数量应在1~99之间");
			l.put("num", num);
			return UserHandlers.reply(1, "" + count(cart(s, r)));
		});
		s.on(ShopServer.M, CART, "removeProduct", r -> remove(s, r));
		s.on(ShopServer.M, CART, "removeProductForBasketID", r -> remove(s, r));
		s.on(ShopServer.M, CART, "clearCart", r -> {
			cart(s, r).clear();
			return UserHandlers.reply(1, "0");
		});
		s.on(ShopServer.M, CART, "setCh999Service", r -> {
			JSONObject l = null;
			for (String k : s.data.getJSONObject("carts").keySet())
				if (r.p("userID").isEmpty() ? !k.matches("\\d+") : k.equals(r.p("userID")))
					l = l != null ? l : basket(s.data.getJSONObject("carts").getJSONArray(k), r.i("baskid", 0));
			if (l == null) return UserHandlers.fail("商品不在购物车中");
			l.put("services", offered(s, l.getIntValue("ppid"), r.p("servicesid")));
			return UserHandlers.reply(1, "修改成功");
		});
		MemberHandlers.on(s, ShopServer.M, UC, "confirmOrder", (u, r) -> confirm(s, u, r));
		MemberHandlers.on(s, ShopServer.M, UC, "submitOrder", (u, r) -> submit(s, u, r));
		MemberHandlers.on(s, ShopServer.M, UC, "GetAvailableCode", (u, r) -> {
			JSONArray codes = new JSONArray();
			for (Object c : MemberHandlers.mine(s, "coupons", u))
				if ("未使用".equals(((JSONObject) c).getString("result"))) codes.add(MemberHandlers.coupon((JSONObject) c));
			return MemberHandlers.ledger(codes, r, "codes", "暂无可用优惠券");
		});
		s.on(ShopServer.M, UC, "loadDelivery", r -> {
			JSONArray result = new JSONArray();
			for (Object o : s.data.getJSONArray("delivery"))
				if (offers(s, (JSONObject) o, StoreHandlers.county(r))) result.add(o);
			return new JSONObject().fluentPut("stats", 1).fluentPut("result", result);
		});
		s.on(ShopServer.M, UC, "loadziti", r ->
				new JSONObject().fluentPut("stats", 1).fluentPut("result", StoreHandlers.in(s, "ziti", StoreHandlers.county(r))));
		MemberHandlers.on(s, ShopServer.M, UC, "saveDeliveryPay", (u, r) -> {
			if (delivery(s, r.i("deliveryID", 0)) == null) return UserHandlers.fail("请选择配送方式");
			s.data.getJSONObject("delpay").put(u.getString("id"), new JSONObject().fluentPut("deliveryid", r.i("deliveryID", 0))
					.fluentPut("payid", r.i("payID", 0)).fluentPut("dsc", r.p("deliveryDsc")));
			return UserHandlers.reply(1, "保存成功");
		});
		MemberHandlers.on(s, ShopServer.M, UC, "getuseraddress", (u, r) -> addresses(s, u));
		MemberHandlers.on(s, ShopServer.M, UC, "editAddress", (u, r) -> {
			JSONObject done = (JSONObject) MemberHandlers.editAddress(s, u, r);
			return done.getIntValue("stats") == 1 ? addresses(s, u) : done;
		});
		MemberHandlers.on(s, ShopServer.M, UC, "updateAddressDefault", (u, r) -> {
			JSONObject a = null;
			for (Object o : MemberHandlers.mine(s, "addresses", u))
				if (((JSONObject) o).getString("id").equals(r.p("addID"))) a = (JSONObject) o;
			if (a == null) return UserHandlers.fail("没有这个地址");
			for (Object o : MemberHandlers.mine(s, "addresses", u)) ((JSONObject) o).put("isdefault", 0);
			a.put("isdefault", 1);
			return UserHandlers.reply(1, "设置成功");
		});
		// Alipay order string and WeChat prepay: only for an order that is still unpaid
		s.on(ShopServer.WWW, "/notifypay/android/index.aspx", "", r -> {
			JSONObject o = unpaid(s, r.p("sub_id"));
			// The string holds only out_trade_no, subject and total_fee, with total_fee taken from
			// the request's price and not from the order; an order string from Alipay's mobile
			// payment interface also carries the partner, the seller and a sign.
			return o == null ? UserHandlers.fail("订单不存在或已支付") : UserHandlers.reply(1, "out_trade_no=\"" + r.p("sub_id")
					+ "\"&subject=\"订单" + r.p("sub_id") + "\"&total_fee=\"" + r.p("price") + "\"");
		});
		// Alipay web: a plain page with the unpaid order's number and amount; paying is Alipay's, so the order stays unpaid
		s.on(ShopServer.WWW, "/notifypay/m/Trade.aspx", "", r -> {
			JSONObject o = unpaid(s, r.p("sub_id"));
			return o == null ? "<html><body><p>订单不存在或已支付</p></body></html>" : "<html><body><h3>支付宝网页支付</h3><p>订单编号："
					+ r.p("sub_id") + "</p><p>应付金额：¥" + String.format("%.2f", MemberHandlers.price(o) + o.getDoubleValue("reduce")) + "</p></body></html>";
		});
		s.on("pay.example", "/admin/weixinapi/weixinpay/testpay1.aspx", "app", r -> {
			if (unpaid(s, r.p("sub_id")) == null) return UserHandlers.fail("订单不存在或已支付");
			// The prepayId here is built from the order number, and the sign is the hex
			// String.hashCode of sub_id. In WeChat Pay, the prepay id comes from WeChat's
			// unified-order call, and the sign is computed with the merchant key over the app's
			// payment fields.
			return new JSONObject().fluentPut("partnerId", "shop").fluentPut("prepayId", "wx" + r.p("sub_id"))
					.fluentPut("nonceStr", Long.toHexString(System.nanoTime())).fluentPut("timeStamp", "" + System.currentTimeMillis() / 1000)
					.fluentPut("packageValue", "Sign=WXPay").fluentPut("sign", Integer.toHexString(r.p("sub_id").hashCode()));
		});
		s.on(ShopServer.WWW, SEARCH_ASHX, "getNumInfo", r -> {
			String carrier = carrier(r.p("phone"));
			int amount = r.i("amount", 0);
			if (carrier == null || amount < 50 || amount > 250 || amount % 50 != 0)
				return UserHandlers.fail(carrier == null ? "号码不支持充值" : "充值金额不正确");
			return new JSONObject().fluentPut("price", String.format("%.2f", amount * 0.995)).fluentPut("name", carrier);
		});
		s.on(ShopServer.WWW, SEARCH_ASHX, "submitChargeOrder", r -> charge(s, r));
	}

	/** The cart of the request: userID (or userid) when logged in, the device ukey (or guid) when not; a guest cart joins the user's. */
	static JSONArray cart(ShopServer s, ShopServer.Request r) {
		JSONObject carts = s.data.getJSONObject("carts");
		String uid = UserHandlers.first(r.p("userID"), r.p("userid")), ukey = UserHandlers.first(r.p("ukey"), r.p("guid"));
		String owner = uid.isEmpty() ? ukey : uid;
		JSONArray mine = carts.getJSONArray(owner);
		if (mine == null) carts.put(owner, mine = new JSONArray());
		JSONArray guest = uid.isEmpty() || ukey.isEmpty() ? null : (JSONArray) carts.remove(ukey);
		for (Object l : guest == null ? new JSONArray() : guest) {
			JSONObject g = (JSONObject) l, same = same(mine, g.getIntValue("ppid"), g.getJSONArray("services"));
			if (same != null) same.put("num", same.getIntValue("num") + g.getIntValue("num"));
			else mine.add(g);
		}
		return mine;
	}

	/** One more of ppid with the chosen services; the new item count of the cart. */
	static Object addCart(ShopServer s, ShopServer.Request r) {
		JSONObject p = MemberHandlers.product(s, r.i("ppid", 0));
		if (p == null) return UserHandlers.fail("商品不存在");
		JSONArray cart = cart(s, r), services = offered(s, p.getIntValue("ppid"), r.p("ch999serviceID"));
		JSONObject l = same(cart, p.getIntValue("ppid"), services);
		if (l != null) l.put("num", l.getIntValue("num") + 1);
		else {
			int max = 0;
			for (Object c : s.data.getJSONObject("carts").values())
				for (Object o : (JSONArray) c) max = Math.max(max, ((JSONObject) o).getIntValue("basket_id"));
			cart.add(new JSONObject().fluentPut("basket_id", max + 1).fluentPut("ppid", p.get("ppid")).fluentPut("num", 1)
					.fluentPut("services", services));
		}
		return UserHandlers.reply(1, "" + count(cart));
	}

	static Object remove(ShopServer s, ShopServer.Request r) {
		List<String> ids = Arrays.asList(r.p("id").split(","));
		JSONArray cart = cart(s, r);
		if (!cart.removeIf(l -> ids.contains(((JSONObject) l).getString("basket_id")))) return UserHandlers.fail("商品不在购物车中");
		return UserHandlers.reply(1, "" + count(cart));
	}

	static JSONObject same(JSONArray cart, int ppid, JSONArray services) {
		for (Object o : cart)
			if (((JSONObject) o).getIntValue("ppid") == ppid && ((JSONObject) o).getJSONArray("services").equals(services))
				return (JSONObject) o;
		return null;
	}

	static JSONObject basket(JSONArray cart, int id) {
		for (Object o : cart)
			if (((JSONObject) o).getIntValue("basket_id") == id) return (JSONObject) o;
		return null;
	}

	static int count(JSONArray cart) {
		int n = 0;
		for (Object o : cart) n += ((JSONObject) o).getIntValue("num");
		return n;
	}

	/** The services (data.services) sold with ppid (details[ppid].services). */
	static JSONArray services(ShopServer s, int ppid) {
		JSONObject d = s.data.getJSONObject("details").getJSONObject("" + ppid);
		JSONArray ids = d == null || d.getJSONArray("services") == null ? new JSONArray() : d.getJSONArray("services"), out = new JSONArray();
		for (Object o : s.data.getJSONArray("services"))
			if (ids.contains(((JSONObject) o).get("id"))) out.add(o);
		return out;
	}

	/** Those ids of a comma list that ppid offers. */
	static JSONArray offered(ShopServer s, int ppid, String ids) {
		JSONArray out = new JSONArray();
		for (Object o : services(s, ppid))
			if (Arrays.asList(ids.split(",")).contains(((JSONObject) o).getString("id"))) out.add(((JSONObject) o).get("id"));
		return out;
	}

	/** A cart line as CartInfoData / CartData read it; with the service options for the cart. */
	static JSONObject line(ShopServer s, JSONObject l, boolean options) {
		JSONObject p = MemberHandlers.product(s, l.getIntValue("ppid"));
		JSONArray chosen = new JSONArray(), offer = new JSONArray();
		int rank = 0;
		for (Object o : services(s, p.getIntValue("ppid"))) {
			JSONObject sv = (JSONObject) o;
			if (l.getJSONArray("services").contains(sv.get("id")))
				chosen.add(new JSONObject().fluentPut("id", sv.get("id")).fluentPut("price", sv.get("price")).fluentPut("name", sv.get("name")));
			offer.add(new JSONObject().fluentPut("id", sv.get("id")).fluentPut("rank", ++rank)
					.fluentPut("memberprice", sv.get("price")).fluentPut("value", sv.get("name")));
		}
		JSONObject out = new JSONObject().fluentPut("basket_id", l.get("basket_id")).fluentPut("productid", p.get("productid"))
				.fluentPut("priceid", p.get("ppid")).fluentPut("productName", p.get("name")).fluentPut("imgurl", p.get("imgurl"))
				.fluentPut("num", l.get("num")).fluentPut("price", p.get("price")).fluentPut("memberPrice", p.get("price"))
				.fluentPut("ismodifynum", true).fluentPut("ch999server", chosen);
		return options ? out.fluentPut("serverOption", offer) : out;
	}

	static JSONObject delivery(ShopServer s, int id) {
		for (Object o : s.data.getJSONArray("delivery"))
			if (((JSONObject) o).getIntValue("id") == id) return (JSONObject) o;
		return null;
	}

	/** Whether a delivery method is offered in the county: its city, and a store / pick-up point there for 1 / 3. */
	static boolean offers(ShopServer s, JSONObject d, int county) {
		AreaHandlers.Place x = AreaHandlers.find(s, county);
		int id = d.getIntValue("id");
		return (!d.containsKey("city") || x != null && x.city.getIntValue("id") == d.getIntValue("city"))
				&& (id != 1 || !StoreHandlers.in(s, "stores", county).isEmpty()) && (id != 3 || !StoreHandlers.in(s, "ziti", county).isEmpty());
	}

	static String payName(JSONObject d, int payid) {
		for (Object o : d.getJSONArray("payInfo"))
			if (((JSONObject) o).getIntValue("id") == payid) return ((JSONObject) o).getString("payName");
		return null;
	}

	/** The address of that id, else the default one, else the first; null with none. */
	static JSONObject address(ShopServer s, JSONObject u, String id) {
		JSONObject pick = null;
		for (Object o : MemberHandlers.mine(s, "addresses", u)) {
			JSONObject a = (JSONObject) o;
			if (id.isEmpty() ? pick == null || a.getIntValue("isdefault") == 1 : a.getString("id").equals(id)) pick = a;
		}
		return pick;
	}

	/** The addresses as ReceiveAddress reads them. */
	static Object addresses(ShopServer s, JSONObject u) {
		JSONArray list = new JSONArray();
		for (Object o : MemberHandlers.mine(s, "addresses", u)) {
			JSONObject a = (JSONObject) o;
			list.add(new JSONObject().fluentPut("id", a.get("id")).fluentPut("reciver", a.get("reciver")).fluentPut("mobile", a.get("mobile"))
					.fluentPut("address", a.get("address")).fluentPut("cityname", a.get("cityname")).fluentPut("pid", a.get("pid"))
					.fluentPut("zid", a.get("zid")).fluentPut("cityid", a.get("did")).fluentPut("isdefault", a.getIntValue("isdefault") == 1));
		}
		return list.isEmpty() ? UserHandlers.fail("您还没有收货地址") : MemberHandlers.ok(list);
	}

	/** The cart with the default address, the delivery/payment last chosen and the points balance. */
	static Object confirm(ShopServer s, JSONObject u, ShopServer.Request r) {
		JSONArray lines = new JSONArray();
		for (Object l : cart(s, r)) lines.add(line(s, (JSONObject) l, false));
		if (lines.isEmpty()) return UserHandlers.fail("购物车中没有商品");
		JSONObject pay = new JSONObject().fluentPut("area", "").fluentPut("delivery", "").fluentPut("deliveryDsc", "").fluentPut("fee", "0")
				.fluentPut("shopid", "").fluentPut("zitiid", "").fluentPut("pay", "").fluentPut("deliveryid", "0").fluentPut("payid", "0");
		JSONObject saved = s.data.getJSONObject("delpay").getJSONObject(u.getString("id"));
		JSONObject d = saved == null ? null : delivery(s, saved.getIntValue("deliveryid"));
		if (d != null) {
			pay.fluentPut("delivery", d.get("name")).fluentPut("deliveryid", d.getString("id")).fluentPut("fee", d.getString("fee"))
					.fluentPut("payid", saved.getString("payid")).fluentPut("pay", payName(d, saved.getIntValue("payid")));
			JSONObject at = StoreHandlers.byId(s, d.getIntValue("id") == 1 ? "stores" : "ziti", saved.getIntValue("dsc"));
			if (at != null && d.getIntValue("id") == 1)
				pay.fluentPut("area", at.get("area")).fluentPut("shopid", at.getString("id"))
						.fluentPut("deliveryDsc", at.get("area_name") + " " + at.get("company_address"));
			if (at != null && d.getIntValue("id") == 3)
				pay.fluentPut("zitiid", at.getString("id")).fluentPut("deliveryDsc", at.get("name") + " " + at.get("address"));
		}
		JSONObject a = address(s, u, "");
		JSONObject addr = a == null ? new JSONObject().fluentPut("id", 0).fluentPut("address", "").fluentPut("reciver", "")
				.fluentPut("mobile", "").fluentPut("cityid", 0)
				: new JSONObject().fluentPut("id", a.get("id")).fluentPut("address", a.get("cityname") + " " + a.get("address"))
						.fluentPut("reciver", a.get("reciver")).fluentPut("mobile", a.get("mobile")).fluentPut("cityid", a.get("did"));
		int points = u.getIntValue("points");
		return MemberHandlers.ok(new JSONObject().fluentPut("paytype", pay).fluentPut("addressinfo", addr)
				.fluentPut("jfInfo", new JSONObject().fluentPut("jfyhtotal", 0).fluentPut("jftotal", points).fluentPut("kyjftotal", points))
				.fluentPut("cartinfo", lines));
	}

	/** The order of the listed basket lines; they leave the cart, the coupon is used and the points spent. */
	static Object submit(ShopServer s, JSONObject u, ShopServer.Request r) {
		JSONArray cart = cart(s, r), lines = new JSONArray();
		List<String> ids = Arrays.asList(r.p("basketIDs").split(","));
		for (Object o : cart)
			if (ids.contains(((JSONObject) o).getString("basket_id"))) lines.add(o);
		if (lines.isEmpty()) return UserHandlers.fail("购物车中没有要结算的商品");
		JSONObject d = delivery(s, r.i("delivery", 0));
		if (d == null) return UserHandlers.fail("请选择配送方式");
		String payName = payName(d, r.i("pay", 0));
		if (payName == null) return UserHandlers.fail("请选择支付方式");
		String to = u.getString("realname"), mobile = u.getString("mobile"), adds;
		int id = d.getIntValue("id");
		if (id == 1 || id == 3) {
			JSONObject at = null;
			for (Object o : s.data.getJSONArray(id == 1 ? "stores" : "ziti"))
				if (id == 1 ? r.p("area").equals(((JSONObject) o).getString("area")) : r.p("zitiid").equals(((JSONObject) o).getString("id")))
					at = (JSONObject) o;
			if (at == null) return UserHandlers.fail(id == 1 ? "请选择门店" : "请选择自提点");
			adds = id == 1 ? at.getString("area_name") + " " + at.getString("company_address") : at.getString("name") + " " + at.getString("address");
		} else {
			JSONObject a = address(s, u, r.p("addr").equals("null") ? "" : r.p("addr"));
			if (a == null) return UserHandlers.fail("请填写收货地址");
			to = a.getString("reciver");
			mobile = a.getString("mobile");
			adds = a.getString("cityname") + a.getString("address");
		}
		JSONArray list = new JSONArray();
		double goods = 0;
		for (Object o : lines) {
			JSONObject l = line(s, (JSONObject) o, false);
			double price = l.getDoubleValue("price");
			for (Object sv : l.getJSONArray("ch999server")) price += ((JSONObject) sv).getDoubleValue("price");
			goods += price * l.getIntValue("num");
			list.add(new JSONObject().fluentPut("ppriceid", l.getString("priceid")).fluentPut("productid", l.get("productid"))
					.fluentPut("product_name", l.get("productName")).fluentPut("product_color", "").fluentPut("price", String.format("%.2f", price))
					.fluentPut("basket_count", l.get("num")).fluentPut("product_img", l.get("imgurl"))
					.fluentPut("basket", l.getString("basket_id")).fluentPut("zengping", new JSONArray()));
		}
		JSONObject coupon = null;
		if (!r.p("yhCode").isEmpty() && !r.p("yhCode").equals("null")) {
			for (Object o : MemberHandlers.mine(s, "coupons", u))
				if (r.p("yhCode").equals(((JSONObject) o).getString("ma")) && "未使用".equals(((JSONObject) o).getString("result")))
					coupon = (JSONObject) o;
			if (coupon == null) return UserHandlers.fail("优惠码无效");
			if (goods < coupon.getDoubleValue("LimitPrice")) return UserHandlers.fail(coupon.getString("totalRemark"));
		}
		int jifen = r.i("jifen", 0);
		if (jifen < 0 || jifen > u.getIntValue("points")) return UserHandlers.fail("积分不足");
		if (coupon != null) coupon.put("result", "已使用");
		u.put("points", "" + (u.getIntValue("points") - jifen));
		cart.removeAll(lines);
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
		double reduce = d.getDoubleValue("fee") - (coupon == null ? 0 : coupon.getDoubleValue("total")) - jifen / 100.0;
		String no = newOrder(s, u.getString("id"), new JSONObject().fluentPut("sub_to", to).fluentPut("sub_mobile", mobile)
				.fluentPut("sub_adds", adds).fluentPut("sub_send", d.get("name")).fluentPut("sub_pay", payName)
				.fluentPut("reduce", String.format("%.2f", reduce)).fluentPut("dsc", r.p("dsc")).fluentPut("list", list));
		if (jifen > 0)
			MemberHandlers.mine(s, "points", u).add(new JSONObject().fluentPut("sub_number", no).fluentPut("isinput", "0")
					.fluentPut("points", "" + jifen).fluentPut("jifendate", now.substring(0, 10)).fluentPut("comment", "积分抵扣"));
		return UserHandlers.reply(1, no);
	}

	/** Files a new unpaid order for the user; its number. */
	static String newOrder(ShopServer s, String uid, JSONObject o) {
		int n = 1;
		for (Object all : s.data.getJSONObject("orders").values()) n += ((JSONArray) all).size();
		Date now = new Date();
		String no = new SimpleDateFormat("yyyyMMdd").format(now) + String.format("%04d", n);
		JSONArray mine = s.data.getJSONObject("orders").getJSONArray(uid);
		if (mine == null) s.data.getJSONObject("orders").put(uid, mine = new JSONArray());
		mine.add(0, o.fluentPut("sub_number", no).fluentPut("sub_date", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(now))
				.fluentPut("sub_check", 0).fluentPut("ispay", false).fluentPut("kuaidi", "").fluentPut("kuaidiList", "")
				.fluentPut("handlenote", new JSONArray().fluentAdd(new JSONObject().fluentPut("content", "订单已提交")
						.fluentPut("time", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(now)))));
		return no;
	}

	/** An order (of any user) not paid yet, or null. */
	static JSONObject unpaid(ShopServer s, String no) {
		for (Object all : s.data.getJSONObject("orders").values())
			for (Object o : (JSONArray) all)
				if (no.equals(((JSONObject) o).getString("sub_number")) && !((JSONObject) o).getBooleanValue("ispay")) return (JSONObject) o;
		return null;
	}

	/** The carrier of a mainland mobile number, or null. */
	static String carrier(String phone) {
		if (!phone.matches("1[3-9]\\d{9}")) return null;
		String head = phone.substring(0, 3);
		if ("130 131 132 145 155 156 166 175 176 185 186".contains(head)) return "中国联通";
		if ("133 149 153 173 177 180 181 189 199".contains(head)) return "中国电信";
		return "中国移动";
	}

	/** A top-up order for the user ({"status","msg","pay"}). */
	static Object charge(ShopServer s, ShopServer.Request r) {
		String carrier = carrier(r.p("phone"));
		int amount = r.i("price", 0);
		JSONObject fail = new JSONObject().fluentPut("status", "0");
		if (r.p("userid").isEmpty()) return fail.fluentPut("msg", "请先登录");
		if (carrier == null || amount < 50 || amount > 250 || amount % 50 != 0) return fail.fluentPut("msg", "号码或金额不正确");
		String price = String.format("%.2f", amount * 0.995);
		JSONArray list = new JSONArray().fluentAdd(new JSONObject().fluentPut("ppriceid", "0").fluentPut("productid", 0)
				.fluentPut("product_name", carrier + "话费 " + amount + "元 " + r.p("phone")).fluentPut("product_color", "")
				.fluentPut("price", price).fluentPut("basket_count", 1).fluentPut("product_img", "").fluentPut("basket", "")
				.fluentPut("zengping", new JSONArray()));
		String no = newOrder(s, r.p("userid"), new JSONObject().fluentPut("sub_to", r.p("phone")).fluentPut("sub_mobile", r.p("phone"))
				.fluentPut("sub_adds", "").fluentPut("sub_send", "话费充值").fluentPut("sub_pay", "网上支付").fluentPut("reduce", "0.00")
				.fluentPut("list", list));
		return new JSONObject().fluentPut("status", "1").fluentPut("msg", no).fluentPut("pay", Double.parseDouble(price));
	}
}
