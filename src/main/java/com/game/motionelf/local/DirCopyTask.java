/*
 * Moves the unpacked data and obb folders of a game package into the Android folder at the
 * external storage root, data first and then obb. A folder that is missing is skipped.
 */
package com.game.motionelf.local;

import com.game.motionelf.data.GlobalData;
import com.tormeren.appmanage.AppUtils;

import java.io.File;

/**
 * 把游戏包解压出的 Android/data 和 Android/obb 目录放到外部存储的 Android 目录下。
 */
class DirCopyTask implements Runnable
{
    final LocalResourceManager manager;

    private final File dataDir;

    private final File obbDir;

    DirCopyTask(LocalResourceManager pManager, File pDataDir, File pObbDir)
    {
        manager = pManager;
        dataDir = pDataDir;
        obbDir = pObbDir;
    }

    @Override
    public void run()
    {
        // This is plain concatenation, so externalRootDir must end with a separator: "/sdcard/"
        // gives "/sdcard/Android".
        String lTarget = GlobalData.externalRootDir + "Android";

        // A missing path or a plain file is skipped, so a package with only one of the two folders
        // moves just that one.
        if (dataDir.exists() && dataDir.isDirectory())
        {
            AppUtils.moveFolderAndFile(dataDir.getPath(), lTarget);
        }

        if (obbDir.exists() && obbDir.isDirectory())
        {
            AppUtils.moveFolderAndFile(obbDir.getPath(), lTarget);
        }
    }
}
