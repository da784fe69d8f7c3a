/*
 * Dispatches clicks from the X5 screen by comparing the clicked view, by identity, with five
 * activity buttons: close, refresh, share, left and right. Left and right map to back and forward,
 * and any other view is ignored.
 */
package com.game.motionelf.activity.manager;

import android.view.View;

/**
 * @ClassName X5ClickListener
 */
class X5ClickListener implements View.OnClickListener {

    final ActivityX5WebView activity;

    X5ClickListener(ActivityX5WebView activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if (view == activity.closeButton) {
            activity.closeActivity();
        } else if (view == activity.refreshButton) {
            activity.reloadPage();
        } else if (view == activity.shareButton) {
            activity.onShareClicked();
        } else if (view == activity.leftButton) {
            activity.goBackPage();
        } else if (view == activity.rightButton) {
            activity.goForwardPage();
        }
    }
}
