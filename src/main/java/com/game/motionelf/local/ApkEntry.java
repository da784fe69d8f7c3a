/*
 * Keeps an apk path together with the package name it installs, so the file can be found again by
 * package once that package is added.
 */
package com.game.motionelf.local;

/**
 * 等待安装的安装包：安装成功（PACKAGE_ADDED）后按设置删除。
 */
class ApkEntry
{
    final LocalResourceManager manager;

    String _ApkPath = "";

    String _PackageName = "";

    ApkEntry(LocalResourceManager pManager, String pApkPath, String pPackageName)
    {
        manager = pManager;
        _ApkPath = pApkPath;
        _PackageName = pPackageName;
    }
}
