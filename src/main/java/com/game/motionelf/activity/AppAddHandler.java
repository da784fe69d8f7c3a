/*
 * Runs on the thread that creates it and turns message code 0 into a refresh of the activity's app
 * grid; it ignores every other code.
 */
package com.game.motionelf.activity;

import android.os.Handler;
import android.os.Message;

class AppAddHandler extends Handler {
  final ActivityAppAdd activity;

  AppAddHandler(ActivityAppAdd activity) {
    super();
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    if (msg.what == 0) {
      activity.refreshAppList();
    }
  }
}
