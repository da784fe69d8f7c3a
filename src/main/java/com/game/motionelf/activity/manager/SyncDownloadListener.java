package com.game.motionelf.activity.manager;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * Hands a download the page starts to the system, which opens the URL with ACTION_VIEW.
 */
class SyncDownloadListener implements DownloadListener {
    SyncDownloadListener(ActivityUpYunSync activity) {
        this.activity = activity;
    }
    final ActivityUpYunSync activity;

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
