/*
 * Performs one countdown step. It lowers maxTicks, hides the promotion once the value drops below
 * zero, and otherwise shows the count on the skip button and calls schedulePromotionHide. Starting
 * from 3, runs show 2, 1 and 0, and the fourth run hides.
 */
package com.game.motionelf.activity;

class CountdownRunnable implements Runnable {
  final ActivityMotionelf motionelf;

  CountdownRunnable(ActivityMotionelf motionelf) {
    this.motionelf = motionelf;
  }

  @Override
  public void run() {
    motionelf.maxTicks--;
    if (motionelf.maxTicks < 0) {
      motionelf.hidePromotion();
    } else {
      motionelf.skipButton.setText(String.format("跳过  %d", motionelf.maxTicks));
      motionelf.schedulePromotionHide();
    }
  }
}
