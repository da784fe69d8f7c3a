/*
 * Exposes methods to the page in the sync activity's web view as a JavaScript interface. Page
 * calls arrive off the UI thread. Methods that touch views therefore wrap the work in a runnable
 * and post it with runOnUiThread, while the settings and navigation methods start activities
 * directly. The download, upload and delete calls parse a JSON array from the page, fill the
 * activity's pending lists and counters, and then start processing or signal a handler.
 */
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

    /**
     * Every bridge method, and every runnable it posts, reaches the activity's views, lists,
     * counters and handlers through this field.
     */
    final ActivityUpYunSync activity;

    /**
     * Instantiates a new Sync js bridge.
     *
     * @param activity the activity up yun sync
     */
    public SyncJsBridge(ActivityUpYunSync activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void browseLocalDirectory() {
        activity.runOnUiThread(new BrowseLocalRunnable(this));
    }

    @JavascriptInterface
    public void doClose() {
        // Calls finishSync directly on the calling thread, whereas syncClose posts the same call
        // to the UI thread.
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
        // Returns 1 only when driver is above 0, x9 is 1 and x9Ty is 0. For example, driver 2, x9
        // 1 and x9Ty 0 give 1; any other combination gives 0.
        return ((RuntimeState.driver <= 0) || (RuntimeState.x9 != 1) || (RuntimeState.x9Ty != 0)) ? 0 : 1;
    }

    @JavascriptInterface
    public void goDFUTool() {
        // Only asks the activity to refresh its UI; nothing else is started here.
        activity.refreshUi();
    }

    @JavascriptInterface
    public void goToAppDetailsSettings() {
        // Any failure to open the settings screen is swallowed, so the page gets no signal either
        // way.
        try {
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            // Points the settings screen at this app's own package through a package: URI.
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivity(intent);
            return;
        } catch (Exception e) {
        }
    }

    @JavascriptInterface
    public void goToBluetooth() {
        try {
            Intent intent = new Intent("android.settings.BLUETOOTH_SETTINGS");
            activity.startActivity(intent);
        } catch (Exception e) {
        }
        // The sync activity is finished whether or not the Bluetooth settings screen opened.
        activity.finishSync();
    }

    @JavascriptInterface
    public void goToDeverloper() {
        try {
            Intent intent = new Intent("android.settings.APPLICATION_DEVELOPMENT_SETTINGS");
            activity.startActivity(intent);
        } catch (Exception e) {
            // If the developer-options screen cannot open, a long toast asks the user to turn the
            // option on by hand, and the general settings screen is tried instead. A second
            // failure is ignored.
            Toast.makeText(activity, "开发者选项开启失败，请到设置中手动开启", 1).show();
            try {
                Intent intent = new Intent("android.settings.SETTINGS");
                activity.startActivity(intent);
            } catch (Exception e2) {
            }
        }
    }

    @JavascriptInterface
    public void goToGamepadTest() {
        // Unlike the settings methods, a failure to start this screen is not caught.
        Intent intent = new Intent(activity,
                mobile_activity_gamepad_test.class);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void goToSystemSettings() {
        try {
            Intent intent = new Intent("android.settings.SETTINGS");
            this.activity.startActivity(intent);
            return;
        } catch (Exception e) {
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
    public void syncDeleteLocal(String json) {
        // json is expected to be an array of objects, each with a title and a configpath.
        Log.e("", "-------novapad sync delete: " + json);
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                // Each item has its own try block, so an item missing a key is logged and skipped
                // while the rest are still processed.
                try {
                    JSONObject item = (JSONObject) array.get(i);
                    ConfigEntry entry = new ConfigEntry();
                    entry.init(item.getString("title"), item.getString("configpath"));
                    File file = new File(entry.path);
                    // A path sent by the page is deleted only if it exists and matches, by
                    // canonical path, one of the config files listed for this package.
                    if (file.exists() && isLocalConfigFile(file)) {
                        file.delete();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The share handler receives message 0 after every call, including when the whole array
        // failed to parse.
        activity.shareHandler.sendEmptyMessage(0);
    }

    /**
     * Both sides are resolved with getCanonicalPath, so different spellings of the same file, such
     * as paths containing .., compare equal.
     */
    private boolean isLocalConfigFile(File file) {
        ArrayList entries = AppUtils.listFloatingConfigEntries(activity.packageName);
        // With no listing, no file counts as local.
        if (entries == null) {
            return false;
        }
        try {
            String target = file.getCanonicalPath();
            for (ConfigInfo info : (ArrayList<ConfigInfo>) entries) {
                if (info.getFile() != null
                        && info.getFile().getCanonicalPath().equals(target)) {
                    return true;
                }
            }
        } catch (IOException e) {
            // A path that cannot be resolved is treated as not local.
            return false;
        }
        return false;
    }

    @JavascriptInterface
    public void syncDownload(String json) {
        Log.e("", "-------novapad sync download: " + json);
        // The previous batch is dropped before parsing, so each call replaces the queue rather
        // than adding to it.
        activity.pendingUploads.clear();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = (JSONObject) array.get(i);
                ConfigEntry entry = new ConfigEntry();
                entry.init(item.getString("title"), item.getString("configpath"));
                activity.pendingUploads.add(entry);
            }
            // uploadState is set to the batch size before processing starts.
            activity.uploadState = activity.pendingUploads.size();
            // If parsing throws, this call is skipped, and any items parsed before the error stay
            // queued.
            activity.processNextUpload();
        } catch (JSONException e) {
            e.printStackTrace();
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
     * @param json the json string
     */
    @JavascriptInterface
    public void syncUpload(String json) {
        Log.e("", "-------novapad sync upload: " + json);
        // Works like syncDownload, but it fills pendingSyncs, and each item also needs a uid.
        activity.pendingSyncs.clear();
        try {
            JSONArray array = new JSONArray(json);
            // The labelled loop runs i from 0 to array.length() - 1, the same as a plain bounded
            // for loop.
            label74:
            for (int i = 0;; i++) {
                if (i >= array.length())
                    break label74;
                JSONObject item = (JSONObject) array.get(i);
                ConfigEntry entry = new ConfigEntry();
                entry.init(item.getString("title"), item.getString("configpath"), item.getString("uid"));
                activity.pendingSyncs.add(entry);
            }
            // On a parse error, neither syncState nor processNextSync is reached.
            activity.syncState = activity.pendingSyncs.size();
            activity.processNextSync();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
