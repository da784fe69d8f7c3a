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
     * @param paramActivityWebView the param activity web view
     */
    WebViewBackClickListener(ActivityWebView paramActivityWebView) {
        this.activity = paramActivityWebView;
    }

    public void onClick(View view) {
        if (activity.webView.canGoBack()) {
            activity.webView.goBack();
            return;
        }
        activity.closeWithReload();
    }
}
