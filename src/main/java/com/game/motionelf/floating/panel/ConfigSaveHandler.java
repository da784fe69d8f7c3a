/*
 * Saves the current config under the name passed in message.obj, inside the app's cfg folder on
 * external storage. If a pending runMode + ".tmp.x9.cfg" exists, it is copied to the named file
 * and then deleted. Otherwise the owner applies the config by that name and copies the resulting
 * file to storage. Either way the panel is refreshed and uiHandler is sent what=2.
 */
package com.game.motionelf.floating.panel;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.tormeren.appmanage.AppUtils;
import com.game.motionelf.floating.FloatingConfig;

import java.io.File;

class ConfigSaveHandler extends Handler {

    final X9KeyConfigOverlay owner;

    ConfigSaveHandler(X9KeyConfigOverlay owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message message) {
        // For example, with obj "race" and runMode "abc", the file name is ".race.x9.cfg" and the
        // full file is "abc.race.x9.cfg".
        String fileName = String.format(".%s.x9.cfg", (String) message.obj);
        File tmpFile = new File(Environment.getExternalStorageDirectory() + "/Android/data/com.android.motionelf/cfg/", FloatingConfig.runMode + ".tmp" + ".x9.cfg");
        File cfgFile = new File(Environment.getExternalStorageDirectory() + "/Android/data/com.android.motionelf/cfg/", FloatingConfig.runMode + fileName);
        if (tmpFile.exists()) {
            // The copy must finish before the tmp file is deleted, or the pending config would be
            // lost.
            AppUtils.copyFile(tmpFile.getPath(), cfgFile.getPath());
            tmpFile.delete();
        } else {
            this.owner.applyCfgByName(fileName);
            File newFile = new File(Environment.getExternalStorageDirectory() + "/Android/data/com.android.motionelf/cfg/", FloatingConfig.runMode + fileName);

            this.owner.copyCfgToStorage(newFile);
        }

        this.owner.refreshPanel();

        this.owner.uiHandler.sendEmptyMessage(2);
    }
}
