/*
 * Links the activity to the downloader service. On connect it unwraps the service from its binder
 * and registers the activity as the service's callback. On disconnect it only logs, and only when
 * rootFlag is set.
 */
package com.game.motionelf.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.tormeren.config.ConfigLoader;
import com.game.motionelf.downloader.DownloaderBinder;

class DownloaderServiceConnection implements ServiceConnection {
  final ActivityMotionelf motionelf;

  DownloaderServiceConnection(ActivityMotionelf motionelf) {
    this.motionelf = motionelf;
  }

  @Override
  public void onServiceConnected(ComponentName name, IBinder service) {
    // The cast requires the binder to be a DownloaderBinder. The field is assigned before
    // setCallback so the activity already holds the service when it registers.
    motionelf.downloaderService = ((DownloaderBinder) service).getService();
    motionelf.downloaderService.setCallback(motionelf);
    if (ConfigLoader.rootFlag) {
      Log.e("onServiceConnected", "yes");
    }
  }

  @Override
  public void onServiceDisconnected(ComponentName name) {
    // downloaderService is not cleared here, so it still refers to the disconnected service.
    if (ConfigLoader.rootFlag) {
      Log.e("onServiceDisconnected", "yes");
    }
  }
}
