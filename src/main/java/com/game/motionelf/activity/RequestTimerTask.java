/*
 * Timer task that runs syncUserAndDevice on the timer's background thread; TimerManager fires it
 * every 3000 ms.
 */
package com.game.motionelf.activity;

import java.util.TimerTask;

class RequestTimerTask extends TimerTask {
  final TimerManager manager;

  RequestTimerTask(TimerManager _this) {
    super();
    this.manager = _this;
  }

  @Override
  public void run() {
    manager.motionelf.syncUserAndDevice();
  }
}
