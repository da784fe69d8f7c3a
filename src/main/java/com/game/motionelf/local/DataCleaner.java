/*
 * Wipes cached catalogue data: it blanks settings slots, clears the "GameList" preferences, and
 * empties the image cache and several cache directories. On a full clear it also cancels every
 * download and empties the apk directory. deleteContents does the recursive removal for each
 * directory and leaves the directories themselves in place.
 */
package com.game.motionelf.local;

import android.content.Context;

import com.game.motionelf.data.GlobalData;
import com.game.motionelf.downloader.DownloadTask;
import com.game.motionelf.storage.SettingsStore;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 清除数据（功能设置“清除数据”，之后大厅重启）：缓存的游戏列表、图片和临时文件；
 * full 时还取消全部下载任务并删除下载的安装包。
 */
public class DataCleaner
{
    public static void clear(Context pContext, boolean pFull)
    {
        // 缓存槽：1 全部游戏，2 推荐游戏，3 分类，4 收藏，6 启动图，8 视频分类，9 推荐视频；5 下载列表只在 full 时清
        SettingsStore lStore = new SettingsStore(pContext);
        // With pFull false, slots 1 to 4 and 6 to 9 are blanked, which is eight writes; with pFull
        // true, slot 5 is blanked as well, which is nine.
        for (int lSlot = 1; lSlot <= 9; ++lSlot)
        {
            if (lSlot != 5 || pFull)
            {
                lStore.saveConfig(lSlot, "");
            }
        }
        lStore.close();

        // commit writes synchronously, so the preferences are already empty on disk before the
        // method goes on.
        pContext.getSharedPreferences("GameList", Context.MODE_PRIVATE).edit().clear().commit();

        // While the image loader is running, its own calls empty both its memory and disk caches;
        // otherwise only its disk cache directory is emptied directly.
        if (ImageLoader.getInstance().isInited())
        {
            ImageLoader.getInstance().clearMemoryCache();
            ImageLoader.getInstance().clearDiskCache();
        }
        else
        {
            deleteContents(StorageUtils.getOwnCacheDirectory(pContext, "tormeren/Cache"));
        }

        deleteContents(new File(GlobalData.cacheDir));
        deleteContents(new File(GlobalData.internalTempDir));
        deleteContents(new File(GlobalData.gamePicDir));
        deleteContents(new File(GlobalData.externalTempDir));

        if (pFull)
        {
            LocalResourceManager lManager = LocalResourceManager.getInstance();
            ArrayList lDownloads = lManager.getDownloads();
            // Holding the list's lock through both the cancels and the clear keeps code that also
            // locks it from seeing a half-emptied list.
            synchronized (lDownloads)
            {
                for (int i = 0; i < lDownloads.size(); ++i)
                {
                    ((DownloadTask)lDownloads.get(i)).cancel();
                }
                lDownloads.clear();
            }

            deleteContents(new File(GlobalData.externalApkDir));
        }
    }

    /**
     * Empties a directory depth first and keeps the directory itself.
     */
    private static void deleteContents(File pDir)
    {
        File[] lFiles = pDir.listFiles();
        // listFiles gives null when the path is missing, is not a directory or cannot be read, so
        // such a path is skipped.
        if (lFiles == null)
        {
            return;
        }

        for (File lFile : lFiles)
        {
            if (lFile.isDirectory())
            {
                // Children go first because File.delete fails on a non-empty directory.
                deleteContents(lFile);
            }
            // The result of delete is ignored: a file that can't be removed stays, and the loop
            // carries on.
            lFile.delete();
        }
    }
}
