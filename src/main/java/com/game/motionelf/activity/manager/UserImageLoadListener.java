/*
 * Image loading listener whose four callbacks (start, complete, failure and cancel) do nothing.
 * The loaded bitmap is not kept, a failure reason is dropped, and no loading result reaches the
 * user screen.
 */
package com.game.motionelf.activity.manager;

import android.graphics.Bitmap;
import android.view.View;

/**
 * @ClassName UserImageLoadListener
 */
class UserImageLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {

    final ActivityUser activity;

    UserImageLoadListener(ActivityUser activity) {
        this.activity = activity;
    }

    public void onLoadingStarted(String loadingUri, View imageView) {
    }

    public void onLoadingComplete(String loadingUri, View imageView, Bitmap loadedImage) {
    }

    public void onLoadingFailed(String loadingUri, View imageView, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
    }

    public void onLoadingCancelled(String loadingUri, View imageView) {
    }
}
