/*
 * Sends message code 13 to the message center's handler, but only while the activity is marked
 * resumed; otherwise the run does nothing.
 */
package com.game.motionelf.activity;

import android.os.Message;

import com.game.motionelf.dialog.MessageCenter;

class SendMessageRunnable implements Runnable {
  final ActivityMotionelf motionelf;

  SendMessageRunnable(ActivityMotionelf motionelf) {
    this.motionelf = motionelf;
  }

  @Override
  public void run() {
    if (motionelf.resumed) {
      Message msg = new Message();
      msg.what = 13;
      MessageCenter.getInstance().messageHandler.sendMessage(msg);
    }
  }
}
