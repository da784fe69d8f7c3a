package com.game.motionelf.floating;

import android.content.Intent;
import android.net.Uri;

import com.tencent.smtt.sdk.DownloadListener;

/**
 * Hands a download started in the FullscreenWebViewWindow page to the system, which opens the URL with
 * ACTION_VIEW (the browser or a download manager).
 */
class FullscreenDownloadListener implements DownloadListener {
    final FullscreenWebViewWindow window;

    FullscreenDownloadListener(FullscreenWebViewWindow window) {
        this.window = window;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.window.context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
