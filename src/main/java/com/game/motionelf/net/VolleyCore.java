/*
 * Builds the hall's JSON GET requests and runs them on one shared Volley queue. Most request
 * methods pack their arguments into a JSON object, URL-encode it onto an ApiUrls endpoint and send
 * it through addRequest, so initQueue must have run first or the request is dropped. Generic list
 * requests go through sendGetRequest, whose listeners pass replies to GameDataManager or report
 * failures to the activity. The startup check, first-start tips and game config use their own
 * listeners, which set loaded or call back into handleTips and handleGameCfg here.
 */
package com.game.motionelf.net;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.tormeren.config.ConfigLoader;
import com.common.util.ApiUrls;
import com.game.motionelf.ApplicationApp;
import com.game.motionelf.bean.GameCfg;
import com.game.motionelf.cache.GameDataManager;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class VolleyCore {

	/**
	 * Null until initQueue runs; addRequest and cancelRequests do nothing while it is null.
	 */
	private RequestQueue queue = null;
	/**
	 * Set on the first initQueue call; later calls keep the queue chosen then, even when given a
	 * different Context.
	 */
	private boolean initialized = false;
	/**
	 * Set by StartupCheckListener or StartupErrorListener once the server check has finished;
	 * while false, onNetworkReady probes again.
	 */
	public boolean loaded = false;
	
	//////////////////////////////////////////////////////////////////////////////////////	
	static private VolleyCore instance = null;
	/**
	 * Lazily creates the single instance on first use.
	 */
	public static VolleyCore getInstance() {
		if (instance == null)
			instance = new VolleyCore();

		return instance;
	}
	
	public void switchServer()
	{
	}
	
	/**
	 * Prefers the application's queue so the app shares one; a new queue from the given context is
	 * made only when the application object or its queue is missing.
	 */
	public void initQueue(Context context) {
		if (!initialized) {
			initialized = true;
			
			ApplicationApp app = ApplicationApp.getInstance();
			if (app != null) {
				queue = app.getRequestQueue();
				if (queue == null) queue = Volley.newRequestQueue(context);		// only allow singleton one reqeust queue.
			} else { 
				queue = Volley.newRequestQueue(context);
			}
		}
	}
	
	/**
	 * Called once the hall sees the network up: sets up the queue when an offline start left it
	 * unset, and probes the servers when no probe has finished yet.
	 */
	public void onNetworkReady(Activity activity) {
		// Runs first so the probe below has a queue to go on; initQueue does nothing after its
		// first call.
		initQueue(activity);
		if (!loaded) {
			checkServers();
		}
	}

	// 检查服务器是否可用
	public void checkServers() {
		// Both listeners set loaded, so a finished check, success or failure, keeps onNetworkReady
		// from repeating it; if no queue is set up yet the request is dropped and loaded stays
		// false.
		String url = ApiUrls.checkUrl;
		
		JsonObjectRequest req = new JsonObjectRequest(url, null, 
				new StartupCheckListener(this),
				new StartupErrorListener(this));
		
		addRequest(req);
	}

	/**
	 * The handler receives what 0 with the tips string on success, or what 1 when the reply has no
	 * usable tips or the request fails.
	 */
	public void getFirstStartTip(
			int channel, 
			String brand, String device,
			Handler responseHandler) {

		JSONObject data = new JSONObject();
		try {
			data.put("channel", channel).put("brand", brand).put("device", device);
		} catch (JSONException e) {
			// Logged only; the request still goes out with the keys added before the failure.
			Log.e("VolleyCore.getFirstStartTip", e.toString());
		}
		String params = data.toString();

		String url = ApiUrls.getDeviceTipsUrl() + URLEncoder.encode(params);

		JsonObjectRequest req = new JsonObjectRequest(url, null,
				new TipsResponseListener(this, responseHandler),
				new HandlerErrorListener(this, responseHandler));

		addRequest(req);
	}

	//检测第一次启动游戏时候应该显示的提示文字语音提示等信息
	public boolean handleTips(JSONObject jsonObject, Handler responseHandler) {
		// Returns true only when err is 0, action is get_device_tips and tips is present, after
		// posting the tips as message 0; a missing key throws JSONException and ends in false,
		// leaving TipsResponseListener to send 1.
		boolean rc = false;

		try {
			int err = jsonObject.getInt("err");	//如果err 不是0 走错误处理
			if (err == 0) {
				final String action = jsonObject.getString("action");

				if (action != null) {
					if (action.equals("get_device_tips")) {
						final String data = jsonObject.getString("tips");
						
						// pass response to handler.
						Message message = new Message();
						// What 0 means tips arrived; what 1 is left for the done-without-tips case
						// sent by TipsResponseListener and HandlerErrorListener.
						message.what = 0;
						message.obj = data;
						
						responseHandler.sendMessage(message);

						rc = true;
					} 
				}
			} 
				
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return rc;
	}

	/**
	 * Every generic hall request ends here: the success listener hands the raw reply to
	 * GameDataManager and the error listener reports the action parsed from this URL to the
	 * activity.
	 */
	public void sendGetRequest(String request) {
		if (ConfigLoader.rootFlag) Log.e("getJsonRequestGet", request);
		
		JsonObjectRequest req = new JsonObjectRequest(request, null,
				new JsonSaveListener(this),
				new ErrorMessageListener(this, request));
		
		// Only search URLs get a tag, so cancelRequests with get_search_game cancels searches and
		// nothing else.
		if (request.contains("get_search_game")) {
			req.setTag("get_search_game");
		}
		
		addRequest(req);
	}
	
	/**
	 * Takes the text between action= and &data, e.g. ...?action=get_top_list&data=%7B... gives
	 * get_top_list; returns empty when action= is missing or at index 0, or &data does not come
	 * after it.
	 */
	public static String parseAction(String request) {
		String action = "";
		int actionIndex = request.indexOf("action=");
		int jsonIndex = request.indexOf("&data");
		if (actionIndex > 0 && jsonIndex > actionIndex) {
			// 7 is the length of action=, so start lands on the first character of the value.
			int start = actionIndex + 7;
			int end = jsonIndex;
			action = request.substring(start, end);
		}
		
		return action;
	}
	
	/**
	 * Requests made before initQueue are dropped without any listener being called.
	 */
	public void addRequest(JsonObjectRequest req) {
		if (queue != null) {
			queue.add(req);
		}
	}
	
	/**
	 * Only reaches tagged requests; sendGetRequest tags search requests alone.
	 */
	public void cancelRequests(String action) {
		if (queue != null) {
			queue.cancelAll(action);
		}
	}
	
	public void getAllGame(int channel) {
		JSONObject data = new JSONObject();
		try {
			data.put("channel", channel);
		} catch (JSONException e) {
			Log.e("VolleyCore.getAllGame", e.toString());
		}
		String params = data.toString();
		
		// Example: channel 5 gives {"channel":5}, which URLEncoder turns into
		// %7B%22channel%22%3A5%7D before it is appended to the endpoint.
		String url = ApiUrls.getAllGamesUrl() + URLEncoder.encode(params);
		sendGetRequest(url);
	}
	
	/**
	 * Unlike the other calls it uses the caller's listeners and the application's queue or a new
	 * one from context, so it does not need initQueue and its reply never goes through
	 * JsonSaveListener.
	 */
	public void getAllGameAsync(Context context,
			int channel,
			Response.Listener<JSONObject> responseLister,
			Response.ErrorListener errorListener) {
		
		JSONObject data = new JSONObject();
		try {
			data.put("channel", channel);
		} catch (JSONException e) {
			Log.e("VolleyCore.getAllGame", e.toString());
		}
		String params = data.toString();
		
		String url = ApiUrls.getAllGamesV2Url() + URLEncoder.encode(params);
		
		ApplicationApp app = ApplicationApp.getInstance();
		RequestQueue queue = app.getRequestQueue();
		if (queue == null) {
			queue = Volley.newRequestQueue(context); // only allow singleton one reqeust queue.
		}
		
		// The explicit method and the JSONObject cast pick the overload that takes a request body;
		// null means no body is sent.
		JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null,
				responseLister, errorListener);
		queue.add(req);
	}
	
	public void getSearchGame(int channel, String keywords) {
		JSONObject data = new JSONObject();
		try {
			data.put("channel", channel).put("key", keywords);
		} catch (JSONException e) {
			Log.e("VolleyCore.getSearchGame", e.toString());
		}
		String params = data.toString();
		
		// Drops a stale search: sendGetRequest tags searches with "get_search_game".
		cancelRequests("get_search_game");
		String url = ApiUrls.getSearchGameUrl() + URLEncoder.encode(params);
		sendGetRequest(url);
	}
	
	public void getCategoryInfo(int channel) {
		JSONObject data = new JSONObject();
		try {
			data.put("channel", channel);
		} catch (JSONException e) {
			Log.e("VolleyCore.getCategoryInfo", e.toString());
		}
		String params = data.toString();
		
		String url = ApiUrls.getCategoryInfoUrl() + URLEncoder.encode(params);
		sendGetRequest(url);
	}
	
	public void getCategoryList(int channel) {
		JSONObject data = new JSONObject();
		try {
			data.put("channel", channel);
		} catch (JSONException e) {
			Log.e("VolleyCore.getCategoryInfo", e.toString());
		}
		String params = data.toString();
		
		String url = ApiUrls.getCategoryTvGamesUrl() + URLEncoder.encode(params);
		sendGetRequest(url);
	}
	
	/**
	 * This overload sends paging fields to the collection-info endpoint, not the category-info one
	 * used by getCategoryInfo(int).
	 */
	public void getCategoryInfo(int channel, int ctid, int page, int pagesize) {
		JSONObject data = new JSONObject();
		try {
			data.put("channel", channel)
					   .put("ctid", ctid)
					   .put("page", page)
					   .put("pagesize", pagesize);
		} catch (JSONException e) {
			Log.e("VolleyCore.getCollectionInfo", e.toString());
		}
		String params = data.toString();
		
		String url = ApiUrls.getCollectionInfoUrl() + URLEncoder.encode(params);
		sendGetRequest(url);
	}
	
	public void getGameList(int channel, int catid, int handwayreq, int listtype, int page, int pagesize) {
		JSONObject data = new JSONObject();
		try {
			data.put("channel", channel)
					   .put("catid", catid)
					   .put("handwayreq", handwayreq)
					   .put("listtype", listtype)
					   .put("page", page)
					   .put("pagesize", pagesize);

		} catch (JSONException e) {
			Log.e("VolleyCore.getGameList", e.toString());
		}
		String params = data.toString();
		
		String url = ApiUrls.getGameListUrl() + URLEncoder.encode(params);
		sendGetRequest(url);
	}
	
	public void getGameListSorted(int channel, int catid, int handwayreq, int listtype, int page, int pagesize) {
		JSONObject data = new JSONObject();
		try {
			data.put("channel", channel)
					   .put("catid", catid)
					   .put("handwayreq", handwayreq)
					   .put("listtype", listtype)
					   .put("page", page)
					   .put("pagesize", pagesize);

		} catch (JSONException e) {
			Log.e("VolleyCore.getGameList", e.toString());
		}
		String params = data.toString();
		
		// Same body as getGameList; only the endpoint differs.
		String url = ApiUrls.getTvGamesListUrl() + URLEncoder.encode(params);
		sendGetRequest(url);
	}
	
	public void getHotSearch(int channel) {
		JSONObject data = new JSONObject();
		try {
			data.put("channel", channel);
		} catch (JSONException e) {
			Log.e("VolleyCore.getHotSearch", e.toString());
		}
		String params = data.toString();
		
		String url = ApiUrls.getHotSearchUrl() + URLEncoder.encode(params);
		sendGetRequest(url);
	}
	
	public void getGameDetail(int channel, int id) {
		JSONObject data = new JSONObject();
		try {
			// Platform is always sent as 0 here.
			data.put("channel", channel).put("id", id).put("platform", 0);
		} catch (JSONException e) {
			Log.e("VolleyCore.getGameDetail", e.toString());
		}
		String params = data.toString();
		
		String url = ApiUrls.getGameDetailUrl() + URLEncoder.encode(params);
		sendGetRequest(url);
	}
	
	public void getKeywordGame(String keyword) {
		
		// The keyword is encoded as it is, not wrapped in a JSON object like the other calls.
		String url = ApiUrls.getUserInfoPostUrl() + URLEncoder.encode(keyword);
		sendGetRequest(url);
	}
	
	public void getRecommendGame(int channel) {
		JSONObject data = new JSONObject();
		try {
			data.put("channel", channel);
		} catch (JSONException e) {
			Log.e("VolleyCore.getRecommendGame", e.toString());
		}
		String params = data.toString();
		
		String url = ApiUrls.getReGamesUrl() + URLEncoder.encode(params);
		sendGetRequest(url);
	}
	
	public void getRecommendList(int channel) {
		JSONObject data = new JSONObject();
		try {
			data.put("channel", channel);
		} catch (JSONException e) {
			Log.e("VolleyCore.getRecommendGame", e.toString());
		}
		String params = data.toString();
		
		String url = ApiUrls.getReVideosUrl() + URLEncoder.encode(params);
		sendGetRequest(url);
	}
	
	public void getTopList(int channel) {
		JSONObject data = new JSONObject();
		try {
			data.put("channel", channel);
		} catch (JSONException e) {
			Log.e("VolleyCore.getTopList", e.toString());
		}
		String params = data.toString();
		
		String url = ApiUrls.getTopListUrl() + URLEncoder.encode(params);
		sendGetRequest(url);
	}
	
	public void getCollectionList(int channel) {
		JSONObject data = new JSONObject();
		try {
			data.put("channel", channel);
		} catch (JSONException e) {
			Log.e("VolleyCore.getCollectionList", e.toString());
		}
		String params = data.toString();
		
		String url = ApiUrls.getCollectionListUrl() + URLEncoder.encode(params);
		sendGetRequest(url);
	}
	
	public void getStartImage(int channel) {
		JSONObject data = new JSONObject();
		try {
			data.put("channel", channel);
		} catch (JSONException e) {
			Log.e("VolleyCore.getStartImage", e.toString());
		}
		String params = data.toString();
		
		String url = ApiUrls.getNewStartImageUrl() + URLEncoder.encode(params);
		sendGetRequest(url);
	}
	
	public void getGameInfo(int gameId) {
		JSONObject data = new JSONObject();
		try {
			// Channel is fixed at 123 here rather than taken from an argument.
			data.put("channel", 123).put("id", gameId);
		} catch (JSONException e) {
			Log.e("VolleyCore.getGameDetail", e.toString());
		}
		String params = data.toString();

		String url = ApiUrls.getStartGameUrl() + URLEncoder.encode(params);
		sendGetRequest(url);
	}

	public void getGameComment(int gameId) {
		JSONObject data = new JSONObject();
		try {
			data.put("channel", 123).put("id", gameId);
		} catch (JSONException e) {
			Log.e("VolleyCore.getGameDetail", e.toString());
		}
		String params = data.toString();
		
		String url = ApiUrls.getDownloadGameUrl() + URLEncoder.encode(params
				);
		sendGetRequest(url);
	}
	
	/**
	 * A cached config answers at once with message 1 and sends no request; otherwise the reply
	 * goes to handleGameCfg, and a failed request sends 0.
	 */
	public void fetchGameCfg(Handler handler, String pkgname) {
		// check in memory cache.
		if (GameDataManager.getInstance().getGameCfg(pkgname) != null) {
			handler.sendEmptyMessage(1);
		} else {
			JSONObject data = new JSONObject();
			try {
				data.put("pkgname", pkgname);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String url = ApiUrls.getGameCfgUrl() + URLEncoder.encode(data.toString());

			JsonObjectRequest req = new JsonObjectRequest(url, null, new GameCfgListener(this, handler, pkgname),
					new SendErrorListener(this, handler));

			addRequest(req);
		}
	}
	
	// 解析游戏配置并缓存
	public void handleGameCfg(Handler handler, String pkgname, JSONObject jsonObject) {
		// Caches and sends message 1 only when err is 0, action is get_game_cfg and the reply's
		// pkgname equals the requested one; in every other case, including a missing cfg, x9 or m3
		// key, nothing is cached and no message is sent.
		try {
			int err = jsonObject.getInt("err"); // 如果err 不是0 走错误处理
			if (err == 0) {
				String action = jsonObject.getString("action");
				if (action != null && action.equals("get_game_cfg")) {
					String myPkgname = jsonObject.getString("pkgname");
					// Keeps a reply for another package from being cached under this name.
					if (pkgname.equals(myPkgname)) {
						GameCfg cfg = new GameCfg();
						
						JSONObject jsonCfg = jsonObject.getJSONObject("cfg");
						cfg.setX9Cfg(jsonCfg.getString("x9"));
						cfg.setM3Cfg(jsonCfg.getString("m3"));

						// 广告信息
						try {
							// The ad block is optional: a missing ad object or key is swallowed
							// and the config is still cached; if url exists but thumb does not,
							// only the ad URL is set.
							JSONObject jsonAd = jsonObject.getJSONObject("ad");
							
							if (jsonAd != null) {
								String adUrl = jsonAd.getString("url"); // 广告跳转路径
								cfg.setAdUrl(adUrl);
								String adThumb = jsonAd.getString("thumb"); // 广告图路径
								cfg.setAdThumb(adThumb);
							}
						} catch (Exception e) {
							// do nothing.
						}

						// Stored before the message goes out, so a handler that reads
						// GameDataManager on message 1 finds the config.
						GameDataManager.getInstance().putGameCfg(pkgname, cfg);

						handler.sendEmptyMessage(1);
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////// 
}
