/*
 * Stores whether the local resources have been scanned as one boolean, and each call overwrites
 * the earlier value.
 */
package com.game.motionelf.local;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地资源是否已完成首次扫描的标记（APP_MANAGE_SHARE 中的 LOCAL_RESOURCE_LOADED）。
 */
public class LocalResourceHelper
{
    public static void setLoaded(Context pContext, boolean pLoaded)
    {
        SharedPreferences lShare = pContext.getSharedPreferences("APP_MANAGE_SHARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor lEditor = lShare.edit();
        lEditor.putBoolean("LOCAL_RESOURCE_LOADED", pLoaded);
        // commit writes synchronously, so the flag is on disk when setLoaded returns.
        lEditor.commit();
    }
}
