/*
 * Runnable wrapper that calls the manager's unzipAndInstall with the stored package path and name,
 * so the unpacking and install run on the executing thread.
 */
package com.game.motionelf.local;

/**
 * 在后台解压 .mpk/.dpk 游戏包（数据目录放到外部存储）并安装其中的 apk。
 */
class InstallTask implements Runnable
{
    final LocalResourceManager manager;

    private final String src;

    private final String name;

    InstallTask(LocalResourceManager pManager, String pSrc, String pName)
    {
        manager = pManager;
        src = pSrc;
        name = pName;
    }

    @Override
    public void run()
    {
        manager.unzipAndInstall(src, name);
    }
}
