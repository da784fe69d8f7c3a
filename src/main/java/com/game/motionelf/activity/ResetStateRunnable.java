/*
 * Puts the shared game-list reload state back to 0, the value that JsonResponseListener replaces
 * with 2.
 */
package com.game.motionelf.activity;

class ResetStateRunnable implements Runnable {
  final ActivityMotionelf motionelf;

  ResetStateRunnable(ActivityMotionelf motionelf) {
    this.motionelf = motionelf;
  }

  @Override
  public void run() {
    LoadStatus.gameListReloadState = 0;
  }
}
