/*
 * Runnable that calls openMotionelf; routeToNextScreen posts it 300 ms later when the main
 * activity does not exist yet.
 */
package com.game.motionelf.activity;

class ShowMotionelfRunnable implements Runnable {
  final ActivityStart start;

  ShowMotionelfRunnable(ActivityStart start) {
    this.start = start;
  }

  @Override
  public void run() {
    start.openMotionelf();
  }
}
