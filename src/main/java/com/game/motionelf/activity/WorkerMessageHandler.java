package com.game.motionelf.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs on the worker thread. Codes 1 through 9 are passed to settingsStore.handleResult with obj
 * as a String; other codes are ignored.
 */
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
        manager.motionelf.settingsStore.handleResult(1, (String) message.obj);
        return;
      case 2:
        manager.motionelf.settingsStore.handleResult(2, (String) message.obj);
        return;
      case 3:
        manager.motionelf.settingsStore.handleResult(3, (String) message.obj);
        return;
      case 4:
        manager.motionelf.settingsStore.handleResult(4, (String) message.obj);
        return;
      case 5:
        manager.motionelf.settingsStore.handleResult(5, (String) message.obj);
        return;
      case 6:
        manager.motionelf.settingsStore.handleResult(6, (String) message.obj);
        return;
      case 7:
        manager.motionelf.settingsStore.handleResult(7, (String) message.obj);
        return;
      case 8:
        manager.motionelf.settingsStore.handleResult(8, (String) message.obj);
        return;
      case 9:
        manager.motionelf.settingsStore.handleResult(9, (String) message.obj);
        return;
      default:
    }
  }
}
