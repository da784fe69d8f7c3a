package com.game.motionelf.activity.manager;

import android.view.View;

/**
 * @ClassName WebViewButtonClickListener
 */
class WebViewButtonClickListener implements View.OnClickListener {

    final ActivityWebView activity;

    /**
     * Instantiates a new Web view button click listener.
     *
     * @param paramActivityWebView the param activity web view
     */
    WebViewButtonClickListener(ActivityWebView paramActivityWebView) {
        this.activity = paramActivityWebView;
    }

    public void onClick(View view) {
        activity.confirmClose();
    }
}
