/*
 * Any message, whatever its code, pops the activity's current fragment on the thread that created
 * this handler.
 */
package com.game.motionelf.activity;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
  final ActivityMotionelf motionelf;

  RefreshHandler(ActivityMotionelf motionelf) {
    super();
    this.motionelf = motionelf;
  }

  @Override
  public void handleMessage(Message msg) {
    motionelf.popFragment();
  }
}
