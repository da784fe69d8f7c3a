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

    SaveConfigRunnable(ActivityX5WebView paramActivityX5WebView, String paramString1, String paramString2) {
        this.activity = paramActivityX5WebView;
        this.fileName = paramString1;
        this.content = paramString2;
    }

    public void run() {
        String str1 = new File(Environment.getExternalStorageDirectory(),
                "/Android/data/com.android.motionelf/cfg/").getPath();
        String str2 = this.fileName.replace(".cfg", "");
        String str3 = String.format("%s.%s.x9.cfg", new Object[]{this.activity.packageName, str2});
        boolean bool = FloatingCfgManager.downloadFile(this.content, str1, str3);
        Message localMessage = new Message();
        localMessage.obj = this.fileName;
        if (bool)
            localMessage.what = 0;
        else
            localMessage.what = 1;
        this.activity.downloadHandler.sendMessage(localMessage);
    }
}
