/*
 * Sends an empty message with code 200 to the controller's handler, which processes it on its own
 * thread.
 */
package com.game.motionelf.activity;

class SendEmptyMessageRunnable implements Runnable {
  final ActivityMotionelf motionelf;

  SendEmptyMessageRunnable(ActivityMotionelf motionelf) {
    this.motionelf = motionelf;
  }

  @Override
  public void run() {
    motionelf.controller.handler.sendEmptyMessage(200);
  }
}
