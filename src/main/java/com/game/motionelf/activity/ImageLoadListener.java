/*
 * Drives the promotion screen from the image loader's result. On success the skip button appears
 * and the timed hide is scheduled. A failed or cancelled load hides the promotion at once, and the
 * start of loading does nothing.
 */
package com.game.motionelf.activity;

import android.graphics.Bitmap;
import android.view.View;

class ImageLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
  final ActivityMotionelf motionelf;

  ImageLoadListener(ActivityMotionelf motionelf) {
    this.motionelf = motionelf;
  }

  @Override
  public void onLoadingStarted(String imageUri, View view) {
  }

  @Override
  public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    motionelf.skipButton.setVisibility(View.VISIBLE);
    motionelf.schedulePromotionHide();
  }

  @Override
  public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
    motionelf.hidePromotion();
  }

  @Override
  public void onLoadingCancelled(String imageUri, View view) {
    motionelf.hidePromotion();
  }
}
