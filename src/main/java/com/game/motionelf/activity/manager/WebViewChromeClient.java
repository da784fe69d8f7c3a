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
     * @param paramActivityWebView the param activity web view
     */
    public WebViewChromeClient(ActivityWebView paramActivityWebView) {
        this.activity = paramActivityWebView;
    }


    private View videoProgressView;
    @Override
    public View getVideoLoadingProgressView() {

        if (videoProgressView == null) {

            LayoutInflater inflater = LayoutInflater.from(activity);
            videoProgressView = inflater.inflate(R.layout.video_loading_progress, null);

        }
        return videoProgressView;

    }


    public void onCloseWindow(WebView paramWebView) {
        super.onCloseWindow(paramWebView);
    }

    public boolean onCreateWindow(WebView paramWebView, boolean paramBoolean1, boolean paramBoolean2, Message paramMessage) {
        return super.onCreateWindow(this.activity.webView, paramBoolean1, paramBoolean2, paramMessage);
    }

    public void onHideCustomView() {
        if (this.activity.customView != null) {
            this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            this.activity.customView.setVisibility(View.GONE);
            this.activity.videoContainer.removeView(this.activity.customView);
            this.activity.customView = null;
            this.activity.videoContainer.setVisibility(View.GONE);
            this.activity.customViewCallback.onCustomViewHidden();
            this.activity.webView.setVisibility(View.VISIBLE);
        }
    }

    public void onProgressChanged(WebView paramWebView, int newProgress) {
        this.activity.loadingProgress.setVisibility(View.VISIBLE);
        this.activity.loadingProgress.setProgress(newProgress);
        if (newProgress == 100)
            this.activity.loadingProgress.setVisibility(View.GONE);
        super.onProgressChanged(paramWebView, newProgress);
    }

    public void onReceivedTitle(WebView paramWebView, String title) {
        this.activity.pageUrl = title;
        this.activity.titleView.setText(this.activity.pageUrl);
        super.onReceivedTitle(paramWebView, title);
    }

    public void onShowCustomView(View paramView, CustomViewCallback callback) {
        Log.e("", "novapad video landscape");
        this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        this.activity.webView.setVisibility(View.INVISIBLE);
        if (this.activity.customView != null) {
            callback.onCustomViewHidden();
            return;
        }

        this.activity.videoContainer.addView(paramView);
        this.activity.customView = paramView;
        this.activity.customViewCallback = callback;
        this.activity.videoContainer.setVisibility(View.VISIBLE);
    }
}
