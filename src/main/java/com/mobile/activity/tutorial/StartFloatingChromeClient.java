/*
 * Web view callbacks for the floating-start screen that drive its progress bar. New-window
 * requests go to the base class with the activity's own webView in place of the requesting view.
 * The close-window and title callbacks only delegate.
 */
package com.mobile.activity.tutorial;

import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class StartFloatingChromeClient extends WebChromeClient {

    final ActivityTutorialStartFloating activity;

    public StartFloatingChromeClient(ActivityTutorialStartFloating activityTutorialStartFloating)
    {
        activity = activityTutorialStartFloating;
    }

    @Override
    public void onCloseWindow(WebView window) {
        super.onCloseWindow(window);
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog,
                                  boolean isUserGesture, Message resultMsg) {
        return super.onCreateWindow(activity.webView, isDialog, isUserGesture, resultMsg);
    }

    /**
     * Each update shows the bar filled to 100 rather than to newProgress, so it reads as busy
     * until a report of exactly 100 hides it; e.g. 40 leaves it full and visible.
     */
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.progressBar.setProgress(100);
        if (newProgress == 100) {
            activity.progressBar.setVisibility(View.GONE);
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }
}
