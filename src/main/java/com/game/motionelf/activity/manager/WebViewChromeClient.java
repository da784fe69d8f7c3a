/*
 * Chrome client for the plain web view screen. It drives the loading bar, shows page titles, and
 * moves full-screen video into the activity's videoContainer and back. onShowCustomView and
 * onHideCustomView share customView and customViewCallback on the activity: the first stores them
 * and switches to landscape, and the second removes the view, notifies the callback and returns to
 * portrait.
 */
package com.game.motionelf.activity.manager;

import android.content.pm.ActivityInfo;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.game.motionelf.R;

/**
 * @ClassName WebViewChromeClient
 */


public class WebViewChromeClient extends WebChromeClient {




    final ActivityWebView activity;

    /**
     * Instantiates a new Web view chrome client.
     *
     * @param activity the activity web view
     */
    public WebViewChromeClient(ActivityWebView activity) {
        this.activity = activity;
    }


    /**
     * Cached so that the video loading view is inflated at most once per client.
     */
    private View videoProgressView;
    @Override
    public View getVideoLoadingProgressView() {

        if (videoProgressView == null) {

            LayoutInflater inflater = LayoutInflater.from(activity);
            videoProgressView = inflater.inflate(R.layout.video_loading_progress, null);

        }
        return videoProgressView;

    }


    public void onCloseWindow(WebView window) {
        super.onCloseWindow(window);
    }

    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // Passes the activity's own webView to the superclass, not the view named in the callback.
        return super.onCreateWindow(this.activity.webView, isDialog, isUserGesture, resultMsg);
    }

    public void onHideCustomView() {
        // Does nothing when no custom view is showing, so a second hide call finds null and
        // returns.
        if (this.activity.customView != null) {
            this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            this.activity.customView.setVisibility(View.GONE);
            this.activity.videoContainer.removeView(this.activity.customView);
            this.activity.customView = null;
            this.activity.videoContainer.setVisibility(View.GONE);
            // The callback is told only after the view is removed and the field is cleared; the
            // web view is then shown again.
            this.activity.customViewCallback.onCustomViewHidden();
            this.activity.webView.setVisibility(View.VISIBLE);
        }
    }

    public void onProgressChanged(WebView view, int newProgress) {
        this.activity.loadingProgress.setVisibility(View.VISIBLE);
        this.activity.loadingProgress.setProgress(newProgress);
        // At 100 the bar is set to GONE, which frees its space, unlike the INVISIBLE used by the
        // other two chrome clients.
        if (newProgress == 100)
            this.activity.loadingProgress.setVisibility(View.GONE);
        super.onProgressChanged(view, newProgress);
    }

    public void onReceivedTitle(WebView view, String title) {
        // The title goes into the pageUrl field and straight into the title view, with no fallback
        // for an empty title.
        this.activity.pageUrl = title;
        this.activity.titleView.setText(this.activity.pageUrl);
        super.onReceivedTitle(view, title);
    }

    public void onShowCustomView(View view, CustomViewCallback callback) {
        Log.e("", "novapad video landscape");
        // Landscape is requested and the web view hidden before the check below, so both happen
        // even when a second custom view is turned down.
        this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        this.activity.webView.setVisibility(View.INVISIBLE);
        // Only one custom view is allowed at a time. A new one that arrives while customView is
        // set is dismissed at once through its own callback.
        if (this.activity.customView != null) {
            callback.onCustomViewHidden();
            return;
        }

        this.activity.videoContainer.addView(view);
        this.activity.customView = view;
        // The callback is kept so that onHideCustomView can tell the page the view has gone.
        this.activity.customViewCallback = callback;
        this.activity.videoContainer.setVisibility(View.VISIBLE);
    }
}
