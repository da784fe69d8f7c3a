/*
 * Reacts to the result of an import. A non-negative what carrying an InfoItem deletes that item's
 * file, saves a temporary config and opens the naming panel with the item's name. A negative what
 * only closes the import panel. In both branches the import panel stays open while
 * FloatingConfig.gyroEnabled is true.
 */
package com.game.motionelf.floating.panel;

import android.os.Handler;
import android.os.Message;

import com.tormeren.appmanage.AppUtils;
import com.game.motionelf.floating.FloatingConfig;
import com.game.motionelf.floating.InfoItem;

class ConfigResultHandler extends Handler {

    final X9KeyConfigOverlay owner;

    ConfigResultHandler(X9KeyConfigOverlay owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what >= 0) {
            if (message.obj != null && message.obj instanceof InfoItem) {
                InfoItem info = (InfoItem)message.obj;
                // The item's file is deleted first, before any panel changes.
                AppUtils.deleteFile(info.getUrl());

                if (!FloatingConfig.gyroEnabled) {
                    this.owner.dismissImportPanel();
                }

                // The temporary config is saved before the naming panel opens.
                this.owner.saveTmpCfg();

                this.owner.showCfgNamePanel(info.getName());
            }
        } else {
            if (!FloatingConfig.gyroEnabled) {
                this.owner.dismissImportPanel();
            }
        }
    }
}
