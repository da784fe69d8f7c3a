package com.game.motionelf.activity;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Shows the skip button and starts the countdown only once the promotion image has loaded. A
 * failure or cancellation hides the promotion.
 */
class ImageLoadListener implements com.c.a.b.f.a_2 {
  final ActivityMotionelf motionelf;

  ImageLoadListener(ActivityMotionelf motionelf) {
    this.motionelf = motionelf;
  }

  @Override
  public void a(String imageUri, View view) {
  }

  @Override
  public void a(String imageUri, View view, Bitmap loadedImage) {
    motionelf.skipButton.setVisibility(View.VISIBLE);
    motionelf.schedulePromotionHide();
  }

  @Override
  public void a(String imageUri, View view, com.c.a.b.a.b_2 failReason) {
    motionelf.hidePromotion();
  }

  @Override
  public void b(String imageUri, View view) {
    motionelf.hidePromotion();
  }
}
