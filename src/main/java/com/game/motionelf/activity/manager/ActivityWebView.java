/*
 * Shows the URL passed in the path extra in a WebView, with an optional bottom action button named
 * by the onAction extra. Back first leaves a fullscreen custom view, then steps back through page
 * history, and at the start of history reloads, clears cookies and closes with result 0. Closing
 * reports through the result extra while the result code stays -1.
 */
package com.game.motionelf.activity.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tormeren.common.DisplayUtil;
import com.game.motionelf.R;

public class ActivityWebView extends Activity
{
	WebView webView;
	TextView titleView;
	private Button backButton;
	private Button shareButton;
	ProgressBar loadingProgress;
	String pageUrl;
	FrameLayout videoContainer;
	View customView;
	WebChromeClient.CustomViewCallback customViewCallback;
	
	WebViewChromeClient chromeClient;
	WebViewPageClient webViewClient;
	
	private View bottomBar = null;
	private Button actionButton = null;
	
	private void applyDisplayMetrics()
	{
		DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		DisplayUtil.setDisplayMetrics(metrics);
	}
	
	private void showActionText() {
		// The bottom bar is shown only when onAction is non-empty; otherwise it keeps its layout
		// visibility.
		String actionText = getIntent().getStringExtra("onAction");
		if (actionText == null || actionText.equals(""))
			return;
		
		bottomBar.setVisibility(View.VISIBLE);
		actionButton.setText(actionText);
	}
	
	public void confirmClose()
	{
		finishWithResult(1);
	}
	
	public void finishWithResult(int result1)
	{
		Intent result = new Intent();
		
		result.putExtra("result", result1);
	    // -1 is RESULT_OK; callers tell outcomes apart by the result extra, 1 for confirmClose and
	    // 0 for closeWithReload.
	    setResult(-1, result);
	    
		finish();	
	}
	
	public void clearCookies()
	{
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
	}
	
	public boolean isCustomViewShowing()
	{
		// The custom view field is the only record of fullscreen video, so this stays true until
		// it is cleared.
		return customView != null;
	}
	
	public void hideCustomView()
	{
	     chromeClient.onHideCustomView();

	     // Leaving fullscreen video always returns to portrait.
	     setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
	
	public void closeWithReload()
	{
		if( webView != null )
			webView.reload();
		finishWithResult(0);
		// Cookies are cleared after the result is set but before the activity finishes.
		clearCookies();
		finish();
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		applyDisplayMetrics();
		
		setContentView(R.layout.activity_webview);
		
		webView = (WebView) findViewById(R.id.wv);
		titleView = (TextView) findViewById(R.id.txtTitle);
		backButton = (Button)findViewById(R.id.btn_back);
		shareButton = (Button)findViewById(R.id.btn_share);
		shareButton.setAlpha(0.5f);
		// Share starts dimmed and disabled.
		shareButton.setEnabled(false);
		loadingProgress = (ProgressBar) findViewById(R.id.loadingProgress);
		bottomBar = findViewById(R.id.rl_bottom);
		actionButton = (Button) findViewById(R.id.btn_action);
		videoContainer = (FrameLayout)findViewById(R.id.video_fullView);
		
		WebSettings settings = webView.getSettings();

		settings.setJavaScriptEnabled(true);
		// LOAD_NO_CACHE makes every load come from the network.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setBuiltInZoomControls(true);

		settings.setUseWideViewPort(true); // 设置此属性，可任意比例缩放
		settings.setLoadWithOverviewMode(true);

		// Enable local storage
		settings.setDomStorageEnabled(true);

		chromeClient = new WebViewChromeClient(this);
		webViewClient = new WebViewPageClient(this);
		webView.setWebChromeClient(chromeClient);
		webView.setWebViewClient(webViewClient);
		
		String url = getIntent().getStringExtra("path");
		if( url != null && !url.equals(""))
			webView.loadUrl(url);
		
		backButton.setOnClickListener(new WebViewBackClickListener(this));
		actionButton.setOnClickListener(new WebViewButtonClickListener(this));
		
		showActionText();
	}
	
	@Override
	public boolean onKeyDown(final int keyCode, KeyEvent event) {
		boolean bRes = true;
		if( keyCode == KeyEvent.KEYCODE_BACK )
		{
			if( isCustomViewShowing() )
				hideCustomView();
	        else if( webView.canGoBack() )
	        	webView.goBack();
	        else
	        	closeWithReload();
		}
		else
			bRes = super.onKeyDown(keyCode, event);
		
		return bRes;
	}
	
	@Override
    protected void onPause() {
        if (webView != null) {
            webView.onPause();
            // pauseTimers stops JavaScript timers for all WebViews in the process, and onResume
            // turns them back on.
            webView.pauseTimers();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
            webView.resumeTimers();
        }
        
        // Any requested orientation other than landscape, including unset, is forced back to
        // portrait on each resume.
        if( this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE )
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
    }
}
