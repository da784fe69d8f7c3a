/*
 * Records the current time in ConfigLoader.lastTime and then opens the imported app activity from
 * this activity, so the time is already set when the new screen starts.
 */
package com.game.motionelf.activity;

import android.content.Intent;

import com.android.motionelf.TormerenAppActivity;
import com.tormeren.config.ConfigLoader;

class LaunchTormerenAppRunnable implements Runnable {
  final ActivityMotionelf motionelf;

  LaunchTormerenAppRunnable(ActivityMotionelf motionelf) {
    this.motionelf = motionelf;
  }

  @Override
  public void run() {
    ConfigLoader.lastTime = System.currentTimeMillis();
    Intent intent = new Intent(motionelf, TormerenAppActivity.class);
    motionelf.startActivity(intent);
  }
}
