/*
 * Timer task that calls refreshDownloads on the activity from the timer's background thread each
 * time it fires.
 */
package com.game.motionelf.activity;

import java.util.TimerTask;

class LocalInfoTimerTask extends TimerTask {
  final TimerManager manager;

  LocalInfoTimerTask(TimerManager manager) {
    super();
    this.manager = manager;
  }

  @Override
  public void run() {
    manager.motionelf.refreshDownloads();
  }
}
