/*
 * Handles the outcome of choosing a config. For a ConfigInfo whose file is missing, it shows that
 * item when the index is 1 or 2 and the name is not empty. For an existing file, it reports the
 * import, copies the file to storage, refreshes the panel and announces the save. A success toast
 * follows for index 2 or when triggerSwapped is set; the latter also clears the flag and sends
 * uiHandler what=100. what=100 opens cloud sync. Afterwards the list panel closes unless
 * gyroEnabled is set.
 */
package com.game.motionelf.floating.panel;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.tormeren.appmanage.AppUtils;
import com.game.motionelf.floating.FloatingConfig;

class ImportHandler extends Handler {

    final X9KeyConfigOverlay owner;

    ImportHandler(X9KeyConfigOverlay owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message message) {
        // A negative what or an obj that is not a ConfigInfo falls through to the code checks
        // below.
        if (message.what >= 0 && message.obj != null && message.obj instanceof ConfigInfo) {
            ConfigInfo info = (ConfigInfo)message.obj;
            Log.e("", "examplecorp import cfg=" + info.getFile());
            if (info.getFile() == null || !info.getFile().exists()) {
                if (info.getIndex() == 1 && !info.getCfgName().equals("")) {
                    this.owner.showCfgItem(info);
                } else if (info.getIndex() == 2 && !info.getCfgName().equals("")) {
                    this.owner.showCfgItem(info);
                }
            } else {
                AppUtils.reportImportLocalConfig(this.owner.context, FloatingConfig.runMode);
                this.owner.copyCfgToStorage(info.getFile());
                this.owner.refreshPanel();
                this.owner.notifyCfgSaved();
                Log.e("", "examplecorp file exist");
                if (info.getIndex() == 2) {
                    this.owner.showToast("导入成功");
                }
                if (FloatingConfig.triggerSwapped) {
                    this.owner.showToast("导入成功");
                    Log.e("", "examplecorp import ok 100");
                    FloatingConfig.triggerSwapped = false;
                    this.owner.uiHandler.sendEmptyMessage(100);
                }
            }
        } else if (message.what == 100) {
            this.owner.openCloudSync();
        } else if (message.what == 10000) {
            this.owner.showToast("请选择配置");
            // Returning here skips the panel close below, so the list stays open after the prompt.
            return;
        }

        if (!FloatingConfig.gyroEnabled) {
            this.owner.dismissCfgListPanel();
        }
    }
}
