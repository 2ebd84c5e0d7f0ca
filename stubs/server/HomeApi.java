// Stand-in server for the shop and bidding APIs, used under tests and by the start command.
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Home-area endpoints: home products, banners, categories, notices and articles, computed from
 * Store.products and Store.home (data/home.json: banners, categories, notices, articles).
 */
public final class HomeApi {
	/** Products per home section. */
	public static final int HOME_SECTION_SIZE = 6;

	private HomeApi() {
	}

	public static void register(Map<String, ShopApi.Endpoint> m) {
		m.put("v2/ecapi.home.product.list", HomeApi::homeProducts);
		m.put("v2/ecapi.banner.list", c -> ShopApi.obj("banners", sorted(list(c, "banners"), "sort", false)));
		m.put("v2/ecapi.category.list", HomeApi::categories);
		m.put("v2/ecapi.notice.list", c -> ShopApi.page(c, "notices", sorted(list(c, "notices"), "created_at", true)));
		m.put("v2/ecapi.article.list", HomeApi::articles);
	}

	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> list(ShopApi.Call c, String key) {
		return (List<Map<String, Object>>) c.store.home.get(key);
	}

	/** Copy of list ordered by key (numbers as numbers, else text), descending when desc. */
	static List<Map<String, Object>> sorted(List<Map<String, Object>> list, String key, boolean desc) {
		List<Map<String, Object>> l = new ArrayList<>(list);
		Comparator<Map<String, Object>> cmp = (a, b) -> {
			Object x = a.get(key), y = b.get(key);
			if (x instanceof Number && y instanceof Number) {
				return Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue());
			}
			return String.valueOf(x).compareTo(String.valueOf(y));
		};
		Collections.sort(l, desc ? cmp.reversed() : cmp);
		return l;
	}

	static List<Map<String, Object>> top(List<Map<String, Object>> list, String key) {
		List<Map<String, Object>> l = sorted(list, key, true);
		return new ArrayList<>(l.subList(0, Math.min(HOME_SECTION_SIZE, l.size())));
	}

	/** Hot = most sold, recently = newest, good = most commented. */
	static Object homeProducts(ShopApi.Call c) {
		List<Map<String, Object>> p = c.store.products;
		return ShopApi.obj("hot_products", top(p, "sales_count"), "recently_products", top(p, "created_at"),
				"good_products", top(p, "comment_count"));
	}

	static List<Map<String, Object>> children(List<Map<String, Object>> list, String parent) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> m : list) {
			if (parent.equals(String.valueOf(m.get("parent")))) l.add(m);
		}
		return l;
	}

	/** The articles under `id` ("0" or none: the top ones); `more` is 1 when one has articles under it. */
	static Object articles(ShopApi.Call c) {
		List<Map<String, Object>> all = list(c, "articles");
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> a : children(all, c.str("id").isEmpty() ? "0" : c.str("id"))) {
			Map<String, Object> m = new LinkedHashMap<>(a);
			m.put("more", children(all, String.valueOf(a.get("id"))).isEmpty() ? 0 : 1);
			l.add(m);
		}
		return ShopApi.page(c, "articles", l);
	}

	/**
	 * Top categories with their children in "categories"; with `shop`, only the top categories
	 * that hold a product of that shop (in themselves or a child).
	 */
	static Object categories(ShopApi.Call c) {
		List<Map<String, Object>> all = list(c, "categories");
		Set<String> used = null;
		if (!c.str("shop").isEmpty()) {
			used = new HashSet<>();
			for (Map<String, Object> p : c.store.products) {
				if (c.str("shop").equals(String.valueOf(p.get("shop")))) used.add(String.valueOf(p.get("category")));
			}
		}
		List<Map<String, Object>> tree = new ArrayList<>();
		for (Map<String, Object> top : children(all, "0")) {
			List<Map<String, Object>> kids = children(all, String.valueOf(top.get("id")));
			if (used != null && !used.contains(String.valueOf(top.get("id")))) {
				boolean any = false;
				for (Map<String, Object> k : kids) any |= used.contains(String.valueOf(k.get("id")));
				if (!any) continue;
			}
			Map<String, Object> m = new LinkedHashMap<>(top);
			m.put("categories", kids);
			tree.add(m);
		}
		return ShopApi.page(c, "categories", tree);
	}
}
