/*
 * Exposes native actions to the JavaScript of the web screen. Its methods read runtime gamepad
 * state, open system screens, and close or reload the page. They also run configuration sync: the
 * page passes JSON arrays of title and configpath entries. Download and upload queue those entries
 * on ActivityX5WebView and start its processing; delete removes local files. @JavascriptInterface
 * methods are called off the UI thread, so every view change is posted through runOnUiThread as a
 * small task holding this bridge.
 */
package com.game.motionelf.activity.manager;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.tormeren.appmanage.AppUtils;
import com.tormeren.config.RuntimeState;
import com.game.motionelf.floating.panel.ConfigInfo;
import com.game.motionelf.model.ConfigEntry;
import com.mobile.activity.mobile_activity_gamepad_test;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge {
	final ActivityX5WebView webView;

	public JsBridge(ActivityX5WebView webView) {
		this.webView = webView;
	}

	/**
	 * 关闭 Activity
	 */
	@JavascriptInterface
	public void doClose() {
		webView.closeActivity();
	}

	/**
	 * 获取驱动类型
	 */
	@JavascriptInterface
	public int getDriver() {
		return RuntimeState.driver;
	}

	/**
	 * 获取手柄绑定状态 0:未绑定 1:已绑定
	 */
	@JavascriptInterface
	public int getIsBonded() {
		return RuntimeState.bonded ? 1 : 0;
	}

	/**
	 * 获取 x9 驱动是否连接
	 */
	@JavascriptInterface
	public int getX9Connected() {
		// All three conditions must hold for a 1. For example, driver 2, x9 1 and x9Ty 1 returns
		// 0.
		if (RuntimeState.driver > 0 && RuntimeState.x9 == 1 && RuntimeState.x9Ty == 0) {
			return 1;
		}
		return 0;
	}

	/**
	 * 跳转至固件升级页面
	 */
	@JavascriptInterface
	public void goDFUTool() {
		webView.updateOnUiThread();
	}

	/**
	 * 打开软件设置页面
	 */
	@JavascriptInterface
	public void goToAppDetailsSettings() {
		try {
			Intent intent = new Intent();
			intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
			intent.setData(Uri.fromParts("package", webView.getPackageName(), null));
			webView.startActivity(intent);
		} catch (Exception e) {
		}
	}

	/**
	 * 打开蓝牙设置页面
	 */
	@JavascriptInterface
	public void goToBluetooth() {
		try {
			Intent intent = new Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
			webView.startActivity(intent);
		} catch (Exception e) {
		}
		// The activity closes even when the Bluetooth settings screen failed to open.
		webView.closeActivity();
	}

	/**
	 * 打开开发者选项页面
	 */
	@JavascriptInterface
	public void goToDeverloper() {
		try {
			Intent intent = new Intent("android.settings.APPLICATION_DEVELOPMENT_SETTINGS");
			webView.startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(webView, "开发者选项开启失败，请到设置中手动开启", Toast.LENGTH_LONG).show();
			// If the developer options screen cannot be started, a toast is shown and the general
			// settings screen is tried. A second failure is dropped.
			try {
				Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
				webView.startActivity(intent);
			} catch (Exception e1) {
			}
		}
	}

	/**
	 * 跳转至手柄测试界面
	 */
	@JavascriptInterface
	public void goToGamepadTest() {
		// Unlike the other navigation methods, this start has no try block, so a failure is thrown
		// back to the bridge call.
		Intent intent = new Intent(webView, mobile_activity_gamepad_test.class);
		webView.startActivity(intent);
	}

	/**
	 * 跳转至手机设置界面
	 */
	@JavascriptInterface
	public void goToSystemSettings() {
		try {
			Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
			webView.startActivity(intent);
		} catch (Exception e) {
		}
	}

	/**
	 * 隐藏网页的竖直滚动条
	 */
	@JavascriptInterface
	public void lockSlide() {
		// The WebView may only be touched on the UI thread, so the change is posted instead of
		// being made here.
		webView.runOnUiThread(new DisableScrollbarTask(this));
	}

	/**
	 * 同步关闭
	 */
	@JavascriptInterface
	public void syncClose() {
		webView.runOnUiThread(new SyncCloseTask(this));
	}

	/**
	 * 删除参数列表中对应的本地配置文件
	 */
	@JavascriptInterface
	public void syncDeleteLocal(String params) {
		Log.e("", "-------tormeren sync delete: " + params);
		try {
			JSONArray arr = new JSONArray(params);
			for (int i = 0; i < arr.length(); i++) {
				// Each element has its own try, so a malformed entry is skipped and the remaining
				// entries are still processed.
				try {
					JSONObject obj = (JSONObject) arr.get(i);
					ConfigEntry config = new ConfigEntry();
					config.init(obj.getString("title"), obj.getString("configpath"));
					File file = new File(config.path);
					// A file is deleted only if its canonical parent directory matches a known
					// config file's directory. A configpath that points elsewhere, for example
					// through "..", is left in place.
					if (file.exists() && isInLocalConfigDirectory(file)) {
						file.delete();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Message 0 is sent even when params could not be parsed or nothing was deleted.
		webView.uploadHandler.sendEmptyMessage(0);
	}

	/**
	 * Resolves the file's canonical parent and compares it with the canonical parent of every
	 * listed config file. It returns false for a root-level file, on any IOException, or when no
	 * listed entry matches.
	 */
	private boolean isInLocalConfigDirectory(File file) {
		try {
			String parent = file.getCanonicalFile().getParent();
			if (parent == null) {
				return false;
			}
			ArrayList entries = AppUtils.listFloatingConfigEntries(webView.packageName);
			for (ConfigInfo info : (ArrayList<ConfigInfo>) entries) {
				File known = info.getFile();
				if (known != null && parent.equals(known.getCanonicalFile().getParent())) {
					return true;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 记录参数列表中待下载的配置,并开始下载
	 */
	@JavascriptInterface
	public void syncDownload(String params) {
		Log.e("", "-------tormeren sync download: " + params);
		// Clearing first means each call replaces any batch queued earlier.
		webView.pendingDownloads.clear();
		try {
			JSONArray arr = new JSONArray(params);
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = (JSONObject) arr.get(i);
				ConfigEntry config = new ConfigEntry();
				config.init(obj.getString("title"), obj.getString("configpath"));
				webView.pendingDownloads.add(config);
			}
			// downloadIndex is set to the entry count only after the whole array parses. If
			// parsing fails partway, the entries added so far stay queued and processNextDownload
			// is not called.
			webView.downloadIndex = webView.pendingDownloads.size();
			webView.processNextDownload();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 隐藏底部栏
	 */
	@JavascriptInterface
	public void syncHideBottom() {
		webView.runOnUiThread(new HideBottomTask(this));
	}

	/**
	 * 云端刷新
	 */
	@JavascriptInterface
	public void syncRefresh() {
		webView.runOnUiThread(new SyncRefreshTask(this));
	}

	/**
	 * 显示底部栏
	 */
	@JavascriptInterface
	public void syncShowBottom() {
		webView.runOnUiThread(new ShowBottomTask(this));
	}

	/**
	 * 记录参数列表中待上传的配置,并开始上传
	 */
	@JavascriptInterface
	public void syncUpload(String params) {
		Log.e("", "-------tormeren sync upload: " + params);
		// Same flow as syncDownload, but each entry also needs a "uid" key. A missing key aborts
		// the rest of the batch.
		webView.pendingUploads.clear();
		try {
			JSONArray arr = new JSONArray(params);
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = (JSONObject) arr.get(i);
				ConfigEntry config = new ConfigEntry();
				config.init(obj.getString("title"), obj.getString("configpath"), obj.getString("uid"));
				webView.pendingUploads.add(config);
			}
			webView.uploadIndex = webView.pendingUploads.size();
			webView.processNextUpload();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 将所有配置名字和路径文件夹返回给前端页面
	 */
	@JavascriptInterface
	public void browseLocalDirectory() {
		webView.runOnUiThread(new BrowseDirectoryTask(this));
	}
}
