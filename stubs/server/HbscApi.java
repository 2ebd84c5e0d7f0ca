// Stand-in server for the shop and bidding APIs, used under tests and by the start command.
package server;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The bidding API (`/hbsc/<method>`): one small method per method name, registered in METHODS.
 * A method returns the reply's `datas` or throws Fail; the reply is
 * {"success": bool, "msg": "...", "datas": {...}}. The login token comes in form field `token`.
 */
public final class HbscApi {

	/** One bidding call: the form fields and the store. */
	public static final class Call {
		public final Map<String, String> form;
		public final Store store;

		Call(Map<String, String> form, Store store) {
			this.form = form;
			this.store = store;
		}

		public String str(String key) {
			String v = form.get(key);
			return v == null ? "" : v;
		}

		/** The bidding user record for form field `token`, or a failure asking to sign in. */
		public Map<String, Object> account() throws Fail {
			Map<String, Object> u = store.hbscTokens.get(str("token"));
			if (u == null) throw new Fail("请先登录");
			return u;
		}
	}

	/** A reply with success false and this msg. */
	public static final class Fail extends Exception {
		public Fail(String msg) {
			super(msg);
		}
	}

	public interface Method {
		Object call(Call c) throws Fail;
	}

	public static final Map<String, Method> METHODS = new HashMap<>();

	static {
		METHODS.put("userLogin", HbscApi::userLogin);
	}

	private HbscApi() {
	}

	/** The whole reply text for a method name. */
	public static String reply(String method, Call c) {
		Map<String, Object> r = new LinkedHashMap<>();
		Method m = METHODS.get(method);
		try {
			if (m == null) throw new Fail("接口不存在: " + method);
			Object datas;
			synchronized (c.store) {
				datas = m.call(c);
			}
			r.put("success", true);
			r.put("msg", "成功");
			r.put("datas", datas);
		} catch (Fail f) {
			r.put("success", false);
			r.put("msg", f.getMessage());
			r.put("datas", new LinkedHashMap<String, Object>());
		}
		return Json.write(r);
	}

	private static int tokens;

	/** Form fields `name` and `password`; a match issues a new token. */
	static Object userLogin(Call c) throws Fail {
		Map<String, Object> u = Store.find(c.store.hbscUsers, "name", c.str("name"));
		if (u == null || !String.valueOf(u.get("password")).equals(c.str("password"))) {
			throw new Fail("用户名或密码错误");
		}
		@SuppressWarnings("unchecked")
		Map<String, Object> user = (Map<String, Object>) u.get("user");
		String token = "hbsc-" + user.get("uid") + "-" + (++tokens) + "-" + Long.toHexString(System.nanoTime());
		c.store.hbscTokens.put(token, u);
		return ShopApi.obj("token", token, "levelRate", u.get("levelRate"), "user", user);
	}
}
