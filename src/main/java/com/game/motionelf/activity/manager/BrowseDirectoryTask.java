/*
 * Builds the list of local floating configurations for the current package and hands it to the web
 * page. Each entry that has a file becomes a JSON object with its path and display name. The whole
 * array is passed to the page's render function. JsBridge.browseLocalDirectory posts this task to
 * the UI thread, which is where the WebView's loadUrl has to be called.
 */
package com.game.motionelf.activity.manager;

import android.util.Log;

import com.tormeren.appmanage.AppUtils;
import com.game.motionelf.floating.panel.ConfigInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class BrowseDirectoryTask implements Runnable {
	final JsBridge bridge;

	BrowseDirectoryTask(JsBridge jsbridge) {
		bridge = jsbridge;
	}

	@Override
	public void run() {
		ArrayList arraylist = AppUtils.listFloatingConfigEntries(bridge.webView.packageName);
		JSONArray jsonarray = new JSONArray();
		// The list comes back untyped, so each element is cast to ConfigInfo. Any other element
		// type would throw ClassCastException.
		for (ConfigInfo configinfo : (ArrayList<ConfigInfo>) arraylist) {
			// Entries without a file are skipped, so the array can be shorter than the list, or
			// empty ("[]").
			if (configinfo.getFile() != null) {
				String fileName = AppUtils.stripFileNamePrefix(configinfo.getFile(),
						bridge.webView.packageName);
				String filePath = configinfo.getFile().getPath();
				JSONObject jsonobject = new JSONObject();
				try {
					jsonobject.put("filePath", filePath);
					jsonobject.put("fileName", fileName);
					// PId and Id are always sent as empty strings, so the page gets the same keys
					// for every local entry.
					jsonobject.put("PId", "");
					jsonobject.put("Id", "");
					jsonarray.put(jsonobject);
				} catch (JSONException jsonexception) {
					jsonexception.printStackTrace();
				}
			}
		}

		Log.e("", "tormeren browseLocalDirectory: " + jsonarray.toString());
		// 以转义后的字符串字面量传入,避免文件名中的引号破坏脚本
		bridge.webView.webView
				.loadUrl("javascript:render(" + JSONObject.quote(jsonarray.toString()) + ")");
	}
}
