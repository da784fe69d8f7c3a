/*
 * Holds two message routes for the activity: an outside handler given through setHandler, and a
 * worker HandlerThread whose WorkerMessageHandler saves settings off the UI thread. A post to
 * either route is dropped without notice until that route exists, so setHandler and startThread
 * must be called first.
 */
package com.game.motionelf.activity;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

public class MainHandlerManager {
  final ActivityMotionelf motionelf;
  Handler handler;
  private Handler threadHandler;
  private HandlerThread thread;

  public MainHandlerManager(ActivityMotionelf motionelf) {
    this.motionelf = motionelf;
    this.handler = null;
    this.threadHandler = null;
    this.thread = null;
  }

  public void startThread() {
    if (this.thread == null) {
      this.thread = new HandlerThread("MAIN_HANDLER_THR");
      this.thread.start();
      this.threadHandler = new WorkerMessageHandler(this, this.thread.getLooper());
    }
  }

  public void setHandler(Handler handler) {
    this.handler = handler;
  }

  public void postToHandler(Message message) {
    if (this.handler != null) {
      this.handler.sendMessage(message);
    }
  }

  public void stopThread() {
    // Quitting drops pending messages, and nulling the thread makes postToThread a no-op. A later
    // startThread builds a fresh thread and handler.
    if (this.thread != null) {
      this.thread.quit();
      this.thread = null;
    }
  }

  public void postToThread(Message message) {
    if (this.thread != null) {
      this.threadHandler.sendMessage(message);
    }
  }

}
