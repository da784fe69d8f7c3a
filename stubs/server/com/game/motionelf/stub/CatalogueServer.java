/*
 * Stand-in for the maker's HTTP servers: the game catalogue API (www.api-server.example and the
 * backup www2.backup-server.example, scripts api*.php with ?action=X&data=<url-encoded JSON>,
 * probe check.php) and the file hosts its replies point to (pictures, apks, cfg files, pages).
 * Every reply is computed from catalogue.json beside this class, filtered and paged by the
 * request's data. Runs on 127.0.0.1; the code's fixed hosts reach it through the JVM proxy
 * settings (http.proxyHost / http.proxyPort), so it answers by Host header and path.
 * Also stands in for the forum (bbs.gamepad.example/api.php), the news home API
 * (<home hosts>/homeAPI/apiHandle), the cloud-config registry (www.acme.example/apiv3_4.php)
 * and the vendor's usage counters (www.vendor.example/dev/da/api.php), from the same file.
 * HTTPS: a second port takes CONNECT (https.proxyHost / https.proxyPort) and hands the tunnel
 * to a TLS port holding catalogue.p12 (self-signed, made with keytool), which feeds the same
 * handlers; useAsProxy also makes the JVM trust that certificate.
 * Other areas add their endpoints with addAction / addPath.
 */
package com.game.motionelf.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CatalogueServer {

	public static final String PRIMARY_HOST = "www.api-server.example";
	public static final String BACKUP_HOST = "www2.backup-server.example";

	/** host answers normally */
	public static final int FAIL_NONE = 0;
	/** every request to the host gets HTTP 503 (host down) */
	public static final int FAIL_DOWN = 1;
	/** the host is up but check.php answers err 1 */
	public static final int FAIL_ERR = 2;

	/** One request as the handlers see it. */
	public static class Request {
		public String method;
		/** came through the HTTPS tunnel */
		public boolean https;
		public String host;
		public String path;
		/** query parameters, decoded */
		public Map<String, String> query = new HashMap<String, String>();
		/** the action parameter, or null */
		public String action;
		/** the decoded data parameter, {} when absent */
		public JSONObject data = new JSONObject();
		public byte[] body = new byte[0];
		/** the body's form fields (application/x-www-form-urlencoded), decoded */
		public Map<String, String> form = new HashMap<String, String>();

		public String toString() {
			return method + (https ? " https://" : " http://") + host + path + (action != null ? " action=" + action + " data=" + data : "")
					+ (form.isEmpty() ? "" : " form=" + form);
		}
	}

	/** A reply: status, content type, bytes. */
	public static class Reply {
		public int status;
		public String contentType;
		public byte[] body;

		public Reply(int status, String contentType, byte[] body) {
			this.status = status;
			this.contentType = contentType;
			this.body = body;
		}

		public static Reply json(JSONObject obj) {
			return new Reply(200, "application/json; charset=utf-8", obj.toString().getBytes(Charset.forName("UTF-8")));
		}

		public static Reply notFound() {
			return new Reply(404, "text/plain", "not found".getBytes(Charset.forName("UTF-8")));
		}
	}

	/** Answers one action or path. */
	public interface Handler {
		Reply handle(Request request) throws Exception;
	}

	private final JSONObject catalogue;
	private final Map<String, Handler> actions = new ConcurrentHashMap<String, Handler>();
	/** key "host path" or " path" (any host) */
	private final Map<String, Handler> paths = new ConcurrentHashMap<String, Handler>();
	private final Map<String, Integer> failing = new ConcurrentHashMap<String, Integer>();
	private final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
	/** gift keys handed out: "gameId/giftId/userId" -> key */
	private final Map<String, String> givenKeys = new HashMap<String, String>();
	private final Map<String, Integer> nextKey = new HashMap<String, Integer>();
	/** forum accounts handed out to anonymous posters: imei -> account */
	private final Map<String, JSONObject> anonymous = new HashMap<String, JSONObject>();
	/** vendor usage counters: action (+ pkg/event) -> count */
	private final Map<String, Integer> counts = new HashMap<String, Integer>();
	private HttpServer server;
	private HttpsServer tlsServer;
	private ServerSocket tunnel;
	private SSLContext tls;
	private Certificate certificate;
	private SSLSocketFactory savedFactory;
	private HostnameVerifier savedVerifier;

	private static final String KEYSTORE = "catalogue.p12";
	private static final char[] KEYSTORE_PASSWORD = "catalogue".toCharArray();
	private static final String[] HOME_HOSTS = { "home.gamepad.example", "service.example", "api.example", "home.vendor.example" };

	public CatalogueServer() {
		try {
			catalogue = new JSONObject(readCatalogue());
		} catch (JSONException e) {
			throw new IllegalStateException("catalogue.json: " + e);
		}
		registerActions();
		registerOtherHosts();
	}

	// ------------------------------------------------------------------ life cycle

	/** Starts on 127.0.0.1:port (0 = any free port), plus the HTTPS tunnel on a free port; returns the port. */
	public int start(int port) throws IOException {
		HttpHandler handler = new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				serve(exchange);
			}
		};
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", handler);
		server.start();
		try {
			KeyStore keys = KeyStore.getInstance("PKCS12");
			keys.load(openResource(KEYSTORE), KEYSTORE_PASSWORD);
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(keys, KEYSTORE_PASSWORD);
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init(keys);
			certificate = keys.getCertificate("catalogue");
			tls = SSLContext.getInstance("TLS");
			tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
		} catch (Exception e) {
			throw new IOException("catalogue.p12: " + e, e);
		}
		tlsServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		tlsServer.setHttpsConfigurator(new HttpsConfigurator(tls));
		tlsServer.createContext("/", handler);
		tlsServer.start();
		tunnel = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		Thread accept = new Thread(new Runnable() {
			public void run() {
				while (!tunnel.isClosed()) {
					try {
						final Socket client = tunnel.accept();
						startDaemon(new Runnable() {
							public void run() {
								connect(client);
							}
						});
					} catch (IOException e) {
						// closed by stop()
					}
				}
			}
		}, "catalogue-https-proxy");
		accept.setDaemon(true);
		accept.start();
		return port();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** The CONNECT proxy port for https:// URLs. */
	public int httpsProxyPort() {
		return tunnel.getLocalPort();
	}

	/** Stops the server; puts back the HTTPS settings useAsProxy changed. */
	public void stop() {
		if (server != null) {
			server.stop(0);
			tlsServer.stop(0);
			try {
				tunnel.close();
			} catch (IOException e) {
				// already closed
			}
			server = null;
		}
		if (savedFactory != null) {
			HttpsURLConnection.setDefaultSSLSocketFactory(savedFactory);
			HttpsURLConnection.setDefaultHostnameVerifier(savedVerifier);
			System.clearProperty("https.proxyHost");
			System.clearProperty("https.proxyPort");
			savedFactory = null;
		}
	}

	/**
	 * Points the JVM's proxies at this server, so the code's fixed hosts reach it: plain HTTP
	 * directly, HTTPS through the CONNECT port; and makes HttpsURLConnection trust this server's
	 * certificate (host-side setting for tests and the start; stop() undoes it).
	 */
	public void useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port()));
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(httpsProxyPort()));
		if (savedFactory == null) {
			savedFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
			savedVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
		}
		HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
		HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
			public boolean verify(String host, SSLSession session) {
				try {
					return session.getPeerCertificates()[0].equals(certificate);
				} catch (Exception e) {
					return false;
				}
			}
		});
	}

	/** Marks a host as failing (FAIL_DOWN, FAIL_ERR) or healthy again (FAIL_NONE). */
	public void setHostFailing(String host, int mode) {
		failing.put(host.toLowerCase(), Integer.valueOf(mode));
	}

	/** Every request received so far, oldest first. */
	public List<Request> requests() {
		synchronized (requests) {
			return new ArrayList<Request>(requests);
		}
	}

	public void clearRequests() {
		requests.clear();
	}

	/** The loaded catalogue (read-only use). */
	public JSONObject catalogue() {
		return catalogue;
	}

	/** Adds or replaces the handler of an action (any api script, any host). */
	public void addAction(String action, Handler handler) {
		actions.put(action, handler);
	}

	/** Adds or replaces the handler of a path; host null matches every host. */
	public void addPath(String host, String path, Handler handler) {
		paths.put((host == null ? "" : host.toLowerCase()) + " " + path, handler);
	}

	// ------------------------------------------------------------------ dispatch

	private void serve(HttpExchange exchange) throws IOException {
		Reply reply;
		try {
			Request request = parse(exchange);
			requests.add(request);
			reply = dispatch(request);
		} catch (Exception e) {
			e.printStackTrace();
			reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(Charset.forName("UTF-8")));
		}
		exchange.getResponseHeaders().set("Content-Type", reply.contentType);
		exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(reply.body);
		out.close();
	}

	private Request parse(HttpExchange exchange) throws IOException {
		Request r = new Request();
		r.method = exchange.getRequestMethod();
		r.https = exchange instanceof HttpsExchange;
		URI uri = exchange.getRequestURI();
		String host = exchange.getRequestHeaders().getFirst("Host");
		if (host == null || host.length() == 0) {
			host = uri.getHost() != null ? uri.getHost() : "";
		}
		int colon = host.indexOf(':');
		r.host = (colon >= 0 ? host.substring(0, colon) : host).toLowerCase();
		r.path = uri.getRawPath() == null ? "/" : URLDecoder.decode(uri.getRawPath(), "UTF-8");
		if (uri.getRawQuery() != null) {
			r.query = decodeForm(uri.getRawQuery());
		}
		r.action = r.query.get("action");
		String data = r.query.get("data");
		if (data != null && data.trim().startsWith("{")) {
			try {
				r.data = new JSONObject(data);
			} catch (JSONException e) {
				r.data = new JSONObject();
			}
		}
		r.body = readAll(exchange.getRequestBody());
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.contains("x-www-form-urlencoded")) {
			r.form = decodeForm(new String(r.body, Charset.forName("ISO-8859-1")));
		}
		return r;
	}

	private static Map<String, String> decodeForm(String raw) throws IOException {
		Map<String, String> map = new HashMap<String, String>();
		for (String part : raw.split("&")) {
			if (part.length() > 0) {
				int eq = part.indexOf('=');
				String key = URLDecoder.decode(eq >= 0 ? part.substring(0, eq) : part, "UTF-8");
				map.put(key, eq >= 0 ? URLDecoder.decode(part.substring(eq + 1), "UTF-8") : "");
			}
		}
		return map;
	}

	private Reply dispatch(Request r) throws Exception {
		Integer mode = failing.get(r.host);
		if (mode != null && mode.intValue() == FAIL_DOWN) {
			return new Reply(503, "text/plain", "host down".getBytes(Charset.forName("UTF-8")));
		}
		Handler h = paths.get(r.host + " " + r.path);
		if (h == null) {
			h = paths.get(" " + r.path);
		}
		if (h != null) {
			return h.handle(r);
		}
		if (isApiHost(r.host)) {
			if (r.path.equals("/check.php")) {
				return Reply.json(new JSONObject().put("err", mode != null && mode.intValue() == FAIL_ERR ? 1 : 0));
			}
			if (r.path.endsWith(".php") && r.action != null) {
				Handler a = actions.get(r.action);
				if (a == null) {
					return Reply.json(err(1, r.action));
				}
				return a.handle(r);
			}
		}
		return serveFile(r);
	}

	private boolean isApiHost(String host) {
		return host.equals(PRIMARY_HOST) || host.equals(BACKUP_HOST);
	}

	// ------------------------------------------------------------------ the catalogue API

	private void registerActions() {
		addAction("post_userinfo", new Handler() {
			public Reply handle(Request r) throws Exception {
				// the data is the user's JSON (mac, ver, device, type, platform)
				if (!r.data.has("mac")) {
					return Reply.json(err(1, r.action));
				}
				return Reply.json(ok(r).put("result", new JSONObject()
						.put("channel", catalogue.getInt("channel"))
						.put("updatetime", catalogue.getString("updatetime"))));
			}
		});
		addAction("get_all_games", new Handler() {
			public Reply handle(Request r) throws Exception {
				JSONArray result = new JSONArray();
				boolean v2 = r.path.equals("/apiv2.php");
				for (JSONObject g : games()) {
					JSONObject o = new JSONObject().put("id", g.getInt("id")).put("title", g.getString("title"))
							.put("packname", g.getString("packname"));
					if (v2) {
						o.put("drive", g.getInt("drive"));
					} else {
						String pkg = g.getString("packname");
						boolean hasCfg = g.getJSONObject("cfg").getJSONArray("lines").length() > 0;
						o.put("version", g.getString("version")).put("handway", g.getInt("handway"))
								.put("iccfg", hasCfg ? cfgUrl(pkg + ".x9.cfg") : "")
								.put("iccfg_m3", hasCfg ? cfgUrl(pkg + ".m3.cfg") : "")
								.put("iccfg_x9", hasCfg ? cfgUrl(pkg + ".x9.cfg") : "")
								.put("cfgdate", g.getString("updatetime")).put("icpic", picture(g, "icon"))
								.put("isgoogle", g.getInt("isgoogle")).put("isdriver", g.getInt("isdriver"))
								.put("apptype", g.getInt("apptype"));
					}
					result.put(o);
				}
				return Reply.json(ok(r).put("result", result));
			}
		});
		addAction("get_re_games", new Handler() {
			public Reply handle(Request r) throws Exception {
				JSONObject re = catalogue.getJSONObject("recommend");
				JSONArray banners = new JSONArray();
				JSONArray list = re.getJSONArray("banners");
				for (int i = 0; i < list.length(); i++) {
					JSONObject b = list.getJSONObject(i);
					JSONObject o = new JSONObject().put("type", b.getInt("type")).put("title", b.getString("title"))
							.put("pic", url(b.getString("pic"))).put("sign", b.getString("sign")).put("subtype", b.getInt("subtype"));
					if (b.has("game")) {
						JSONObject g = game(b.getInt("game"));
						o.put("value", String.valueOf(g.getInt("id"))).put("icon", picture(g, "icon"))
								.put("size", g.getString("size")).put("desc", g.getString("desc"));
					} else {
						o.put("value", b.getString("value"));
					}
					banners.put(o);
				}
				JSONArray more = new JSONArray();
				JSONArray groups = re.getJSONArray("groups");
				for (int i = 0; i < groups.length(); i++) {
					JSONObject grp = groups.getJSONObject(i);
					JSONArray gs = new JSONArray();
					for (JSONObject g : gamesByIds(grp.getJSONArray("games"))) {
						gs.put(new JSONObject().put("id", g.getInt("id")).put("icon", picture(g, "icon")).put("title", g.getString("title")));
					}
					more.put(new JSONObject().put("category_type", grp.getInt("category_type"))
							.put("category_id", grp.getInt("category_id")).put("category_name", grp.getString("category_name"))
							.put("category_pic", url(grp.getString("category_pic"))).put("game", gs));
				}
				return Reply.json(ok(r).put("result", new JSONObject().put("games", banners)
						.put("image_top", url(re.getString("image_top")))
						.put("image_collection", url(re.getString("image_collection")))
						.put("videos", new JSONArray()).put("more", more)));
			}
		});
		addAction("get_re_videos", new Handler() {
			public Reply handle(Request r) throws Exception {
				JSONArray videos = new JSONArray();
				JSONArray list = catalogue.getJSONArray("videos");
				for (int i = 0; i < list.length(); i++) {
					JSONObject v = new JSONObject(list.getJSONObject(i).toString());
					v.put("icon", url(v.getString("icon")));
					videos.put(v);
				}
				return Reply.json(ok(r).put("videos", videos));
			}
		});
		addAction("get_top_list", new Handler() {
			public Reply handle(Request r) throws Exception {
				// each list is sent as JSON text in top_list_<n>, ordered by the catalogue's counter
				JSONObject reply = ok(r);
				JSONArray lists = catalogue.getJSONArray("top_lists");
				int size = catalogue.getInt("top_list_size");
				for (int i = 0; i < lists.length(); i++) {
					JSONObject def = lists.getJSONObject(i);
					List<JSONObject> sorted = sortedDesc(games(), def.getString("order"));
					JSONArray items = new JSONArray();
					for (int j = 0; j < sorted.size() && j < size; j++) {
						JSONObject g = sorted.get(j);
						items.put(new JSONObject().put("id", g.getInt("id")).put("icon", picture(g, "icon")).put("title", g.getString("title")));
					}
					reply.put("top_list_" + (i + 1), new JSONObject().put("list_title", def.getString("title"))
							.put("count", items.length()).put("list", items).toString());
				}
				return Reply.json(reply);
			}
		});
		addAction("get_hot_search", new Handler() {
			public Reply handle(Request r) throws Exception {
				JSONArray lists = brief(gamesByIds(catalogue.getJSONArray("hot_search")));
				return Reply.json(ok(r).put("count", lists.length()).put("lists", lists));
			}
		});
		addAction("get_hot_keywords", new Handler() {
			public Reply handle(Request r) throws Exception {
				JSONArray words = catalogue.getJSONArray("hot_keywords");
				return Reply.json(ok(r).put("count", words.length()).put("keywords", words));
			}
		});
		addAction("get_search_game", new Handler() {
			public Reply handle(Request r) throws Exception {
				String key = r.data.optString("key", "").trim().toLowerCase();
				List<JSONObject> found = new ArrayList<JSONObject>();
				if (key.length() > 0) {
					for (JSONObject g : games()) {
						if (g.getString("title").toLowerCase().contains(key) || g.getString("englishname").toLowerCase().contains(key)
								|| g.getString("packname").toLowerCase().contains(key)) {
							found.add(g);
						}
					}
				}
				JSONArray list = brief(found);
				return Reply.json(ok(r).put("count", list.length()).put("games", list));
			}
		});
		addAction("get_category_info", new Handler() {
			public Reply handle(Request r) throws Exception {
				return Reply.json(ok(r).put("result", categories("categories", "categories")));
			}
		});
		addAction("get_category_tvgames", new Handler() {
			public Reply handle(Request r) throws Exception {
				return Reply.json(ok(r).put("result", categories("tv_categories", "tv_categories")));
			}
		});
		Handler gameList = new Handler() {
			public Reply handle(Request r) throws Exception {
				// catid 1 = every game; handwayreq > 0 keeps that handway; listtype 1 by downloads,
				// 2 latest first, else by id; pages start at 1
				boolean tv = r.action.equals("get_tvgames_list");
				int catid = r.data.optInt("catid", 1);
				int handway = r.data.optInt("handwayreq", 0);
				int listtype = r.data.optInt("listtype", 0);
				int page = r.data.optInt("page", 1);
				int pagesize = r.data.optInt("pagesize", 10);
				List<JSONObject> matched = new ArrayList<JSONObject>();
				for (JSONObject g : games()) {
					boolean inCat = (!tv && catid == 1) || contains(g.getJSONArray(tv ? "tv_categories" : "categories"), catid);
					if (inCat && (handway <= 0 || g.getInt("handway") == handway)) {
						matched.add(g);
					}
				}
				if (listtype == 1) {
					matched = sortedDesc(matched, "dlnum");
				} else if (listtype == 2) {
					matched = sortedDesc(matched, "updatetime");
				}
				JSONArray out = new JSONArray();
				for (JSONObject g : page(matched, page, pagesize)) {
					out.put(new JSONObject().put("desc", g.getString("desc")).put("dtiem", g.getInt("dtime"))
							.put("handway", g.getInt("handway")).put("id", g.getInt("id")).put("star", g.getInt("star"))
							.put("thumb", picture(g, "thumb")).put("title", g.getString("title"))
							.put("apk_other_size", g.getString("size")).put("bigpic", picture(g, "bigpic"))
							.put("updatetime", g.getString("updatetime")));
				}
				JSONObject result = new JSONObject().put("count", matched.size()).put("catid", catid).put("page", page)
						.put("listtype", listtype).put("games", out);
				// the page travels as JSON text inside "result"
				return Reply.json(ok(r).put("result", result.toString()));
			}
		};
		addAction("get_game_list", gameList);
		addAction("get_tvgames_list", gameList);
		addAction("get_game_detail", new Handler() {
			public Reply handle(Request r) throws Exception {
				JSONObject g = game(r.data.optInt("id", -1));
				if (g == null) {
					return Reply.json(err(1, r.action));
				}
				String pkg = g.getString("packname");
				JSONObject d = new JSONObject().put("id", g.getInt("id")).put("name", g.getString("title"))
						.put("englishname", g.getString("englishname")).put("packname", pkg).put("version", g.getString("version"))
						.put("dlnum", g.getInt("dlnum")).put("startnum", g.getInt("startnum")).put("addpack", g.getInt("addpack"))
						.put("apksize", g.getDouble("apksize")).put("desc", g.getString("desc")).put("desc_en", g.getString("desc_en"))
						.put("gamebg", picture(g, "bg")).put("handway", g.getInt("handway")).put("drive", g.getInt("drive"))
						.put("gift", g.has("gift")).put("language", g.getString("language")).put("company", g.getString("company"))
						.put("localdl", apkUrl(pkg)).put("localdl_360", "").put("localdl_91", "").put("localdl_dcn", "")
						.put("localdl_mi", "").put("localdl_mzw", "").put("localdl_wdj", "").put("localdl_uc", "")
						.put("down_official", "").put("down_official_img", "").put("notice", g.getString("notice"))
						.put("star", g.getInt("star")).put("tag", g.getInt("tag")).put("thumb", picture(g, "thumb"))
						.put("updatetime", g.getString("updatetime")).put("vedio", "");
				JSONArray pics = new JSONArray();
				JSONArray gp = g.getJSONArray("pics");
				for (int i = 0; i < gp.length(); i++) {
					pics.put(new JSONObject().put("pic", url(gp.getString(i))));
				}
				d.put("pics", pics);
				if (g.isNull("related")) {
					d.put("relid", JSONObject.NULL);
				} else {
					JSONArray rel = new JSONArray();
					for (JSONObject o : gamesByIds(g.getJSONArray("related"))) {
						rel.put(new JSONObject().put("id", o.getInt("id")).put("name", o.getString("title")).put("thumb", picture(o, "thumb")));
					}
					d.put("relid", rel);
				}
				return Reply.json(ok(r).put("result", d.toString()));
			}
		});
		addAction("get_collection_list", new Handler() {
			public Reply handle(Request r) throws Exception {
				JSONArray out = new JSONArray();
				JSONArray cs = catalogue.getJSONArray("collections");
				for (int i = 0; i < cs.length(); i++) {
					JSONObject c = cs.getJSONObject(i);
					out.put(new JSONObject().put("id", c.getInt("id")).put("title", c.getString("title"))
							.put("desc", c.getString("desc")).put("thumb", url(c.getString("thumb"))));
				}
				return Reply.json(ok(r).put("count", out.length()).put("collections", out));
			}
		});
		addAction("get_collection_info", new Handler() {
			public Reply handle(Request r) throws Exception {
				int ctid = r.data.optInt("ctid", -1);
				int page = r.data.optInt("page", 1);
				int pagesize = r.data.optInt("pagesize", 10);
				JSONObject c = null;
				JSONArray cs = catalogue.getJSONArray("collections");
				for (int i = 0; i < cs.length(); i++) {
					if (cs.getJSONObject(i).getInt("id") == ctid) {
						c = cs.getJSONObject(i);
					}
				}
				if (c == null) {
					return Reply.json(err(1, r.action));
				}
				List<JSONObject> all = gamesByIds(c.getJSONArray("games"));
				JSONArray out = new JSONArray();
				for (JSONObject g : page(all, page, pagesize)) {
					out.put(new JSONObject().put("gamebigpic", picture(g, "bigpic")).put("id", g.getInt("id"))
							.put("name", g.getString("title")).put("score", g.getInt("star")).put("size", g.getString("size")));
				}
				return Reply.json(ok(r).put("ctid", ctid).put("page", page).put("count", all.size())
						.put("collection_bg", url(c.getString("bg"))).put("desc", c.getString("desc"))
						.put("title", c.getString("title")).put("games", out));
			}
		});
		addAction("get_new_start_image", new Handler() {
			public Reply handle(Request r) throws Exception {
				JSONObject s = new JSONObject(catalogue.getJSONObject("start_image").toString());
				s.put("image", url(s.getString("image")));
				return Reply.json(ok(r).put("result", s));
			}
		});
		addAction("check_new_version", new Handler() {
			public Reply handle(Request r) throws Exception {
				JSONObject v = catalogue.getJSONObject("version");
				JSONArray details = new JSONArray();
				JSONArray ds = v.getJSONArray("details");
				for (int i = 0; i < ds.length(); i++) {
					details.put(new JSONObject().put("detail", ds.getString(i)));
				}
				return Reply.json(ok(r).put("result", new JSONObject().put("new", v.getString("new"))
						.put("url", v.getString("url")).put("details", details)));
			}
		});
		addAction("get_device_tips", new Handler() {
			public Reply handle(Request r) throws Exception {
				JSONObject t = match(catalogue.getJSONArray("device_tips"), "brand", r.data.optString("brand", ""));
				return Reply.json(ok(r).put("tips", t.getString("tips")));
			}
		});
		addAction("get_android_tips", new Handler() {
			public Reply handle(Request r) throws Exception {
				JSONObject t = match(catalogue.getJSONArray("android_tips"), "manufacture", r.data.optString("manufacture", ""));
				JSONObject tips = new JSONObject(t.getJSONObject("tips").toString());
				for (int i = 1; i <= 4; i++) {
					String u = tips.optString("tips_" + i + "_url", "");
					tips.put("tips_" + i + "_url", u.length() > 0 ? url(u) : "");
				}
				return Reply.json(ok(r).put("tips", tips));
			}
		});
		addAction("get_game_strategy_images", new Handler() {
			public Reply handle(Request r) throws Exception {
				String pkg = r.data.optString("pkgname", "");
				JSONObject g = gameByPackage(pkg);
				JSONArray out = new JSONArray();
				if (g != null) {
					JSONArray s = g.getJSONArray("strategy");
					for (int i = 0; i < s.length(); i++) {
						out.put(new JSONObject().put("title", s.getJSONObject(i).getString("title"))
								.put("image", url(s.getJSONObject(i).getString("image"))));
					}
				}
				return Reply.json(ok(r).put("pkgname", pkg).put("data", out));
			}
		});
		addAction("get_game_cfg", new Handler() {
			public Reply handle(Request r) throws Exception {
				String pkg = r.data.optString("pkgname", "");
				JSONObject g = gameByPackage(pkg);
				if (g == null || g.getJSONObject("cfg").getJSONArray("lines").length() == 0) {
					return Reply.json(err(1, r.action));
				}
				JSONObject reply = ok(r).put("pkgname", pkg).put("cfg", new JSONObject()
						.put("x9", cfgUrl(pkg + ".x9.cfg")).put("m3", cfgUrl(pkg + ".m3.cfg")));
				if (g.has("ad")) {
					JSONObject ad = g.getJSONObject("ad");
					reply.put("ad", new JSONObject().put("url", url(ad.getString("url"))).put("thumb", url(ad.getString("thumb"))));
				}
				return Reply.json(reply);
			}
		});
		addAction("get_cfg_list", new Handler() {
			public Reply handle(Request r) throws Exception {
				String pkg = r.data.optString("pkgname", "");
				JSONObject g = gameByPackage(pkg);
				JSONArray out = new JSONArray();
				if (g != null) {
					JSONArray list = g.getJSONObject("cfg").getJSONArray("list");
					for (int i = 0; i < list.length(); i++) {
						JSONObject c = list.getJSONObject(i);
						out.put(new JSONObject().put("name", c.getString("name")).put("desc", c.getString("desc"))
								.put("url", cfgUrl(pkg + "." + c.getString("name") + ".x9.cfg")));
					}
				}
				return Reply.json(ok(r).put("pkgname", pkg).put("list", out));
			}
		});
		addAction("get_all_pkgnames", new Handler() {
			public Reply handle(Request r) throws Exception {
				JSONArray pkgs = new JSONArray();
				for (JSONObject g : games()) {
					if (g.getJSONObject("cfg").getJSONArray("lines").length() > 0) {
						pkgs.put(g.getString("packname"));
					}
				}
				// the list travels as JSON text
				return Reply.json(ok(r).put("games", pkgs.toString()));
			}
		});
		addAction("get_cfg_games", new Handler() {
			public Reply handle(Request r) throws Exception {
				JSONArray out = new JSONArray();
				for (JSONObject g : games()) {
					if (g.getJSONObject("cfg").getJSONArray("lines").length() > 0) {
						out.put(new JSONObject().put("title", g.getString("title")).put("pkgname", g.getString("packname"))
								.put("version", g.getString("version")));
					}
				}
				return Reply.json(ok(r).put("count", out.length()).put("collections", out));
			}
		});
		addAction("get_new_update", new Handler() {
			public Reply handle(Request r) throws Exception {
				return Reply.json(ok(r).put("date", catalogue.getLong("new_update")));
			}
		});
		addAction("get_game_gift", new Handler() {
			public Reply handle(Request r) throws Exception {
				JSONObject g = game(r.data.optInt("id", -1));
				if (g == null || !g.has("gift")) {
					return Reply.json(err(1, r.action));
				}
				JSONObject gift = g.getJSONObject("gift");
				JSONArray list = new JSONArray();
				JSONArray items = gift.getJSONArray("list");
				for (int i = 0; i < items.length(); i++) {
					list.put(new JSONObject().put("title", items.getJSONObject(i).getString("title"))
							.put("gift_id", items.getJSONObject(i).getInt("gift_id")));
				}
				return Reply.json(ok(r).put("result", new JSONObject().put("date", gift.getString("date"))
						.put("title", gift.getString("title")).put("description", gift.getString("description")).put("list", list)));
			}
		});
		addAction("get_gift_key", new Handler() {
			public Reply handle(Request r) throws Exception {
				// each user gets one key per gift; err 2 when the gift's keys are all given out
				int gameId = r.data.optInt("game_id", -1);
				int giftId = r.data.optInt("gift_id", -1);
				String user = r.data.optString("user_id", "");
				JSONObject g = game(gameId);
				JSONObject item = null;
				if (g != null && g.has("gift")) {
					JSONArray items = g.getJSONObject("gift").getJSONArray("list");
					for (int i = 0; i < items.length(); i++) {
						if (items.getJSONObject(i).getInt("gift_id") == giftId) {
							item = items.getJSONObject(i);
						}
					}
				}
				if (item == null) {
					return Reply.json(err(1, r.action));
				}
				synchronized (givenKeys) {
					String id = gameId + "/" + giftId + "/" + user;
					String key = givenKeys.get(id);
					if (key == null) {
						JSONArray keys = item.getJSONArray("keys");
						Integer next = nextKey.get(gameId + "/" + giftId);
						int n = next == null ? 0 : next.intValue();
						if (n >= keys.length()) {
							return Reply.json(err(2, r.action));
						}
						key = keys.getString(n);
						nextKey.put(gameId + "/" + giftId, Integer.valueOf(n + 1));
						givenKeys.put(id, key);
					}
					return Reply.json(ok(r).put("key", key));
				}
			}
		});
		addAction("get_game_skill", new Handler() {
			public Reply handle(Request r) throws Exception {
				String pkg = r.data.optString("pkgname", "");
				JSONObject g = gameByPackage(pkg);
				JSONArray top = new JSONArray();
				JSONArray list = new JSONArray();
				if (g != null && g.has("skill")) {
					JSONObject s = g.getJSONObject("skill");
					copyLinks(s.getJSONArray("top"), top);
					copyLinks(s.getJSONArray("list"), list);
				}
				return Reply.json(ok(r).put("pkgname", pkg).put("top", top).put("list", list));
			}
		});
		Handler counter = new Handler() {
			public Reply handle(Request r) throws Exception {
				// counts the start or download of the game; the app ignores the reply
				JSONObject g = game(r.data.optInt("id", -1));
				if (g == null) {
					return Reply.json(err(1, r.action));
				}
				String field = r.action.equals("dl_game") ? "dlnum" : "startnum";
				synchronized (catalogue) {
					g.put(field, g.getInt(field) + 1);
				}
				return Reply.json(ok(r).put(field, g.getInt(field)));
			}
		};
		addAction("dl_game", counter);
		addAction("start_game", counter);
	}

	// ------------------------------------------------------------------ the other hosts

	private void registerOtherHosts() {
		addPath("bbs.gamepad.example", "/api.php", new Handler() {
			public Reply handle(Request r) throws Exception {
				return Reply.json(forum(r));
			}
		});
		Handler home = new Handler() {
			public Reply handle(Request r) throws Exception {
				return Reply.json(home(r, r.form.containsKey("action") ? r.form : r.query));
			}
		};
		for (String host : HOME_HOSTS) {
			addPath(host, "/homeAPI/apiHandle", home);
		}
		addPath("www.acme.example", "/apiv3_4.php", new Handler() {
			public Reply handle(Request r) throws Exception {
				// cloud sync registers an uploaded config: uid, gid, os, fileName, fileUUID
				if (!"createConfig".equals(r.action)) {
					return Reply.json(err(1, r.action));
				}
				for (String key : new String[] { "uid", "gid", "fileName", "fileUUID" }) {
					if (r.query.get(key) == null || r.query.get(key).length() == 0) {
						return Reply.json(err(2, r.action));
					}
				}
				return Reply.json(ok(r).put("fileUUID", r.query.get("fileUUID")));
			}
		});
		addPath("www.vendor.example", "/dev/da/api.php", new Handler() {
			public Reply handle(Request r) throws Exception {
				// usage counters: motionelf_startgamehall (data = device JSON), motionelf_report (pkg, event)
				if (!"motionelf_startgamehall".equals(r.action) && !"motionelf_report".equals(r.action)) {
					return Reply.json(err(1, r.action));
				}
				String key = r.action + (r.query.containsKey("pkg") ? " " + r.query.get("pkg") + " " + r.query.get("event") : "");
				synchronized (counts) {
					counts.put(key, Integer.valueOf(count(key) + 1));
					return Reply.json(ok(r).put("count", count(key)));
				}
			}
		});
	}

	/** How often the vendor counter was hit: "motionelf_startgamehall" or "motionelf_report <pkg> <event>". */
	public int count(String key) {
		synchronized (counts) {
			Integer n = counts.get(key);
			return n == null ? 0 : n.intValue();
		}
	}

	/** user_login (GET email, password = md5 hex), post_pm_anonymous (form message, imei), set_admin_pm (form message, username = token, password) */
	private JSONObject forum(Request r) throws Exception {
		String action = r.action == null ? "" : r.action;
		if (action.equals("user_login")) {
			JSONObject u = forumUser(r.query.get("email"));
			if (u == null || !md5(u.getString("password")).equalsIgnoreCase(String.valueOf(r.query.get("password")))) {
				return err(1, action).put("msg", "wrong user name or password");
			}
			return ok(r).put("uid", u.getInt("uid"));
		}
		String message = r.form.get("message");
		if (message == null || message.trim().length() == 0) {
			return err(1, action).put("msg", "empty message");
		}
		if (action.equals("post_pm_anonymous")) {
			String imei = String.valueOf(r.form.get("imei"));
			synchronized (anonymous) {
				JSONObject a = anonymous.get(imei);
				if (a == null) {
					int uid = catalogue.getJSONObject("forum").getInt("anonymous_uid_start") + anonymous.size();
					a = new JSONObject().put("uid", uid).put("username", "guest" + uid).put("avatar", url("/avatar/guest.png"))
							.put("email", "guest" + uid + "@bbs.gamepad.example");
					anonymous.put(imei, a);
				}
				return ok(r).put("uid", a.getInt("uid")).put("username", a.getString("username"))
						.put("avatar", a.getString("avatar")).put("email", a.getString("email"));
			}
		}
		if (action.equals("set_admin_pm")) {
			// the sender is named by the account's key (its e-mail); a forum user also gives the password
			String token = String.valueOf(r.form.get("username"));
			JSONObject u = forumUser(token);
			if (u != null) {
				String password = String.valueOf(r.form.get("password"));
				// the hall sends DeviceInfo.encodeUrl(password): URL-encoded AesCrypto form
				String sent = URLDecoder.decode(password, "UTF-8");
				if (password.equals(u.getString("password")) || sent.equals(u.getString("password"))
						|| sent.equals(com.tormeren.login.support.AesCrypto.encrypt(u.getString("password")))) {
					return ok(r);
				}
				return err(2, action).put("msg", "wrong password");
			}
			synchronized (anonymous) {
				for (JSONObject a : anonymous.values()) {
					if (a.getString("email").equals(token)) {
						return ok(r);
					}
				}
			}
			return err(2, action).put("msg", "unknown user");
		}
		return err(1, action);
	}

	/** a forum user by e-mail or user name, or null */
	private JSONObject forumUser(String name) throws JSONException {
		JSONArray users = catalogue.getJSONObject("forum").getJSONArray("users");
		for (int i = 0; i < users.length(); i++) {
			JSONObject u = users.getJSONObject(i);
			if (u.getString("email").equalsIgnoreCase(String.valueOf(name)) || u.getString("username").equals(name)) {
				return u;
			}
		}
		return null;
	}

	private JSONObject forumUser(int uid) throws JSONException {
		JSONArray users = catalogue.getJSONObject("forum").getJSONArray("users");
		for (int i = 0; i < users.length(); i++) {
			if (users.getJSONObject(i).getInt("uid") == uid) {
				return users.getJSONObject(i);
			}
		}
		return null;
	}

	/** the news home API: the form's action, uid and its own fields; pages (pn) start at 1 */
	private JSONObject home(Request r, Map<String, String> f) throws Exception {
		String action = String.valueOf(f.get("action"));
		JSONObject h = catalogue.getJSONObject("home");
		int size = h.getInt("page_size");
		int pn = parseInt(f.get("pn"), 1);
		int uid = parseInt(f.get("uid"), 0);
		JSONObject reply = new JSONObject().put("err", 0);
		List<JSONObject> news = new ArrayList<JSONObject>();
		for (int i = 0; i < h.getJSONArray("news").length(); i++) {
			news.add(h.getJSONArray("news").getJSONObject(i));
		}
		news = sortedDesc(news, "tm");
		// the "new" tab: banners and page 1 of the list its footer pages on (getInfoData type=4, pn=2...)
		boolean latest = action.equals("getInfoNewData");
		if (latest) {
			JSONArray banners = new JSONArray();
			for (int i = 0; i < h.getJSONArray("banners").length(); i++) {
				JSONObject b = h.getJSONArray("banners").getJSONObject(i);
				banners.put(new JSONObject().put("img_url", url(b.getString("img"))).put("title", b.getString("title"))
						.put("type", b.getInt("type")).put("content", b.getString("content")));
			}
			reply.put("banner", banners);
		}
		if (latest || action.equals("getInfoData") || action.equals("searchInfo") || action.equals("getGameArticle")) {
			int type = latest ? 4 : parseInt(f.get("type"), 0);
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject n : news) {
				if (latest || action.equals("getInfoData") ? n.getInt("type") == type
						: action.equals("searchInfo") ? f.get("keyword") != null && f.get("keyword").trim().length() > 0
								&& n.getString("title").toLowerCase().contains(f.get("keyword").trim().toLowerCase())
						: n.getString("game").equals(f.get("game"))) {
					found.add(n);
				}
			}
			return reply.put("data", rows(page(found, latest ? 1 : pn, size)));
		}
		if (action.equals("getInfoDetail")) {
			for (JSONObject n : news) {
				if (String.valueOf(n.getInt("id")).equals(f.get("infoId"))) {
					JSONObject d = row(n).put("digest", n.getString("digest"))
							.put("content_url", "http://" + HOME_HOSTS[0] + "/info/" + n.getInt("id") + ".html");
					return reply.put("data", d);
				}
			}
			return reply.put("err", 1).put("msg", "no such info");
		}
		if (action.equals("submitFeedback") || action.equals("submitContribute")) {
			return f.get("content") == null || f.get("content").trim().length() == 0 ? reply.put("err", 1).put("msg", "empty content") : reply;
		}
		JSONObject u = forumUser(uid);
		if (u == null) {
			return reply.put("err", 2).put("msg", "not logged in");
		}
		if (action.equals("getMyData")) {
			int mine = 0;
			for (JSONObject c : comments()) {
				mine += c.getInt("commenter_uid") == uid ? 1 : 0;
			}
			return reply.put("data", new JSONObject().put("uid", uid).put("avatar", url(u.getString("avatar")))
					.put("username", u.getString("username")).put("gender", u.getInt("gender")).put("level", u.getInt("level"))
					.put("sign", u.getString("sign")).put("credits", u.getInt("credits")).put("gold", u.getInt("gold"))
					.put("comments_num", mine));
		}
		if (action.equals("submitMyData")) {
			synchronized (catalogue) {
				u.put("sign", f.containsKey("sign") ? f.get("sign") : u.getString("sign"));
				u.put("gender", parseInt(f.get("gender"), u.getInt("gender")));
			}
			return reply;
		}
		if (action.equals("getMyComments")) {
			List<JSONObject> mine = new ArrayList<JSONObject>();
			for (JSONObject c : sortedDesc(comments(), "comment_tm")) {
				if (c.getInt("commenter_uid") == uid || c.getInt("commented_uid") == uid) {
					mine.add(c);
				}
			}
			JSONArray out = new JSONArray();
			for (JSONObject c : page(mine, pn, size)) {
				JSONObject by = forumUser(c.getInt("commenter_uid"));
				JSONObject to = forumUser(c.getInt("commented_uid"));
				JSONObject info = null;
				for (JSONObject n : news) {
					info = n.getInt("id") == c.getInt("refer_info_id") ? n : info;
				}
				out.put(new JSONObject().put("id", c.getInt("id")).put("commenter_uid", c.getInt("commenter_uid"))
						.put("commenter_name", by.getString("username")).put("comment_avatar", url(by.getString("avatar")))
						.put("commented_uid", c.getInt("commented_uid")).put("commented_name", to == null ? "" : to.getString("username"))
						.put("comment_tm", c.getString("comment_tm")).put("content", c.getString("content"))
						.put("refer_info_id", c.getInt("refer_info_id")).put("refer_info_title", info.getString("title")));
			}
			return reply.put("data", out);
		}
		return reply.put("err", 1).put("msg", "unknown action " + action);
	}

	private List<JSONObject> comments() throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		JSONArray a = catalogue.getJSONObject("home").getJSONArray("comments");
		for (int i = 0; i < a.length(); i++) {
			list.add(a.getJSONObject(i));
		}
		return list;
	}

	/** a news row as the lists send it; comment_num counts the item's comments */
	private JSONObject row(JSONObject n) throws JSONException {
		int comments = 0;
		for (JSONObject c : comments()) {
			comments += c.getInt("refer_info_id") == n.getInt("id") ? 1 : 0;
		}
		return new JSONObject().put("id", n.getInt("id")).put("type", n.getInt("type")).put("author", n.getString("author"))
				.put("title", n.getString("title")).put("tm", n.getString("tm")).put("comment_num", comments)
				.put("zan_num", n.getInt("zan_num")).put("views", n.getInt("views")).put("thumb_url", url(n.getString("thumb")));
	}

	private JSONArray rows(List<JSONObject> news) throws JSONException {
		JSONArray out = new JSONArray();
		for (JSONObject n : news) {
			out.put(row(n));
		}
		return out;
	}

	private static int parseInt(String s, int fallback) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return fallback;
		}
	}

	private static String md5(String s) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(Charset.forName("UTF-8")))) {
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}

	// ------------------------------------------------------------------ the HTTPS tunnel

	/** One CONNECT: answer 200, then pass the bytes both ways between the client and the TLS port. */
	private void connect(final Socket client) {
		try {
			final InputStream in = client.getInputStream();
			String first = readLine(in);
			while (readLine(in).length() > 0) {
				// the CONNECT request's headers
			}
			OutputStream out = client.getOutputStream();
			if (!first.startsWith("CONNECT ")) {
				out.write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n".getBytes(Charset.forName("ISO-8859-1")));
				client.close();
				return;
			}
			final Socket inner = new Socket(InetAddress.getByName("127.0.0.1"), tlsServer.getAddress().getPort());
			out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(Charset.forName("ISO-8859-1")));
			out.flush();
			startDaemon(new Runnable() {
				public void run() {
					pipe(in, inner);
				}
			});
			pipe(inner.getInputStream(), client);
		} catch (IOException e) {
			// the client went away
		} finally {
			try {
				client.close();
			} catch (IOException e) {
				// closed
			}
		}
	}

	private static void pipe(InputStream from, Socket to) {
		try {
			OutputStream out = to.getOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = from.read(buf)) > 0) {
				out.write(buf, 0, n);
				out.flush();
			}
		} catch (IOException e) {
			// one side closed
		} finally {
			try {
				to.close();
			} catch (IOException e) {
				// closed
			}
		}
	}

	private static String readLine(InputStream in) throws IOException {
		StringBuilder sb = new StringBuilder();
		int c;
		while ((c = in.read()) >= 0 && c != '\n') {
			if (c != '\r') {
				sb.append((char) c);
			}
		}
		return sb.toString();
	}

	private static void startDaemon(Runnable r) {
		Thread t = new Thread(r, "catalogue-https-tunnel");
		t.setDaemon(true);
		t.start();
	}

	// ------------------------------------------------------------------ files the replies point to

	private Reply serveFile(Request r) throws Exception {
		String path = r.path;
		String lower = path.toLowerCase();
		if (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".gif")) {
			return new Reply(200, lower.endsWith(".png") ? "image/png" : "image/jpeg", image(path, lower.endsWith(".png") ? "png" : "jpg"));
		}
		if (lower.startsWith("/apk/") && lower.endsWith(".apk")) {
			String pkg = path.substring(5, path.length() - 4);
			if (!pkg.equals("com.game.motionelf") && gameByPackage(pkg) == null) {
				return Reply.notFound();
			}
			return new Reply(200, "application/vnd.android.package-archive", apk(pkg));
		}
		if (lower.startsWith("/cfg/") && lower.endsWith(".cfg")) {
			String lines = cfgText(path.substring(5));
			if (lines == null) {
				return Reply.notFound();
			}
			return new Reply(200, "text/plain; charset=GB2312", lines.getBytes(Charset.forName("GB2312")));
		}
		if (lower.endsWith(".html")) {
			String title = pageTitle(path);
			String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
					+ "</h1></body></html>";
			return new Reply(200, "text/html; charset=utf-8", html.getBytes(Charset.forName("UTF-8")));
		}
		return Reply.notFound();
	}

	/** a picture with a colour of its own, so different pictures tell apart */
	private byte[] image(String path, String format) throws IOException {
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		int rgb = new Color(path.hashCode() | 0xff404040, true).getRGB();
		for (int y = 0; y < 64; y++) {
			for (int x = 0; x < 64; x++) {
				img.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, format, out);
		return out.toByteArray();
	}

	/** a zip archive named after the package, holding a text entry with its version */
	private byte[] apk(String pkg) throws Exception {
		JSONObject g = gameByPackage(pkg);
		String version = g != null ? g.getString("version") : catalogue.getJSONObject("version").getString("new");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		zip.putNextEntry(new ZipEntry("assets/package.txt"));
		zip.write((pkg + " " + version + "\n").getBytes(Charset.forName("UTF-8")));
		zip.closeEntry();
		zip.close();
		return bytes.toByteArray();
	}

	/** cfg file names: <pkg>.x9.cfg, <pkg>.m3.cfg (the game's lines), <pkg>.<name>.x9.cfg (a listed variant) */
	private String cfgText(String name) throws JSONException {
		for (JSONObject g : games()) {
			String pkg = g.getString("packname");
			JSONObject cfg = g.getJSONObject("cfg");
			if (name.equals(pkg + ".x9.cfg") || name.equals(pkg + ".m3.cfg")) {
				return cfg.getJSONArray("lines").length() == 0 ? null : join(cfg.getJSONArray("lines"));
			}
			JSONArray list = cfg.getJSONArray("list");
			for (int i = 0; i < list.length(); i++) {
				if (name.equals(pkg + "." + list.getJSONObject(i).getString("name") + ".x9.cfg")) {
					return join(list.getJSONObject(i).getJSONArray("lines"));
				}
			}
		}
		return null;
	}

	private String pageTitle(String path) throws JSONException {
		JSONArray news = catalogue.getJSONObject("home").getJSONArray("news");
		for (int i = 0; i < news.length(); i++) {
			if (path.equals("/info/" + news.getJSONObject(i).getInt("id") + ".html")) {
				return news.getJSONObject(i).getString("title");
			}
		}
		for (JSONObject g : games()) {
			if (g.has("skill")) {
				JSONObject s = g.getJSONObject("skill");
				for (String k : new String[] { "top", "list" }) {
					JSONArray a = s.getJSONArray(k);
					for (int i = 0; i < a.length(); i++) {
						if (a.getJSONObject(i).getString("url").equals(path)) {
							return g.getString("title") + " - " + a.getJSONObject(i).getString("title");
						}
					}
				}
			}
		}
		return path;
	}

	// ------------------------------------------------------------------ helpers

	private JSONObject ok(Request r) throws JSONException {
		return new JSONObject().put("err", 0).put("action", r.action);
	}

	private static JSONObject err(int code, String action) throws JSONException {
		return new JSONObject().put("err", code).put("action", action);
	}

	private List<JSONObject> games() throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		JSONArray a = catalogue.getJSONArray("games");
		for (int i = 0; i < a.length(); i++) {
			list.add(a.getJSONObject(i));
		}
		return list;
	}

	private JSONObject game(int id) throws JSONException {
		for (JSONObject g : games()) {
			if (g.getInt("id") == id) {
				return g;
			}
		}
		return null;
	}

	private JSONObject gameByPackage(String pkg) throws JSONException {
		for (JSONObject g : games()) {
			if (g.getString("packname").equals(pkg)) {
				return g;
			}
		}
		return null;
	}

	private List<JSONObject> gamesByIds(JSONArray ids) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < ids.length(); i++) {
			JSONObject g = game(ids.getInt(i));
			if (g != null) {
				list.add(g);
			}
		}
		return list;
	}

	private JSONArray brief(List<JSONObject> games) throws JSONException {
		JSONArray out = new JSONArray();
		for (JSONObject g : games) {
			out.put(new JSONObject().put("id", g.getInt("id")).put("icon", picture(g, "icon"))
					.put("title", g.getString("title")).put("size", g.getString("size")));
		}
		return out;
	}

	private JSONArray categories(String key, String member) throws JSONException {
		JSONArray out = new JSONArray();
		JSONArray cats = catalogue.getJSONArray(key);
		for (int i = 0; i < cats.length(); i++) {
			JSONObject c = cats.getJSONObject(i);
			int num = 0;
			for (JSONObject g : games()) {
				if ((key.equals("categories") && c.getInt("id") == 1) || contains(g.getJSONArray(member), c.getInt("id"))) {
					num++;
				}
			}
			String bg = c.getString("listbg");
			out.put(new JSONObject().put("id", c.getInt("id")).put("name", c.getString("name"))
					.put("listbg", bg.startsWith("/") ? url(bg) : bg).put("listicon", "").put("num", num));
		}
		return out;
	}

	private static boolean contains(JSONArray a, int value) throws JSONException {
		for (int i = 0; i < a.length(); i++) {
			if (a.getInt(i) == value) {
				return true;
			}
		}
		return false;
	}

	private static List<JSONObject> sortedDesc(List<JSONObject> games, final String field) {
		List<JSONObject> sorted = new ArrayList<JSONObject>(games);
		Collections.sort(sorted, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				if (a.opt(field) instanceof Number && b.opt(field) instanceof Number) {
					return Double.compare(b.optDouble(field), a.optDouble(field));
				}
				return b.optString(field).compareTo(a.optString(field));
			}
		});
		return sorted;
	}

	private static <T> List<T> page(List<T> all, int page, int pagesize) {
		int from = Math.max(0, (page - 1) * pagesize);
		int to = Math.min(all.size(), from + Math.max(0, pagesize));
		return from >= to ? new ArrayList<T>() : new ArrayList<T>(all.subList(from, to));
	}

	private JSONObject match(JSONArray rules, String key, String value) throws JSONException {
		JSONObject fallback = null;
		for (int i = 0; i < rules.length(); i++) {
			JSONObject rule = rules.getJSONObject(i);
			if (rule.getString(key).equals("*")) {
				fallback = rule;
			} else if (rule.getString(key).equalsIgnoreCase(value)) {
				return rule;
			}
		}
		return fallback;
	}

	private void copyLinks(JSONArray from, JSONArray to) throws JSONException {
		for (int i = 0; i < from.length(); i++) {
			to.put(new JSONObject().put("title", from.getJSONObject(i).getString("title"))
					.put("url", url(from.getJSONObject(i).getString("url"))));
		}
	}

	/** the game's picture of a kind (icon, thumb, bigpic, bg) on the picture host */
	private String picture(JSONObject g, String kind) throws JSONException {
		return url("/uploadfile/" + g.getInt("id") + "/" + kind + (kind.equals("icon") ? ".png" : ".jpg"));
	}

	/** a catalogue path ("/...") as a URL on the picture host; full URLs stay */
	private String url(String pathOrUrl) throws JSONException {
		return pathOrUrl.startsWith("/") ? "http://" + catalogue.getString("picture_host") + pathOrUrl : pathOrUrl;
	}

	private String apkUrl(String pkg) throws JSONException {
		return "http://" + catalogue.getString("apk_host") + "/apk/" + pkg + ".apk";
	}

	private String cfgUrl(String name) throws JSONException {
		return "http://" + catalogue.getString("cfg_host") + "/cfg/" + name;
	}

	private static String join(JSONArray lines) throws JSONException {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < lines.length(); i++) {
			sb.append(lines.getString(i)).append("\r\n");
		}
		return sb.toString();
	}

	/** catalogue.json from the class path, else from the source folder (run from the project root) */
	private static String readCatalogue() {
		try {
			return new String(readAll(openResource("catalogue.json")), Charset.forName("UTF-8"));
		} catch (IOException e) {
			throw new IllegalStateException("catalogue.json not found: " + e);
		}
	}

	private static InputStream openResource(String name) throws IOException {
		InputStream in = CatalogueServer.class.getResourceAsStream(name);
		return in != null ? in : new FileInputStream(new File("stubs/server/com/game/motionelf/stub/" + name));
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	/** Runs the server alone: java ... CatalogueServer [port] */
	public static void main(String[] args) throws Exception {
		CatalogueServer s = new CatalogueServer();
		int port = s.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("catalogue server on 127.0.0.1:" + port);
	}
}
