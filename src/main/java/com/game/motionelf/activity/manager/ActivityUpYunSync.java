/*
 * Hosts a web page that can hand game configuration files to the UpYun form-upload service and
 * then register each upload with a config server, with a toolbar for back, forward, refresh, share
 * and close. Pending uploads and downloads wait in two queues of ConfigEntry items and are taken
 * one at a time from the head. uploadFile stores the caller's message, ids and a fresh file name
 * in fields that fetchConfig later reads, so an upload must come before its registration. Outcomes
 * reach resultHandler as codes: 0 for success, 1 for a failed or unreadable reply, 2 for a missing
 * file.
 */
package com.game.motionelf.activity.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.tormeren.appmanage.AppUtils;
import com.tormeren.common.DisplayUtil;
import com.tormeren.common.TVButton;
import com.tormeren.common.TVTextView;
import com.game.motionelf.ApplicationApp;
import com.game.motionelf.R;
import com.game.motionelf.model.ConfigEntry;
import com.tormeren.config.ConfigLoader;
import com.common.util.ViewFocusHelper;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityUpYunSync extends Activity {
	
	WebView webView;
	TVTextView titleView;
	View topLayout;
	View bottomLayout;
	
	TVButton closeButton;
	TVButton refreshButton;
	TVButton shareButton;
	TVButton leftButton;
	TVButton rightButton;
	
	String title;
	private boolean cloudSyncMode = false;
	ProgressBar loadingProgress;
	String packageName = "";

	public Handler startHandler = new UpYunSyncHandler(this);

	public View.OnClickListener clickListener = new UpYunClickListener(this);
	
	public int syncState = 0;
	public int uploadState = 0;
	/**
	 * Raw lists that hold only ConfigEntry items; the process methods cast each item and would
	 * throw on anything else.
	 */
	public ArrayList pendingSyncs = new ArrayList();
	public ArrayList pendingUploads = new ArrayList();
	
	public Handler shareHandler = new DeleteProgressHandler(this);
	public Handler resultHandler = new UpProgressHandler(this);
	public Handler refreshHandler = new DownProgressHandler(this);
	
	/**
	 * Message passed in by the last uploadFile call; it travels back as the obj of every
	 * resultHandler message and is URL-encoded into the registration request.
	 */
	String callbackMessage = "";
	
	private String userId = "";
	private String appId = "";
	private String configFileName = "";
	
	/**
	 * Sends what 0 only when the reply has err 0 and action createConfig; any other err or action,
	 * or a missing key (JSONException), sends what 1, each carrying callbackMessage.
	 */
	void handleResult(JSONObject jsonResponse)
	{
		try {
			int errCode = jsonResponse.getInt("err");
			String action = jsonResponse.getString("action");
			if( errCode == 0 && action.equals("createConfig"))
			{
				Message msg = new Message();
				msg.what = 0;
				msg.obj = callbackMessage;
				resultHandler.sendMessage(msg);
			}
			else
			{
				Message msg = new Message();
				msg.what = 1;
				msg.obj = callbackMessage;
				resultHandler.sendMessage(msg);
			}
		} catch (JSONException e) {
			Message msg = new Message();
			msg.what = 1;
			msg.obj = callbackMessage;
			resultHandler.sendMessage(msg);
		}
	}


	private SyncOrientationListener orientationListener;

	private void enableOrientationListener() {
		orientationListener = new SyncOrientationListener(this, this);
		orientationListener.enable();
	}

	/**
	 * Mirrors the WebView history onto the arrow buttons; with no WebView both arrows are
	 * disabled.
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

	final void share() {
		if (webView != null) {
			showShareDialog();
		}
	}

	final void refresh() {
		if (webView != null) {
			webView.reload();
		}
	}

	/**
	 * 分享。
	 */
	private void showShareDialog() {
		// The SDK is initialised on every share, and the current page URL is used as the title
		// link, the link and the site link.
		ShareSDK.initSDK(ActivityUpYunSync.this);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setTitle(title);
		oks.setTitleUrl(webView.getUrl());
		oks.setText(title);
		oks.setImageUrl("http://www.vendor.example/images/logo.png");
		// url仅在微信（包括好友和朋友圈）中使用
		oks.setUrl(webView.getUrl());
		// comment是我对这条分享的评论，仅在人人网和QQ空间使用
		oks.setComment("");
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl(webView.getUrl());
		oks.show(ActivityUpYunSync.this);
	}

	/**
	 * 后退。
	 */
	final void goBack() {
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		}
	}

	/**
	 * 前进。
	 */
	final void goForward() {
		if (webView != null && webView.canGoForward()) {
			webView.goForward();
		}
	}
	
	final void refreshUi()
	{
		// Runs the task on the main thread, so it may touch views even when refreshUi is called
		// from a worker thread.
		runOnUiThread(new InstalledAppCheckTask(this));
	}
	
	private void applyDisplayMetrics() {
		DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Hands the screen size to the shared DisplayUtil so later layout code uses this device's
		// metrics.
		DisplayUtil.setDisplayMetrics(metrics);
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void onBackPressed() {
		// Back always leaves through finishSync rather than stepping back in the WebView history.
		finishSync();
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			// The flag is set only on SDK 11 and later; a failure to parse the SDK string is
			// swallowed, leaving the window flags unchanged.
			if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
				getWindow().setFlags(0x1000000, 0x1000000);
			}
		} catch (Exception e) {
		}

		applyDisplayMetrics();

		setContentView(R.layout.activity_upyunsync);

		topLayout = findViewById(R.id.layout_top);
		bottomLayout = findViewById(R.id.layout_bottom);
		webView = (WebView)
			findViewById(R.id.wv);
		titleView = (TVTextView) findViewById(R.id.txtTitle);
		closeButton = (TVButton) findViewById(R.id.btn_close);
		refreshButton = (TVButton) findViewById(R.id.btn_refresh);
		shareButton = (TVButton) findViewById(R.id.btn_share);
		leftButton = (TVButton) findViewById(R.id.btn_left);
		rightButton = (TVButton) findViewById(R.id.btn_right);
		loadingProgress = (ProgressBar) findViewById(R.id.loadingProgress);
		
		ViewFocusHelper.apply(loadingProgress);
		findViewById(R.id.layout_back).setOnClickListener(new UpYunCloseClickListener(this));

		closeButton.setOnClickListener(clickListener);
		refreshButton.setOnClickListener(clickListener);
		shareButton.setOnClickListener(clickListener);
		leftButton.setOnClickListener(clickListener);
		rightButton.setOnClickListener(clickListener);

		WebSettings settings = webView.getSettings();
		settings.setAllowFileAccess(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setUseWideViewPort(true); // 设置此属性，可任意比例缩放
		settings.setSupportMultipleWindows(false);

		// Enable AppCache
		settings.setAppCacheEnabled(true);
		settings.setDomStorageEnabled(true);
		// JavaScript must be on for the page to call the Android bridge registered below.
		settings.setJavaScriptEnabled(true);
		settings.setGeolocationEnabled(true);
		settings.setAppCacheMaxSize(Long.MAX_VALUE);
		settings.setAppCachePath(getDir("appcache", Context.MODE_PRIVATE)
				.getPath());
		settings.setDatabasePath(getDir("databases", Context.MODE_PRIVATE)
				.getPath());
		settings.setGeolocationDatabasePath(getDir("geolocation",
				Context.MODE_PRIVATE).getPath());
		settings.setPluginState(WebSettings.PluginState.ON_DEMAND);

		// Html5
		webView.addJavascriptInterface(new SyncJsBridge(this), "Android");

		webView.setWebViewClient(new SyncWebViewClient(this));
		webView.setWebChromeClient(new UpYunSyncChromeClient(this));
		webView.setDownloadListener(new SyncDownloadListener(this));

		// Orientation 0, also the default when the extra is missing, locks landscape; any other
		// value locks portrait. The top bar is hidden either way.
		int orientation = getIntent().getIntExtra("orientation", 0);
		if (orientation == 0) {
			topLayout.setVisibility(View.GONE);

			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			topLayout.setVisibility(View.GONE);

			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		enableOrientationListener();

		// Message 0 reaches startHandler after a 50 ms delay, not during onCreate.
		startHandler.sendEmptyMessageDelayed(0, 50);
		readIntentExtras();
	}

	/**
	 * 读取Intent bundle的参数，判断当前部分模式是否为“云同步游戏设置”。
	 */
	public void readIntentExtras() {
		String action = getIntent().getStringExtra("action");
		// Cloud-sync mode needs both action cloud_sync and a non-empty package; otherwise the mode
		// stays off and packageName stays empty.
		if (action != null && action.equals("cloud_sync")) {
			String pkg = getIntent().getStringExtra("package");
			if (pkg != null && !pkg.equals("")) {
				cloudSyncMode = true;
				packageName = pkg;
			}
		}
	}

	/**
	 * 跳转到resultcode的Intent中去。
	 * 
	 * @param result1
	 */
	public void finishWithResult(int result1) {
		Intent result = new Intent();
	
		result.putExtra("result", result1);
		// Result code -1 is RESULT_OK, so the caller reads the outcome only from the result extra.
		setResult(-1, result);

		finish();
	}

	public void uploadConfig(String url, final String fileName) {
		// Each call starts its own thread, so downloads are not serialised unless the caller waits
		// between calls.
		new Thread(new ConfigDownloadTask(ActivityUpYunSync.this, fileName, url)).start();
	}

	/**
	 * 上传文件。
	 */
	public void uploadFile(String filePath, String message1, String uid1, String pkg1) {
		callbackMessage = message1;
		userId = uid1;
		appId = pkg1;
		// A random UUID name keeps every upload distinct; fetchConfig reuses this same name to
		// register the file.
		configFileName = UUID.randomUUID().toString() + ".cfg";
		final File file = new File(filePath);
		if (file != null && file.exists()) {// 可以判断文件是否存在
			UpYunProgressListener resultListener = new UpYunProgressListener(ActivityUpYunSync.this);
			UpYunResultListener progressListener = new UpYunResultListener(ActivityUpYunSync.this);
			
			// For appId a, userId b and name x.cfg the remote path is /a/b/android/x.cfg.
			String remotePath = String.format("/%s/%s/android/%s", appId, userId, configFileName);

			Map paramsMap = new HashMap();
			paramsMap.put("bucket", ConfigLoader.configFileName);
			paramsMap.put("expiration", "9990000000");
			paramsMap.put("save-key", remotePath);
			// The MD5 of the file lets the server check the uploaded content.
			paramsMap.put("content-md5", com.upyun.library.utils.UpYunUtils.md5(file));
			
			com.upyun.library.common.UploadManager.getInstance().formUpload(file, paramsMap, ConfigLoader.userName, com.upyun.library.utils.UpYunUtils.md5(ConfigLoader.userKey), progressListener, resultListener);
		} else {
			// A missing file never reaches the upload service; resultHandler gets what 2 with the
			// message instead.
			Message msg = new Message();
			msg.what = 2;
			msg.obj = callbackMessage;
			resultHandler.sendMessage(msg);
		}
	}
	
	public void finishSync() {
		// finish only marks the activity for closing, so the launch below still runs afterwards
		// and brings the game to the front in cloud-sync mode.
		finishWithResult(0);
		
		if (cloudSyncMode == true)
			AppUtils.launchApp(ActivityUpYunSync.this, packageName);
	}

	public void fetchConfig() {
		// Reads appId, userId and configFileName left by the last uploadFile, so calling this
		// before any upload fills the URL with empty strings.
		String url = String.format(ConfigLoader.createConfigUrl, appId, userId, URLEncoder.encode(callbackMessage), configFileName);
		
		RequestQueue requestQueue = ApplicationApp.getInstance().getRequestQueue();
		if(requestQueue == null)
			requestQueue = Volley.newRequestQueue(this);
		requestQueue.add(new JsonObjectRequest( Method.GET, url, (JSONObject) null, new UpYunSuccessListener(this), new UpYunErrorListener(this)));
	}

	/**
	 * Handles at most one entry per call: path is the file, tag the message and userKey the app
	 * id; the entry is removed before uploading.
	 */
	public void processNextSync() {
		if (pendingSyncs.size() > 0) {
			final ConfigEntry entry = (ConfigEntry) pendingSyncs.get(0);
			final String filePath = entry.path;
			final String message = entry.tag;
			final String pkg = entry.userKey;
			
			String userId2 = packageName;
			// Any package name that starts with this prefix is cut to the prefix alone, so those
			// variants share one user folder in the remote path.
			if( userId2.startsWith("com.tencent.tmgp.sgame") )
				userId2 = "com.tencent.tmgp.sgame";
			pendingSyncs.remove(0);
			uploadFile(filePath, message, userId2, pkg);
		}
	}

	/**
	 * Takes the head entry, where path holds the URL and tag the file name, removes it and starts
	 * its download thread.
	 */
	public void processNextUpload() {
		if (pendingUploads.size() > 0) {
			final ConfigEntry entry = (ConfigEntry) pendingUploads.get(0);
			final String url = entry.path;
			final String fileName = entry.tag;

			pendingUploads.remove(0);
			uploadConfig(url, fileName);
		}
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		// Broadcasts close_floating on every resume so the floating service hides while this page
		// is showing.
		Intent intent = new Intent("tormeren_floating_service_event");
		intent.putExtra("action", "close_floating");
		sendBroadcast(intent);
	}

	@Override
	protected void onDestroy() {
		// The listener is disabled before super.onDestroy so it stops delivering callbacks to this
		// activity once it is gone.
		if (orientationListener != null) {
			orientationListener.disable();
			orientationListener = null;
		}
		super.onDestroy();
	}
}
