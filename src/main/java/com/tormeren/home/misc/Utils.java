/*
 * Holds the per-process state of the info screens in one lazily created instance. initUtils must
 * run first: it stores the application context that the saved-uid preferences need and sets up the
 * shared image loader. Also keeps an in-memory cache of raw page replies keyed by type and page,
 * plus static md5 and dip-to-pixel helpers.
 */
package com.tormeren.home.misc;

import android.content.Context;
import android.content.SharedPreferences;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.HashMap;

/**
 * 资讯模块工具: 当前用户 id (保存在 prefs), 图片加载, 已取回的资讯分页缓存, md5 与 dip 换算。
 */
public class Utils {

	private static final String PREFS_NAME = "home_user";
	private static final String KEY_UID = "uid";
	/**
	 * Created on first use by getInstance; nothing here ever resets it.
	 */
	private static Utils instance = null;

	private Context context = null;
	/**
	 * 0 means no user; isLogin treats only positive ids as logged in.
	 */
	private int currUid = 0;
	// 资讯分页缓存, 键为 "类型:页码"
	private HashMap<String, String> pages = new HashMap<String, String>();

	/**
	 * The library's process-wide loader; it is only usable after initUtils has initialised it.
	 */
	public ImageLoader imageLoader = ImageLoader.getInstance();

	private Utils() {
	}

	public static synchronized Utils getInstance() {
		if (instance == null) {
			instance = new Utils();
		}
		return instance;
	}

	/**
	 * 读取保存的用户 id, 图片加载器未初始化时用默认配置初始化。
	 */
	public void initUtils(Context ctx) {
		// The application context is kept so the singleton does not hold on to an Activity.
		context = ctx.getApplicationContext();
		currUid = getPrefs().getInt(KEY_UID, 0);
		// Guarded because the loader may be initialised only once per process; a second screen
		// calling initUtils skips this.
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		}
	}

	private SharedPreferences getPrefs() {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public int getCurrUid() {
		return currUid;
	}

	public void setCurrUid(int uid) {
		currUid = uid;
		// Before initUtils there is no context, so the uid is kept in memory only and lost when
		// the process ends.
		if (context != null) {
			// commit writes synchronously, so the uid is on disk when this returns.
			getPrefs().edit().putInt(KEY_UID, uid).commit();
		}
	}

	public void clearCurrUid() {
		setCurrUid(0);
	}

	public boolean isLogin() {
		return currUid > 0;
	}

	/**
	 * 取缓存的资讯页 (服务器原始回复), 没有时返回 null。
	 */
	public String getPage(int type, int pn) {
		// For example, type 2, page 3 uses the key "2:3". Nothing here removes entries, so pages
		// stay cached for the life of the process.
		return pages.get(type + ":" + pn);
	}

	/**
	 * 只缓存成功的回复 (err 为 0); 出错的页下次重新请求。
	 */
	public void putPage(int type, int pn, String response) {
		try {
			// A reply without err reads as -1 and is not cached; text that is not JSON is dropped
			// silently in the catch.
			if (new JSONObject(response).optInt("err", -1) == 0) {
				pages.put(type + ":" + pn, response);
			}
		} catch (JSONException e) {
		}
	}

	public static String md5(String text) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			// Hashes the UTF-8 bytes, so the result does not depend on the platform's default
			// charset.
			byte[] bytes = digest.digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// Masking with 0xff turns a signed byte into 0 to 255, so each byte becomes two
				// lowercase hex digits and the result is always 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			// An empty string on failure, never null.
			return "";
		}
	}

	public static int dip2px(Context context, int dip) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest pixel: 10 dip at density 1.5 gives
		// 15.5, which becomes 15.
		return (int) (dip * scale + 0.5f);
	}
}
