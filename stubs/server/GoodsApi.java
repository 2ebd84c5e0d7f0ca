// Stand-in server for the shop and bidding APIs, used under tests and by the start command.
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Goods-area endpoints: products (list, search, detail), shops, keywords, reviews, like/unlike,
 * recommendations, accessories, brands, group-buys, promotion activities and cart add, computed
 * from Store.products and Store.goods (data/goods.json).
 */
public final class GoodsApi {
	/** ENUM_SORT_KEY / ENUM_SORT_VALUE values. */
	static final int SORT_PRICE = 1, SORT_POPULAR = 2, SORT_CREDIT = 3, SORT_SALE = 4, SORT_DATE = 5, ASC = 1;
	/** ENUM_FAR values (ACTIVITY.range). */
	static final int FAR_ALL = 0, FAR_CATEGORY = 1, FAR_BRAND = 2, FAR_GOODS = 3;
	/** PRODUCT_GROUPBUY status values. */
	static final int GB_NOT_START = 0, GB_STARTING = 1, GB_CLOSED = 2;

	private GoodsApi() {
	}

	public static void register(Map<String, ShopApi.Endpoint> m) {
		m.put("v2/ecapi.search.keyword.list", c -> ShopApi.obj("keywords", list(c, "keywords")));
		m.put("v2/ecapi.product.list", c -> ShopApi.page(c, "products", products(c, filtered(c, c.store.products))));
		m.put("v2/ecapi.search.product.list", c -> ShopApi.page(c, "products", products(c, searched(c))));
		m.put("v2/ecapi.product.get", c -> ShopApi.obj("product", product(c, one(c, c.str("product")))));
		m.put("v2/ecapi.shop.list", c -> ShopApi.page(c, "shops", shops(c)));
		m.put("v2/ecapi.shop.get", c -> ShopApi.obj("shop", shop(c, c.str("shop"))));
		m.put("v2/ecapi.review.product.list", GoodsApi::reviews);
		m.put("v2/ecapi.product.like", c -> like(c, true));
		m.put("v2/ecapi.product.unlike", c -> like(c, false));
		m.put("v2/ecapi.recommend.product.list", GoodsApi::recommended);
		m.put("v2/ecapi.product.accessory.list", GoodsApi::accessories);
		m.put("v2/ecapi.recommend.brand.list", GoodsApi::brands);
		m.put("v2/ecapi.product.group.list", GoodsApi::groupbuys);
		m.put("v2/ecapi.activity.list", c -> ShopApi.obj("activities", activities(c, list(c, "activities"))));
		m.put("v2/ecapi.activity.get", c -> ShopApi.obj("activity", activity(c)));
		m.put("v2/ecapi.cart.add", GoodsApi::cartAdd);
	}

	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> list(ShopApi.Call c, String key) {
		return (List<Map<String, Object>>) c.store.goods.get(key);
	}

	static String s(Object v) {
		return v == null ? "" : String.valueOf(v);
	}

	static Map<String, Object> one(ShopApi.Call c, String id) throws ShopApi.Fail {
		Map<String, Object> p = Store.find(c.store.products, "id", id);
		if (p == null) throw new ShopApi.Fail(400, "商品不存在");
		return p;
	}

	// ---- products ----

	/** The product's brand id (a product holds its brand as {id, name}). */
	@SuppressWarnings("unchecked")
	static String brandId(Map<String, Object> p) {
		return s(((Map<String, Object>) p.get("brand")).get("id"));
	}

	/** Parent of a category id in home.json's categories ("0" for a top one, "" when unknown). */
	@SuppressWarnings("unchecked")
	static String parent(ShopApi.Call c, String category) {
		Map<String, Object> cat = Store.find((List<Map<String, Object>>) c.store.home.get("categories"), "id", category);
		return cat == null ? "" : s(cat.get("parent"));
	}

	/** A product is in a category when its own category or that one's parent matches. */
	static boolean inCategory(ShopApi.Call c, Map<String, Object> p, String category) {
		String own = s(p.get("category"));
		return own.equals(category) || parent(c, own).equals(category);
	}

	/** Filters category, shop, brand and activity (when sent), then sorts by sort_key/sort_value. */
	static List<Map<String, Object>> filtered(ShopApi.Call c, List<Map<String, Object>> all) throws ShopApi.Fail {
		Map<String, Object> act = c.str("activity").isEmpty() ? null : Store.find(list(c, "activities"), "id", c.str("activity"));
		if (!c.str("activity").isEmpty() && act == null) throw new ShopApi.Fail(400, "活动不存在");
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> p : all) {
			if (!c.str("category").isEmpty() && !inCategory(c, p, c.str("category"))) continue;
			if (!c.str("shop").isEmpty() && !c.str("shop").equals(s(p.get("shop")))) continue;
			if (!c.str("brand").isEmpty() && !c.str("brand").equals(brandId(p))) continue;
			if (act != null && !covers(c, act, p)) continue;
			l.add(p);
		}
		return sorted(l, c.num("sort_key", 0), c.num("sort_value", 0));
	}

	static List<Map<String, Object>> searched(ShopApi.Call c) throws ShopApi.Fail {
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> p : c.store.products) {
			if (s(p.get("name")).contains(c.str("keyword").trim())) l.add(p);
		}
		return filtered(c, l);
	}

	static List<Map<String, Object>> sorted(List<Map<String, Object>> l, int key, int value) {
		Comparator<Map<String, Object>> cmp;
		switch (key) {
			case SORT_PRICE:
				cmp = Comparator.comparingDouble(p -> Double.parseDouble(s(p.get("current_price"))));
				break;
			case SORT_POPULAR:
			case SORT_SALE:
				cmp = Comparator.comparingLong(p -> ShopApi.toLong(p.get("sales_count")));
				break;
			case SORT_CREDIT:
				cmp = Comparator.comparingLong(p -> ShopApi.toLong(p.get("comment_count")));
				break;
			case SORT_DATE:
				cmp = Comparator.comparingLong(p -> ShopApi.toLong(p.get("created_at")));
				break;
			default:
				return l;
		}
		Collections.sort(l, value == ASC ? cmp : cmp.reversed());
		return l;
	}

	static List<Object> products(ShopApi.Call c, List<Map<String, Object>> l) {
		List<Object> r = new ArrayList<>();
		for (Map<String, Object> p : l) r.add(product(c, p));
		return r;
	}

	/** A product as sent: brand as {id, name, logo}, is_liked for the caller, comments, promos, group-buy. */
	static Map<String, Object> product(ShopApi.Call c, Map<String, Object> p) {
		Map<String, Object> m = new LinkedHashMap<>(p);
		m.remove("accessories");
		m.put("brand", Store.find(list(c, "brands"), "id", brandId(p)));
		m.put("is_liked", favourites(c).contains(s(p.get("id"))) ? 1 : 0);
		int n = 0;
		for (Map<String, Object> r : list(c, "reviews")) {
			if (s(p.get("id")).equals(s(r.get("product")))) n++;
		}
		m.put("comment_count", n);
		List<Object> promos = new ArrayList<>();
		for (Map<String, Object> a : list(c, "activities")) {
			long now = now(c);
			if (covers(c, a, p) && at(c, a, "start_in") <= now && now <= at(c, a, "end_in")) {
				promos.add(ShopApi.obj("name", a.get("name"), "promo", a.get("promo")));
			}
		}
		m.put("promos", promos);
		Map<String, Object> g = Store.find(list(c, "groupbuys"), "product", p.get("id"));
		if (g != null) m.put("groupbuy", groupbuy(c, g));
		return m;
	}

	// ---- shops ----

	static List<Map<String, Object>> shops(ShopApi.Call c) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> sh : list(c, "shops")) {
			if (s(sh.get("name")).contains(c.str("keyword").trim())) l.add(sh);
		}
		return l;
	}

	static Object shop(ShopApi.Call c, String id) throws ShopApi.Fail {
		Map<String, Object> sh = Store.find(list(c, "shops"), "id", id);
		if (sh == null) throw new ShopApi.Fail(400, "店铺不存在");
		return sh;
	}

	// ---- reviews ----

	/** Reviews of `product`, newest first; grade 0 = all. */
	static Object reviews(ShopApi.Call c) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> r : list(c, "reviews")) {
			if (!c.str("product").equals(s(r.get("product")))) continue;
			if (c.num("grade", 0) != 0 && c.num("grade", 0) != ShopApi.toLong(r.get("grade"))) continue;
			l.add(r);
		}
		return ShopApi.page(c, "reviews", ShopApi.newestFirst(l));
	}

	// ---- favourites ----

	/** The caller's favourite product ids, as the user area keeps them (empty when signed out). */
	@SuppressWarnings("unchecked")
	static List<String> favourites(ShopApi.Call c) {
		Map<String, Object> u = c.store.userByToken(c.token);
		if (u == null) return new ArrayList<>();
		Map<String, Object> all = (Map<String, Object>) c.store.user.get("liked_products");
		List<String> l = (List<String>) all.get(s(u.get("id")));
		if (l == null) {
			l = new ArrayList<>();
			all.put(s(u.get("id")), l);
		}
		return l;
	}

	static Object like(ShopApi.Call c, boolean like) throws ShopApi.Fail {
		c.user();
		String id = s(one(c, c.str("product")).get("id"));
		List<String> fav = favourites(c);
		fav.remove(id);
		if (like) fav.add(0, id);
		return ShopApi.obj("is_liked", like);
	}

	// ---- recommendations, accessories, brands ----

	/**
	 * Best sellers: with `product`, the other products of its top category; without, all products.
	 * Only those of `shop` when sent.
	 */
	static Object recommended(ShopApi.Call c) throws ShopApi.Fail {
		Map<String, Object> p = c.str("product").isEmpty() ? null : one(c, c.str("product"));
		String top = "";
		if (p != null) {
			String own = s(p.get("category"));
			top = parent(c, own).equals("0") ? own : parent(c, own);
		}
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> q : c.store.products) {
			if (q == p || (p != null && !inCategory(c, q, top))) continue;
			if (!c.str("shop").isEmpty() && !c.str("shop").equals(s(q.get("shop")))) continue;
			l.add(q);
		}
		return ShopApi.page(c, "products", products(c, sorted(l, SORT_SALE, 2)));
	}

	@SuppressWarnings("unchecked")
	static Object accessories(ShopApi.Call c) throws ShopApi.Fail {
		List<Map<String, Object>> l = new ArrayList<>();
		for (Object id : (List<Object>) one(c, c.str("product")).get("accessories")) {
			Map<String, Object> q = Store.find(c.store.products, "id", id);
			if (q != null) l.add(q);
		}
		return ShopApi.page(c, "products", products(c, l));
	}

	static Object brands(ShopApi.Call c) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> b : list(c, "brands")) {
			if (Boolean.TRUE.equals(b.get("recommend"))) l.add(b);
		}
		return ShopApi.page(c, "brands", l);
	}

	// ---- group-buys ----

	static long now(ShopApi.Call c) {
		return System.currentTimeMillis() / 1000;
	}

	/** A seed time (seconds from the store's creation) as epoch seconds. */
	static long at(ShopApi.Call c, Map<String, Object> m, String key) {
		return c.store.createdAt + ShopApi.toLong(m.get(key));
	}

	static String time(long epochSeconds) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(epochSeconds * 1000));
	}

	/** The group-buy's price now: the ladder step with the largest amount up to the goods sold, else the first. */
	@SuppressWarnings("unchecked")
	static String curPrice(Map<String, Object> g) {
		List<Map<String, Object>> ladder = (List<Map<String, Object>>) g.get("ladder");
		Map<String, Object> step = null;
		long sold = ShopApi.toLong(g.get("valid_goods"));
		for (Map<String, Object> l : ladder) {
			long amount = ShopApi.toLong(l.get("amount"));
			if (amount <= sold && (step == null || amount > ShopApi.toLong(step.get("amount")))) step = l;
		}
		return s((step == null ? ladder.get(0) : step).get("price"));
	}

	/** PRODUCT_GROUPBUY: times as yyyy-MM-dd HH:mm:ss, status from now, price by the ladder (curPrice). */
	@SuppressWarnings("unchecked")
	static Map<String, Object> groupbuy(ShopApi.Call c, Map<String, Object> g) {
		long start = at(c, g, "start_in"), end = at(c, g, "end_in"), now = now(c);
		List<Object> ladder = new ArrayList<>();
		for (Map<String, Object> l : (List<Map<String, Object>>) g.get("ladder")) {
			ladder.add(ShopApi.obj("amount", l.get("amount"), "price", l.get("price"), "formated_price", "¥" + l.get("price")));
		}
		String price = curPrice(g);
		return ShopApi.obj("act_id", g.get("act_id"), "start_time", time(start), "end_time", time(end), "now_time", time(now),
				"is_finished", now > end, "restrict_amount", g.get("restrict_amount"), "gift_integral", g.get("gift_integral"),
				"valid_order", s(g.get("valid_order")), "valid_goods", s(g.get("valid_goods")), "deposit", g.get("deposit"), "formated_deposit", g.get("deposit"), "extension_code", "group_buy",
				"extension_id", g.get("act_id"), "cur_price", price, "formated_cur_price", price, "price_ladder", ladder,
				"status", String.valueOf(now < start ? GB_NOT_START : now > end ? GB_CLOSED : GB_STARTING));
	}

	static Object groupbuys(ShopApi.Call c) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> g : list(c, "groupbuys")) {
			Map<String, Object> p = Store.find(c.store.products, "id", g.get("product"));
			if (p != null) l.add(p);
		}
		return ShopApi.page(c, "products", products(c, l));
	}

	// ---- activities ----

	@SuppressWarnings("unchecked")
	static boolean covers(ShopApi.Call c, Map<String, Object> a, Map<String, Object> p) {
		List<Object> ids = (List<Object>) a.get("range_ids");
		switch ((int) ShopApi.toLong(a.get("range"))) {
			case FAR_CATEGORY:
				for (Object id : ids) if (inCategory(c, p, s(id))) return true;
				return false;
			case FAR_BRAND:
				return ids.contains(brandId(p));
			case FAR_GOODS:
				return ids.contains(s(p.get("id")));
			default:
				return true;
		}
	}

	static List<Object> activities(ShopApi.Call c, List<Map<String, Object>> l) {
		List<Object> r = new ArrayList<>();
		for (Map<String, Object> a : l) {
			r.add(ShopApi.obj("id", a.get("id"), "name", a.get("name"), "promo", a.get("promo"), "range", a.get("range"),
					"start_at", String.valueOf(at(c, a, "start_in")), "end_at", String.valueOf(at(c, a, "end_in"))));
		}
		return r;
	}

	static Object activity(ShopApi.Call c) throws ShopApi.Fail {
		Map<String, Object> a = Store.find(list(c, "activities"), "id", c.str("activity"));
		if (a == null) throw new ShopApi.Fail(400, "活动不存在");
		return activities(c, Collections.singletonList(a)).get(0);
	}

	// ---- cart ----

	/** Adds amount of product with the chosen attribute ids (`property`, JSON text) as a cart line. */
	static Object cartAdd(ShopApi.Call c) throws ShopApi.Fail {
		String uid = s(c.user().get("id"));
		Map<String, Object> p = one(c, c.str("product"));
		int amount = c.num("amount", 1);
		if (amount < 1) throw new ShopApi.Fail(400, "数量不正确");
		List<Object> property = new ArrayList<>();
		Object parsed = c.str("property").isEmpty() ? null : Json.parse(c.str("property"));
		if (parsed instanceof List) property.addAll((List<?>) parsed);
		String attrs = "";
		for (Object id : property) attrs += (attrs.isEmpty() ? "" : "|") + id;
		List<Map<String, Object>> lines = c.store.carts.get(uid);
		if (lines == null) {
			lines = new ArrayList<>();
			c.store.carts.put(uid, lines);
		}
		long next = 1;
		for (Map<String, Object> line : lines) next = Math.max(next, ShopApi.toLong(line.get("id")) + 1);
		for (Map<String, Object> line : lines) {
			if (s(line.get("product")).equals(s(p.get("id"))) && attrs.equals(s(line.get("attrs")))) {
				line.put("amount", ShopApi.toLong(line.get("amount")) + amount);
				return ShopApi.obj();
			}
		}
		lines.add(ShopApi.obj("id", String.valueOf(next), "product", p.get("id"), "amount", (long) amount, "attrs", attrs,
				"property", property));
		return ShopApi.obj();
	}
}
