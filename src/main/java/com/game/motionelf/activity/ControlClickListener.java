/*
 * A click opens the promotion link first and then hides the promotion, in that order.
 */
package com.game.motionelf.activity;

import android.view.View;

class ControlClickListener implements android.view.View.OnClickListener {
  final ActivityMotionelf motionelf;

  ControlClickListener(ActivityMotionelf motionelf) {
    this.motionelf = motionelf;
  }

  @Override
  public void onClick(View v) {
    motionelf.openPromotionUrl();
    motionelf.hidePromotion();
  }
}
