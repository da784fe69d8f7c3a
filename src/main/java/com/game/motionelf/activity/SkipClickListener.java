/*
 * A click on the skip button hides the promotion right away, without waiting for the countdown.
 */
package com.game.motionelf.activity;

import android.view.View;

class SkipClickListener implements android.view.View.OnClickListener {
  final ActivityMotionelf motionelf;

  SkipClickListener(ActivityMotionelf motionelf) {
    this.motionelf = motionelf;
  }

  @Override
  public void onClick(View v) {
    motionelf.hidePromotion();
  }
}
