/*
 * Stand-in for the maker's HTTP servers: the game catalogue API (www.api-server.example and the
 * backup www2.backup-server.example, scripts api*.php with ?action=X&data=<url-encoded JSON>,
 * probe check.php) and the file hosts its replies point to (pictures, apks, cfg files, pages).
 * Every reply is computed from catalogue.json beside this class, filtered and paged by the
 * request's data. Runs on 127.0.0.1; the code's fixed hosts reach it through the JVM proxy
 * settings (http.proxyHost / http.proxyPort), so it answers by Host header and path.
 * Other areas add their endpoints with addAction / addPath.
 */
package com.game.motionelf.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.Charset;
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
		public String host;
		public String path;
		/** query parameters, decoded */
		public Map<String, String> query = new HashMap<String, String>();
		/** the action parameter, or null */
		public String action;
		/** the decoded data parameter, {} when absent */
		public JSONObject data = new JSONObject();
		public byte[] body = new byte[0];

		public String toString() {
			return method + " http://" + host + path + (action != null ? " action=" + action + " data=" + data : "");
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
	private HttpServer server;

	public CatalogueServer() {
		try {
			catalogue = new JSONObject(readCatalogue());
		} catch (JSONException e) {
			throw new IllegalStateException("catalogue.json: " + e);
		}
		registerActions();
	}

	// ------------------------------------------------------------------ life cycle

	/** Starts on 127.0.0.1:port (0 = any free port); returns the port. */
	public int start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				serve(exchange);
			}
		});
		server.start();
		return port();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/** Points the JVM's plain-HTTP proxy at this server, so the code's fixed hosts reach it. */
	public void useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port()));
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
		URI uri = exchange.getRequestURI();
		String host = exchange.getRequestHeaders().getFirst("Host");
		if (host == null || host.length() == 0) {
			host = uri.getHost() != null ? uri.getHost() : "";
		}
		int colon = host.indexOf(':');
		r.host = (colon >= 0 ? host.substring(0, colon) : host).toLowerCase();
		r.path = uri.getRawPath() == null ? "/" : URLDecoder.decode(uri.getRawPath(), "UTF-8");
		String rawQuery = uri.getRawQuery();
		if (rawQuery != null) {
			for (String part : rawQuery.split("&")) {
				int eq = part.indexOf('=');
				String key = URLDecoder.decode(eq >= 0 ? part.substring(0, eq) : part, "UTF-8");
				String value = eq >= 0 ? URLDecoder.decode(part.substring(eq + 1), "UTF-8") : "";
				r.query.put(key, value);
			}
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
		return r;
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
			InputStream in = CatalogueServer.class.getResourceAsStream("catalogue.json");
			if (in == null) {
				in = new FileInputStream(new File("stubs/server/com/game/motionelf/stub/catalogue.json"));
			}
			return new String(readAll(in), Charset.forName("UTF-8"));
		} catch (IOException e) {
			throw new IllegalStateException("catalogue.json not found: " + e);
		}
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
