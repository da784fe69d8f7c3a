/*
 * Connects the activity to the update service. On connect the service is unwrapped from its
 * UpdateBinder and stored in updateService; unlike the downloader connection, no callback is set.
 * On disconnect it only logs when rootFlag is on and leaves updateService unchanged.
 */
package com.game.motionelf.activity;

import android.content.ComponentName;
import android.os.IBinder;
import android.util.Log;

import com.tormeren.config.ConfigLoader;
import com.game.motionelf.update.UpdateBinder;

class UpdateServiceConnection implements android.content.ServiceConnection {
  final ActivityMotionelf motionelf;

  UpdateServiceConnection(ActivityMotionelf motionelf) {
    this.motionelf = motionelf;
  }

  @Override
  public void onServiceConnected(ComponentName name, IBinder service) {
    motionelf.updateService = ((UpdateBinder) service).getService();
    if (ConfigLoader.rootFlag) {
      Log.e("onServiceConnected", "yes");
    }
  }

  @Override
  public void onServiceDisconnected(ComponentName name) {
    if (ConfigLoader.rootFlag) {
      Log.e("onServiceDisconnected", "yes");
    }
  }
}
