/*
 * Hosts an X5 web view with back, forward, refresh, share and close controls, and moves game
 * config files for the pages shown in it. Config jobs wait as ConfigEntry objects in
 * pendingUploads and pendingDownloads, and processNextUpload and processNextDownload take them one
 * at a time from the head. An upload runs through uploadConfig, which sends the file with the
 * UpYun form upload and keeps the tag, game key, user key and remote file name in fields that
 * fetchRemoteConfig reads afterwards, so fetchRemoteConfig must follow uploadConfig. Results reach
 * resultHandler as Message codes carrying resultTag: 0 for success, 1 for a failed or unreadable
 * reply, 2 for a missing local file. When the intent asks for cloud_sync with a package, closing
 * the activity also launches that package.
 */
package com.game.motionelf.activity.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.tormeren.config.ConfigLoader;
import com.tormeren.appmanage.AppUtils;
import com.tormeren.common.DisplayUtil;
import com.tormeren.common.TVButton;
import com.tormeren.common.TVTextView;
import com.tormeren.common.X5WebView;
import com.game.motionelf.ApplicationApp;
import com.game.motionelf.R;
import com.game.motionelf.model.ConfigEntry;
import com.tencent.smtt.sdk.WebSettings;
import com.common.util.ViewFocusHelper;
import com.upyun.library.common.UploadManager;
import com.upyun.library.utils.UpYunUtils;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityX5WebView extends Activity {
    ProgressBar loadingProgress;
    String packageName;
    String resultTag;
    View topLayout;
    TVTextView titleView;
    TVButton closeButton;
    TVButton refreshButton;
    TVButton shareButton;
    TVButton leftButton;
    TVButton rightButton;
    X5WebView webView;
    View bottomLayout;
    String shareTitle;
    /**
     * Set only by parseCloudSyncIntent, and only when the intent has action cloud_sync and a
     * non-empty package; closeActivity reads it to decide whether to launch packageName.
     */
    private boolean cloudSyncRequested;
    public Handler startHandler;
    public Handler uploadHandler;
    public Handler resultHandler;
    public Handler downloadHandler;
    public View.OnClickListener clickListener;

    public int uploadIndex;
    public int downloadIndex;
    /**
     * Hold ConfigEntry objects; the processNext methods always take and remove index 0, so entries
     * run in the order they were added, one per call.
     */
    public ArrayList pendingUploads;
    public ArrayList pendingDownloads;

    /**
     * Read from the "flag" extra in onCreate, so it can be null; the back key paths compare it
     * with "xiaoyou" after a null check.
     */
    private String launchFlag = "";
    /**
     * These three and remoteFileName are written by uploadConfig and read by fetchRemoteConfig, so
     * they always describe the most recent upload only.
     */
    private String gameKey = "";
    private String userKey = "";
    private String remoteFileName = "";
    private OrientationListener orientationListener;

    public ActivityX5WebView() {
        startHandler = new X5LoadHandler(this);
        cloudSyncRequested = false;
        packageName = "";
        clickListener = new X5ClickListener(this);
        uploadIndex = 0;
        downloadIndex = 0;
        pendingUploads = new ArrayList();
        pendingDownloads = new ArrayList();
        uploadHandler = new X5DeleteProgressHandler(this);
        resultHandler = new UploadProgressHandler(this);
        downloadHandler = new DownloadProgressHandler(this);
        resultTag = "";
    }

    /**
     * Turns a create-config reply into a resultHandler message carrying resultTag. It sends what 0
     * only when err is 0 and action is "createConfig". Any other reply sends 1, and so does a
     * missing key or a non-numeric err, through the JSONException branch. Example:
     * {"err":0,"action":"createConfig"} gives 0, and {"err":3,"action":"createConfig"} gives 1.
     */
    void handleCloudResult(JSONObject jSONObject) {
        try {
            int errCode = jSONObject.getInt("err");
            String str = jSONObject.getString("action");
            if (errCode == 0 && str != null && str.equals("createConfig")) {
                Message message = new Message();
                message.what = 0;
                message.obj = resultTag;
                resultHandler.sendMessage(message);
            } else {
                Message message2 = new Message();
                message2.what = 1;
                message2.obj = resultTag;
                resultHandler.sendMessage(message2);
            }
        } catch (JSONException unused) {
            Message message3 = new Message();
            message3.what = 1;
            message3.obj = resultTag;
            resultHandler.sendMessage(message3);
        }
    }

    private void enableOrientationListener() {
        orientationListener = new OrientationListener(this, this);
        orientationListener.enable();
    }

    /**
     * Mirrors the web view's history onto the back and forward buttons; with no web view, both
     * buttons are disabled.
     */
    final void updateNavButtons() {
        if (webView != null) {
            if (webView.canGoBack()) {
                leftButton.setEnabled(true);
            } else {
                leftButton.setEnabled(false);
            }
            if (webView.canGoForward()) {
                rightButton.setEnabled(true);
            } else {
                rightButton.setEnabled(false);
            }
        } else {
            leftButton.setEnabled(false);
            rightButton.setEnabled(false);
        }
    }

    final void onShareClicked() {
        if (webView != null) {
            showShareDialog();
        }
    }

    final void reloadPage() {
        if (webView != null) {
            webView.reload();
        }
    }

    /**
     * Builds a one-key share of the current page. The title and text are shareTitle, and the title
     * URL, link and site URL all come from webView.getUrl(). It reads webView without a null
     * check, so callers check it first, as onShareClicked does.
     */
    private void showShareDialog() {
        ShareSDK.initSDK(this);
        OnekeyShare onekeyShare = new OnekeyShare();
        onekeyShare.disableSSOWhenAuthorize();
        onekeyShare.setTitle(shareTitle);
        onekeyShare.setTitleUrl(webView.getUrl());
        onekeyShare.setText(shareTitle);
        onekeyShare.setImageUrl("http://www.appsite.example/images/logo.png");
        onekeyShare.setUrl(webView.getUrl());
        onekeyShare.setComment("");
        onekeyShare.setSite(getString(R.string.app_name));
        onekeyShare.setSiteUrl(webView.getUrl());
        onekeyShare.show(this);
    }

    /**
     * The canGoBack check makes this a no-op at the start of history; goForwardPage does the same
     * at the end.
     */
    final void goBackPage() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        }
    }

    final void goForwardPage() {
        if (webView != null && webView.canGoForward()) {
            webView.goForward();
        }
    }

    /**
     * CheckInstalledRunnable is posted to the UI thread, so this method can be called from a
     * background thread.
     */
    final void updateOnUiThread() {
        runOnUiThread(new CheckInstalledRunnable(this));
    }

    private void applyDisplayMetrics() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        DisplayUtil.setMetrics(displayMetrics);
    }

    public void parseCloudSyncIntent() {
        String action = getIntent().getStringExtra("action");
        if (action != null && action.equals("cloud_sync")) {
            String pkgName = getIntent().getStringExtra("package");
            if (pkgName != null && !pkgName.equals("")) {
                cloudSyncRequested = true;
                packageName = pkgName;
            }
        }
    }

    /**
     * -1 is Activity.RESULT_OK, and the reason goes in the "result" extra. finish() does not
     * return early, so any code after a call to this method still runs.
     */
    public void finishWithResult(int reason) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("result", reason);
        setResult(-1, returnIntent);
        finish();
    }

    /**
     * Each call starts its own thread, so the save runs off the UI thread and separate calls are
     * not ordered against each other.
     */
    public void downloadFile(String content, String tag) {
        new Thread(new SaveConfigRunnable(this, tag, content)).start();
    }

    /**
     * Sends one local file to UpYun and stores the keys that fetchRemoteConfig needs later. The
     * result of the upload reaches the UploadCompleteListener and UploadProgressListener built
     * here.
     */
    public void uploadConfig(String path, String tag, String game, String user) {
        this.resultTag = tag;
        gameKey = game;
        userKey = user;
        // A random UUID plus ".cfg" gives each upload its own remote file name.
        remoteFileName = new StringBuilder(String.valueOf(UUID.randomUUID().toString())).append(".cfg").toString();
        File file = new File(path);
        if (file != null && file.exists()) {
            UploadProgressListener progressListener = new UploadProgressListener(this);
            UploadCompleteListener completeListener = new UploadCompleteListener(this);
            // Example: user "u1", game "com.a.b" and name "x.cfg" give
            // "/u1/com.a.b/android/x.cfg".
            String saveKey = String.format("/%s/%s/android/%s", userKey, gameKey, remoteFileName);
            Map params = new HashMap<>();
            params.put("bucket", ConfigLoader.configFileName);
            params.put("expiration", "9990000000");
            params.put("save-key", saveKey);
            params.put("content-md5", UpYunUtils.md5(file));
            UploadManager.getInstance().formUpload(file, params, ConfigLoader.userName, UpYunUtils.md5(ConfigLoader.userKey), completeListener, progressListener);
            return;
        }
        // Reached only when the file does not exist; code 2 tells resultHandler that no upload
        // took place.
        Message message = new Message();
        message.what = 2;
        message.obj = resultTag;
        resultHandler.sendMessage(message);
    }

    /**
     * Registers the uploaded file with the server through a GET whose URL holds the user key, the
     * game key, the URL-encoded tag and the remote file name, all taken from the last
     * uploadConfig.
     */
    public void fetchRemoteConfig() {
        String url = String.format(ConfigLoader.createConfigUrl, userKey, gameKey, URLEncoder.encode(resultTag), remoteFileName);

        // Uses the application's shared queue, and only builds a new queue on this activity when
        // the application has none.
        RequestQueue queue = ApplicationApp.getInstance().getRequestQueue();
        if (queue == null) {
            queue = Volley.newRequestQueue(this);
        }

        queue.add(new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null, new UploadSuccessListener(this), new UploadErrorListener(this)));

    }

    public void processNextUpload() {
        if (pendingUploads.size() > 0) {
            ConfigEntry cfg = (ConfigEntry) pendingUploads.get(0);
            String filepath = cfg.path;
            String tag = cfg.tag;
            String key = cfg.userKey;
            String pkg = packageName;
            // The game key comes from the activity's packageName rather than from the entry; the
            // entry supplies only the path, the tag and the user key.
            String finalKey = pkg;
            // every package starting with this name shares one config key
            if (pkg.startsWith("com.tencent.tmgp.sgame")) {
                finalKey = "com.tencent.tmgp.sgame";
            }

            // The entry is removed before the upload starts, so while it is in flight the head of
            // the queue is already the next entry.
            pendingUploads.remove(0);
            uploadConfig(filepath, tag, finalKey, key);
        }
    }

    /**
     * For downloads, the entry's path field holds the content to save, and it is passed on as
     * such.
     */
    public void processNextDownload() {
        if (pendingDownloads.size() > 0) {
            ConfigEntry cfg = (ConfigEntry) pendingDownloads.get(0);
            String content = cfg.path;
            String tag = cfg.tag;
            pendingDownloads.remove(0);
            downloadFile(content, tag);
        }
    }

    /**
     * finishWithResult does not stop this method, so the cloud-sync launch still runs after the
     * activity has been asked to finish.
     */
    public void closeActivity() {
        finishWithResult(0);
        if (cloudSyncRequested) {
            AppUtils.launchApp(this, packageName);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so closeActivity is the whole back behaviour.
        if (launchFlag != null && launchFlag.equals("xiaoyou")) {
            AppUtils.placeholder("小游激活窗口关闭");
        }
        closeActivity();
    }


    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        try {
            // Build.VERSION.SDK is a string. Any parse failure is swallowed, and the window flag
            // is then left unset.
            if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
                getWindow().setFlags(16777216, 16777216);
            }
        } catch (Exception unused) {
        }
        // This runs before setContentView, so DisplayUtil holds the screen metrics before the
        // layout is inflated.
        applyDisplayMetrics();
        setContentView(R.layout.activity_x5webview);
        launchFlag = this.getIntent().getStringExtra("flag");
        topLayout = findViewById(R.id.layout_top);
        bottomLayout = findViewById(R.id.layout_bottom);
        webView = (X5WebView) findViewById(R.id.wv);
        titleView = (TVTextView) findViewById(R.id.txtTitle);
        closeButton = (TVButton) findViewById(R.id.btn_close);
        refreshButton = (TVButton) findViewById(R.id.btn_refresh);
        shareButton = (TVButton) findViewById(R.id.btn_share);
        leftButton = (TVButton) findViewById(R.id.btn_left);
        rightButton = (TVButton) findViewById(R.id.btn_right);
        loadingProgress = (ProgressBar) findViewById(R.id.loadingProgress);
        ViewFocusHelper.apply(loadingProgress);
        // The back area closes the activity through CloseClickListener, while the five buttons all
        // share the single X5ClickListener.
        findViewById(R.id.layout_back).setOnClickListener(new CloseClickListener(this));
        closeButton.setOnClickListener(clickListener);
        refreshButton.setOnClickListener(clickListener);
        shareButton.setOnClickListener(clickListener);
        leftButton.setOnClickListener(clickListener);
        rightButton.setOnClickListener(clickListener);
        // These settings turn on file access, JavaScript, DOM storage, geolocation and an app
        // cache with no size cap. The cache, database and geolocation data are kept in the app's
        // private directories.
        WebSettings settings = webView.getSettings();
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(false);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        settings.setAppCachePath(getDir("appcache", 0).getPath());
        settings.setDatabasePath(getDir("databases", 0).getPath());
        settings.setGeolocationDatabasePath(getDir("geolocation", 0).getPath());
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // Page scripts reach the JsBridge as the global object named Android.
        webView.addJavascriptInterface(new JsBridge(this), "Android");
        webView.setWebChromeClient(new X5ChromeClient(this));
        webView.setDownloadListener(new X5DownloadListener(this));
        // A missing orientation extra counts as 0, which gives landscape. The top bar is hidden in
        // both branches.
        if (getIntent().getIntExtra("orientation", 0) == 0) {
            topLayout.setVisibility(View.GONE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            topLayout.setVisibility(View.GONE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        enableOrientationListener();
        // Message 0 goes to X5LoadHandler after 50 ms, so it is handled after onCreate returns.
        startHandler.sendEmptyMessageDelayed(0, 50);
        parseCloudSyncIntent();
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // The menu key is reported as handled and never reaches super. Every other key, back
        // included, goes to super after the optional xiaoyou call.
        if (i == KeyEvent.KEYCODE_BACK && launchFlag != null && launchFlag.equals("xiaoyou")) {
            AppUtils.placeholder("小游激活窗口关闭");
        }
        return i == KeyEvent.KEYCODE_MENU || super.onKeyDown(i, keyEvent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the activity resumes, it broadcasts the action close_floating to any receiver
        // of this intent action.
        Intent intent = new Intent("tormeren_floating_service_event");
        intent.putExtra("action", "close_floating");
        sendBroadcast(intent);
    }

    @Override
    protected void onDestroy() {
        // The listener is disabled and dropped before super.onDestroy, so it stops sending events
        // once the activity is torn down.
        if (orientationListener != null) {
            orientationListener.disable();
            orientationListener = null;
        }
        super.onDestroy();
    }
}
