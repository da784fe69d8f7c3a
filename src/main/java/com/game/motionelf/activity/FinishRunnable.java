/*
 * Runnable that finishes the start activity; routeToNextScreen posts it with a 5000 ms delay.
 */
package com.game.motionelf.activity;

class FinishRunnable implements Runnable {
  final ActivityStart start;

  FinishRunnable(ActivityStart start) {
    this.start = start;
  }

  @Override
  public void run() {
    start.finish();
  }
}
