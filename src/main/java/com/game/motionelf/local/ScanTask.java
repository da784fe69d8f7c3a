/*
 * Runnable that reruns the manager's local app scan on whatever thread executes it.
 */
package com.game.motionelf.local;

/**
 * 删除本地安装包后在后台重新扫描本地安装包列表。
 */
class ScanTask implements Runnable
{
    final LocalResourceManager manager;

    private final String packageName;

    ScanTask(LocalResourceManager pManager, String pPackageName)
    {
        manager = pManager;
        packageName = pPackageName;
    }

    @Override
    public void run()
    {
        manager.refreshLocalApps();
    }
}
