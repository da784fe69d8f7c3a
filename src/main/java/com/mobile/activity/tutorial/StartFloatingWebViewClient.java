/*
 * Loads every link the guide page follows in the same WebView and returns true, so WebView treats
 * the link as handled and it never goes to an outside browser.
 */
package com.mobile.activity.tutorial;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the permission guide's links inside the guide's own WebView.
 */
public class StartFloatingWebViewClient extends WebViewClient {

    final ActivityTutorialStartFloating activity;

    public StartFloatingWebViewClient(ActivityTutorialStartFloating activityTutorialStartFloating) {
        activity = activityTutorialStartFloating;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
