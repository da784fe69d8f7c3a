/*
 * Handles only what=0 messages whose obj is a String. If FloatingConfig.runMode contains that
 * string and the owner's config list panel exists, the owner shows its full config list.
 */
package com.game.motionelf.floating.panel;

import android.os.Handler;
import android.os.Message;

import com.game.motionelf.floating.FloatingConfig;

class ConfigMatchHandler extends Handler {

    final X9KeyConfigOverlay owner;

    ConfigMatchHandler(X9KeyConfigOverlay owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0 && msg.obj != null) {
            if (FloatingConfig.runMode.contains((String)msg.obj)) {
                // A null panel means nothing is open to refill, so the message is dropped.
                if (this.owner.cfgListPanel != null) {
                    this.owner.showCfgListAll();
                }
            }
        }
    }
}
