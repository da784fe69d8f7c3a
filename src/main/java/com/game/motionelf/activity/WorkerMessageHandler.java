/*
 * Runs on the looper passed in, which MainHandlerManager takes from its worker thread, so config
 * saves happen off the UI thread. Codes 1 to 9 each call saveConfig with that same code and the
 * message's string. Other codes are ignored.
 */
package com.game.motionelf.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class WorkerMessageHandler extends Handler {
  final MainHandlerManager manager;

  WorkerMessageHandler(MainHandlerManager manager, Looper looper) {
    super(looper);
    this.manager = manager;
  }

  @Override // android.os.Handler
  public void handleMessage(Message message) {
    switch (message.what) {
      case 1:
        // obj must be a String or null, or the cast throws. For example, code 3 with obj "x" saves
        // "x" under key 3.
        manager.motionelf.settingsStore.saveConfig(1, (String) message.obj);
        return;
      case 2:
        manager.motionelf.settingsStore.saveConfig(2, (String) message.obj);
        return;
      case 3:
        manager.motionelf.settingsStore.saveConfig(3, (String) message.obj);
        return;
      case 4:
        manager.motionelf.settingsStore.saveConfig(4, (String) message.obj);
        return;
      case 5:
        manager.motionelf.settingsStore.saveConfig(5, (String) message.obj);
        return;
      case 6:
        manager.motionelf.settingsStore.saveConfig(6, (String) message.obj);
        return;
      case 7:
        manager.motionelf.settingsStore.saveConfig(7, (String) message.obj);
        return;
      case 8:
        manager.motionelf.settingsStore.saveConfig(8, (String) message.obj);
        return;
      case 9:
        manager.motionelf.settingsStore.saveConfig(9, (String) message.obj);
        return;
      default:
    }
  }
}
