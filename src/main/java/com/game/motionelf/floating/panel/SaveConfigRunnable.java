/*
 * Runs on the worker thread started by ConfigSaveDialog. It builds the target name from baseName,
 * a dot and configFileName, and downloads from sourcePath into a fixed cfg folder on external
 * storage. It then rewrites that file and waits one second before reporting to the dialog's
 * handler.
 */
package com.game.motionelf.floating.panel;

import android.os.Environment;
import android.os.Message;

import com.game.motionelf.floating.FloatingCfgManager;

import java.io.File;

/**
 * Downloads the config from its URL into the cfg folder and reports message 0 on success, 1 on failure, with the
 * ConfigInfo as obj.
 */
class SaveConfigRunnable implements Runnable {
    final ConfigSaveDialog owner;

    SaveConfigRunnable(ConfigSaveDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        File mcfgs = new File(Environment.getExternalStorageDirectory() + "/Android/data/com.android.motionelf/cfg/");
        String cfgRootPath = mcfgs.getPath();
        // For example, baseName "game" and configFileName "fast.x9.cfg" give "game.fast.x9.cfg".
        String fname = this.owner.baseName + "." + this.owner.configFileName;
        boolean result = FloatingCfgManager.downloadFile(this.owner.sourcePath, cfgRootPath, fname);
        // The rewrite runs whatever the download returned; only the download result decides which
        // message is sent.
        FloatingCfgManager.rewriteCfgFile(cfgRootPath, fname);

        try {
            Thread.sleep(1000);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        Message msg = new Message();
        msg.obj = this.owner.pendingConfig;
        if (result) {
            msg.what = 0;
            this.owner.handler.sendMessage(msg);
        } else {
            msg.what = 1;
            this.owner.handler.sendMessage(msg);
        }
    }
}
