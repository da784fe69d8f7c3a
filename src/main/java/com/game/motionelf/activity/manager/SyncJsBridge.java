package com.game.motionelf.activity.manager;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.tormeren.appmanage.AppUtils;
import com.game.motionelf.floating.panel.ConfigInfo;
import com.game.motionelf.model.ConfigEntry;
import com.tormeren.config.RuntimeState;
import com.mobile.activity.mobile_activity_gamepad_test;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName SyncJsBridge
 */
public class SyncJsBridge {

    final ActivityUpYunSync activity;

    /**
     * Instantiates a new Sync js bridge.
     *
     * @param paramActivityUpYunSync the param activity up yun sync
     */
    public SyncJsBridge(ActivityUpYunSync paramActivityUpYunSync) {
        this.activity = paramActivityUpYunSync;
    }

    @JavascriptInterface
    public void browseLocalDirectory() {
        activity.runOnUiThread(new BrowseLocalRunnable(this));
    }

    @JavascriptInterface
    public void doClose() {
        activity.finishSync();
    }

    /**
     * Gets driver.
     *
     * @return the driver value
     */
    @JavascriptInterface
    public int getDriver() {
        return RuntimeState.driver;
    }

    /**
     * Gets is bonded.
     *
     * @return 1 if bonded, otherwise 0
     */
    @JavascriptInterface
    public int getIsBonded() {
        return RuntimeState.bonded ? 1 : 0;
    }

    @JavascriptInterface
    public int getX9Connected() {
        return ((RuntimeState.driver <= 0) || (RuntimeState.x9 != 1) || (RuntimeState.x9Ty != 0)) ? 0 : 1;
    }

    @JavascriptInterface
    public void goDFUTool() {
        activity.refreshUi();
    }

    @JavascriptInterface
    public void goToAppDetailsSettings() {
        try {
            Intent localIntent = new Intent();
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivity(localIntent);
            return;
        } catch (Exception localException) {
        }
    }

    @JavascriptInterface
    public void goToBluetooth() {
        try {
            Intent localIntent = new Intent("android.settings.BLUETOOTH_SETTINGS");
            activity.startActivity(localIntent);
        } catch (Exception localException) {
        }
        activity.finishSync();
    }

    @JavascriptInterface
    public void goToDeverloper() {
        try {
            Intent localIntent = new Intent("android.settings.APPLICATION_DEVELOPMENT_SETTINGS");
            activity.startActivity(localIntent);
        } catch (Exception localException) {
            Toast.makeText(activity, "开发者选项开启失败，请到设置中手动开启", 1).show();
            try {
                Intent localIntent = new Intent("android.settings.SETTINGS");
                activity.startActivity(localIntent);
            } catch (Exception localException2) {
            }
        }
    }

    @JavascriptInterface
    public void goToGamepadTest() {
        Intent localIntent = new Intent(activity,
                mobile_activity_gamepad_test.class);
        activity.startActivity(localIntent);
    }

    @JavascriptInterface
    public void goToSystemSettings() {
        try {
            Intent localIntent = new Intent("android.settings.SETTINGS");
            this.activity.startActivity(localIntent);
            return;
        } catch (Exception localException) {
        }
    }

    /**
     * Lock slide.
     */
    @JavascriptInterface
    public void lockSlide() {
        activity.runOnUiThread(new DisableScrollBarRunnable(this));
    }

    /**
     * Sync close.
     */
    @JavascriptInterface
    public void syncClose() {
        activity.runOnUiThread(new SyncCloseRunnable(this));
    }



    @JavascriptInterface
    public void syncDeleteLocal(String paramString) {
        Log.e("", "-------novapad sync delete: " + paramString);
        try {
            JSONArray localJSONArray = new JSONArray(paramString);
            for (int i = 0; i < localJSONArray.length(); i++) {
                try {
                    JSONObject localJSONObject = (JSONObject) localJSONArray.get(i);
                    ConfigEntry localConfigEntry = new ConfigEntry();
                    localConfigEntry.init(localJSONObject.getString("title"), localJSONObject.getString("configpath"));
                    File localFile = new File(localConfigEntry.path);
                    if (localFile.exists() && isLocalConfigFile(localFile)) {
                        localFile.delete();
                    }
                } catch (JSONException localJSONException) {
                    localJSONException.printStackTrace();
                }
            }
        } catch (JSONException localJSONException) {
            localJSONException.printStackTrace();
        }
        activity.shareHandler.sendEmptyMessage(0);
    }

    private boolean isLocalConfigFile(File file) {
        ArrayList localArrayList = AppUtils.listFloatingConfigEntries(activity.packageName);
        if (localArrayList == null) {
            return false;
        }
        try {
            String target = file.getCanonicalPath();
            for (ConfigInfo localConfigInfo : (ArrayList<ConfigInfo>) localArrayList) {
                if (localConfigInfo.getFile() != null
                        && localConfigInfo.getFile().getCanonicalPath().equals(target)) {
                    return true;
                }
            }
        } catch (IOException localIOException) {
            return false;
        }
        return false;
    }

    @JavascriptInterface
    public void syncDownload(String paramString) {
        Log.e("", "-------novapad sync download: " + paramString);
        activity.pendingUploads.clear();
        try {
            JSONArray localJSONArray = new JSONArray(paramString);
            for (int i = 0; i < localJSONArray.length(); i++) {
                JSONObject localJSONObject = (JSONObject) localJSONArray.get(i);
                ConfigEntry localConfigEntry = new ConfigEntry();
                localConfigEntry.init(localJSONObject.getString("title"), localJSONObject.getString("configpath"));
                activity.pendingUploads.add(localConfigEntry);
            }
            activity.uploadState = activity.pendingUploads.size();
            activity.processNextUpload();
        } catch (JSONException localJSONException) {
            localJSONException.printStackTrace();
        }
    }

    /**
     * Sync hide bottom.
     */
    @JavascriptInterface
    public void syncHideBottom() {
        activity.runOnUiThread(new HideBottomRunnable(this));
    }

    @JavascriptInterface
    public void syncRefresh() {
        activity.runOnUiThread(new SyncRefreshRunnable(this));
    }

    /**
     * Sync show bottom.
     */
    @JavascriptInterface
    public void syncShowBottom() {
        activity.runOnUiThread(new ShowBottomRunnable(this));
    }

    /**
     * Sync upload.
     *
     * @param paramString the param string
     */
    @JavascriptInterface
    public void syncUpload(String paramString) {
        Log.e("", "-------novapad sync upload: " + paramString);
        activity.pendingSyncs.clear();
        try {
            JSONArray localJSONArray = new JSONArray(paramString);
            label74:
            for (int i = 0;; i++) {
                if (i >= localJSONArray.length())
                    break label74;
                JSONObject localJSONObject = (JSONObject) localJSONArray.get(i);
                ConfigEntry localConfigEntry = new ConfigEntry();
                localConfigEntry.init(localJSONObject.getString("title"), localJSONObject.getString("configpath"), localJSONObject.getString("uid"));
                activity.pendingSyncs.add(localConfigEntry);
            }
            activity.syncState = activity.pendingSyncs.size();
            activity.processNextSync();
        } catch (JSONException localJSONException) {
            localJSONException.printStackTrace();
        }
    }
}
