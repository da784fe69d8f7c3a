/*
 * Collects the floating config files stored for the activity's package and passes them to the page
 * as a JSON list through the page's render function. SyncJsBridge posts this runnable with
 * runOnUiThread, which the webView call at the end needs.
 */
package com.game.motionelf.activity.manager;

import android.util.Log;

import com.tormeren.appmanage.AppUtils;
import com.game.motionelf.floating.panel.ConfigInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName BrowseLocalRunnable
 */
class BrowseLocalRunnable implements Runnable {

    final SyncJsBridge bridge;

    /**
     * Instantiates a new Browse local runnable.
     *
     * @param bridge the sync js bridge
     */
    BrowseLocalRunnable(SyncJsBridge bridge) {
        this.bridge = bridge;
    }

    public void run() {
        // There is one entry per stored config. Entries without a file are skipped below, so an
        // empty list, or one where no entry has a file, renders as [].
        ArrayList entries = AppUtils.listFloatingConfigEntries(this.bridge.activity.packageName);
        JSONArray array = new JSONArray();
        String str2;
        String str3;
        for (ConfigInfo info : (ArrayList<ConfigInfo>) entries) {
            if (info.getFile() == null)
                continue;
            str2 = AppUtils.stripFileNamePrefix(info.getFile(),
                    this.bridge.activity.packageName);
            str3 = info.getFile().getPath();
            JSONObject item = new JSONObject();
            try {
                item.put("filePath", str3);
                item.put("fileName", str2);
                // PId and Id are sent as empty strings so that every item carries the same four
                // keys.
                item.put("PId", "");
                item.put("Id", "");
                array.put(item);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String str1 = array.toString();
        Log.e("", "novapad browseLocalDirectory: " + str1);
        // The array text is quoted into a JavaScript string literal, so render receives a string
        // rather than an array. For two files it gets one string holding a two-element JSON array.
        this.bridge.activity.webView.loadUrl("javascript:render(" + JSONObject.quote(str1) + ")");
    }
}
