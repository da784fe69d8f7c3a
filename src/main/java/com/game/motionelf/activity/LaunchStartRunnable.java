/*
 * Runnable that opens ActivityStart. The intent is built with the application context, but the
 * start goes through the activity, so no new-task flag is needed.
 */
package com.game.motionelf.activity;

import android.content.Intent;

class LaunchStartRunnable implements Runnable {
  final ActivityMotionelf motionelf;

  LaunchStartRunnable(ActivityMotionelf motionelf) {
    this.motionelf = motionelf;
  }

  @Override
  public void run() {
    Intent launchIntent = new Intent(this.motionelf.getApplicationContext(), ActivityStart.class);
    motionelf.startActivity(launchIntent);
  }
}
