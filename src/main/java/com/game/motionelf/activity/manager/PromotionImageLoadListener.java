/*
 * Serves as the image loading listener for the promotion activity. All four callbacks are empty,
 * so loading start, success, failure and cancellation leave the activity and its views as they
 * are.
 */
package com.game.motionelf.activity.manager;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class PromotionImageLoadListener implements ImageLoadingListener {
    PromotionImageLoadListener(ActivityStartGamePromotion activity) {
        this.activity = activity;
    }
    final ActivityStartGamePromotion activity;

    @Override
    public void onLoadingStarted(String s, View view) {

    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {

    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingCancelled(String s, View view) {

    }
}
