/*
 * Downloads one config file on a background thread into a fixed cfg directory on external storage
 * and reports the outcome to the sync activity's refresh handler.
 */
package com.game.motionelf.activity.manager;

import android.os.Environment;
import android.os.Message;

import com.game.motionelf.floating.FloatingCfgManager;

import java.io.File;

class ConfigDownloadTask implements Runnable {
    private final String fileName;
    private final String url;
    ConfigDownloadTask(ActivityUpYunSync activity, String _fileName, String _url) {
        this.activity = activity;
        this.fileName = _fileName;
        this.url = _url;
    }
    final ActivityUpYunSync activity;

    @Override
    public void run() {
        String cfgDirectory = new File(Environment.getExternalStorageDirectory(),
                "/Android/data/com.android.motionelf/cfg/").getPath();
        // With fileName "abc.cfg" and packageName "com.x", the file is saved as
        // "com.x.abc.x9.cfg"; replace removes every ".cfg" in the name, not only a trailing one.
        String standardName = fileName.replace(".cfg", "");
        String _fileName = String.format("%s.%s.x9.cfg", activity.packageName,
                standardName);
        boolean result = FloatingCfgManager.downloadFile(url, cfgDirectory, _fileName);
        Message message = new Message();
        // The message carries the requested name rather than the saved one; what is 0 when the
        // download succeeds and 1 when it fails.
        message.obj = fileName;
        if (result) {
            message.what = 0;
        } else {
            message.what = 1;
        }
        activity.refreshHandler.sendMessage(message);
    }
}
