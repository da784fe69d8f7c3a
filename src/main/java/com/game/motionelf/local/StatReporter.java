/*
 * Lazily created singleton that sends analytics events through MobclickAgent. init must store a
 * context first; until then report and reportDownloadError return without sending anything.
 */
package com.game.motionelf.local;

import android.content.Context;
import android.util.Log;

import com.android.motionelf.AppConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 友盟统计事件：下载、启动、安装等操作（事件 Operation，参数 操作=名称）以及下载错误。
 */
public class StatReporter
{
    private static StatReporter instance = null;

    private Context context = null;

    public static StatReporter getInstance()
    {
        if (instance == null)
        {
            // The instance is created on the first call and reused after that.
            instance = new StatReporter();
        }

        return instance;
    }

    public void init(Context pContext)
    {
        // The application context is kept rather than the one passed in, so a passed activity is
        // not held after it ends.
        context = pContext.getApplicationContext();
    }

    // 上报一次操作，如 ("下载", 游戏名)
    public void report(String pAction, String pName)
    {
        // The debug log is written before the context check, so it appears even when no event is
        // sent.
        if (AppConfig.debugMode)
        {
            Log.e("StatReporter", pAction + ":" + pName);
        }

        if (context == null)
        {
            return;
        }

        HashMap<String, String> map = new HashMap<String, String>();
        // The action is the map key and the name its value, so ("download", name) yields a
        // one-entry map.
        map.put(pAction, pName);
        MobclickAgent.onEvent(context, "Operation", map);
    }

    // 上报下载错误，pKey 为 "包名/错误代码"
    public void reportDownloadError(String pKey, String pName)
    {
        if (context == null)
        {
            return;
        }

        HashMap<String, String> map = new HashMap<String, String>();
        // The map has two fixed keys: Key holds the package/error pair and GameName holds the
        // display name.
        map.put("Key", pKey);
        map.put("GameName", pName);
        MobclickAgent.onEvent(context, "DownloadError", map);
    }
}
