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
     * @param paramSyncJsBridge the param sync js bridge
     */
    BrowseLocalRunnable(SyncJsBridge paramSyncJsBridge) {
        this.bridge = paramSyncJsBridge;
    }

    public void run() {
        ArrayList localArrayList = AppUtils.listFloatingConfigEntries(this.bridge.activity.packageName);
        JSONArray localJSONArray = new JSONArray();
        String str2;
        String str3;
        for (ConfigInfo localConfigInfo : (ArrayList<ConfigInfo>) localArrayList) {
            if (localConfigInfo.getFile() == null)
                continue;
            str2 = AppUtils.stripFileNamePrefix(localConfigInfo.getFile(),
                    this.bridge.activity.packageName);
            str3 = localConfigInfo.getFile().getPath();
            JSONObject localJSONObject = new JSONObject();
            try {
                localJSONObject.put("filePath", str3);
                localJSONObject.put("fileName", str2);
                localJSONObject.put("PId", "");
                localJSONObject.put("Id", "");
                localJSONArray.put(localJSONObject);
            } catch (JSONException localJSONException) {
                localJSONException.printStackTrace();
            }
        }
        String str1 = localJSONArray.toString();
        Log.e("", "novapad browseLocalDirectory: " + str1);
        this.bridge.activity.webView.loadUrl("javascript:render(" + JSONObject.quote(str1) + ")");
    }
}
