package com.android.motionelf;

import java.io.File;

public class ServerInstaller {
    /**
     * Deletes the installed daemon binary so AppUtils.ensureServerInstalled copies it again.
     */
    public static void deleteStaleServerBinary() {
        File file = new File("/data/data/com.game.motionelf/files/motionelf_server");
        if (file.exists()) {
            file.delete();
        }
    }
}
