/*
 * Keeps the list of known game packages and finds, fetches and adapts their per-game config files.
 * Packages match gameList entries by exact name or by dotted prefix. resolveGameCfg tries the
 * external cfg folder first; then getOrDownloadCfg tries both cfg folders, a background download,
 * or a server request through requestGameCfg. onCfgResponse stores a server reply on currentGame
 * and in the GameDataManager cache, and rewriteCfgFile rescales coordinates to the screen's aspect
 * ratio.
 */
package com.game.motionelf.floating;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.android.volley.Request;
import com.common.util.ApiUrls;
import com.game.motionelf.bean.GameCfg;
import com.game.motionelf.cache.GameDataManager;
import com.game.motionelf.local.LocalResourceManager;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Iterator;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FloatingCfgManager {

	/**
	 * Known games as MappingEntry objects labelled with a package name. Readers loop over a copy,
	 * and parseGameListResponse refills the list in place.
	 */
	public static ArrayList gameList = new ArrayList();
	public static ArrayList pendingList = new ArrayList();
	/**
	 * Entry last sent to the server; onCfgResponse only accepts a reply whose pkgname is a prefix
	 * of this entry's label.
	 */
	public static MappingEntry currentGame = null;
	/**
	 * Becomes 1 once a config request is sent. requestGameCfg sends no request while it is nonzero
	 * and never resets it.
	 */
	public static int cfgRequestState = 0;

	public static final HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

	// Remaps an x coordinate of a key mapping to the current screen aspect ratio
	public static float scaleHorizontal(float value) {
		float ratio;
		// Points right of 0.4 are measured from the right edge. At 4:3 (ratio 1.333), 0.8 becomes
		// 1 - 0.2*16/13.5 = 0.763.
		if (value > 0.4f) {
			ratio = (float) FloatingConfig.screenWidth / (float) FloatingConfig.screenHeight;
			if (ratio < 1.5f) {
				return 1.0f - (float) ((1.0f - value) * 16.0f / 13.5d);
			}
			// The divisor 2*ratio/3 is 1 at ratio 1.5 and 16/13.5 at 16:9. So this branch meets
			// the one above at 1.5 and leaves value unchanged at 16:9; ratio 1.6 turns 0.8 into
			// 0.778.
			if (ratio < 1.7777778f) {
				return 1.0f - ((float) ((1.0f - value) * 16.0f / 13.5d)) / ((2.0f * ratio) / 3.0f);
			}
			// Wider than 16:9, half the extra width is added before dividing by widthFactor. Ratio
			// 2.0 gives 1.125, so 0.8 becomes 1 - 0.2625/1.125 = 0.767.
			float widthFactor = (9.0f * ratio) / 16.0f;
			return 1.0f - ((1.0f - value) + ((widthFactor - 1.0f) / 2.0f)) / widthFactor;
		}
		ratio = ((float) FloatingConfig.screenWidth) / ((float) FloatingConfig.screenHeight);
		// Points at or left of 0.4 move only on screens wider than 16:9; ratio 2.0 turns 0.2 into
		// 0.2625/1.125 = 0.233.
		if (ratio < 1.7777778f) {
			return value;
		}
		float widthFactor = (ratio * 9.0f) / 16.0f;
		return (value + ((widthFactor - 1.0f) / 2.0f)) / widthFactor;
	}

	// Remaps a y coordinate of a key mapping to the current screen aspect ratio
	public static float scaleVertical(float value) {
		// Only a width/height ratio under 1.5 changes y, by scaling the distance from the bottom
		// by ratio/1.5. At 1.333, 0.8 becomes 1 - 1.333*0.2/1.5 = 0.822.
		float ratio = ((float) FloatingConfig.screenWidth) / ((float) FloatingConfig.screenHeight);
		return (ratio < 1.5f ? (double) ratio : 1.5d) < 1.5d ? 1.0f - ((float) (((double) (ratio * (1.0f - value))) / 1.5d)) : value;
	}

	/**
	 * True when pkg equals a label or starts with the label plus a dot, so label a.b matches a.b
	 * and a.b.c but not a.bc. Null entries are skipped, and pkg must not be null.
	 */
	public static boolean isGamePkg(String pkg) {
		boolean result = false;
		ArrayList copy = new ArrayList();
		copy.addAll(gameList);
		int i = 0;
		while (i < copy.size()) {
			MappingEntry entry = (MappingEntry) copy.get(i);
			if (entry == null || (!pkg.startsWith(new StringBuilder(String.valueOf(entry.label)).append(".").toString()) && !pkg.equals(entry.label))) {
				i++;
			} else {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Uses the same matching rule and returns the first matching label, so a.b.c gives a.b. With
	 * no match, pkg is returned unchanged.
	 */
	public static String normalizePkgName(String pkg) {
		String result = pkg;
		ArrayList copy = new ArrayList();
		copy.addAll(gameList);
		int i = 0;
		while (i < copy.size()) {
			MappingEntry entry = (MappingEntry) copy.get(i);
			if (entry != null && (pkg.startsWith(new StringBuilder(String.valueOf(entry.label)).append(".").toString()) || pkg.equals(entry.label))) {
				result = entry.label;
				break;
			}
			i++;
		}
		return result;
	}

	/**
	 * A null or empty pkg gives no file. A file in the external cfg folder wins and counts as
	 * already checked. Otherwise the first matching entry goes to getOrDownloadCfg, and
	 * alreadyChecked is false only on that entry's first call. No match leaves the file null.
	 */
	public static CfgLookupResult resolveGameCfg(String pkg, Context context) {
		CfgLookupResult result = new CfgLookupResult();
		if (pkg == null || pkg.equals("")) {
			result.file = null;
			result.alreadyChecked = false;
			return result;
		}
		result.file = findLocalCfg(pkg, CfgConstants.x9Level);
		result.alreadyChecked = false;
		if (result.file == null) {
			ArrayList copy = new ArrayList();
			copy.addAll(gameList);
			int i = 0;
			while (i < copy.size()) {
				MappingEntry entry = (MappingEntry) copy.get(i);
				if (entry == null || (!pkg.startsWith(new StringBuilder(String.valueOf(entry.label)).append(".").toString()) && !pkg.equals(entry.label))) {
					i++;
				} else {
					if (entry.checked) {
						result.alreadyChecked = true;
					} else {
						entry.checked = true;
					}
					// The file name comes from pkg, not from the label, so a.b.c looks for
					// a.b.c.x9.cfg even when a.b matched. entry.extra serves as the download URL.
					result.file = getOrDownloadCfg(entry, entry.extra, new StringBuilder(String.valueOf(pkg)).append(".x9.cfg").toString(), context);
					return result;
				}
			}
		} else {
			result.alreadyChecked = true;
		}
		return result;
	}

	public static File getOrDownloadCfg(MappingEntry entry, String url, String fileName, Context context) {
		File file = new File(FloatingConfig.lastConfigName, fileName);
		if (!file.exists()) {
			file = new File(FloatingConfig.lastDeviceTag, fileName);
			if (file.exists()) {
				return file;
			}
			// Reached when neither lastConfigName nor lastDeviceTag holds the file. A non-empty
			// URL starts a download into lastConfigName and still returns null, and an empty URL
			// returns null. A null URL asks the server only while entry.index is -1, since
			// requestGameCfg sets it to 0 before a network request.
			file = null;
			if (url != null) {
				if (!url.equals("")) {
					downloadInBackground(context, url, FloatingConfig.lastConfigName, fileName);
				}
				return null;
			}
			if (entry.index != -1) {
				return file;
			}
			requestGameCfg(entry);
			return file;
		}
		return file;
	}

	/**
	 * Only the x9 level is looked up, in the external cfg folder; other levels, a missing file or
	 * an exception give null.
	 */
	public static File findLocalCfg(String pkg, int level) {
		File file = null;
		String cfgDir = new StringBuilder(String.valueOf(String.valueOf(Environment.getExternalStorageDirectory()))).append("/Android/data/com.android.motionelf").append("/cfg/").toString();
		try {
			if (level == CfgConstants.x9Level) {
				file = new File(new StringBuilder(String.valueOf(cfgDir)).append(pkg).append(".x9.cfg").toString());
				if (!file.exists()) {
					file = null;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			file = null;
		}
		return file;
	}

	/**
	 * Expects 5 or 6 fields. x and y are rescaled only when y is above 0.4, so 0.8,0.8 on a 4:3
	 * screen becomes 0.763,0.822; the other fields are copied as they are. A non-numeric x or y
	 * throws NumberFormatException.
	 */
	public static String rewriteCfgLine(String[] parts) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(parts[0]);
		buffer.append(",");
		float x = Float.valueOf(parts[1]).floatValue();
		float y = Float.valueOf(parts[2]).floatValue();
		if (y > 0.4d) {
			x = scaleHorizontal(x);
			y = scaleVertical(y);
		}
		buffer.append(String.valueOf(x));
		buffer.append(",");
		buffer.append(String.valueOf(y));
		buffer.append(",");
		buffer.append(parts[3]);
		buffer.append(",");
		buffer.append(parts[4]);
		if (parts.length == 6) {
			buffer.append(",");
			buffer.append(parts[5]);
		}
		return buffer.toString();
	}

	/**
	 * Each string in the JSON array becomes an entry with only its label set. On a parse error,
	 * the entries read so far are returned.
	 */
	public static ArrayList parseGameList(String raw) {
		ArrayList result = new ArrayList();
		try {
			JSONArray jsonArray = new JSONArray(raw);
			int i = 0;
			while (i < jsonArray.length()) {
				String pkg = jsonArray.getString(i);
				MappingEntry entry = new MappingEntry();
				entry.label = pkg;
				result.add(entry);
				i++;
			}
		} catch (JSONException e) {
			Log.e("AppManager.analyzeGameList", e.toString());
		}
		return result;
	}

	/**
	 * A cache hit copies the x9 and m3 strings into cfg and sends message 6 to startHandler at
	 * once. On a miss, cfg becomes currentGame with index 0. A GET to the cfg endpoint plus the
	 * URL-encoded JSON {pkgname, type} is queued only when no request is marked sent. Nothing
	 * happens without a window instance or a cfg.
	 */
	public static void requestGameCfg(MappingEntry cfg) {
		if (FloatingWindow.instance != null && cfg != null) {
			GameCfg cached = GameDataManager.getInstance().getGameCfg(cfg.label);
			if (cached != null) {
				cfg.extra = cached.getX9Cfg();
				cfg.value = cached.getM3Cfg();
				if (FloatingWindow.instance != null) {
					FloatingWindow.instance.startHandler.sendEmptyMessage(6);
				}
			} else {
				currentGame = cfg;
				currentGame.index = 0;
				if (cfgRequestState == 0) {
					cfgRequestState = 1;
					String packageName = LocalResourceManager.getInstance().normalizePackage(currentGame.label);
					String mode = "normal";
					// The long/short ratio decides the type: 2340x1080 gives 2.17 and "full",
					// while 1920x1080 gives 1.78 and "normal".
					if (getScreenAspectRatio(FloatingWindow.instance) >= 1.83f) {
						mode = "full";
					}
					JSONObject data = new JSONObject();
					try {
						data.put("pkgname", packageName);
						data.put("type", mode);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					String gameCfgUrl = new StringBuilder(String.valueOf(ApiUrls.getGameCfgUrl())).append(URLEncoder.encode(data.toString())).toString();
					if (FloatingConfig.vibrationEnabled) {
						Log.e("gamepad", "get game cfg url:" + gameCfgUrl);
					}
					FloatingWindow.instance.getRequestQueue().add(new JsonObjectRequest(Request.Method.GET, gameCfgUrl, (JSONObject) null, new GameCfgResponseListener(), new GameCfgErrorListener()));
				}
			}
		}
	}

	/**
	 * err 0 returns true whatever the action, but only get_all_pkgnames replaces gameList. The
	 * list is cleared first, so an unparseable games value leaves it empty. A nonzero err or a
	 * JSON error returns false.
	 */
	public static boolean parseGameListResponse(Context context, JSONObject object) {
		try {
			int errCode = object.getInt("err");
			if (errCode == 0) {
				if (object.getString("action").equals("get_all_pkgnames")) {
					// getString also returns a JSON array as text, which is how the array written
					// by saveGameList is read back.
					String games = object.getString("games");
					gameList.clear();
					gameList.addAll(parseGameList(games));
				}
				return true;
			}
			Log.e("ACTION_GET_ALL_GAMES_ERROR", String.valueOf(errCode));
		} catch (JSONException ex) {
			Log.e(".callDownloadGameList", ex.toString());
		}
		return false;
	}

	/**
	 * Needs err 0, action get_game_cfg and a pkgname that is a prefix of currentGame.label. The x9
	 * and m3 strings then go onto currentGame and, with any ad url and thumb, into the cache under
	 * the label, and message 6 is sent. Other replies change nothing, and exceptions are
	 * swallowed.
	 */
	public static void onCfgResponse(JSONObject packet) {
		if (currentGame != null) {
			try {
				if (packet.getInt("err") == 0 && packet.getString("action").equals("get_game_cfg")) {
					String pkg = packet.getString("pkgname");
					if (currentGame.label.startsWith(pkg)) {
						GameCfg cacheEntry = new GameCfg();
						JSONObject cfgObj = packet.getJSONObject("cfg");
						currentGame.extra = cfgObj.getString("x9");
						currentGame.value = cfgObj.getString("m3");
						cacheEntry.setX9Cfg(currentGame.extra);
						cacheEntry.setM3Cfg(currentGame.value);
						try {
							JSONObject adObj = packet.getJSONObject("ad");
							cacheEntry.setAdUrl(adObj.getString("url"));
							cacheEntry.setAdThumb(adObj.getString("thumb"));
						} catch (Exception e) {
						}
						GameDataManager.getInstance().putGameCfg(currentGame.label, cacheEntry);
						if (FloatingWindow.instance != null) {
							FloatingWindow.instance.startHandler.sendEmptyMessage(6);
						}
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Stores gameList in the {err, action, games} shape that parseGameListResponse reads, under
	 * AllGamePkg in the GameList preferences; commit writes synchronously.
	 */
	public static void saveGameList(Context context, JSONObject response) {
		ArrayList copy = new ArrayList();
		copy.addAll(gameList);
		JSONObject json = new JSONObject();
		try {
			json.put("err", 0).put("action", "get_all_pkgnames");
			JSONArray gamesArray = new JSONArray();
			Iterator it = copy.iterator();
			while (it.hasNext()) {
				gamesArray.put(((MappingEntry) it.next()).label);
			}
			json.put("games", gamesArray);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		SharedPreferences.Editor editor = context.getSharedPreferences("GameList", Context.MODE_PRIVATE).edit();
		editor.putString("AllGamePkg", json.toString());
		editor.commit();
	}

	/**
	 * No saved value leaves gameList unchanged; a corrupt one is only logged.
	 */
	public static void loadSavedGameList(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("GameList", Context.MODE_PRIVATE);
		try {
			String saved = prefs.getString("AllGamePkg", "");
			if (!saved.equals("")) {
				parseGameListResponse(context, new JSONObject(saved));
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Sets a TLS context with the default key and trust managers as the socket factory for
	 * HttpsURLConnection objects created afterwards; a failure is only logged.
	 */
	public static void initSslTrustAll() {
		try {
			SSLContext sslContext = SSLContext.getInstance("TLS");
			sslContext.init(null, null, new SecureRandom());
			HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Sets lastConfigName to the internal files cfg folder and lastDeviceTag to the external cfg
	 * folder, creating any folder that is absent. A failed mkdirs is only logged, so the paths are
	 * set even if the folders are missing.
	 */
	public static void initCfgDirs(Context context) {
		FloatingConfig.lastConfigName = new StringBuilder(String.valueOf(String.valueOf(context.getFilesDir().getAbsolutePath()))).append("/cfg/").toString();
		File cfgDir = new File(FloatingConfig.lastConfigName);
		if (!cfgDir.exists()) {
			Log.i("InitDir: ", "create dir:" + cfgDir);
			boolean created = cfgDir.mkdirs();
			if (!created) {
				Log.e("InitDir: ", "mWorkingPath.mkdirs");
			}
		}
		String baseDir = new StringBuilder(String.valueOf(String.valueOf(Environment.getExternalStorageDirectory()))).append("/Android/data/com.android.motionelf").toString();
		cfgDir = new File(baseDir);
		if (!cfgDir.exists()) {
			Log.i("InitDir: ", "create dir:" + cfgDir);
			boolean created2 = cfgDir.mkdirs();
			if (!created2) {
				Log.e("InitDir: ", "mWorkingPath.mkdirs");
			}
		}
		FloatingConfig.lastDeviceTag = new StringBuilder(String.valueOf(String.valueOf(Environment.getExternalStorageDirectory()))).append("/Android/data/com.android.motionelf/cfg/").toString();
		cfgDir = new File(FloatingConfig.lastDeviceTag);
		if (!cfgDir.exists()) {
			Log.i("InitDir: ", "create dir:" + cfgDir);
			boolean created3 = cfgDir.mkdirs();
			if (!created3) {
				Log.e("InitDir: ", "mWorkingPath.mkdirs");
			}
		}
	}

	/**
	 * ConfigSaveTask runs on a new thread; the caller gets no result.
	 */
	public static void downloadInBackground(Context context, String url, String folder, String fileName) {
		new Thread(new ConfigSaveTask(url, folder, fileName)).start();
	}

	/**
	 * An existing copy is returned without being overwritten. Otherwise the bundled asset is
	 * copied, and any I/O error gives null.
	 */
	public static File copyTestCfgFromAssets(Context context) {
		String dirPath = new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory())).append("/Android/data/com.android.motionelf/").append("cfg/").toString();
		File dir = new File(dirPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		String cfgPath = new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory())).append("/Android/data/com.android.motionelf/").append("cfg/").append("test_keymapping.x9.cfg").toString();
		File file = new File(cfgPath);
		if (file.exists()) {
			return file;
		}
		try {
			InputStream fis = context.getAssets().open("cfg/test_keymapping.cfg");
			OutputStream fos = new FileOutputStream(file);
			byte[] buffer = new byte[1024];
			while (true) {
				int len = fis.read(buffer);
				if (len <= 0) {
					break;
				}
				fos.write(buffer, 0, len);
			}
			fis.close();
			fos.close();
			return file;
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	// Downloads into a ".tmp" file and renames it only when the whole content length arrived
	public static boolean downloadFile(String url, String dest, String fileName) {
		Exception ex;
		// An empty url or name fails at once. An existing output file counts as done without any
		// network access.
		if (fileName.equals("") || url.equals("")) {
			return false;
		}
		File dir = new File(dest);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File outputFile = new File(dest, fileName);
		if (outputFile.exists()) {
			return true;
		}
		Log.e("downloadFile", "gamepad download url: " + url);
		Log.e("downloadFile", "gamepad download folder: " + dest);
		Log.e("downloadFile", "gamepad download fileName: " + fileName);
		InputStream inputStream = null;
		FileOutputStream fileOutputStream = null;
		HttpURLConnection conn = null;
		boolean success = false;
		File tempFile = new File(dest, new StringBuilder(String.valueOf(fileName)).append(".tmp").toString());
		if (!tempFile.exists()) {
			try {
				tempFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		try {
			URL urlObject = new URL(url);
			if (urlObject.getProtocol().toUpperCase().equals("HTTPS")) {
				HttpsURLConnection connection = (HttpsURLConnection) urlObject.openConnection();
				conn = connection;
			} else {
				conn = (HttpURLConnection) urlObject.openConnection();
			}
			// Identity encoding keeps the body uncompressed, so the byte count can match
			// Content-Length.
			conn.setRequestProperty("Accept-Encoding", "identity");
			conn.setConnectTimeout(10000);
			conn.setRequestMethod("GET");
			conn.setRequestProperty("Connection", "close");
			int totalLength = conn.getContentLength();
			inputStream = conn.getInputStream();
			int responseCode = conn.getResponseCode();
			// A missing or zero Content-Length (-1 or 0) or a non-200 status writes nothing and
			// ends in false. Statuses of 400 and up already throw from getInputStream.
			if (inputStream != null && totalLength > 0 && responseCode == 200) {
				fileOutputStream = new FileOutputStream(tempFile);
				byte[] buffer = new byte[4096];
				int bytesRead = 0;
				while (true) {
					int len = inputStream.read(buffer);
					if (len <= 0) {
						break;
					}
					fileOutputStream.write(buffer, 0, len);
					bytesRead += len;
				}
				// Success needs every announced byte. For example, 5000 announced but 4096 read
				// leaves success false, and the temp file is deleted.
				if (totalLength == bytesRead) {
					success = true;
				}
			}
			if (fileOutputStream != null) {
				try {
					fileOutputStream.flush();
					fileOutputStream.close();
				} catch (Exception e3) {
				}
			}
			if (conn != null) {
				try {
					conn.disconnect();
				} catch (Exception e4) {
				}
			}
			if (null != null) {
				try {
					((InputStreamReader) null).close();
				} catch (Exception e2) {
				}
			}
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception e5) {
				}
			}
		} catch (Exception ex2) {
			// Any Exception reports the URL when a window exists, closes the streams and falls
			// through with success false. The temp file is then deleted and false is returned.
			ex = ex2;
			try {
				if (FloatingWindow.instance != null) {
					UserBehaviorReporter.getInstance().reportUrlError(FloatingWindow.instance.getRequestQueue(), FloatingConfig.runMode, url);
				}
				if (fileOutputStream != null) {
					try {
						fileOutputStream.flush();
						fileOutputStream.close();
					} catch (Exception e6) {
					}
				}
				if (conn != null) {
					try {
						conn.disconnect();
					} catch (Exception e7) {
					}
				}
				if (null != null) {
					try {
						((InputStreamReader) null).close();
					} catch (Exception e8) {
					}
				}
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (Exception e9) {
					}
				}
			} catch (Throwable th2) {
				if (fileOutputStream != null) {
					try {
						fileOutputStream.flush();
						fileOutputStream.close();
					} catch (Exception e10) {
					}
				}
				if (conn != null) {
					try {
						conn.disconnect();
					} catch (Exception e11) {
					}
				}
				if (null != null) {
					try {
						((InputStreamReader) null).close();
					} catch (Exception e12) {
					}
				}
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (Exception e13) {
					}
				}
				throw th2;
			}
		} catch (Throwable th3) {
			if (fileOutputStream != null) {
				try {
					fileOutputStream.flush();
					fileOutputStream.close();
				} catch (Exception e14) {
				}
			}
			if (conn != null) {
				try {
					conn.disconnect();
				} catch (Exception e15) {
				}
			}
			if (null != null) {
				try {
					((InputStreamReader) null).close();
				} catch (Exception e16) {
				}
			}
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception e17) {
				}
			}
			throw th3;
		}
		if (success) {
			tempFile.renameTo(outputFile);
			return true;
		}
		tempFile.delete();
		return false;
	}

	// Returns the long side of the screen divided by the short side
	public static float getScreenAspectRatio(Context context) {
		float width;
		float height;
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		int sdkVersion = Build.VERSION.SDK_INT;
		// API 17 and up use getRealSize, the full display size; a NoSuchMethodError falls back to
		// DisplayMetrics.
		if (sdkVersion >= 17) {
			Point point = new Point();
			try {
				wm.getDefaultDisplay().getRealSize(point);
				width = (float) point.x;
				height = (float) point.y;
			} catch (NoSuchMethodError e) {
				width = (float) dm.widthPixels;
				height = (float) dm.heightPixels;
			}
		} else {
			width = (float) dm.widthPixels;
			height = (float) dm.heightPixels;
		}
		// Putting the longer side on top keeps the result at least 1 in either orientation; for
		// example, 1080x2340 gives 2.17.
		if (!(height > width)) {
			float swap = height;
			height = width;
			width = swap;
		}
		return (height * 1.0f) / width;
	}

	/**
	 * Only x9.cfg files whose name contains one hard-coded package are rewritten in place, read
	 * and written as GB2312. Reading ends at end of file or at the first empty line. Lines of 5 or
	 * 6 comma fields go through rewriteCfgLine, and others are kept. The file is replaced only if
	 * a line was read, and an exception while reading, such as a non-numeric coordinate, leaves it
	 * untouched.
	 */
	public static void rewriteCfgFile(String dir, String fileName) {
		if (fileName.endsWith("x9.cfg") && fileName.contains("com.tencent.tmgp.sgame")) {
			File cfgFile = new File(dir, fileName);
			if (cfgFile.exists()) {
				String[] currentLine;
				try {
					ArrayList lines = new ArrayList();
					FileInputStream is = new FileInputStream(cfgFile);
					InputStreamReader reader = new InputStreamReader(is, "GB2312");
					BufferedReader buffer = new BufferedReader(reader);
					while (true) {
						String curLine = buffer.readLine();
						if (curLine == null || curLine.equals("")) {
							break;
						} else {
							curLine = curLine.replace("\r\n", "");
							currentLine = curLine.split(",");
							if (currentLine != null) {
								if (currentLine.length == 5 || currentLine.length == 6) {
									lines.add(rewriteCfgLine(currentLine));
								} else {
									lines.add(curLine);
								}
							}
						}
					}
					reader.close();
					is.close();
					if (lines.size() > 0) {
						if (cfgFile.exists()) {
							cfgFile.delete();
						}
						cfgFile.createNewFile();
						BufferedWriter bwriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(cfgFile), "GB2312"));
						int i = 0;
						while (i < lines.size()) {
							bwriter.write((String) lines.get(i));
							bwriter.newLine();
							i++;
						}
						bwriter.close();
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}
}
