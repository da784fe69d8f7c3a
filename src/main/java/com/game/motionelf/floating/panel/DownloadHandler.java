/*
 * Finishes a config download. Case 0 posts the success text and, if the file exists, saves and
 * reloads it. Case 1 posts the failure text. When FloatingConfig.triggerSwapped is set, the flag
 * is cleared and uiHandler is sent what=100 on success or what=400 on failure. The config window
 * is dismissed after every message, including unknown codes.
 */
package com.game.motionelf.floating.panel;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.game.motionelf.floating.FloatingConfig;

class DownloadHandler extends Handler {

    final X9KeyConfigOverlay owner;

    DownloadHandler(X9KeyConfigOverlay owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message message) {
        // obj is cast to ConfigInfo for every message but is only read in case 0.
        ConfigInfo info = (ConfigInfo)message.obj;

        switch (message.what) {
            // 下载成功
            case 0:
                this.owner.postSelectedCfg("下载成功");
                if (info.getFile().exists()) {
                    this.owner.saveAndReload(info.getFile());
                    // On success, the 100 message is sent only if the file actually exists.
                    if (FloatingConfig.triggerSwapped) {
                        Log.e("", "examplecorp import ok 100");
                        FloatingConfig.triggerSwapped = false;
                        this.owner.uiHandler.sendEmptyMessage(100);
                    }
                }
                break;

            // 下载失败
            case 1:
                this.owner.postSelectedCfg("下载失败");
                if (FloatingConfig.triggerSwapped) {
                    Log.e("", "examplecorp import ok 400");
                    FloatingConfig.triggerSwapped = false;
                    this.owner.uiHandler.sendEmptyMessage(400);
                }
                break;
        }
        this.owner.dismissCfgWindow();
    }
}
