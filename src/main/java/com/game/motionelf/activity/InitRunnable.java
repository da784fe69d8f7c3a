/*
 * Background job started by ActivityStart that makes sure the server component is installed, using
 * the activity as context.
 */
package com.game.motionelf.activity;

import com.tormeren.appmanage.AppUtils;

class InitRunnable implements Runnable {
  final ActivityStart start;

  InitRunnable(ActivityStart start) {
    this.start = start;
  }

  @Override
  public void run() {
    AppUtils.ensureServerInstalled(start);
  }
}
