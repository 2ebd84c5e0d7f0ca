// Stand-in server for the shop and bidding APIs, used under tests and by the start command.
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * User-area endpoints: social sign-in, profile, coupons and cash gifts by status, favourites,
 * password reset by mobile code or email, balance and its history. Data: Store.users and
 * Store.user (data/user.json); codes sent by auth.mobile.send are kept in Store.mobileCodes.
 */
public final class UserApi {
	/** ENUM_SOCIAL_VENDOR values. */
	public static final int WEIXIN = 1, WEIBO = 2, QQ = 3;
	/** error_code for a refused request (bad token, code, account). */
	public static final int REFUSED = 400;

	private static final Random RANDOM = new Random();

	private UserApi() {
	}

	public static void register(Map<String, ShopApi.Endpoint> m) {
		m.put("v2/ecapi.auth.social", UserApi::authSocial);
		m.put("v2/ecapi.user.profile.get", c -> ShopApi.obj("user", user(c.user())));
		m.put("v2/ecapi.user.profile.update", UserApi::profileUpdate);
		m.put("v2/ecapi.user.profile.fields", c -> ShopApi.obj("signup_field", list(c, "signup_fields")));
		m.put("v2/ecapi.coupon.list", c -> ShopApi.page(c, "coupons", mine(c, "coupons", c.num("status", 0))));
		m.put("v2/ecapi.cashgift.list", c -> ShopApi.page(c, "cashgifts", mine(c, "cashgifts", c.num("status", 0))));
		m.put("v2/ecapi.product.liked.list", c -> ShopApi.page(c, "products", byIds(c.store.products, ids(c, "liked_products"))));
		m.put("v2/ecapi.shop.watching.list", c -> ShopApi.page(c, "shops", byIds(list(c, "shops"), ids(c, "watching_shops"))));
		// Unfavouring from the favourites lists; the goods area may serve these too.
		m.putIfAbsent("v2/ecapi.product.unlike", c -> ShopApi.obj("is_liked", !ids(c, "liked_products").remove(c.str("product"))));
		m.putIfAbsent("v2/ecapi.shop.unwatch", c -> {
			ids(c, "watching_shops").remove(c.str("shop"));
			return ShopApi.obj();
		});
		m.putIfAbsent("v2/ecapi.recommend.product.list", UserApi::recommend);
		m.put("v2/ecapi.auth.mobile.send", UserApi::mobileSend);
		m.put("v2/ecapi.auth.mobile.reset", UserApi::mobileReset);
		m.put("v2/ecapi.auth.default.reset", UserApi::emailReset);
		m.put("v2/ecapi.balance.get", c -> ShopApi.obj("amount", balance(c).get(String.valueOf(c.user().get("id")))));
		m.put("v2/ecapi.balance.list", c -> ShopApi.page(c, "balances",
				ShopApi.newestFirst(mine(c, "balances", c.num("status", 0) == 0 ? -1 : c.num("status", 0)))));
	}

	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> list(ShopApi.Call c, String key) {
		return (List<Map<String, Object>>) c.store.user.get(key);
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> balance(ShopApi.Call c) {
		return (Map<String, Object>) c.store.user.get("balance");
	}

	/** A user as sent: no password or token; seed accounts without the flag count as completed. */
	static Map<String, Object> user(Map<String, Object> u) {
		Map<String, Object> m = new LinkedHashMap<>(u);
		m.remove("password");
		m.remove("token");
		m.putIfAbsent("is_completed", true);
		m.putIfAbsent("is_auth", false);
		return m;
	}

	/** The signed-in user's records of list key with this status (-1: any). */
	static List<Map<String, Object>> mine(ShopApi.Call c, String key, int status) throws ShopApi.Fail {
		String uid = String.valueOf(c.user().get("id"));
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> r : list(c, key)) {
			if (uid.equals(String.valueOf(r.get("user")))
					&& (status < 0 || String.valueOf(status).equals(String.valueOf(r.get("status"))))) {
				l.add(r);
			}
		}
		return l;
	}

	/** The signed-in user's id list under key (liked_products, watching_shops), made if absent. */
	@SuppressWarnings("unchecked")
	static List<Object> ids(ShopApi.Call c, String key) throws ShopApi.Fail {
		Map<String, Object> all = (Map<String, Object>) c.store.user.get(key);
		String uid = String.valueOf(c.user().get("id"));
		List<Object> l = (List<Object>) all.get(uid);
		if (l == null) {
			l = new ArrayList<>();
			all.put(uid, l);
		}
		return l;
	}

	static List<Map<String, Object>> byIds(List<Map<String, Object>> records, List<Object> ids) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (Object id : ids) {
			Map<String, Object> r = Store.find(records, "id", id);
			if (r != null) l.add(r);
		}
		return l;
	}

	/**
	 * Checks the vendor's token (WeChat: issued by /sns/oauth2/access_token for this openid or its
	 * unionid; QQ "qqtoken-" + openid; Weibo "wbtoken-" + uid), then signs in the bound account or
	 * makes a new one, not yet completed.
	 */
	static Object authSocial(ShopApi.Call c) throws ShopApi.Fail {
		int vendor = c.num("vendor", 0);
		String token = c.str("access_token"), openId = c.str("open_id");
		boolean ok;
		if (vendor == WEIXIN) {
			String openid = c.store.wxTokens.get(token);
			ok = openid != null && (openId.equals(openid) || openId.equals("wxunion-" + openid));
		} else if (vendor == QQ) {
			ok = token.equals("qqtoken-" + openId);
		} else if (vendor == WEIBO) {
			ok = token.equals("wbtoken-" + openId);
		} else {
			ok = false;
		}
		if (!ok || openId.isEmpty()) throw new ShopApi.Fail(REFUSED, "授权失败");
		Map<String, Object> u = null;
		for (Map<String, Object> s : list(c, "social")) {
			if (String.valueOf(vendor).equals(String.valueOf(s.get("vendor"))) && openId.equals(s.get("open_id"))) {
				u = Store.find(c.store.users, "id", s.get("user"));
			}
		}
		if (u == null) {
			String id = String.valueOf(c.store.users.size() + 1);
			while (Store.find(c.store.users, "id", id) != null) id = id + "0";
			u = ShopApi.obj("id", id, "username", "social" + vendor + "_" + openId, "nickname", "",
					"joined_at", String.valueOf(System.currentTimeMillis() / 1000), "gender", 0,
					"is_auth", true, "is_completed", false);
			c.store.users.add(u);
			list(c, "social").add(ShopApi.obj("vendor", vendor, "open_id", openId, "user", id));
		}
		u.put("token", "token-" + u.get("username") + "-" + Long.toHexString(RANDOM.nextLong()));
		return ShopApi.obj("user", user(u), "token", u.get("token"));
	}

	/** Sets the fields given (gender when sent, nickname/avatar when not empty, values completes sign-up). */
	static Object profileUpdate(ShopApi.Call c) throws ShopApi.Fail {
		Map<String, Object> u = c.user();
		if (c.form.containsKey("gender")) u.put("gender", c.num("gender", 0));
		if (!c.str("nickname").isEmpty()) u.put("nickname", c.str("nickname"));
		if (!c.str("avatar").isEmpty()) u.put("avatar", ShopApi.obj("thumb", c.str("avatar"), "large", c.str("avatar")));
		if (!c.str("values").isEmpty()) {
			u.put("values", c.str("values"));
			u.put("is_completed", true);
		}
		return ShopApi.obj("user", user(u));
	}

	static Map<String, Object> account(ShopApi.Call c, String key, String value) throws ShopApi.Fail {
		Map<String, Object> u = value.isEmpty() ? null : Store.find(c.store.users, key, value);
		if (u == null) throw new ShopApi.Fail(REFUSED, key.equals("mobile") ? "该手机号未注册" : "该邮箱未注册");
		return u;
	}

	/** Sends (keeps) a new six-digit code for a registered mobile. */
	static Object mobileSend(ShopApi.Call c) throws ShopApi.Fail {
		account(c, "mobile", c.str("mobile"));
		c.store.mobileCodes.put(c.str("mobile"), String.format("%06d", RANDOM.nextInt(1000000)));
		return ShopApi.obj();
	}

	/** Sets a new password when the code is the one last sent to that mobile (used once). */
	static Object mobileReset(ShopApi.Call c) throws ShopApi.Fail {
		Map<String, Object> u = account(c, "mobile", c.str("mobile"));
		String code = c.store.mobileCodes.get(c.str("mobile"));
		if (code == null || !code.equals(c.str("code"))) throw new ShopApi.Fail(REFUSED, "验证码错误");
		if (c.str("password").length() < 6) throw new ShopApi.Fail(REFUSED, "密码格式不正确");
		c.store.mobileCodes.remove(c.str("mobile"));
		u.put("password", c.str("password"));
		return ShopApi.obj();
	}

	/** A reset mail for a registered email: counted on the account. */
	static Object emailReset(ShopApi.Call c) throws ShopApi.Fail {
		Map<String, Object> u = account(c, "email", c.str("email"));
		u.put("reset_mails", (int) ShopApi.toLong(u.get("reset_mails")) + 1);
		return ShopApi.obj();
	}

	/** Products other than `product`, of `shop` when given, best selling first. */
	static Object recommend(ShopApi.Call c) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> p : c.store.products) {
			if (p.get("id").equals(c.str("product"))) continue;
			if (!c.str("shop").isEmpty() && !c.str("shop").equals(String.valueOf(p.get("shop")))) continue;
			l.add(p);
		}
		Collections.sort(l, (a, b) -> Long.compare(ShopApi.toLong(b.get("sales_count")), ShopApi.toLong(a.get("sales_count"))));
		return ShopApi.page(c, "products", l);
	}
}
