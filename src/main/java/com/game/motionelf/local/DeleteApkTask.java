/*
 * Deletes one apk file and then asks the manager to rescan local apps, on whatever thread runs
 * this task.
 */
package com.game.motionelf.local;

import com.tormeren.appmanage.AppUtils;

/**
 * 安装成功后删除安装包文件，并重新扫描本地安装包。
 */
class DeleteApkTask implements Runnable
{
    final LocalResourceManager manager;

    private final String src;

    DeleteApkTask(LocalResourceManager pManager, String pSrc)
    {
        manager = pManager;
        src = pSrc;
    }

    @Override
    public void run()
    {
        AppUtils.deleteFile(src);

        // The rescan comes after the delete, so the scan runs once the removal has been attempted.
        manager.refreshLocalApps();
    }
}
