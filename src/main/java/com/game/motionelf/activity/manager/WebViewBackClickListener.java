package com.game.motionelf.activity.manager;

import android.view.View;

/**
 * @ClassName WebViewBackClickListener
 */
class WebViewBackClickListener implements View.OnClickListener {

    final ActivityWebView activity;

    /**
     * Instantiates a new Web view back click listener.
     *
     * @param activity the activity web view
     */
    WebViewBackClickListener(ActivityWebView activity) {
        this.activity = activity;
    }

    /**
     * Steps back through WebView history first. Only when there is none does the activity close
     * through closeWithReload.
     */
    public void onClick(View view) {
        if (activity.webView.canGoBack()) {
            activity.webView.goBack();
            return;
        }
        activity.closeWithReload();
    }
}
