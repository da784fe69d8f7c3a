/*
 * Passes each message's what and obj unchanged to switchFragment on this handler's thread, with no
 * filtering of codes.
 */
package com.game.motionelf.activity;

import android.os.Handler;
import android.os.Message;

class ForwardHandler extends Handler {
  final ActivityMotionelf motionelf;

  ForwardHandler(ActivityMotionelf motionelf) {
    super();
    this.motionelf = motionelf;
  }

  @Override
  public void handleMessage(Message msg) {
    motionelf.switchFragment(msg.what, msg.obj);
  }
}
