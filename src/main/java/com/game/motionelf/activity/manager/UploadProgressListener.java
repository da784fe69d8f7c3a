package com.game.motionelf.activity.manager;

/**
 * @ClassName UploadProgressListener
 */
class UploadProgressListener implements com.upyun.library.c.b_2 {
    final ActivityX5WebView activity;
    UploadProgressListener(ActivityX5WebView activity) {
        this.activity = activity;
    }

    public void a(long paramLong1, long paramLong2) {
    }
}
