package com.game.motionelf.activity.manager;

import android.content.Intent;
import android.net.Uri;

import com.tencent.smtt.sdk.DownloadListener;

/**
 * Hands a download the page starts to the system, which opens the URL with ACTION_VIEW.
 */
class X5DownloadListener implements DownloadListener {

    final ActivityX5WebView activity;

    X5DownloadListener(ActivityX5WebView activity) {
        this.activity = activity;
    }

    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
