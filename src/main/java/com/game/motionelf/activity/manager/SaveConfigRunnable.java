/*
 * Writes config content to a file in a fixed folder under external storage, then reports the
 * result to the activity's downloadHandler.
 */
package com.game.motionelf.activity.manager;

import android.os.Environment;
import android.os.Message;

import com.game.motionelf.floating.FloatingCfgManager;

import java.io.File;

/**
 * @ClassName SaveConfigRunnable
 */
class SaveConfigRunnable implements Runnable {

    final ActivityX5WebView activity;
    private final String fileName;
    private final String content;

    SaveConfigRunnable(ActivityX5WebView activity, String fileName, String content) {
        this.activity = activity;
        this.fileName = fileName;
        this.content = content;
    }

    public void run() {
        String str1 = new File(Environment.getExternalStorageDirectory(),
                "/Android/data/com.android.motionelf/cfg/").getPath();
        // Every .cfg is removed from the name before the target is built. packageName com.a.b with
        // fileName race.cfg gives com.a.b.race.x9.cfg.
        String str2 = this.fileName.replace(".cfg", "");
        String str3 = String.format("%s.%s.x9.cfg", new Object[]{this.activity.packageName, str2});
        boolean bool = FloatingCfgManager.downloadFile(this.content, str1, str3);
        Message msg = new Message();
        // The original file name travels in obj. what 0 means the file was saved and 1 means
        // saving failed.
        msg.obj = this.fileName;
        if (bool)
            msg.what = 0;
        else
            msg.what = 1;
        this.activity.downloadHandler.sendMessage(msg);
    }
}
