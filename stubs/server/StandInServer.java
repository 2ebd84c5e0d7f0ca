// Stand-in server for the shop and bidding APIs, used under tests and by the start command.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One in-process HTTP server on 127.0.0.1 serving:
 * POST /v2/ecapi.x.y (shop API, ShopApi; token in header X-ECAPI-Authorization),
 * POST /hbsc/method (bidding API, HbscApi),
 * GET|POST /sns/oauth2/access_token (WeChat OAuth token),
 * GET /themes/file and /images/file (files from stubs/server/data/themes/ and images/).
 * Data is seeded at start (Store) and kept in memory until stop.
 */
public final class StandInServer {
	public static final String TOKEN_HEADER = "X-ECAPI-Authorization";
	/** Codes the WeChat sign-in stand-in hands out: WX_CODE_PREFIX + openid. */
	public static final String WX_CODE_PREFIX = "wxcode-";

	private static StandInServer instance;

	private final HttpServer http;
	private final ExecutorService pool;
	private volatile Store store;

	private StandInServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		store = new Store("http://127.0.0.1:" + http.getAddress().getPort());
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stand-in-server");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
		http.createContext("/v2/", handler(ex -> {
			String api = ex.getRequestURI().getPath().substring(1);
			String token = ex.getRequestHeaders().getFirst(TOKEN_HEADER);
			send(ex, 200, "application/json; charset=utf-8",
					ShopApi.reply(api, new ShopApi.Call(form(ex), token == null ? "" : token, store)));
		}));
		http.createContext("/hbsc/", handler(ex -> {
			String method = ex.getRequestURI().getPath().substring("/hbsc/".length());
			send(ex, 200, "application/json; charset=utf-8", HbscApi.reply(method, new HbscApi.Call(form(ex), store)));
		}));
		http.createContext("/sns/oauth2/access_token", handler(ex ->
				send(ex, 200, "application/json; charset=utf-8", wxToken(form(ex)))));
		HttpHandler files = handler(ex -> {
			String name = ex.getRequestURI().getPath().substring(1);
			byte[] b = name.contains("..") ? null : Store.file(name);
			if (b == null) send(ex, 404, "text/plain; charset=utf-8", "not found: " + name);
			else send(ex, 200, name.endsWith(".zip") ? "application/zip"
					: name.endsWith(".png") ? "image/png" : "application/octet-stream", b);
		});
		http.createContext("/themes/", files);
		http.createContext("/images/", files);
		// The dispatcher thread takes its daemon flag from the thread that starts it.
		Thread starter = new Thread(http::start);
		starter.setDaemon(true);
		starter.start();
		try {
			starter.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** Starts the server once (later calls return the running one); port 0 picks a free port. */
	public static synchronized StandInServer start(int port) {
		if (instance == null) {
			try {
				instance = new StandInServer(port);
			} catch (IOException e) {
				throw new IllegalStateException("stand-in server cannot listen on " + port, e);
			}
		}
		return instance;
	}

	/** Stops the running server, if any; its data is dropped. */
	public static synchronized void stop() {
		if (instance != null) {
			instance.http.stop(0);
			instance.pool.shutdownNow();
			instance = null;
		}
	}

	/** Starts the server if needed and gives it fresh seed data (for a new test). */
	public static synchronized StandInServer reset(int port) {
		StandInServer server = start(port);
		server.store = new Store(server.store.base);
		return server;
	}

	/** The running server's in-memory data (null when stopped). */
	public static synchronized Store data() {
		return instance == null ? null : instance.store;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** WeChat OAuth: a code WX_CODE_PREFIX + openid gives a token for that openid. */
	private String wxToken(Map<String, String> q) {
		String code = q.get("code");
		if (code == null || !code.startsWith(WX_CODE_PREFIX) || code.length() == WX_CODE_PREFIX.length()
				|| !"authorization_code".equals(q.get("grant_type"))) {
			return Json.write(ShopApi.obj("errcode", 40029, "errmsg", "invalid code"));
		}
		String openid = code.substring(WX_CODE_PREFIX.length());
		String token = "wxtoken-" + openid + "-" + Long.toHexString(System.nanoTime());
		synchronized (store) {
			store.wxTokens.put(token, openid);
		}
		return Json.write(ShopApi.obj("access_token", token, "expires_in", 7200,
				"refresh_token", "wxrefresh-" + openid, "openid", openid,
				"scope", "snsapi_userinfo", "unionid", "wxunion-" + openid));
	}

	interface Body {
		void run(HttpExchange ex) throws IOException;
	}

	private static HttpHandler handler(Body b) {
		return ex -> {
			try {
				b.run(ex);
			} catch (RuntimeException e) {
				send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e));
			} finally {
				ex.close();
			}
		};
	}

	/** Query string and form-urlencoded body, decoded as UTF-8. */
	private static Map<String, String> form(HttpExchange ex) throws IOException {
		Map<String, String> m = new LinkedHashMap<>();
		parse(m, ex.getRequestURI().getRawQuery());
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
		parse(m, new String(out.toByteArray(), StandardCharsets.UTF_8));
		return m;
	}

	private static void parse(Map<String, String> m, String s) throws UnsupportedEncodingException {
		if (s == null || s.isEmpty()) return;
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			m.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
		}
	}

	private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
		send(ex, status, type, text.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}
}
