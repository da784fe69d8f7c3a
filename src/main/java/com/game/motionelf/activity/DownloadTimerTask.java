/*
 * Timer task that calls onSyncTick on the activity from the timer's own background thread, not the
 * UI thread.
 */
package com.game.motionelf.activity;

import java.util.TimerTask;

class DownloadTimerTask extends TimerTask {
  final TimerManager manager;

  DownloadTimerTask(TimerManager _this) {
    super();
    this.manager = _this;
  }

  @Override
  public void run() {
    manager.motionelf.onSyncTick();
  }
}
