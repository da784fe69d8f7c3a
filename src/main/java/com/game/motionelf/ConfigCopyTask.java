/*
 * Copies the bundled asset cfg/test_keymapping.cfg to test_keymapping.x9.cfg in a cfg folder on
 * external storage, first creating the folder and deleting any earlier copy. ApplicationApp runs
 * it on its own thread at startup, and any failure is only printed.
 */
package com.game.motionelf;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

// 复制配置文件
class ConfigCopyTask implements Runnable {

    final ApplicationApp app;

    ConfigCopyTask(ApplicationApp app) {
        this.app = app;
    }

    @Override
    public void run() {
        File folder = new File(Environment.getExternalStorageDirectory() +
                "/Android/data/com.android.motionelf/cfg/");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File x9File = new File(Environment.getExternalStorageDirectory() +
                "/Android/data/com.android.motionelf/cfg/test_keymapping.x9.cfg");
        if (x9File.exists()) {
            x9File.delete();
        }

        try {
            InputStream inputStream = app.getAssets().open("cfg/test_keymapping.cfg");// 得到数据的输入流
            FileOutputStream fileOutputStream = new FileOutputStream(x9File);// 用来写文件
            // Copies in chunks of up to 1024 bytes; the loop ends once read returns -1 at the end
            // of the asset.
            byte[] buffer = new byte[1024];// 用来存储每次读取到的字节
            int length = 0;// 每次读取到的字节长度
            // 开始读取
            while ((length = inputStream.read(buffer)) > 0) {
                fileOutputStream.write(buffer, 0, length);
            }
            inputStream.close();
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
