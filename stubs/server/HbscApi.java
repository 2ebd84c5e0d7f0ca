// Stand-in server for the shop and bidding APIs, used under tests and by the start command.
package server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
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

		public int num(String key) {
			try {
				return Integer.parseInt(str(key).trim());
			} catch (NumberFormatException e) {
				return 0;
			}
		}

		/** The form field as an amount, or a failure for anything that is not a number. */
		public BigDecimal money(String key) throws Fail {
			try {
				return new BigDecimal(str(key).trim());
			} catch (NumberFormatException e) {
				throw new Fail("金额无效");
			}
		}

		/** The signed-in user's user object (balances, mobile...). */
		@SuppressWarnings("unchecked")
		public Map<String, Object> user() throws Fail {
			return (Map<String, Object>) account().get("user");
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
		METHODS.put("getUserInfo", c -> ShopApi.obj("user", c.user()));
		METHODS.put("rankMutuals", HbscApi::rankMutuals);
		METHODS.put("myHelpList2", c -> projectPage(c, joined(c, 0)));
		METHODS.put("getProjectHome", HbscApi::getProjectHome);
		METHODS.put("getHelpDetail", HbscApi::getHelpDetail);
		METHODS.put("bidHelp", HbscApi::bidHelp);
		METHODS.put("getSMSCode", HbscApi::getSMSCode);
		METHODS.put("toWishCrash", HbscApi::toWishCrash);
		METHODS.put("wishCrash", HbscApi::wishCrash);
		METHODS.put("toTransToGold", c -> ShopApi.obj("rate", c.store.hbsc.get("goldRate"),
				"mobile", c.user().get("mobile"), "money", c.user().get("balance")));
		METHODS.put("TransToGold", HbscApi::transToGold);
		METHODS.put("getPreWxPayOrder", HbscApi::getPreWxPayOrder);
		METHODS.put("getAliPayInfo", HbscApi::getAliPayInfo);
		METHODS.put("accountDetails", c -> ShopApi.obj("details", mine(c, "cards")));
		METHODS.put("accountToShop", HbscApi::accountToShop);
		METHODS.put("getAgent", HbscApi::getAgent);
		METHODS.put("apply", HbscApi::apply);
		METHODS.put("getInvitationLogInfoList", HbscApi::getInvitationLogInfoList);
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
	private static int serial = 1000;

	/** The last SMS code sent to each mobile, kept in the store's "smsCodes" (tests read it as a user reads the SMS). */
	@SuppressWarnings("unchecked")
	public static Map<String, Object> smsCodes(Store store) {
		return (Map<String, Object>) store.hbsc.computeIfAbsent("smsCodes", k -> new HashMap<String, Object>());
	}

	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> list(Call c, String key) {
		return (List<Map<String, Object>>) c.store.hbsc.get(key);
	}

	/** The records of list key that belong to the signed-in user (field uid). */
	static List<Map<String, Object>> mine(Call c, String key) throws Fail {
		Object uid = c.user().get("uid");
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> m : list(c, key)) {
			if (String.valueOf(uid).equals(String.valueOf(m.get("uid")))) out.add(m);
		}
		return out;
	}

	static BigDecimal dec(Object v) {
		try {
			return new BigDecimal(String.valueOf(v).trim());
		} catch (NumberFormatException e) {
			return BigDecimal.ZERO;
		}
	}

	static String fmt(BigDecimal v) {
		return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/** Adds delta to the money field key of record m. */
	static void add(Map<String, Object> m, String key, BigDecimal delta) {
		m.put(key, fmt(dec(m.get(key)).add(delta)));
	}

	/** A project by form field projectId, or a failure. */
	static Map<String, Object> project(Call c) throws Fail {
		Map<String, Object> p = Store.find(list(c, "projects"), "id", c.num("projectId"));
		if (p == null) throw new Fail("项目不存在");
		return p;
	}

	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> members(Map<String, Object> project) {
		return (List<Map<String, Object>>) project.get("members");
	}

	/** Projects the user joined: any way (type 0), bid (1) or authorised (2). */
	static List<Map<String, Object>> joined(Call c, int type) throws Fail {
		Object uid = c.user().get("uid");
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> p : list(c, "projects")) {
			for (Map<String, Object> m : members(p)) {
				if (String.valueOf(uid).equals(String.valueOf(m.get("uid")))
						&& (type == 0 || type == ShopApi.toLong(m.get("type")))) {
					out.add(p);
					break;
				}
			}
		}
		return out;
	}

	/** page{page, size, totalcount, datas} from form fields page and size (default 10). */
	static Object projectPage(Call c, List<Map<String, Object>> all) {
		int page = Math.max(1, c.num("page"));
		int size = c.num("size") > 0 ? c.num("size") : 10;
		int from = Math.min(all.size(), (page - 1) * size);
		int to = Math.min(all.size(), from + size);
		return ShopApi.obj("page", ShopApi.obj("page", page, "size", size, "totalcount", all.size(),
				"datas", new ArrayList<>(all.subList(from, to))));
	}

	/** Projects by the amount a bidder puts in, largest first. */
	static Object rankMutuals(Call c) {
		List<Map<String, Object>> all = new ArrayList<>(list(c, "projects"));
		all.sort((a, b) -> dec(b.get("helpSelfMoney")).compareTo(dec(a.get("helpSelfMoney"))));
		return projectPage(c, all);
	}

	/** category 3: projects the user supported (authorised); 5: created by the user; else all. */
	static Object getProjectHome(Call c) throws Fail {
		int category = c.num("category");
		if (category == 3) return projectPage(c, joined(c, 2));
		if (category != 5) return projectPage(c, list(c, "projects"));
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> p : list(c, "projects")) {
			if (String.valueOf(c.user().get("uid")).equals(String.valueOf(p.get("createUid")))) out.add(p);
		}
		return projectPage(c, out);
	}

	/**
	 * kind 1: {info, shareUrl}; kind 2 (authorise): {info, account (whole balance), rateGold};
	 * kind 3 (bid): {info, account{balance, noRechargeBalance}, continue, errorMsg}.
	 */
	static Object getHelpDetail(Call c) throws Fail {
		Map<String, Object> p = project(c);
		int kind = c.num("kind");
		if (kind == 1) return ShopApi.obj("info", p, "shareUrl", c.store.base + "/share?p=" + p.get("id"));
		Map<String, Object> u = c.user();
		if (kind == 2) {
			return ShopApi.obj("info", p, "account", dec(u.get("balance")).intValue(), "rateGold", c.store.hbsc.get("rateGold"));
		}
		String error = "";
		if (joined(c, 0).contains(p)) error = "您已参与过该项目";
		else if (ShopApi.toLong(p.get("completeNum")) >= ShopApi.toLong(p.get("needNum"))) error = "该项目已满员";
		return ShopApi.obj("info", p, "account", ShopApi.obj("balance", u.get("balance"),
				"noRechargeBalance", u.get("noRechargeBalance")), "continue", error.isEmpty(), "errorMsg", error);
	}

	/**
	 * kind 1 bids helpSelfMoney: amount1 from the balance, amount2 from the non-withdrawable
	 * balance. kind 2 authorises amount1 from the balance and gives a quota card of amount1*rateGold.
	 */
	static Object bidHelp(Call c) throws Fail {
		Map<String, Object> p = project(c);
		Map<String, Object> u = c.user();
		int kind = c.num("kind");
		BigDecimal a1 = c.money("amount1");
		BigDecimal a2 = kind == 1 ? c.money("amount2") : BigDecimal.ZERO;
		if (a1.signum() < 0 || a2.signum() < 0) throw new Fail("金额无效");
		if (a1.compareTo(dec(u.get("balance"))) > 0) throw new Fail("余额不足");
		if (a2.compareTo(dec(u.get("noRechargeBalance"))) > 0) throw new Fail("不可提现余额不足");
		if (joined(c, 0).contains(p)) throw new Fail("您已参与过该项目");
		if (ShopApi.toLong(p.get("completeNum")) >= ShopApi.toLong(p.get("needNum"))) throw new Fail("该项目已满员");
		if (kind == 1 && a1.add(a2).compareTo(dec(p.get("helpSelfMoney"))) < 0) throw new Fail("竞标金额不足");
		if (kind == 2 && a1.signum() == 0) throw new Fail("金额无效");
		add(u, "balance", a1.negate());
		add(u, "noRechargeBalance", a2.negate());
		members(p).add(ShopApi.obj("uid", u.get("uid"), "aliasNo", "A" + (++serial), "type", kind == 1 ? 1 : 2,
				"mobile", u.get("mobile"), "timePartin", java.time.LocalDateTime.now().toString().replace('T', ' '),
				"userico", u.get("ico")));
		p.put("completeNum", ShopApi.toLong(p.get("completeNum")) + 1);
		if (kind == 1) {
			p.put("bidNum", ShopApi.toLong(p.get("bidNum")) + 1);
		} else {
			String quota = fmt(a1.multiply(dec(c.store.hbsc.get("rateGold"))));
			list(c, "cards").add(ShopApi.obj("id", ++serial, "uid", u.get("uid"), "amount", quota, "balance", quota,
					"status", 1, "type", 1));
		}
		return ShopApi.obj("project", p);
	}

	/** Sends (stores) a 6-digit code for the signed-in user's own mobile. */
	static Object getSMSCode(Call c) throws Fail {
		if (!c.str("mobile").equals(String.valueOf(c.user().get("mobile")))) throw new Fail("手机号不正确");
		String code = String.format("%06d", (System.nanoTime() / 1000) % 1000000);
		smsCodes(c.store).put(c.str("mobile"), code);
		return ShopApi.obj("mobile", c.str("mobile"));
	}

	/** Checks form field smsCode against the code last sent to mobile; a code is used once. */
	static void checkCode(Call c) throws Fail {
		Object sent = smsCodes(c.store).get(c.str("mobile"));
		if (sent == null || !sent.equals(c.str("smsCode"))) throw new Fail("验证码错误");
		smsCodes(c.store).remove(c.str("mobile"));
	}

	/** The user for the withdraw screen; a user without a bank card must bind one first. */
	static Object toWishCrash(Call c) throws Fail {
		if (String.valueOf(c.user().get("bankCard")).isEmpty()) throw new Fail("请先绑定银行卡");
		return ShopApi.obj("user", c.user());
	}

	/** Moves amount from the balance to in-transit and records the withdrawal. */
	static Object wishCrash(Call c) throws Fail {
		Map<String, Object> u = c.user();
		BigDecimal amount = c.money("amount");
		checkCode(c);
		if (amount.signum() <= 0 || amount.compareTo(dec(u.get("balance"))) > 0) throw new Fail("提现金额不正确");
		add(u, "balance", amount.negate());
		add(u, "crashIng", amount);
		list(c, "withdrawals").add(ShopApi.obj("id", ++serial, "uid", u.get("uid"), "amount", fmt(amount),
				"bankCard", u.get("bankCard")));
		return ShopApi.obj("user", u);
	}

	/** Exchanges amount of the balance for amount*goldRate gold. */
	static Object transToGold(Call c) throws Fail {
		Map<String, Object> u = c.user();
		BigDecimal amount = c.money("amount");
		checkCode(c);
		if (amount.signum() <= 0 || amount.compareTo(dec(u.get("balance"))) > 0) throw new Fail("换取数额不正确");
		add(u, "balance", amount.negate());
		BigDecimal gold = amount.multiply(dec(c.store.hbsc.get("goldRate")));
		list(c, "exchanges").add(ShopApi.obj("id", ++serial, "uid", u.get("uid"), "amount", fmt(amount), "gold", fmt(gold)));
		return ShopApi.obj("gold", fmt(gold), "balance", u.get("balance"));
	}

	/** A recharge order for the user, unpaid until the pay provider reports it. */
	static Map<String, Object> order(Call c, String way) throws Fail {
		BigDecimal amount = c.money("amount");
		if (amount.signum() <= 0) throw new Fail("充值金额不正确");
		Map<String, Object> o = ShopApi.obj("id", "R" + (++serial), "uid", c.user().get("uid"), "way", way,
				"amount", fmt(amount), "paid", false);
		list(c, "orders").add(o);
		return o;
	}

	/** Above the user's maxRecharge there is no order, only datas.msg saying so. */
	static Object getPreWxPayOrder(Call c) throws Fail {
		Object max = c.user().get("maxRecharge");
		if (c.money("amount").compareTo(dec(max)) > 0) return ShopApi.obj("msg", "单次充值不能超过" + max);
		Map<String, Object> o = order(c, "wx");
		String ts = String.valueOf(System.currentTimeMillis() / 1000);
		return ShopApi.obj("msg", "", "payInfo", ShopApi.obj("appid", "YOUR_WECHAT_APP_ID", "mchId", "1900000109",
				"prepayId", "wx" + o.get("id"), "nonceStr", Long.toHexString(System.nanoTime()), "ts", ts,
				"pk", "Sign=WXPay", "sign", Integer.toHexString((o.get("id") + ts).hashCode())));
	}

	static Object getAliPayInfo(Call c) throws Fail {
		Map<String, Object> o = order(c, "alipay");
		return ShopApi.obj("aliPayInfo", ShopApi.obj("orderInfo",
				"out_trade_no=" + o.get("id") + "&total_amount=" + o.get("amount") + "&subject=recharge"));
	}

	/**
	 * Exchanges a type-0 quota card into mall gold: its balance is added to the shop balance of the
	 * shop user with the same mobile, then goes to 0 and the card becomes type 2.
	 */
	@SuppressWarnings("unchecked")
	static Object accountToShop(Call c) throws Fail {
		Map<String, Object> card = Store.find(mine(c, "cards"), "id", c.num("id"));
		if (card == null || ShopApi.toLong(card.get("type")) != 0) throw new Fail("卡券不可兑换");
		Map<String, Object> shopUser = Store.find(c.store.users, "mobile", c.user().get("mobile"));
		if (shopUser == null) throw new Fail("商城账户不存在");
		add((Map<String, Object>) c.store.user.get("balance"), String.valueOf(shopUser.get("id")), dec(card.get("balance")));
		card.put("balance", "0.00");
		card.put("type", 2);
		return ShopApi.obj("card", card);
	}

	/** The user's agent record (agentGet 0: none, 1: applied, 2: agent). */
	static Object getAgent(Call c) throws Fail {
		List<Map<String, Object>> a = mine(c, "agents");
		return a.isEmpty() ? ShopApi.obj("agentGet", 0) : a.get(0);
	}

	/** applyType 1 city, 2 team (count people), 3 personal; one application per user. */
	static Object apply(Call c) throws Fail {
		int type = c.num("applyType");
		if (type < 1 || type > 3) throw new Fail("请选择代理类型");
		if (type == 1 && c.str("city").isEmpty()) throw new Fail("请选择代理城市");
		if (!mine(c, "agents").isEmpty()) throw new Fail("您已经申请过代理");
		Map<String, Object> a = ShopApi.obj("uid", c.user().get("uid"), "agentGet", 1, "agentType", type,
				"city", c.str("city"), "personnum", Math.max(1, c.num("count")), "agentQrcode", "",
				"shareUrl", c.user().get("shareUrl"));
		list(c, "agents").add(a);
		return a;
	}

	/** info{money, monthMoney, rateInfo, userSpreadLogs (count from offset)} from the user's log. */
	@SuppressWarnings("unchecked")
	static Object getInvitationLogInfoList(Call c) throws Fail {
		List<Map<String, Object>> inv = mine(c, "invitations");
		List<Map<String, Object>> logs = inv.isEmpty() ? new ArrayList<>() : (List<Map<String, Object>>) inv.get(0).get("logs");
		BigDecimal total = BigDecimal.ZERO, month = BigDecimal.ZERO;
		String thisMonth = YearMonth.now().toString();
		for (Map<String, Object> l : logs) {
			total = total.add(dec(l.get("money")));
			if (String.valueOf(l.get("createTime")).startsWith(thisMonth)) month = month.add(dec(l.get("money")));
		}
		int from = Math.min(logs.size(), Math.max(0, c.num("offset")));
		int to = Math.min(logs.size(), from + Math.max(0, c.num("count")));
		return ShopApi.obj("info", ShopApi.obj("money", total.intValue(), "monthMoney", month.intValue(),
				"rateInfo", inv.isEmpty() ? "10%" : inv.get(0).get("rateInfo"),
				"userSpreadLogs", new ArrayList<>(logs.subList(from, to))));
	}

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
