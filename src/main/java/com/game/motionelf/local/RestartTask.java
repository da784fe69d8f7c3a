/*
 * Moves a finished download into a "motionelfapk" folder under the target storage. It then hands
 * the resulting path, with the package name, to the manager's handleDownloadedFile.
 */
package com.game.motionelf.local;

import java.io.File;

/**
 * 下载完成后：把文件移到存储器的 motionelfapk 目录，再交给 handleDownloadedFile 安装。
 */
class RestartTask implements Runnable
{
    final LocalResourceManager manager;

    private final String packageName;

    private final String src;

    private final String target;

    RestartTask(LocalResourceManager pManager, String pPackageName, String pSrc, String pTarget)
    {
        manager = pManager;
        packageName = pPackageName;
        src = pSrc;
        target = pTarget;
    }

    @Override
    public void run()
    {
        File lSrc = new File(src);
        File lDir = new File(target, "motionelfapk");
        lDir.mkdirs();

        File lDest = new File(lDir, lSrc.getName());
        // An older file with the same name is removed first, since renameTo may fail when the
        // destination exists.
        if (lDest.exists())
        {
            lDest.delete();
        }

        // If the rename fails, for example across file systems, the file is handled from its
        // original path instead.
        String lPath = lSrc.renameTo(lDest) ? lDest.getPath() : src;

        manager.handleDownloadedFile(packageName, lPath);
    }
}
