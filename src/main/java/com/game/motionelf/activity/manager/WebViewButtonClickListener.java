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
     * @param activity the activity web view
     */
    WebViewButtonClickListener(ActivityWebView activity) {
        this.activity = activity;
    }

    /**
     * Does not close directly; closing always goes through confirmClose.
     */
    public void onClick(View view) {
        activity.confirmClose();
    }
}
