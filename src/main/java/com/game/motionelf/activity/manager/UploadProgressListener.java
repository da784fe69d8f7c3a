/*
 * Upload progress callback that ignores every update. Bytes written and content length are not
 * shown anywhere.
 */
package com.game.motionelf.activity.manager;

/**
 * @ClassName UploadProgressListener
 */
class UploadProgressListener implements com.upyun.library.listener.UpProgressListener {
    final ActivityX5WebView activity;
    UploadProgressListener(ActivityX5WebView activity) {
        this.activity = activity;
    }

    public void onRequestProgress(long bytesWrite, long contentLength) {
    }
}
