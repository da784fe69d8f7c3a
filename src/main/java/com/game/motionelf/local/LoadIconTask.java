/*
 * Writes a freshly loaded icon into every local game entry whose package name matches the key,
 * under the list's lock. It then posts a refresh command to the handler it was given.
 */
package com.game.motionelf.local;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.game.motionelf.model.ActionCommand;
import com.game.motionelf.model.AppInfo;

import java.util.ArrayList;

/**
 * 在后台重新读取一个本地游戏（按包名）的图标，然后通知页面刷新（消息 10，get_local_games）。
 */
class LoadIconTask implements Runnable
{
    final LocalResourceManager manager;

    private final String key;

    private final Handler handler;

    LoadIconTask(LocalResourceManager pManager, String pKey, Handler pHandler)
    {
        manager = pManager;
        key = pKey;
        handler = pHandler;
    }

    @Override
    public void run()
    {
        // The icon is read before the lock is taken, so the slow load does not hold up other users
        // of the list.
        Drawable lIcon = manager.loadAppIcon(key);

        // Code that locks the same list cannot see the icon swap half done.
        synchronized (manager.localGames)
        {
            for (AppInfo lApp : (ArrayList<AppInfo>)manager.localGames)
            {
                // Every matching entry is updated, so duplicate entries for one package all get
                // the icon; a null key would throw here.
                if (key.equals(lApp._PackageName))
                {
                    lApp._Icon = lIcon;
                }
            }
        }

        // The refresh message is sent even when no entry matched.
        Message msg = new Message();
        msg.what = 10;
        msg.obj = new ActionCommand(0, "get_local_games", "");
        handler.sendMessage(msg);
    }
}
