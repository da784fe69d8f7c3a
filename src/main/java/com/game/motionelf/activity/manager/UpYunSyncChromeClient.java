/*
 * Mirrors the sync page's load progress in the activity's progress bar and the page title in the
 * activity's title view.
 */
package com.game.motionelf.activity.manager;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * @ClassName UpYunSyncChromeClient
 */
class UpYunSyncChromeClient extends WebChromeClient {

    final ActivityUpYunSync activity;

    /**
     * Instantiates a new Up yun sync chrome client.
     *
     * @param activity the activity up yun sync
     */
    UpYunSyncChromeClient(ActivityUpYunSync activity) {
        this.activity = activity;
    }

    public void onProgressChanged(WebView webView, int newProgress) {
        activity.loadingProgress.setVisibility(View.VISIBLE);
        activity.loadingProgress.setProgress(newProgress);
        // At 100 the bar becomes INVISIBLE, which keeps its layout space, and updateNavButtons
        // runs once loading is done.
        if (newProgress == 100) {
            activity.loadingProgress.setVisibility(View.INVISIBLE);
            activity.updateNavButtons();
        }
        super.onProgressChanged(webView, newProgress);
    }

    public void onReceivedTitle(WebView view, String title){
        // A null or empty page title falls back to a fixed default, so the title view is never
        // left blank.
        if (title != null && !title.equals("")) {
            activity.title = title;
        } else {
            activity.title = "星游，玩出更多可能";
        }

        activity.titleView.setText(activity.title);
        super.onReceivedTitle(view, title);
    }
}
