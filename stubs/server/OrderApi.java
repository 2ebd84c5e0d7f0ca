// Stand-in server for the shop and bidding APIs, used under tests and by the start command.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.ShopApi.Call;
import server.ShopApi.Endpoint;
import server.ShopApi.Fail;

/**
 * The order area of the shop API: consignees and regions, shipping, invoices, coupons and cash
 * gifts, points, order price, purchase and checkout, order list/count/cancel and payment. Data in
 * Store.order (data/order.json); every list keyed by user id.
 */
final class OrderApi {
	/** ENUM_ORDER_STATUS values; CANCELLED is the server's own state for a cancelled order. */
	static final long CREATED = 0, PAID = 1, DELIVERING = 2, DELIVERIED = 3, CANCELLED = 5, ALL = 10;

	private OrderApi() {
	}

	static void register(Map<String, Endpoint> m) {
		m.put("v2/ecapi.region.list", c -> ShopApi.obj("regions", list(c, "regions")));
		m.put("v2/ecapi.consignee.list", c -> ShopApi.page(c, "consignees", consigneesOut(c)));
		m.put("v2/ecapi.consignee.add", OrderApi::consigneeAdd);
		m.put("v2/ecapi.consignee.update", OrderApi::consigneeUpdate);
		m.put("v2/ecapi.consignee.delete", OrderApi::consigneeDelete);
		m.put("v2/ecapi.consignee.setdefault", OrderApi::consigneeSetDefault);
		m.put("v2/ecapi.shipping.vendor.list", OrderApi::shippingVendors);
		m.put("v2/ecapi.invoice.type.list", c -> ShopApi.obj("types", invoice(c).get("types")));
		m.put("v2/ecapi.invoice.content.list", c -> ShopApi.obj("contents", invoice(c).get("contents")));
		m.put("v2/ecapi.invoice.status.get", c -> ShopApi.obj("is_provided", invoice(c).get("is_provided")));
		m.put("v2/ecapi.coupon.available", c -> ShopApi.page(c, "coupons", available(c, "coupons", money(c.str("total_price")))));
		m.put("v2/ecapi.cashgift.available", c -> ShopApi.page(c, "cashgifts", available(c, "cashgifts", money(c.str("total_price")))));
		m.put("v2/ecapi.score.get", c -> ShopApi.obj("score", score(c).get("score"), "rule", c.store.order.get("score_rule")));
		m.put("v2/ecapi.score.history.list", OrderApi::scoreHistory);
		m.put("v2/ecapi.order.price", c -> ShopApi.obj("order_price", price(c, orderLines(c)).out));
		m.put("v2/ecapi.product.purchase", OrderApi::purchase);
		m.put("v2/ecapi.cart.checkout", OrderApi::checkout);
		m.put("v2/ecapi.order.list", OrderApi::orderList);
		m.put("v2/ecapi.order.subtotal", OrderApi::subtotal);
		m.put("v2/ecapi.order.cancel", OrderApi::cancel);
		m.put("v2/ecapi.payment.types.list", c -> ShopApi.obj("payment_types", list(c, "payment_types")));
		m.put("v2/ecapi.payment.pay", OrderApi::pay);
	}

	// ---- data helpers ----

	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> list(Call c, String key) {
		return (List<Map<String, Object>>) c.store.order.get(key);
	}

	/** The signed-in user's list under key (e.g. "consignees"), created empty when absent. */
	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> mine(Call c, String key) throws Fail {
		String uid = uid(c);
		Map<String, Object> byUser = (Map<String, Object>) c.store.order.get(key);
		List<Map<String, Object>> l = (List<Map<String, Object>>) byUser.get(uid);
		if (l == null) {
			l = new ArrayList<>();
			byUser.put(uid, l);
		}
		return l;
	}

	static String uid(Call c) throws Fail {
		return String.valueOf(c.user().get("id"));
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> invoice(Call c) {
		return (Map<String, Object>) c.store.order.get("invoice");
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> score(Call c) throws Fail {
		Map<String, Object> byUser = (Map<String, Object>) c.store.order.get("scores");
		Map<String, Object> s = (Map<String, Object>) byUser.get(uid(c));
		if (s == null) {
			s = ShopApi.obj("score", 0L, "history", new ArrayList<Object>());
			byUser.put(uid(c), s);
		}
		return s;
	}

	static double money(Object v) {
		try {
			return Double.parseDouble(String.valueOf(v).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static String fmt(double v) {
		return String.format("%.2f", v);
	}

	static String nextId(List<Map<String, Object>> l, long first) {
		long max = first - 1;
		for (Map<String, Object> m : l) max = Math.max(max, ShopApi.toLong(m.get("id")));
		return String.valueOf(max + 1);
	}

	static Object parse(String text) {
		try {
			return text.isEmpty() ? null : Json.parse(text);
		} catch (RuntimeException e) {
			return null;
		}
	}

	// ---- regions and consignees ----

	/** The names from the country down to the region with this id, or null when unknown. */
	static List<Map<String, Object>> regionPath(List<Map<String, Object>> level, String id) {
		if (level == null) return null;
		for (Map<String, Object> r : level) {
			if (id.equals(String.valueOf(r.get("id")))) {
				List<Map<String, Object>> p = new ArrayList<>();
				p.add(ShopApi.obj("id", r.get("id"), "name", r.get("name")));
				return p;
			}
			@SuppressWarnings("unchecked")
			List<Map<String, Object>> sub = regionPath((List<Map<String, Object>>) r.get("regions"), id);
			if (sub != null) {
				sub.add(0, ShopApi.obj("id", r.get("id"), "name", r.get("name")));
				return sub;
			}
		}
		return null;
	}

	static List<Map<String, Object>> consigneesOut(Call c) throws Fail {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> m : mine(c, "consignees")) out.add(consigneeOut(c, m));
		return out;
	}

	static Map<String, Object> consigneeOut(Call c, Map<String, Object> m) {
		Map<String, Object> o = new LinkedHashMap<>(m);
		List<Map<String, Object>> path = regionPath(list(c, "regions"), String.valueOf(m.get("region")));
		o.put("regions", path == null ? new ArrayList<>() : path);
		return o;
	}

	static Map<String, Object> consignee(Call c, String id) throws Fail {
		Map<String, Object> m = Store.find(mine(c, "consignees"), "id", id);
		if (m == null) throw new Fail(400, "收货地址不存在");
		return m;
	}

	static void fill(Call c, Map<String, Object> m) throws Fail {
		if (c.str("name").isEmpty() || c.str("mobile").isEmpty() || c.str("address").isEmpty()) {
			throw new Fail(400, "请填写完整的收货信息");
		}
		if (regionPath(list(c, "regions"), c.str("region")) == null) throw new Fail(400, "请选择所在地区");
		for (String k : new String[]{"name", "mobile", "region", "address", "zip_code"}) m.put(k, c.str(k));
	}

	static Object consigneeAdd(Call c) throws Fail {
		List<Map<String, Object>> l = mine(c, "consignees");
		Map<String, Object> m = ShopApi.obj("id", nextId(l, 1), "is_default", l.isEmpty());
		fill(c, m);
		l.add(m);
		return ShopApi.obj("consignee", consigneeOut(c, m));
	}

	static Object consigneeUpdate(Call c) throws Fail {
		Map<String, Object> m = consignee(c, c.str("consignee"));
		fill(c, m);
		return ShopApi.obj("consignee", consigneeOut(c, m));
	}

	static Object consigneeDelete(Call c) throws Fail {
		List<Map<String, Object>> l = mine(c, "consignees");
		Map<String, Object> m = consignee(c, c.str("consignee"));
		l.remove(m);
		if (Boolean.TRUE.equals(m.get("is_default")) && !l.isEmpty()) l.get(0).put("is_default", true);
		return ShopApi.obj();
	}

	static Object consigneeSetDefault(Call c) throws Fail {
		Map<String, Object> m = consignee(c, c.str("consignee"));
		for (Map<String, Object> o : mine(c, "consignees")) o.put("is_default", o == m);
		return ShopApi.obj();
	}

	// ---- shipping, coupons, cash gifts, points ----

	/** A vendor's fee for a goods total: free from its free_over (when above 0). */
	static double fee(Map<String, Object> v, double goods) {
		double over = money(v.get("free_over"));
		return over > 0 && goods >= over ? 0 : money(v.get("fee"));
	}

	static Object shippingVendors(Call c) throws Fail {
		consignee(c, c.str("address"));
		List<Map<String, Object>> lines = new ArrayList<>();
		Object products = parse(c.str("products"));
		if (products instanceof List) {
			for (Object o : (List<?>) products) {
				Map<?, ?> p = (Map<?, ?>) o;
				lines.add(ShopApi.obj("product", p.get("goods_id"), "amount", ShopApi.toLong(p.get("num"))));
			}
		}
		double goods = goodsTotal(c, lines);
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> v : list(c, "shipping_vendors")) {
			out.add(ShopApi.obj("id", v.get("id"), "name", v.get("name"), "fee", fmt(fee(v, goods))));
		}
		return ShopApi.obj("vendors", out);
	}

	/** The user's unused coupons or cash gifts whose min_total the total reaches. */
	static List<Map<String, Object>> available(Call c, String key, double total) throws Fail {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> m : mine(c, key)) {
			if (!Boolean.TRUE.equals(m.get("used")) && money(m.get("min_total")) <= total) out.add(m);
		}
		return out;
	}

	static Object scoreHistory(Call c) throws Fail {
		int status = c.num("status", 0);
		List<Map<String, Object>> out = new ArrayList<>();
		@SuppressWarnings("unchecked")
		List<Map<String, Object>> all = (List<Map<String, Object>>) score(c).get("history");
		for (Map<String, Object> h : ShopApi.newestFirst(all)) {
			long change = ShopApi.toLong(h.get("change"));
			if (status == 0 || (status == 1 && change > 0) || (status == 2 && change < 0)) out.add(h);
		}
		return ShopApi.page(c, "history", out);
	}

	// ---- price and orders ----

	static Map<String, Object> product(Call c, Object id) throws Fail {
		Map<String, Object> p = Store.find(c.store.products, "id", id);
		if (p == null) throw new Fail(400, "商品不存在");
		return p;
	}

	/** The product's price; the group-buy's price now (GoodsApi.curPrice) when extension_id names its group-buy. */
	static String unitPrice(Call c, Map<String, Object> p) {
		Map<String, Object> g = Store.find(GoodsApi.list(c, "groupbuys"), "act_id", c.str("extension_id"));
		if (g != null && String.valueOf(p.get("id")).equals(String.valueOf(g.get("product")))) return GoodsApi.curPrice(g);
		return String.valueOf(p.containsKey("current_price") ? p.get("current_price") : p.get("price"));
	}

	static double goodsTotal(Call c, List<Map<String, Object>> lines) throws Fail {
		double t = 0;
		for (Map<String, Object> l : lines) t += ShopApi.toLong(l.get("amount")) * money(unitPrice(c, product(c, l.get("product"))));
		return t;
	}

	/** The lines of order.price's order_product: [{goods_id, num, property}]. */
	static List<Map<String, Object>> orderLines(Call c) {
		List<Map<String, Object>> lines = new ArrayList<>();
		Object products = parse(c.str("order_product"));
		if (products instanceof List) {
			for (Object o : (List<?>) products) {
				Map<?, ?> p = (Map<?, ?>) o;
				lines.add(ShopApi.obj("product", p.get("goods_id"), "amount", ShopApi.toLong(p.get("num"))));
			}
		}
		return lines;
	}

	/** An order's price from its lines and the request's shipping, coupon, cashgift and score. */
	static final class Price {
		final Map<String, Object> out;
		final double total;
		final long score;
		final Map<String, Object> coupon, cashgift;

		Price(Map<String, Object> out, double total, long score, Map<String, Object> coupon, Map<String, Object> cashgift) {
			this.out = out;
			this.total = total;
			this.score = score;
			this.coupon = coupon;
			this.cashgift = cashgift;
		}
	}

	static Price price(Call c, List<Map<String, Object>> lines) throws Fail {
		double goods = goodsTotal(c, lines);
		double shipping = 0;
		if (!c.str("shipping").isEmpty()) {
			Map<String, Object> v = Store.find(list(c, "shipping_vendors"), "id", c.str("shipping"));
			if (v == null) throw new Fail(400, "配送方式不存在");
			shipping = fee(v, goods);
		}
		List<Map<String, Object>> promos = new ArrayList<>();
		double promo = 0;
		for (Map<String, Object> p : list(c, "promos")) {
			if (goods >= money(p.get("min_total"))) {
				promos.add(ShopApi.obj("name", p.get("name"), "promo", p.get("promo"), "price", fmt(money(p.get("price")))));
				promo += money(p.get("price"));
			}
		}
		Map<String, Object> coupon = pick(c, "coupons", "coupon", goods);
		Map<String, Object> cashgift = pick(c, "cashgifts", "cashgift", goods);
		long score = c.num("score", 0);
		if (score < 0 || score > ShopApi.toLong(score(c).get("score"))) throw new Fail(400, "积分不足");
		double discount = (coupon == null ? 0 : money(coupon.get("value"))) + (cashgift == null ? 0 : money(cashgift.get("value")))
				+ score * money(c.store.order.get("score_rule"));
		double total = Math.max(0, goods + shipping - promo - discount);
		Map<String, Object> out = ShopApi.obj("product_price", fmt(goods), "shipping_price", fmt(shipping),
				"discount_price", fmt(discount), "total_price", fmt(total), "promos", promos);
		return new Price(out, total, score, coupon, cashgift);
	}

	/** The coupon or cash gift named by the request field, which must be usable for goods. */
	static Map<String, Object> pick(Call c, String key, String field, double goods) throws Fail {
		if (c.str(field).isEmpty()) return null;
		Map<String, Object> m = Store.find(available(c, key, goods), "id", c.str(field));
		if (m == null) throw new Fail(400, "优惠券或红包不可用");
		return m;
	}

	/** Creates an order of lines: checks address and shipping, uses the discounts, stores it. */
	static Map<String, Object> create(Call c, List<Map<String, Object>> lines) throws Fail {
		if (lines.isEmpty()) throw new Fail(400, "没有要结算的商品");
		consignee(c, c.str("consignee"));
		if (c.str("shipping").isEmpty()) throw new Fail(400, "请选择配送方式");
		Price p = price(c, lines);
		List<Map<String, Object>> orders = list(c, "orders");
		String id = nextId(orders, 1001);
		List<Map<String, Object>> goods = new ArrayList<>();
		for (Map<String, Object> l : lines) {
			goods.add(ShopApi.obj("id", String.valueOf(goods.size() + 1), "product", l.get("product"), "amount", l.get("amount"),
					"price", unitPrice(c, product(c, l.get("product")))));
		}
		Map<String, Object> o = ShopApi.obj("id", id, "sn", "2024" + id, "user", uid(c), "status", p.total < 0.001 ? PAID : CREATED,
				"total", fmt(p.total), "created_at", String.valueOf(System.currentTimeMillis() / 1000), "goods", goods,
				"score", p.score, "comment", c.str("comment"));
		orders.add(o);
		if (p.coupon != null) p.coupon.put("used", true);
		if (p.cashgift != null) p.cashgift.put("used", true);
		if (p.score > 0) addScore(c, -p.score, "订单" + id + "抵扣");
		return o;
	}

	@SuppressWarnings("unchecked")
	static void addScore(Call c, long change, String reason) throws Fail {
		Map<String, Object> s = score(c);
		s.put("score", ShopApi.toLong(s.get("score")) + change);
		((List<Object>) s.get("history")).add(ShopApi.obj("change", change, "reason", reason,
				"created_at", String.valueOf(System.currentTimeMillis() / 1000)));
	}

	static Object purchase(Call c) throws Fail {
		long amount = c.num("amount", 1);
		if (amount < 1) throw new Fail(400, "数量不正确");
		List<Map<String, Object>> lines = new ArrayList<>();
		lines.add(ShopApi.obj("product", product(c, c.str("product")).get("id"), "amount", amount));
		return ShopApi.obj("order", orderOut(c, create(c, lines)));
	}

	/** Orders the cart lines named in cart_good and takes them out of the cart. */
	static Object checkout(Call c) throws Fail {
		List<Map<String, Object>> cart = c.store.carts.get(uid(c));
		List<Map<String, Object>> lines = new ArrayList<>();
		Object ids = parse(c.str("cart_good"));
		if (cart != null && ids instanceof List) {
			for (Object id : (List<?>) ids) {
				Map<String, Object> l = Store.find(cart, "id", id);
				if (l != null) lines.add(l);
			}
		}
		Map<String, Object> o = create(c, lines);
		cart.removeAll(lines);
		return ShopApi.obj("order", orderOut(c, o));
	}

	/** An order as sent: its goods carry the product record. */
	@SuppressWarnings("unchecked")
	static Map<String, Object> orderOut(Call c, Map<String, Object> o) {
		Map<String, Object> out = new LinkedHashMap<>(o);
		List<Object> goods = new ArrayList<>();
		for (Object g : (List<?>) o.get("goods")) {
			Map<String, Object> line = new LinkedHashMap<>((Map<String, Object>) g);
			line.put("product", Store.find(c.store.products, "id", line.get("product")));
			goods.add(line);
		}
		out.put("goods", goods);
		return out;
	}

	static List<Map<String, Object>> myOrders(Call c) throws Fail {
		String uid = uid(c);
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> o : list(c, "orders")) {
			if (uid.equals(String.valueOf(o.get("user")))) l.add(o);
		}
		return ShopApi.newestFirst(l);
	}

	static Object orderList(Call c) throws Fail {
		int status = c.num("status", (int) ALL);
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> o : myOrders(c)) {
			if (status == ALL || ShopApi.toLong(o.get("status")) == status) out.add(orderOut(c, o));
		}
		return ShopApi.page(c, "orders", out);
	}

	static Object subtotal(Call c) throws Fail {
		long[] n = new long[4];
		for (Map<String, Object> o : myOrders(c)) {
			long s = ShopApi.toLong(o.get("status"));
			if (s >= 0 && s < 4) n[(int) s]++;
		}
		return ShopApi.obj("subtotal", ShopApi.obj("created", n[0], "paid", n[1], "delivering", n[2], "deliveried", n[3]));
	}

	static Map<String, Object> myOrder(Call c) throws Fail {
		Map<String, Object> o = Store.find(myOrders(c), "id", c.str("order"));
		if (o == null) throw new Fail(400, "订单不存在");
		return o;
	}

	/** Only an unpaid order can be cancelled; its points come back. */
	static Object cancel(Call c) throws Fail {
		Map<String, Object> o = myOrder(c);
		if (ShopApi.toLong(o.get("status")) != CREATED) throw new Fail(400, "订单不能取消");
		o.put("status", CANCELLED);
		long score = ShopApi.toLong(o.get("score"));
		if (score > 0) addScore(c, score, "订单" + o.get("id") + "取消退回");
		return ShopApi.obj("order", orderOut(c, o));
	}

	/** The data the payment client needs for an unpaid order; the order stays unpaid. */
	static Object pay(Call c) throws Fail {
		Map<String, Object> o = myOrder(c);
		if (ShopApi.toLong(o.get("status")) != CREATED) throw new Fail(400, "订单无需支付");
		Map<String, Object> r = ShopApi.obj("order", orderOut(c, o));
		String code = c.str("code");
		if (code.equals("alipay")) {
			// The order string holds only the order number and total, with no app id or signature.
			// The Alipay client requires a server-signed order string, so it would not accept this
			// one.
			r.put("alipay", ShopApi.obj("order_string", "out_trade_no=" + o.get("sn") + "&total_amount=" + o.get("total")));
		} else if (code.equals("wxpay")) {
			// Each of these WeChat Pay fields is fixed or made up locally. The prepay id comes
			// from the order number rather than from WeChat Pay's order API, and the sign is the
			// fixed text "local" rather than a signature over the fields. The WeChat SDK would
			// therefore not accept them.
			r.put("wxpay", ShopApi.obj("appid", "wx-local", "partnerid", "local", "prepayid", "prepay-" + o.get("sn"),
					"package", "Sign=WXPay", "noncestr", Long.toHexString(System.nanoTime()),
					"timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", "local"));
		} else {
			throw new Fail(400, "不支持的支付方式");
		}
		return r;
	}
}
