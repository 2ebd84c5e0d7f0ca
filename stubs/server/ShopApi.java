// Stand-in server for the shop and bidding APIs, used under tests and by the start command.
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The shop API (`v2/ecapi.*`): one small method per apiURI, registered in ENDPOINTS. A method
 * returns the reply's `data` (keys = the Response field names) or throws Fail.
 */
public final class ShopApi {

	/** error_code for an unknown apiURI. */
	public static final int UNKNOWN_API = 404;
	/** error_code for a call that needs a signed-in user but has no valid token. */
	public static final int NOT_SIGNED_IN = 10001;
	/** ENUM_MESSAGE_TYPE values sent as message.count's `type`. */
	public static final int MESSAGE_SYSTEM = 1, MESSAGE_ORDER = 2;

	/** One shop call: the form fields, the token header and the store. */
	public static final class Call {
		public final Map<String, String> form;
		public final String token;
		public final Store store;

		Call(Map<String, String> form, String token, Store store) {
			this.form = form;
			this.token = token;
			this.store = store;
		}

		public String str(String key) {
			String v = form.get(key);
			return v == null ? "" : v;
		}

		public int num(String key, int def) {
			try {
				return Integer.parseInt(str(key).trim());
			} catch (NumberFormatException e) {
				return def;
			}
		}

		/** The signed-in user, or NOT_SIGNED_IN. */
		public Map<String, Object> user() throws Fail {
			Map<String, Object> u = store.userByToken(token);
			if (u == null) throw new Fail(NOT_SIGNED_IN, "请先登录");
			return u;
		}
	}

	/** A reply with a non-zero error_code. */
	public static final class Fail extends Exception {
		public final int code;

		public Fail(int code, String desc) {
			super(desc);
			this.code = code;
		}
	}

	public interface Endpoint {
		Object call(Call c) throws Fail;
	}

	public static final Map<String, Endpoint> ENDPOINTS = new HashMap<>();

	static {
		ENDPOINTS.put("v2/ecapi.config.get", c -> c.store.config);
		ENDPOINTS.put("v2/ecapi.site.get", c -> obj("site_info", c.store.site));
		ENDPOINTS.put("v2/ecapi.push.update", ShopApi::pushUpdate);
		ENDPOINTS.put("v2/ecapi.cart.get", ShopApi::cartGet);
		ENDPOINTS.put("v2/ecapi.message.count", ShopApi::messageCount);
		ENDPOINTS.put("v2/ecapi.message.system.list", c -> page(c, "messages", newestFirst(c.store.systemMessages)));
		ENDPOINTS.put("v2/ecapi.message.order.list", c -> page(c, "messages", newestFirst(orderMessages(c))));
		ENDPOINTS.put("v2/ecapi.theme.list", c -> obj("themes", themes(c.store, c.store.themes)));
		ENDPOINTS.put("v2/ecapi.theme.preview", ShopApi::themePreview);
		HomeApi.register(ENDPOINTS);
		GoodsApi.register(ENDPOINTS);
		OrderApi.register(ENDPOINTS);
		UserApi.register(ENDPOINTS);
	}

	private ShopApi() {
	}

	/** The whole reply text for apiURI (e.g. "v2/ecapi.site.get"). */
	public static String reply(String apiURI, Call c) {
		Map<String, Object> r = new LinkedHashMap<>();
		Endpoint e = ENDPOINTS.get(apiURI);
		try {
			if (e == null) throw new Fail(UNKNOWN_API, "接口不存在: " + apiURI);
			Object data;
			synchronized (c.store) {
				data = e.call(c);
			}
			r.put("error_code", 0);
			r.put("error_desc", "");
			r.put("data", data);
		} catch (Fail f) {
			r.put("error_code", f.code);
			r.put("error_desc", f.getMessage());
			r.put("data", new LinkedHashMap<String, Object>());
		}
		return Json.write(r);
	}

	// ---- helpers ----

	public static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	/** One page of list under key, with paged{total, page, size, more} from `page`/`per_page`. */
	public static Map<String, Object> page(Call c, String key, List<?> all) {
		int page = Math.max(1, c.num("page", 1));
		int size = Math.max(1, c.num("per_page", 10));
		int from = Math.min(all.size(), (page - 1) * size);
		int to = Math.min(all.size(), from + size);
		return obj(key, new ArrayList<>(all.subList(from, to)),
				"paged", obj("total", all.size(), "page", page, "size", size, "more", to < all.size() ? 1 : 0));
	}

	static long toLong(Object v) {
		try {
			return Long.parseLong(String.valueOf(v).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static List<Map<String, Object>> newestFirst(List<Map<String, Object>> list) {
		List<Map<String, Object>> l = new ArrayList<>(list);
		Collections.sort(l, (a, b) -> Long.compare(toLong(b.get("created_at")), toLong(a.get("created_at"))));
		return l;
	}

	// ---- endpoints ----

	static Object pushUpdate(Call c) {
		Map<String, Object> u = c.store.userByToken(c.token);
		c.store.devices.put(c.str("device_id"), u == null ? "" : String.valueOf(u.get("id")));
		return obj();
	}

	/** The user's cart lines grouped by the product's shop. */
	static Object cartGet(Call c) throws Fail {
		String uid = String.valueOf(c.user().get("id"));
		List<Map<String, Object>> lines = c.store.carts.get(uid);
		Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
		if (lines != null) {
			for (Map<String, Object> line : lines) {
				Map<String, Object> p = Store.find(c.store.products, "id", line.get("product"));
				if (p == null) continue;
				String shop = String.valueOf(p.get("shop"));
				Map<String, Object> g = groups.get(shop);
				if (g == null) {
					g = obj("shop", shop, "goods", new ArrayList<Object>(), "total_amount", 0L, "total_price", "0.00");
					groups.put(shop, g);
				}
				long amount = toLong(line.get("amount"));
				String price = String.valueOf(p.containsKey("current_price") ? p.get("current_price") : p.get("price"));
				Map<String, Object> goods = new LinkedHashMap<>(line);
				goods.put("product", p);
				goods.put("price", price);
				@SuppressWarnings("unchecked")
				List<Object> gl = (List<Object>) g.get("goods");
				gl.add(goods);
				g.put("total_amount", (Long) g.get("total_amount") + amount);
				g.put("total_price", String.format("%.2f",
						Double.parseDouble((String) g.get("total_price")) + amount * Double.parseDouble(price)));
			}
		}
		return obj("goods_groups", new ArrayList<>(groups.values()));
	}

	/** Count of messages of `type` newer than `after` (epoch seconds); order messages need sign-in. */
	static Object messageCount(Call c) throws Fail {
		List<Map<String, Object>> list = c.num("type", MESSAGE_SYSTEM) == MESSAGE_ORDER ? orderMessages(c) : c.store.systemMessages;
		long after = toLong(c.str("after"));
		int n = 0;
		for (Map<String, Object> m : list) {
			if (toLong(m.get("created_at")) > after) n++;
		}
		return obj("count", n);
	}

	static List<Map<String, Object>> orderMessages(Call c) throws Fail {
		Object uid = c.user().get("id");
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> m : c.store.orderMessages) {
			if (String.valueOf(uid).equals(String.valueOf(m.get("user")))) l.add(m);
		}
		return l;
	}

	/** Theme records as sent: the file becomes download_url under /themes/ of this server. */
	static List<Map<String, Object>> themes(Store s, List<Map<String, Object>> list) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> t : list) {
			Map<String, Object> m = new LinkedHashMap<>(t);
			m.remove("file");
			m.put("download_url", s.base + "/themes/" + t.get("file"));
			l.add(m);
		}
		return l;
	}

	static Object themePreview(Call c) throws Fail {
		Map<String, Object> t = Store.find(c.store.themes, "id", c.str("theme"));
		if (t == null) throw new Fail(400, "主题不存在");
		return obj("theme", themes(c.store, Collections.singletonList(t)).get(0));
	}
}
