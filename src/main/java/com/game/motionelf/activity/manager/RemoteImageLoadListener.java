/*
 * Reacts to the remote image load for the image activity: success shows the hint and the skip
 * button and starts the delayed-jump countdown, while failure or cancellation shows the hint and
 * closes the activity.
 */
package com.game.motionelf.activity.manager;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class RemoteImageLoadListener implements ImageLoadingListener {
    final ActivityLoadImageRemote activity;

    RemoteImageLoadListener(ActivityLoadImageRemote activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingStarted(String s, View view) {

    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        activity.hintText.setVisibility(View.VISIBLE);
        activity.skipButton.setVisibility(View.VISIBLE);
        // The countdown is scheduled only here, so it starts only after the image has arrived and
        // never for a failed or cancelled load.
        activity.scheduleDelayedJump();
    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {
        activity.hintText.setVisibility(View.VISIBLE);
        activity.finish();
    }

    @Override
    public void onLoadingCancelled(String s, View view) {
        activity.hintText.setVisibility(View.VISIBLE);
        activity.finish();
    }
}
