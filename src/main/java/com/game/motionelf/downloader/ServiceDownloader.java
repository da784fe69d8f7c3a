/*
 * A bound service whose handler runs checkDownloads about once a second, from onCreate until
 * onDestroy. Each pass copies LocalResourceManager's download list under its lock and reports each
 * task's pending error or first completion to the callback. It then starts the first pending task
 * when none is running and saves the list. Until the hall sets the callback through the binder, or
 * while no ActivityMotionelf instance exists, a pass only reschedules itself.
 */
package com.game.motionelf.downloader;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.game.motionelf.activity.ActivityMotionelf;
import com.game.motionelf.callback.MessageCallback;
import com.game.motionelf.local.LocalResourceManager;

import java.util.ArrayList;

/**
 * 下载服务（由大厅绑定）：每秒检查 LocalResourceManager 的下载列表，一次运行一个等待中的任务，
 * 保存列表（槽 5），并把结果回调给大厅：
 * 1 完成，100 连不上服务器，200 读写出错，300 空间不足，400 地址无效，500 无法创建文件，
 * 600 没有写权限，700 服务器拒绝（地址失效）。obj 是任务的包名。
 */
public class ServiceDownloader extends Service
{
    private final IBinder binder = new DownloaderBinder(this);

    private final Handler handler = new Handler();

    private final Runnable tick = new DownloadTick(this);

    private MessageCallback callback = null;

    public void setCallback(MessageCallback pCallback)
    {
        callback = pCallback;
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return binder;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        handler.postDelayed(tick, 1000);
    }

    @Override
    public void onDestroy()
    {
        handler.removeCallbacks(tick);
        callback = null;
        super.onDestroy();
    }

    // 检查一遍下载列表
    void checkDownloads()
    {
        // Reposted first, so the loop keeps going even when the guard below returns early.
        handler.postDelayed(tick, 1000);

        // 大厅不在时不碰 LocalResourceManager，它随大厅创建
        if (callback == null || ActivityMotionelf.getInstance() == null)
        {
            return;
        }

        LocalResourceManager lManager = LocalResourceManager.getInstance();
        // Works on a copy, so the list's lock is held only while copying and not while starting
        // tasks or calling back.
        ArrayList lList = new ArrayList();
        synchronized (lManager.getDownloads())
        {
            lList.addAll(lManager.getDownloads());
        }

        boolean lRunning = false;
        for (int i = 0; i < lList.size(); ++i)
        {
            DownloadTask lTask = (DownloadTask)lList.get(i);
            if (lTask.isRunning())
            {
                lRunning = true;
            }

            if (lTask._Error != 0)
            {
                // _Error is cleared once read, so each failure is reported once; on a pass where a
                // task has an error, its completion is not reported.
                int lCode = lTask._Error;
                lTask._Error = 0;
                send(lCode, lTask._PackageName);
            }
            else if (lTask.isDone() && !lTask._Notified)
            {
                lTask._Notified = true;
                send(1, lTask._PackageName);
            }
        }

        // At most one download is started per pass, and only on a pass that found none running.
        // The first pending task in list order goes next; if start declines because an old worker
        // is alive, the task waits for a later pass.
        if (!lRunning)
        {
            for (int i = 0; i < lList.size(); ++i)
            {
                DownloadTask lTask = (DownloadTask)lList.get(i);
                if (lTask.isPending())
                {
                    lTask.start();
                    break;
                }
            }
        }

        lManager.saveDownloads();
    }

    private void send(int pWhat, String pKey)
    {
        Message msg = new Message();
        msg.what = pWhat;
        msg.obj = pKey;
        // The callback runs directly on the thread of this service's handler.
        callback.handleMessage(msg);
    }
}
