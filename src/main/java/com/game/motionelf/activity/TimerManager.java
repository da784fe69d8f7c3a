/*
 * Owns the activity's repeating java.util.Timer jobs, each on its own Timer thread. Creating it
 * starts the local-info job (first run after 2000 ms, then every 3000 ms) and the download job (at
 * once, then every 1000 ms). The request job starts only through startRequestTimer. Each start
 * does nothing while its timer exists, and each stop cancels and clears the timer so it can be
 * started again.
 */
package com.game.motionelf.activity;

import java.util.Timer;

public class TimerManager {
  final ActivityMotionelf motionelf;
  private Timer pollTimer;
  private Timer downloadTimer;
  private Timer requestTimer;
  private Timer localInfoTimer;

  public TimerManager(ActivityMotionelf motionelf) {
    this.motionelf = motionelf;
    this.pollTimer = null;
    this.downloadTimer = null;
    this.requestTimer = null;
    this.localInfoTimer = null;
    startLocalInfoTimer();
    startDownloadTimer();
  }

  public void startLocalInfoTimer() {
    if (localInfoTimer == null) {
      localInfoTimer = new Timer("TIMER_LOCALINFO");
      // With scheduleAtFixedRate, runs follow a fixed schedule, so after a late run the next runs
      // come quickly to catch up.
      localInfoTimer.scheduleAtFixedRate(new LocalInfoTimerTask(this), 2000, 3000L);
    }
  }

  public void startRequestTimer() {
    if (requestTimer == null) {
      requestTimer = new Timer("TIMER_REQUEST");
      requestTimer.scheduleAtFixedRate(new RequestTimerTask(this), 0L, 3000L);
    }
  }

  public void startDownloadTimer() {
    if (downloadTimer == null) {
      downloadTimer = new Timer("TIMER_DOWNLOAD");
      downloadTimer.scheduleAtFixedRate(new DownloadTimerTask(this), 0L, 1000L);
    }
  }

  public void stopPollTimer() {
    if (pollTimer != null) {
      pollTimer.cancel();
      pollTimer = null;
    }
  }

  public void stopDownloadTimer() {
    if (downloadTimer != null) {
      downloadTimer.cancel();
      downloadTimer = null;
    }
  }

  public void stopRequestTimer() {
    if (requestTimer != null) {
      requestTimer.cancel();
      requestTimer = null;
    }
  }

  public void stopLocalInfoTimer() {
    if (localInfoTimer != null) {
      localInfoTimer.cancel();
      localInfoTimer = null;
    }
  }

  public void stopAllTimers() {
    // Cancelling stops future runs, but a task already running still finishes. Until then the
    // tasks keep the activity reachable through this manager.
    stopPollTimer();
    stopDownloadTimer();
    stopRequestTimer();
    stopLocalInfoTimer();
  }
}
