/*
 * Chrome client for the X5 web view screen. It drives the loading bar, refreshes the navigation
 * buttons when a load reaches 100, and keeps shareTitle in step with the page title. JavaScript
 * alerts and confirms are passed on to the superclass.
 */
package com.game.motionelf.activity.manager;

import android.view.View;

import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * @ClassName X5ChromeClient
 */
class X5ChromeClient extends WebChromeClient {

    final ActivityX5WebView activity;

    X5ChromeClient(ActivityX5WebView activity) {
        this.activity = activity;
    }

    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return super.onJsAlert(null, url, message, result);
    }

    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return super.onJsConfirm(view, url, message, result);
    }

    public void onProgressChanged(WebView webView, int newProgress) {
        activity.loadingProgress.setVisibility(View.VISIBLE);
        activity.loadingProgress.setProgress(newProgress);
        // The bar becomes INVISIBLE and updateNavButtons runs only when progress reaches 100.
        if (newProgress == 100) {
            activity.loadingProgress.setVisibility(View.INVISIBLE);
            activity.updateNavButtons();
        }
        super.onProgressChanged(webView, newProgress);
    }

    public void onReceivedTitle(WebView webView, String title) {
        // shareTitle is an activity field, so other activity code sees the latest page title. A
        // null or empty title falls back to a fixed default.
        if (title != null && !title.equals("")) {
            activity.shareTitle = title;
        } else {
            activity.shareTitle = "星游，玩出更多可能";
        }

        activity.titleView.setText(activity.shareTitle);
        super.onReceivedTitle(webView, title);
    }
}
