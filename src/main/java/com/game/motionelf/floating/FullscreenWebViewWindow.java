/*
 * Presents a web page in a screen-filling overlay attached through the WindowManager, with a
 * toolbar wired to one shared click listener. show must run before showUrl, hide or removeWindow
 * have any effect. show also registers a JavaScript bridge that can post config downloads to the
 * handler given at construction. notifyClosed posts code 0 to that same handler, leaving the
 * overlay in place.
 */
package com.game.motionelf.floating;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.tormeren.common.TVButton;
import com.tormeren.common.X5WebView;
import com.game.motionelf.R;
import com.tencent.smtt.sdk.WebSettings;

public class FullscreenWebViewWindow {
    TVButton closeButton;
    public View.OnClickListener clickListener;
    public Context context = null;
    TVButton leftButton;
    ProgressBar progressBar;
    TVButton refreshButton;
    private View rootView;
    TVButton rightButton;
    TVButton shareButton;
    String title = null;
    /**
     * Null until show runs. showUrl and clearPage dereference it without a check.
     */
    X5WebView webView = null;
    private WindowManager windowManager;
    /**
     * Package-visible so FullscreenJsBridge can post code 100 to it; notifyClosed posts code 0
     * here as well.
     */
    Handler handler = null;
    
    public FullscreenWebViewWindow(Context context, Handler handler) {
        this.clickListener = new FullscreenWebViewClickListener(this);
        this.context = context;
        this.handler = handler;
    }
    
    /**
     * Called after a page finishes loading, so the buttons must already be looked up by show. With
     * no web view, both buttons are disabled.
     */
    final void updateNavButtons() {
        if (this.webView != null) {
            if (this.webView.canGoBack()) {
                this.leftButton.setEnabled(true);
            } else {
                this.leftButton.setEnabled(false);
            }
            
            if (this.webView.canGoForward()) {
                this.rightButton.setEnabled(true);
            } else {
                this.rightButton.setEnabled(false);
            }
        } else {
            this.leftButton.setEnabled(false);
            this.rightButton.setEnabled(false);
        }
        
    }
    
    /**
     * 0x10000000 is FLAG_ACTIVITY_NEW_TASK, which is required to start an activity from a
     * non-activity context. Any failure to start is swallowed, and a close is requested either
     * way.
     */
    final void openInBrowser() {
        if (this.webView != null) {
            try {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(this.webView.getUrl()));
                intent.addFlags(0x10000000);
                this.context.startActivity(intent);
            } catch (Exception e) {
            }
            
            this.notifyClosed();
        }
        
    }
    
    final void goBack() {
        if (this.webView != null && this.webView.canGoBack()) {
            this.webView.goBack();
        }
        
    }
    
    final void goForward() {
        if (this.webView != null && this.webView.canGoForward()) {
            this.webView.goForward();
        }
        
    }
    
    /**
     * Hides the view only: the overlay stays attached and the page keeps its state.
     */
    public void hide() {
        if (this.rootView != null) {
            this.rootView.setVisibility(View.GONE);
        }
        
    }
    
    /**
     * There is no hidden mode and no empty check here: the URL goes straight to loadUrl, and the
     * window is then made visible.
     */
    public void showUrl(String url) {
        if (this.rootView != null) {
            this.webView.loadUrl(url);
            this.rootView.setVisibility(View.VISIBLE);
        }
        
    }
    
    public void clearPage() {
        this.webView.loadUrl("");
    }
    
    /**
     * Detaches the overlay and clears rootView and windowManager, so repeat calls are no-ops and
     * showUrl and hide stop working until show runs again.
     */
    public void removeWindow() {
        if (this.rootView != null) {
            this.clearPage();
            this.rootView.setVisibility(View.GONE);
            this.windowManager.removeView(this.rootView);
            this.windowManager = null;
            this.rootView = null;
        }
    }
    
    /**
     * Every call inflates a fresh layout and overwrites rootView and the button fields, so only
     * the newest overlay is tracked.
     */
    public void show() {
        this.rootView = View.inflate(this.context, R.layout.service_floating_webview_fullscreen, null);
        this.closeButton = this.rootView.findViewById(R.id.btn_close);
        this.refreshButton = this.rootView.findViewById(R.id.btn_refresh);
        this.shareButton = this.rootView.findViewById(R.id.btn_share);
        this.leftButton = this.rootView.findViewById(R.id.btn_left);
        this.rightButton = this.rootView.findViewById(R.id.btn_right);
        this.progressBar = this.rootView.findViewById(R.id.loadingProgress);
        this.closeButton.setOnClickListener(this.clickListener);
        this.refreshButton.setOnClickListener(this.clickListener);
        this.shareButton.setOnClickListener(this.clickListener);
        this.leftButton.setOnClickListener(this.clickListener);
        this.rightButton.setOnClickListener(this.clickListener);
        this.webView = this.rootView.findViewById(R.id.wv);
        WebSettings settings = this.webView.getSettings();
        settings.setCacheMode(2);
        settings.setLoadWithOverviewMode(true);
        // File access, DOM storage, JavaScript and geolocation are enabled. Cache, database and
        // geolocation data use private app directories (mode 0 is MODE_PRIVATE).
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(false);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        settings.setAppCachePath(this.context.getDir("appcache", 0).getPath());
        settings.setDatabasePath(this.context.getDir("databases", 0).getPath());
        settings.setGeolocationDatabasePath(this.context.getDir("geolocation", 0).getPath());
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // Exposes the bridge to page JavaScript as the global object Android, so pages can call
        // importCFG.
        this.webView.addJavascriptInterface(new FullscreenJsBridge(this), "Android");
        this.webView.setWebChromeClient(new FullscreenWebChromeClient(this));
        this.webView.setDownloadListener(new FullscreenDownloadListener(this));
        this.windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        
        // Overlay window type depends on vendor and SDK level
        if (!Build.MANUFACTURER.toLowerCase().contains("xiaomi") && Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 25) {
            // 2005 is TYPE_TOAST with FLAG_FULLSCREEN (1024) and FLAG_LAYOUT_IN_SCREEN (256).
            // Otherwise 2002, TYPE_PHONE, is used.
            params.type = 2005;
            params.flags |= 1024;
            params.flags |= 256;
        } else {
            params.type = 2002;
        }
        
        // FLAG_NOT_FOCUSABLE (8) and FLAG_NOT_TOUCH_MODAL (32) keep key focus off the overlay and
        // pass outside touches to the windows behind it.
        params.flags |= 8;
        params.flags |= 32;
        // Gravity 17 is CENTER, -1 is MATCH_PARENT, and -2 is PixelFormat.TRANSLUCENT.
        params.gravity = 17;
        params.width = -1;
        params.height = -1;
        params.format = -2;
        this.windowManager.addView(this.rootView, params);
    }
    
    public void notifyClosed() {
        this.handler.sendEmptyMessage(0);
    }
}
