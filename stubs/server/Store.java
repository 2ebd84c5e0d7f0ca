// Stand-in server for the shop and bidding APIs, used under tests and by the start command.
package server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The server's data, held in memory and seeded from the JSON files in stubs/server/data/ (read
 * from the working directory, else from the class path next to this class). The text "{base}" in
 * a seed file becomes the server's own address, e.g. http://127.0.0.1:18765. Tests may change any
 * of these fields while the server runs (e.g. data().site.put("opening", false)). "{month}" in a
 * seed file becomes the current year-month (e.g. 2026-12).
 */
public class Store {
	public static final String DIR = "stubs/server/data/";

	/** Address of the running server, without a trailing slash. */
	public final String base;
	/** config.get payload: {config, platform, feature}. */
	public final Map<String, Object> config;
	/** site.get's site_info. */
	public final Map<String, Object> site;
	/** Shop users: id, username, nickname, mobile, email, password, token, joined_at, gender. */
	public final List<Map<String, Object>> users;
	/** Products, from data/goods.json. */
	public final List<Map<String, Object>> products;
	/** User id -> cart lines {id, product (id), amount, attrs, property}. */
	public final Map<String, List<Map<String, Object>>> carts;
	/** System messages (for everyone) and order messages (each has "user"); created_at in epoch seconds. */
	public final List<Map<String, Object>> systemMessages;
	public final List<Map<String, Object>> orderMessages;
	/** Themes: id, name, file (under data/themes/), begin_at, finish_at. */
	public final List<Map<String, Object>> themes;
	/** Home area (data/home.json): banners, categories (parent "0" = top), notices, articles (parent id). */
	public final Map<String, Object> home;
	/** Goods area (data/goods.json): products, brands, shops, reviews,
	 * keywords, groupbuys and activities (times as start_in/end_in seconds from the store's creation). */
	public final Map<String, Object> goods;
	/** When the store was made (epoch seconds). */
	public final long createdAt = System.currentTimeMillis() / 1000;
	/** Order area (data/order.json): regions, consignees, shipping vendors, invoices, coupons, cash gifts, scores, promos, payment types, orders. */
	public final Map<String, Object> order;
	/** User area (data/user.json): social, coupons, cashgifts, liked, watching, shops, balances, signup_fields. */
	public final Map<String, Object> user;
	/** Mobile number -> the last sign-in code sent to it by auth.mobile.send. */
	public final Map<String, String> mobileCodes = new HashMap<>();
	/** Push device id -> shop user id ("" when signed out). */
	public final Map<String, String> devices = new HashMap<>();
	/** Bidding users: name, password, levelRate, user{...}. */
	public final List<Map<String, Object>> hbscUsers;
	/** The whole bidding seed (hbsc.json): users, projects, cards, agents, invitations, orders... */
	public final Map<String, Object> hbsc;
	/** Bidding token -> bidding user record. */
	public final Map<String, Map<String, Object>> hbscTokens = new HashMap<>();
	/** WeChat access_token -> openid, as issued by /sns/oauth2/access_token. */
	public final Map<String, String> wxTokens = new HashMap<>();

	@SuppressWarnings("unchecked")
	public Store(String base) {
		this.base = base;
		Map<String, Object> shop = (Map<String, Object>) load("shop.json");
		config = (Map<String, Object>) shop.get("config");
		site = (Map<String, Object>) shop.get("site_info");
		users = (List<Map<String, Object>>) shop.get("users");
		goods = (Map<String, Object>) load("goods.json");
		products = (List<Map<String, Object>>) goods.get("products");
		carts = (Map<String, List<Map<String, Object>>>) shop.get("carts");
		systemMessages = (List<Map<String, Object>>) shop.get("system_messages");
		orderMessages = (List<Map<String, Object>>) shop.get("order_messages");
		themes = (List<Map<String, Object>>) shop.get("themes");
		home = (Map<String, Object>) load("home.json");
		order = (Map<String, Object>) load("order.json");
		user = (Map<String, Object>) load("user.json");
		hbsc = (Map<String, Object>) load("hbsc.json");
		hbscUsers = (List<Map<String, Object>>) hbsc.get("users");
	}

	/** The shop user holding this token, or null. */
	public Map<String, Object> userByToken(String token) {
		if (token == null || token.isEmpty()) return null;
		for (Map<String, Object> u : users) {
			if (token.equals(u.get("token"))) return u;
		}
		return null;
	}

	/** First record of the list whose key equals value (compared as text), or null. */
	public static Map<String, Object> find(List<Map<String, Object>> list, String key, Object value) {
		for (Map<String, Object> m : list) {
			if (String.valueOf(m.get(key)).equals(String.valueOf(value))) return m;
		}
		return null;
	}

	/** A theme zip or other file under data/, or null when absent. */
	public static byte[] file(String name) throws IOException {
		File f = new File(DIR + name);
		if (f.isFile()) return Files.readAllBytes(f.toPath());
		InputStream in = Store.class.getResourceAsStream("data/" + name);
		if (in == null) return null;
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	private Object load(String name) {
		try {
			byte[] b = file(name);
			if (b == null) throw new IllegalStateException("seed file missing: " + DIR + name);
			return Json.parse(new String(b, StandardCharsets.UTF_8).replace("{base}", base)
					.replace("{month}", java.time.YearMonth.now().toString()));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
