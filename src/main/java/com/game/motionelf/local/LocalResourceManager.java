/*
 * Singleton holding the app's local state: queued download tasks, collections, detected storage
 * volumes, package files found on those volumes, installed games and the user's function settings.
 * getInstance builds it once, and init uses the running ActivityMotionelf to create the working
 * directories and load saved downloads, collections, settings and status texts. loadStorages finds
 * volumes in the files dir, primary external storage and /proc/mounts; refreshLocalApps scans
 * those volumes for .apk, .mpk and .dpk files; refreshLocalGames matches installed packages
 * against the game catalogues. Each refresh takes a CRC32 of a signature string and calls
 * activity.handleNetworkResult only when that value changed. Downloads pass through
 * startDownloadCheck and handlePrompt, which show one warning per call before doDownload queues a
 * DownloadTask; unpacking and installing record package files in pendingInstalls so
 * deleteInstalledApk can remove them later.
 */
package com.game.motionelf.local;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.android.motionelf.AppConfig;
import com.tormeren.appmanage.AppUtils;
import com.tormeren.config.ConfigLoader;
import com.tormeren.config.RuntimeState;
import com.common.util.AppHelper;
import com.game.motionelf.R;
import com.game.motionelf.activity.ActivityMotionelf;
import com.game.motionelf.model.ActionCommand;
import com.game.motionelf.model.AppInfo;
import com.game.motionelf.model.ApkPrompt;
import com.game.motionelf.model.CollectionItem;
import com.game.motionelf.model.DownloadInfo;
import com.game.motionelf.model.GameBrief;
import com.game.motionelf.model.GameConfig;
import com.game.motionelf.model.InstallPrompt;
import com.game.motionelf.model.Settings;
import com.game.motionelf.model.StatusReport;
import com.game.motionelf.model.StorageInfo;
import com.game.motionelf.cache.GameDataManager;
import com.game.motionelf.data.GlobalData;
import com.game.motionelf.dialog.MessageCenter;
import com.game.motionelf.downloader.DownloadTask;
import com.game.motionelf.net.VolleyCore;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.zip.CRC32;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocalResourceManager
{
    /**
     * Set by init from ActivityMotionelf.getInstance() and cleared by clearAll; many methods
     * dereference it directly, so they need init to have found a running activity.
     */
    public ActivityMotionelf activity;

    /**
     * 1 from the start of loadStorages until the storages list has been replaced, then 0; it also
     * reads 1 before the first scan has run.
     */
    public int storageReady  = 1;

    /**
     * CRC32 of the JSON of the last StatusReport that buildStatusReport returned; resetCrc sets it
     * back to 0.
     */
    public long lastDownloadCrc    = 0;

    public long downloadCrc        = 0;

    /**
     * CRC32 of storageSignature, taken at the end of each loadStorages run.
     */
    public long storageCrc         = 0;

    /**
     * Only refreshIfChanged updates this, so until it runs, every loadStorages call whose
     * storageCrc differs from it sends get_local_storage again.
     */
    public long lastStorageCrc = 0;

    public long unusedCrc          = 0;

    /**
     * CRC32 of localAppsSignature from the last refreshLocalApps; a change triggers a
     * get_local_storage refresh.
     */
    public long localAppsCrc       = 0;

    /**
     * CRC32 of localGamesSignature from the last refreshLocalGames; a change triggers a
     * get_local_games refresh.
     */
    public long localGamesCrc      = 0;

    /**
     * 1 while refreshLocalGames is building its list, 0 once localGames has been replaced.
     */
    public int loadingGames = 1;

    /**
     * 1 while refreshLocalApps is scanning storages, 0 once localApps has been replaced.
     */
    public int loadingStorage = 1;

    // 下载任务列表
    private ArrayList downloads = new ArrayList();

    // 收藏列表
    private ArrayList collections = new ArrayList();

    // 存储设备列表
    public ArrayList storages = new ArrayList();

    // 本地游戏列表
    public ArrayList localGames = new ArrayList();

    /**
     * Package files (.apk, .mpk, .dpk) that refreshLocalApps found on the storages;
     * getAppCachePath searches it and removeLocalApp locks on it while removing.
     */
    public ArrayList localApps = new ArrayList();

    // 所有配置参数
    public Settings settings = null;

    public int pendingCount = 0;

    // 未激活,断网
    public String disconnectedInactiveText = "";

    // 未激活,连网
    public String connectedInactiveText = "";

    // 激活,断网
    public String disconnectedActiveText = "";

    // 激活,连网
    public String connectedActiveText = "";

    public String emptyText = "";

    public String tempText = "";

    public String cacheText = "";

    public String defaultText = "";

    /**
     * Keyed by game id, so reportGameDetail sends at most one event per game for the lifetime of
     * this instance.
     */
    private HashMap gameDetailReported = new HashMap();

    /**
     * Keyed by game id, so reportDownloadBegin sends at most one begin event and one comment
     * request per game for the lifetime of this instance.
     */
    private HashMap downloadBeginReported = new HashMap();

    // 最后一次保存的下载列表的Json
    private String lastDownloadJson = "";

    // 最后一次保存的收藏的Json
    private String lastCollectionJson = "";

    // 安装后需要删除的安装包列表
    private ArrayList pendingInstalls = new ArrayList();

    // 最近一次打开的页面
    private String currentPage = "";

    /**
     * Launcher entries for packages that scanCfgFiles found; refreshCfgGames rebuilds it from
     * scratch on each call.
     */
    public ArrayList cfgGames = new ArrayList();

    /**
     * Package names cut from config file names in the cfg directory, leaving out packages already
     * in localGames; loadAvailableApps also skips these.
     */
    private ArrayList cfgPackages = new ArrayList();

    /**
     * Finds the storage whose root path equals pPath and treats types 0 and 1 (app files dir and
     * primary external storage, as loadStorages assigns them) as local, and types 2 and 3 (mounted
     * SD cards and USB disks) as not. A path that matches no storage also counts as local, so
     * files under an unknown root still get queued in pendingInstalls for deletion.
     */
    private boolean isLocalStorage(String pPath)
    {
        for (int i = 0; i < storages.size(); ++i)
        {
            StorageInfo lStorage = (StorageInfo)storages.get(i);
            if (lStorage._RootPath.equals(pPath))
            {
                if (lStorage._Type < 2)
                {
                    return true;
                }
                else
                {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Runs only when an activity exists, because each step reads resources, preferences or saved
     * JSON from it. Directories come first because the GlobalData paths set there are used by
     * later code; with no activity nothing is loaded and activity stays null.
     */
    private void init()
    {
        activity = ActivityMotionelf.getInstance();

        if (activity != null)
        {
            initDirectories();

            loadDownloads();

            loadCollections();

            loadSettings();

            initTexts();
        }
    }

    /**
     * Creates the instance on first use and runs init once. clearAll sets instance to null, so the
     * next call builds a fresh object and reloads everything from the activity.
     */
    public static LocalResourceManager getInstance()
    {
        if (instance == null)
        {
            instance = new LocalResourceManager();
            instance.init();
        }

        return instance;
    }

    private static LocalResourceManager instance = null;

    /**
     * Rescans the cfg directory, then keeps only packages that have a launcher activity in
     * resolvedActivities. When canInstallTo has not filled that cache, loadActivityInfo returns
     * null for every package and cfgGames ends up empty.
     */
    public void refreshCfgGames()
    {
        cfgGames.clear();

        scanCfgFiles();
        for (String lPackage : (ArrayList<String>)cfgPackages)
        {
            AppInfo lApp = loadActivityInfo(lPackage);
            if (lApp != null)
            {
                cfgGames.add(lApp);
            }
        }
    }

    /**
     * Looks only at localGames, not at the PackageManager, so the answer is as fresh as the last
     * refreshLocalGames run.
     */
    public boolean isInstalled(String pPackage)
    {
        ArrayList lList = getInstance().localGames;
        for (AppInfo lInfo : (ArrayList<AppInfo>)lList)
        {
            if (pPackage.equals(lInfo._PackageName))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the first launcher entry whose package matches, or null when none matches or the
     * cache has not been filled by canInstallTo. Holding the list's lock keeps
     * clearLauncherActivities from emptying it mid-loop; the label falls back to the activity
     * class name.
     */
    public AppInfo loadActivityInfo(String pPackageName)
    {
        AppInfo lAppInfo = null;

        if (resolvedActivities == null)
        {
            return lAppInfo;
        }

        synchronized (resolvedActivities)
        {
            PackageManager pm = activity.getPackageManager();
            ResolveInfo info = null;
            for (int i = 0; i < resolvedActivities.size(); ++i)
            {
                info = (ResolveInfo)resolvedActivities.get(i);

                if (info.activityInfo.packageName.equals(pPackageName))
                {
                    lAppInfo = new AppInfo();
                    CharSequence label = info.loadLabel(pm);
                    lAppInfo._Name = (label != null) ? label.toString() : info.activityInfo.name;
                    lAppInfo._PackageName = info.activityInfo.packageName;
                    lAppInfo._Icon = info.activityInfo.loadIcon(pm);
                    break;
                }

            }
        }

        return lAppInfo;
    }

    /**
     * For each file in the cfg directory, cuts the name at the first of these suffixes that
     * matches: ".0.x9.cfg", ".1.x9.cfg", ".2.x9.cfg", then the bare ".x9.cfg". For example
     * "com.a.b.1.x9.cfg" misses the first check, matches the second and adds "com.a.b". The
     * continue skips the later, shorter suffix checks once a name has been added. A name must have
     * at least one character before the suffix, and packages already listed or present in
     * localGames are not added.
     */
    public void scanCfgFiles()
    {
        cfgPackages.clear();

        String lDir = Environment.getExternalStorageDirectory() + "/Android/data/com.android.motionelf/cfg/";
        File lFile = new File(lDir);
        if (lFile.exists())
        {
            // listFiles returns null when the path is not a readable directory; in that case
            // cfgPackages stays empty.
            File[] files = lFile.listFiles();
            if (files == null)
            {
                return;
            }

            for (File lFileItem : files)
            {
                String lPath = lFileItem.getName();
                int lIndex = lPath.lastIndexOf(".0.x9.cfg");
                if (lIndex > 0)
                {
                    String lPack = lPath.substring(0, lIndex);
                    if (!isCfgPackage(lPack) && !isInstalled(lPack))
                    {
                        cfgPackages.add(lPack);
                        continue;
                    }
                }

                lIndex = lPath.lastIndexOf(".1.x9.cfg");
                if (lIndex > 0)
                {
                    String lPack = lPath.substring(0, lIndex);
                    if (!isCfgPackage(lPack) && !isInstalled(lPack))
                    {
                        cfgPackages.add(lPack);
                        continue;
                    }
                }

                lIndex = lPath.lastIndexOf(".2.x9.cfg");
                if (lIndex > 0)
                {
                    String lPack = lPath.substring(0, lIndex);
                    if (!isCfgPackage(lPack) && !isInstalled(lPack))
                    {
                        cfgPackages.add(lPack);
                        continue;
                    }
                }

                lIndex = lPath.lastIndexOf(".x9.cfg");
                if (lIndex > 0)
                {
                    String lPack = lPath.substring(0, lIndex);
                    if (!isCfgPackage(lPack) && !isInstalled(lPack))
                    {
                        cfgPackages.add(lPack);
                    }
                }
            }
        }
    }

    /**
     * Launcher activities cached by canInstallTo. Readers lock on the list itself, and
     * clearLauncherActivities sets it back to null so the next canInstallTo queries again.
     */
    public List resolvedActivities = null;

    /**
     * Queries every ACTION_MAIN / CATEGORY_LAUNCHER activity once and caches the list; later calls
     * return at once until clearLauncherActivities drops the cache.
     */
    public void canInstallTo()
    {
        if (activity == null)
        {
            return;
        }

        if (resolvedActivities != null)
        {
            return;
        }

        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolvedActivities = activity.getPackageManager().queryIntentActivities(mainIntent, 0);
    }

    /**
     * Empties the list while holding its lock, so a reader that already holds the lock finishes
     * before the entries disappear; setting the field to null makes the next canInstallTo query
     * again.
     */
    public void clearLauncherActivities()
    {
        if (resolvedActivities != null)
        {
            synchronized (resolvedActivities)
            {
                resolvedActivities.clear();
                resolvedActivities = null;
            }
        }
    }

    /**
     * Rebuilds availableApps from the cached launcher list. It returns early, leaving
     * availableApps untouched, until canInstallTo has filled resolvedActivities. A package with
     * several launcher activities gets one entry per activity, since nothing removes duplicates.
     */
    public void loadAvailableApps()
    {
        if (activity == null)
        {
            return;
        }

        if (resolvedActivities == null)
        {
            return;
        }

        if (availableApps == null)
        {
            return;
        }

        PackageManager pm = activity.getPackageManager();
        if (pm == null)
        {
            return;
        }

        synchronized (resolvedActivities)
        {
            // Cleared inside the lock so the rebuild sees one consistent snapshot of the launcher
            // list.
            availableApps.clear();

            AppInfo lApp = null;

            for (int i = 0; i < resolvedActivities.size(); ++i)
            {
                ResolveInfo info = (ResolveInfo)resolvedActivities.get(i);

                if (info == null)
                {
                    continue;
                }

                if (info.activityInfo == null)
                {
                    continue;
                }

                if (info.activityInfo.packageName == null)
                {
                    continue;
                }

                String lPackageName = info.activityInfo.packageName;

                // 忽略配置
                if (isCfgPackage(lPackageName))
                {
                    continue;
                }

                {
                    if (isInstalled(lPackageName))
                    {
                        continue;
                    }
                }

                lApp = new AppInfo();

                // Uses the activity class name when there is no label; _Name stays unset only when
                // both are null.
                CharSequence label = info.loadLabel(pm);
                if (label == null)
                {
                    label = info.activityInfo.name;
                }

                if (label != null)
                {
                    lApp._Name = label.toString();
                }

                lApp._PackageName = lPackageName;
                lApp._Icon = info.activityInfo.loadIcon(pm);

                // Leaves out the package named in the code and this app's own package, so neither
                // appears as an installable choice.
                if (!lPackageName.equals("com.launcher.motionelf") && !lPackageName.equals(activity.getPackageName()) && availableApps != null)
                {
                    availableApps.add(lApp);
                }
            }
        }
    }

    // 设置默认的安装盘
    public void setDefaultStorage(int pIndex)
    {
        String lDefaultStoragePath = "";

        for (int i = 0; i < storages.size(); ++i)
        {
            StorageInfo lStorage = (StorageInfo)storages.get(i);
            if (lStorage._Index != pIndex)
            {
                lStorage._IsDefault = 0;
            }
            else
            {
                lStorage._IsDefault = 1;
                lDefaultStoragePath = lStorage._RootPath;
                if (AppConfig.debugMode)
                {
                    Log.e("setDefaultStorage", lDefaultStoragePath);
                }

                // 上报事件
                StatReporter.getInstance().report("下载位置", lStorage._Name);
            }
        }

        SharedPreferences lShare = activity.getSharedPreferences("APP_MANAGE_SHARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor lEditor = lShare.edit();
        lEditor.putString("D_S_D", lDefaultStoragePath);
        lEditor.commit();

    }

    // 修改功能设置
    public void setSettingValue(int pType, int pValue)
    {
        // 修改参数
        if (settings != null)
        {
            switch (pType)
            {
            case 0:
                settings.setDpadMode(pValue);
                break;
            case 1:
                settings.setSlideMode(pValue);
                break;
            case 2:
                settings.setFloatingMode(pValue);
                break;
            case 3:
                settings.setRotaMode(pValue);
                break;
            default:
                break;
            }
        }

        // 应用配置项
        applySettings();
    }

    /**
     * Collects warnings for the InstallPrompt: mobile data in use, and not enough free space on
     * the storage chooseStorage returns. handlePrompt then shows them one at a time or starts the
     * download straight away when there are none. chooseStorage can set a storage's default flag
     * as a side effect.
     */
    public void startDownloadCheck(int pAction, int pGameVersion, Double pSize, DownloadInfo pInfo)
    {
        // 上报事件
        StatReporter.getInstance().report("下载", pInfo.getName());

        String lIsMoblieCondition = "";
        String lIsOkApkCondition = "";
        String lIsOkUnzipCondition = "";
        String lIsOkSpaceCondtion = "";

        boolean is3G = AppUtils.isMobileDataConnected(activity);

        if (is3G)
        {
            lIsMoblieCondition = activity.getResources().getString(R.string.detect_no_wifi);
        }

        if (pSize.equals(""))
        {
        }
        else
        {
            double lSrc = pSize;
            if (lSrc > 0)
            {
                // pSize is in megabytes; 1.5 becomes (long)(1.5 × 1024 × 1024) = 1572864 bytes,
                // and an equal or larger value than the free space triggers the space warning.
                long lInBytes = (long)(lSrc * 1024 * 1024);
                StorageInfo lStorage = chooseStorage();
                if (lStorage != null)
                {
                    if (lInBytes >= lStorage._AvailableSize)
                    {
                        lIsOkSpaceCondtion = activity.getResources().getString(R.string.detect_no_space);
                    }
                }
            }
        }

        InstallPrompt lPrompt = new InstallPrompt();
        lPrompt._Download = pInfo;

        // 3G状态
        if (!lIsMoblieCondition.equals(""))
        {
            lPrompt._Messages.add(lIsMoblieCondition);
        }

        // 安装包存在状态
        if (!lIsOkApkCondition.equals(""))
        {
            lPrompt._Messages.add(lIsOkApkCondition);
        }

        // 解压缩状态
        if (!lIsOkUnzipCondition.equals(""))
        {
            lPrompt._Messages.add(lIsOkUnzipCondition);
        }

        // 检查磁盘空间
        if (!lIsOkSpaceCondtion.equals(""))
        {
            lPrompt._Messages.add(lIsOkSpaceCondtion);
        }

        handlePrompt(lPrompt);
    }

    /**
     * With no type, the usual checks run straight away; otherwise MessageCenter shows a
     * type-specific dialog first and is given the same arguments.
     */
    public void startDownloadCheckFor(int pAction, int pGameVersion, Double pSize, DownloadInfo pInfo, String pType)
    {
        if (pType == null || pType.equals(""))
        {
            startDownloadCheck(pAction, pGameVersion, pSize, pInfo);
        }
        else
        {
            MessageCenter.getInstance().showDownloadCheck(pType, pAction, pGameVersion, pSize, pInfo);
        }
    }

    // 检查游戏是否可以启动
    public void checkLaunch(int pOperation, int pPluginVersionCode, String pPackage, String pName, boolean pIsMoveTask)
    {
        // 发送统计事件
        StatReporter.getInstance().report("启动", pName);

        ApkPrompt lPrompt = new ApkPrompt(pPackage);

        String lIsOkDirverCondtion = "";

        String lAirConfig = activity.getResources().getString(R.string.str_air_config);

        if (RuntimeState.driver <= 0 && !pName.endsWith(lAirConfig))
        {
            lIsOkDirverCondtion = activity.getResources().getString(R.string.detect_no_drive);
        }

        if (!lIsOkDirverCondtion.equals(""))
        {
            lPrompt._Messages.add(lIsOkDirverCondtion);
        }

        String lIsOkPluginVersionCondtion = "";

        if (!lIsOkPluginVersionCondtion.equals(""))
        {
            lPrompt._Messages.add(lIsOkPluginVersionCondtion);
        }

        handleDeletePrompt(lPrompt);
    }

    /**
     * Records the id before sending, so any later call for the same game returns at once. Besides
     * the analytics event it asks VolleyCore for that game's comments.
     */
    public void reportDownloadBegin(int pGameId, String pGameName)
    {
        if (downloadBeginReported.containsKey(pGameId))
        {
            return;
        }

        downloadBeginReported.put(pGameId, pGameName);

        HashMap<String, String> map = new HashMap<String, String>();

        map.put("GameName", pGameName);

        MobclickAgent.onEvent(activity, "DownloadBegin", map);

        VolleyCore.getInstance().getGameComment(pGameId);

        if (AppConfig.debugMode)
        {
            Log.e("DownloadBegin", pGameName);
        }
    }

    /**
     * Sends a pause event for the first task with this game id; nothing is sent when no task
     * matches.
     */
    public void reportDownloadPause(int pGameId)
    {
        for (int i = 0; i < downloads.size(); ++i)
        {
            DownloadTask lTask = (DownloadTask)downloads.get(i);
            if (lTask.gameId == pGameId)
            {
                HashMap<String, String> map = new HashMap<String, String>();

                map.put("GameName", lTask._Name);

                MobclickAgent.onEvent(activity, "DownloadPause", map);
                return;
            }
        }
    }

    // Apex 入口的新内容提示，进入 Apex 主页后清零
    public int apexNotice = 1;

    public void setApexNotice(int pValue)
    {
        apexNotice = pValue;
    }

    /**
     * Sends the detail event at most once per game id, with the name and the source page passed in
     * from.
     */
    public void reportGameDetail(int pGameId, String pGameName, String from)
    {
        if (gameDetailReported.containsKey(pGameId))
        {
            return;
        }

        gameDetailReported.put(pGameId, pGameName);

        // 发送统计事件
        HashMap<String, String> map = new HashMap<String, String>();

        map.put("GameName", pGameName);
        map.put("From", from);

        MobclickAgent.onEvent(activity, "GameDetail", map);

        if (AppConfig.debugMode)
        {
            Log.e("GameDetail", pGameName);
        }
    }

    /**
     * Picks the target storage with chooseStorage and queues a DownloadTask under its root path.
     * It stops early, posting what = 1 to MessageCenter's errorHandler, when the storage root is
     * gone. It also stops when the target is the app files dir (type 0), the file is .mpk and
     * primary external storage is unmounted or absent, because .mpk unpacking writes under the
     * external storage path. Duplicate URLs are dropped by addDownload.
     */
    public void doDownload(int pGameId, String pName, String pUrl, String pFileName, String packageName)
    {
        StorageInfo lStorage = chooseStorage();
        if (lStorage == null)
        {
            if (AppConfig.debugMode)
            {
                Log.e("doDownload", "storage==null");
            }
            return;
        }

        File lDir = new File(lStorage._RootPath);
        if (!lDir.exists())
        {
            Message msg = new Message();
            msg.what = 1;

            MessageCenter.getInstance().errorHandler.sendMessage(msg);

            if (AppConfig.debugMode)
            {
                Log.e("doDownload", "!new File(storage._RootPath).exists()");
            }

            return;
        }

        File root = new File(Environment.getExternalStorageDirectory(), "/");
        if (lStorage._Type == 0 && pFileName.toLowerCase().endsWith(".mpk") && (!AppUtils.isExternalStorageMounted() || root == null || !root.exists()))
        {
            Message msg = new Message();
            msg.what = 1;

            MessageCenter.getInstance().errorHandler.sendMessage(msg);

            if (AppConfig.debugMode)
            {
                Log.e("doDownload", "torage._Type ==0 && pUrl.toLowerCase().endsWith(.mpk)");
            }

            return;
        }

        // The hint names the storage; types 2 and 3 (detected mounts) use str_download_hint2,
        // types 0 and 1 use str_download_hint1.
        if (lStorage._Type == 2 || lStorage._Type == 3)
        {
            Message msg = new Message();
            String lTips = String.format(activity.getResources().getString(R.string.str_download_hint2), lStorage._Name);
            msg.obj = lTips;

            MessageCenter.getInstance().hintHandler.sendMessage(msg);
        }
        else if (lStorage._Type == 0 || lStorage._Type == 1)
        {
            Message msg = new Message();
            String lTips = String.format(activity.getResources().getString(R.string.str_download_hint1), lStorage._Name);
            msg.obj = lTips;

            MessageCenter.getInstance().hintHandler.sendMessage(msg);
        }

        DownloadTask lTask = new DownloadTask(pGameId, pName, pUrl, pFileName, lStorage._RootPath, packageName);
        addDownload(lTask);

    }

    public void reportGameAdvertisement(Context context, String pName)
    {
        HashMap<String, String> map = new HashMap<String, String>();

        map.put("game", pName);

        MobclickAgent.onEvent(context, "GameAdvertisement", map);
    }

    /**
     * Each call removes and shows only the first remaining message as dialog 13, and the download
     * starts only on a call that finds the list empty. A no-driver message sets _Dialog to 1 and
     * offers install, no and ignore; any other message sets _Dialog to 0 and offers continue and
     * no.
     */
    public void handlePrompt(InstallPrompt pPrompt)
    {
        if (pPrompt._Messages.size() > 0)
        {

            String lMsg = (String)pPrompt._Messages.get(0);
            pPrompt._Messages.remove(0);

            if (lMsg.equals(activity.getResources().getString(R.string.detect_no_drive)))
            {
                pPrompt._Dialog = 1;

                MessageCenter.getInstance().showPrompt(13, pPrompt, lMsg,
                        activity.getResources().getString(R.string.str_button_install), activity.getResources().getString(R.string.str_button_no), activity.getResources().getString(R.string.str_button_ignore));
            }
            else
            {
                pPrompt._Dialog = 0;
                MessageCenter.getInstance().showPrompt(13, pPrompt, lMsg,
                        activity.getResources().getString(R.string.str_button_continue), activity.getResources().getString(R.string.str_button_no));
            }
        }
        else
        {
            // Runs once every warning has been shown. reportDownloadBegin and notifyPromptsDone
            // run even when doDownload returns without queuing a task.
            doDownload(pPrompt._Download.getId(), pPrompt._Download.getName(), pPrompt._Download.getUrl(), pPrompt._Download.getFileName(), pPrompt._Download.getPackageName());
            reportDownloadBegin(pPrompt._Download.getId(), pPrompt._Download.getName());

            MessageCenter.getInstance().notifyPromptsDone(activity);
        }
    }

    /**
     * Same one-message-per-call flow as handlePrompt, using dialog 14 and _MessageType. With no
     * messages left it asks AppUtils.findInstalledPackage for an installed package matching
     * _AppName and selects it, or selects _AppName itself when the lookup returns an empty string.
     */
    public void handleDeletePrompt(ApkPrompt pPrompt)
    {
        if (pPrompt._Messages.size() > 0)
        {
            String lMsg = (String)pPrompt._Messages.get(0);
            pPrompt._Messages.remove(0);

            if (lMsg.equals(activity.getResources().getString(R.string.detect_no_drive)))
            {
                pPrompt._MessageType = 1;

                MessageCenter.getInstance().showPrompt(14, pPrompt, lMsg,
                        activity.getResources().getString(R.string.str_button_continue), activity.getResources().getString(R.string.str_btn_check));
            }
            else
            {
                pPrompt._MessageType = 0;

                MessageCenter.getInstance().showPrompt(14, pPrompt, lMsg,
                        activity.getResources().getString(R.string.str_button_continue), activity.getResources().getString(R.string.str_button_no));
            }
        }
        else
        {
            String lPackageName = AppUtils.findInstalledPackage(activity, pPrompt._AppName);

            if (!lPackageName.equals(""))
            {
                activity.selectGame(lPackageName);
            }
            else
            {
                activity.selectGame(pPrompt._AppName);
            }
        }
    }

    /**
     * Skips tasks whose URL is already queued; only the add itself happens under the downloads
     * lock.
     */
    public void addDownload(DownloadTask pTask)
    {
        if (isDownloading(pTask._Url))
        {
            return;
        }

        synchronized (downloads)
        {
            downloads.add(pTask);
        }
    }

    /**
     * Removes the first entry with this package, reports the deletion, starts a ScanTask thread
     * for the package and asks the activity for a get_local_games refresh. The method returns
     * right after removing, so the loop never continues over the shifted list.
     */
    public void removeLocalApp(String pPackageName)
    {
        synchronized (localApps)
        {
            for (int i = 0; i < localApps.size(); ++i)
            {
                AppInfo lApp = (AppInfo)localApps.get(i);
                if (lApp._PackageName.equals(pPackageName))
                {
                    StatReporter.getInstance().report("删除", lApp._Name);

                    localApps.remove(lApp);

                    Thread scanLocalAppsTask = new Thread(new ScanTask(this, pPackageName));
                    scanLocalAppsTask.start();

                    {
                        ActionCommand lCommand = new ActionCommand(0, "get_local_games", "");
                        activity.handleNetworkResult(lCommand);
                    }

                    return;
                }
            }
        }
    }

    /**
     * Hands the key and handler to LoadIconTask on its own thread, so this call returns before
     * loading finishes.
     */
    public void startLoad(String pKey, Handler pHandler)
    {
        Thread task = new Thread(new LoadIconTask(this, pKey, pHandler));
        task.start();
    }

    /**
     * An .apk is installed at once when it is non-empty. When its storage root is local it is also
     * added to pendingInstalls, keyed by pName, so deleteInstalledApk can remove it after
     * installation. Non-empty .mpk and .dpk files are handed to an InstallTask thread; other
     * extensions are ignored.
     */
    public void handleDownloadedFile(String pName, String pSrc)
    {
        if (pSrc.toLowerCase().endsWith(".apk"))
        {
            if (AppUtils.fileExistsAndNotEmpty(pSrc))
            {
                AppUtils.installApk(activity, pSrc);

                // 如果是内置或外置存储设备中的安装包，将其设为立即安装的包
                if (isLocalStorage(stripMotionelfSuffix(pSrc)))
                {
                    ApkEntry lEntry = new ApkEntry(this, pSrc, pName);
                    pendingInstalls.add(lEntry);
                }
            }
        }
        else if (pSrc.toLowerCase().endsWith(".mpk") || pSrc.toLowerCase().endsWith(".dpk"))
        {
            if (AppUtils.fileExistsAndNotEmpty(pSrc))
            {
                Thread task = new Thread(new InstallTask(this, pSrc, pName));
                task.start();
            }
        }
    }

    /**
     * pRootPath is the file to process; it is renamed into pFilePath/motionelfapk/ under the
     * package name. An .mpk or .dpk is unpacked into tempapk under external storage, its top-level
     * directories are moved to the external root, and the last .apk path seen becomes the install
     * target. A plain .apk is installed from its renamed location. Any exception is logged and the
     * remaining steps are skipped.
     */
    public void unzipAndMove(String pPackage, String pRootPath, String pFilePath)
    {
        String lExtraDir = "";
        try
        {
            File src = new File(pRootPath);
            String fileName = src.getName();
            File tmpFile = null;

            // indexOf(".mpk") > 0 matches the text anywhere after the first character of the name,
            // not only at the end.
            if (fileName.toLowerCase().indexOf(".mpk") > 0)
            {
                // With pFilePath "/mnt/sdcard" and pPackage "com.x.y" this gives
                // "/mnt/sdcard/motionelfapk/com.x.y.mpk".
                tmpFile = new File(pFilePath + "/motionelfapk" + "/", pPackage + ".mpk");
                src.renameTo(tmpFile);

                // While another unpack is running (unzipStatus 1) the user gets the wait hint, and
                // the method returns after the rename, before unpacking, installing or recording a
                // pending entry.
                if (GlobalData.unzipStatus == 1)
                {
                    String lTips = activity.getString(R.string.str_unzip_wait);
                    Message msg = new Message();
                    msg.obj = lTips;

                    MessageCenter.getInstance().unzipHandler.sendMessage(msg);

                    return;
                }

                // 从配置列表中获取游戏名称
                String lTitle = lookupProfileName(pPackage);
                if (AppHelper.isEmpty(lTitle))
                {
                    lTitle = fileName.toLowerCase().replace(".mpk", "");
                }

                MessageCenter.getInstance().setCurrentApp(lTitle);

                String dir = getExternalPath();
                String descFile = dir + "/tempapk";
                if (AppUtils.unzipFile(tmpFile, descFile + "/"))
                {
                    String to = descFile + "/";
                    File fromF = new File(to, pPackage);
                    // Only the folder named after the package inside tempapk is examined; folders
                    // are moved to GlobalData.externalRootDir and the last .apk path found is kept
                    // for installing.
                    if (fromF.exists() && fromF.isDirectory())
                    {
                        File listFile[] = fromF.listFiles();

                        for (int i = 0; i < listFile.length; ++i)
                        {
                            if (listFile[i].isDirectory())
                            {
                                // 目录，就直接移动过去
                                AppUtils.moveFolderAndFile(listFile[i].getPath(), GlobalData.externalRootDir);
                                if (AppConfig.debugMode)
                                {
                                    Log.e("copy dir", "From :" + listFile[i].getPath() + " To " + GlobalData.externalRootDir);
                                }
                            }
                            else if (listFile[i].getName().toLowerCase().indexOf(".apk") > 0)
                            {
                                lExtraDir = listFile[i].getPath();
                                if (AppConfig.debugMode)
                                {
                                    Log.e("copy apk", listFile[i].getPath());
                                }
                            }

                        }
                    }
                }

                // 如果是内置或外置存储设备中的安装包，将其设为立即安装的包
                if (isLocalStorage(pFilePath))
                {
                    ApkEntry lEntry = new ApkEntry(this, tmpFile.getPath(), pPackage);
                    pendingInstalls.add(lEntry);
                }
            }
            else if (fileName.toLowerCase().indexOf(".dpk") > 0)
            {
                // Same steps as the .mpk branch, applied to a .dpk name.
                tmpFile = new File(pFilePath + "/motionelfapk" + "/", pPackage + ".dpk");
                src.renameTo(tmpFile);

                if (GlobalData.unzipStatus == 1)
                {
                    String lTips = activity.getString(R.string.str_unzip_wait);
                    Message msg = new Message();
                    msg.obj = lTips;

                    MessageCenter.getInstance().unzipHandler.sendMessage(msg);

                    return;
                }

                // 从配置列表中获取游戏名称
                String lTitle = lookupProfileName(pPackage);
                if (AppHelper.isEmpty(lTitle))
                {
                    lTitle = fileName.toLowerCase().replace(".dpk", "");
                }

                MessageCenter.getInstance().setCurrentApp(lTitle);

                String dir = getExternalPath();
                String descFile = dir + "/tempapk";
                if (AppUtils.unzipFile(tmpFile, descFile + "/"))
                {
                    String to = descFile + "/";
                    File fromF = new File(to, pPackage);
                    if (fromF.exists() && fromF.isDirectory())
                    {
                        File listFile[] = fromF.listFiles();

                        for (int i = 0; i < listFile.length; ++i)
                        {
                            if (listFile[i].isDirectory())
                            {
                                // 目录，就直接移动过去
                                AppUtils.moveFolderAndFile(listFile[i].getPath(), GlobalData.externalRootDir);
                                if (AppConfig.debugMode)
                                {
                                    Log.e("copy dir", "From :" + listFile[i].getPath() + " To " + GlobalData.externalRootDir);
                                }
                            }
                            else if (listFile[i].getName().toLowerCase().indexOf(".apk") > 0)
                            {
                                lExtraDir = listFile[i].getPath();
                                if (AppConfig.debugMode)
                                {
                                    Log.e("copy apk", listFile[i].getPath());
                                }
                            }

                        }
                    }
                }

                // 如果是内置或外置存储设备中的安装包，将其设为立即安装的包
                if (isLocalStorage(pFilePath))
                {
                    ApkEntry lEntry = new ApkEntry(this, tmpFile.getPath(), pPackage);
                    pendingInstalls.add(lEntry);
                }
            }
            else if (fileName.toLowerCase().indexOf(".apk") > 0)
            {
                // For a plain .apk the renamed file is both the install target and the file queued
                // for deletion.
                lExtraDir = pFilePath + "/motionelfapk" + "/" + pPackage + ".apk";
                tmpFile = new File(lExtraDir);

                src.renameTo(tmpFile);

                // 如果是内置或外置存储设备中的安装包，将其设为立即安装的包
                if (isLocalStorage(pFilePath))
                {
                    ApkEntry lEntry = new ApkEntry(this, lExtraDir, pPackage);
                    pendingInstalls.add(lEntry);
                }
            }

            if (AppConfig.debugMode)
            {
                Log.e("installApk", pPackage);
            }

            // The local package list is refreshed before the installer starts, so the renamed file
            // already appears under its new path.
            refreshLocalApps();

            // 安装apk
            AppUtils.installApk(activity, lExtraDir);
        }
        catch (Exception e)
        {
            if (e != null)
            {
                Log.e("unZipAndMove", e.toString());
            }
        }

    }

    /**
     * Games not in the catalogue are reported and sent straight to handleDeletePrompt with no
     * warnings, which selects the game. Catalogue games go through checkLaunch, which reports the
     * launch itself and can add the no-driver warning.
     */
    public void launchGame(String pPackage, String pTitle, boolean pIsMoveToFront)
    {
        ApkPrompt lPrompt = new ApkPrompt(pPackage);
        GameBrief lBrief = findPluginByPackage(pPackage);

        if (lBrief == null)
        {
            StatReporter.getInstance().report("启动", pTitle);
            handleDeletePrompt(lPrompt);
        }
        else
        {
            checkLaunch(lBrief.getOperation(), 1, pPackage, pTitle, pIsMoveToFront);
        }
    }

    // 页面跳转统计
    public void onPageStart(String pFrom, String... pArgs)
    {
        // Keeps the page name so later code can read the most recently opened page; the extra
        // arguments are not read.
        currentPage = pFrom;
        StatReporter.getInstance().report("跳转", currentPage);

        if (AppConfig.debugMode)
        {
            Log.e("onPageStart", pFrom);
        }
    }

    /**
     * Adds an AppInfo to pToList for each .apk, .mpk or .dpk in pList and ignores other files.
     * Display names prefer the game config name over the file name. For installed packages the
     * icon comes from the PackageManager; for .dpk files it is also saved to the icon path.
     */
    public void scanStorageFiles(File[] pList, StorageInfo pStorage, ArrayList pToList)
    {
        for (int i = 0; i < pList.length; ++i)
        {
            if (pList[i].getName().toLowerCase().endsWith(".apk"))
            {
                String lPath = pList[i].getPath();
                // 读取其中的包名
                AppInfo lApp = AppUtils.buildAppInfo(activity, lPath, pStorage._Name);

                if (lApp != null)
                {
                    pToList.add(lApp);

                    // 如果已经安装了，那么获取它的图标
                    if (AppUtils.isAppInstalled(activity, lApp._PackageName))
                    {
                        lApp._IsInstalled = true;
                        Drawable lDraw = loadAppIcon(lApp._PackageName);
                        lApp._Icon = lDraw;
                    }

                    String lTitle = lookupProfileName(lApp._PackageName);
                    if (!lTitle.equals(""))
                    {
                        lApp._Name = lTitle;
                    }
                }
                else
                {
                    // An .apk that buildAppInfo cannot read is deleted from the storage, not just
                    // skipped.
                    AppUtils.deleteFile(lPath);
                }
            }
            else if (pList[i].getName().toLowerCase().endsWith(".mpk"))
            {
                String lPath = pList[i].getPath();
                String lName = pList[i].getName();
                // An .mpk name like "Some Game_com.x.y.mpk" gives package "com.x.y"; see
                // extractPackageName.
                String lPackageName = extractPackageName(pList[i].getName());
                int lIndex = lName.toLowerCase().lastIndexOf(".mpk");
                if (lIndex > 0)
                {
                    lName = lName.substring(0, lIndex);
                }

                GameConfig lConfig = findProfileByPackage(lPackageName);
                if (lConfig != null)
                {
                    lName = lConfig.getName();
                }
                else
                {
                    // 如果找不到,暂时用原文件名
                }

                if (AppConfig.debugMode)
                {
                    Log.e("mpkInfo", "name =" + lName + ", packageName=" + lPackageName);
                }

                AppInfo lApp = new AppInfo(lName, lPackageName, lPath, "", pStorage._Name);

                // 如果已经安装了，那么获取它的图标
                if (AppUtils.isAppInstalled(activity, lPackageName))
                {
                    lApp._IsInstalled = true;
                    lApp._IconPath = "";

                    Drawable lDraw = loadAppIcon(lPackageName);
                    lApp._Icon = lDraw;
                }

                pToList.add(lApp);
            }
            else if (pList[i].getName().toLowerCase().endsWith(".dpk"))
            {
                String lPath = pList[i].getPath();
                String lName = pList[i].getName();
                // A .dpk name is the package itself, so "com.x.y.dpk" gives "com.x.y".
                String lPackageName = stripDpkSuffix(pList[i].getName());
                int lIndex = lName.toLowerCase().lastIndexOf(".dpk");
                if (lIndex > 0)
                {
                    lName = lName.substring(0, lIndex);
                }

                GameConfig lConfig = findProfileByPackage(lPackageName);
                if (lConfig != null)
                {
                    lName = lConfig.getName();
                }
                else
                {
                    // 如果找不到,暂时用原文件名
                }

                if (AppConfig.debugMode)
                {
                    Log.e("mpkInfo", "name =" + lName + ", packageName=" + lPackageName);
                }

                AppInfo lApp = new AppInfo(lName, lPackageName, lPath, "", pStorage._Name);

                // 如果已经安装了，那么获取它的图标
                if (AppUtils.isAppInstalled(activity, lPackageName))
                {
                    lApp._IsInstalled = true;
                    lApp._IconPath = AppUtils.getIconPath(lPackageName);

                    AppUtils.saveAppIconByPackage(activity, lPackageName, lApp._IconPath);
                    Drawable lDraw = loadAppIcon(lPackageName);
                    lApp._Icon = lDraw;
                }

                pToList.add(lApp);
            }

        }
    }

    /**
     * Strips the last ".mpk" (any case) and keeps the text after the last underscore.
     * "Game_com.x.y.mpk" gives "com.x.y", "com.x.y.mpk" with no underscore gives "com.x.y", and a
     * name without ".mpk" after its first character gives "".
     */
    public String extractPackageName(String pPath)
    {
        String lResult = "";
        int lIndex = pPath.toLowerCase().lastIndexOf(".mpk");
        if (lIndex > 0)
        {
            lResult = pPath.substring(0, lIndex);
            lIndex = lResult.toLowerCase().lastIndexOf("_");
            if (lIndex > 0)
            {
                lResult = lResult.substring(lIndex + 1);
            }
        }

        return lResult;
    }

    /**
     * Pauses running downloads before dropping them, then empties every list without saving
     * anything. It nulls both the singleton and activity, so this object is no longer used and the
     * next getInstance starts over.
     */
    public void clearAll()
    {
        pauseAllDownloads();

        downloads.clear();
        collections.clear();
        storages.clear();
        localGames.clear();
        localApps.clear();

        instance = null;
        activity = null;
    }

    /**
     * Removes the first collection with this id, saves the list and asks the activity for a
     * get_local_collection refresh; the return keeps the loop from running over the shifted list.
     */
    public void removeCollection(int pId)
    {
        for (int i = 0; i < collections.size(); ++i)
        {
            CollectionItem litem = (CollectionItem)collections.get(i);
            if (litem.getId() != pId)
            {
                continue;
            }

            collections.remove(litem);
            saveCollections();

            ActionCommand lCommand = new ActionCommand(0, "get_local_collection", "");
            activity.handleNetworkResult(lCommand);

            return;
        }
    }

    /**
     * Unpacks a .dpk with AppUtils.unzipDpk or an .mpk with AppUtils.unzipFile into tempapk, then
     * installs the first .apk inside the unpacked folder. After unpacking, the package name is
     * replaced by the last segment of AppUtils.rootFolder, and that name is used both for the
     * folder lookup and for the pendingInstalls key. Both branches give up while another unpack is
     * running (unzipStatus 1) or when rootFolder is empty.
     */
    public void unzipAndInstall(String pPath, String pPackageName)
    {
        File lRoot = new File(pPath);
        String pName = lRoot.getName();

        if (pName.toLowerCase().endsWith(".dpk"))
        {
            if (GlobalData.unzipStatus == 1)
            {
                String lTips = activity.getString(R.string.str_unzip_wait);
                Message msg = new Message();
                msg.obj = lTips;

                MessageCenter.getInstance().unzipHandler.sendMessage(msg);

                return;
            }

            String lTitle = lookupProfileName(pPackageName);
            if (AppHelper.isEmpty(lTitle))
            {
                lTitle = pName.toLowerCase().replace(".dpk", "");
            }

            MessageCenter.getInstance().setCurrentApp(lTitle);

            if (AppConfig.debugMode)
            {
                Log.e("unzipAndInstall", "find dpk file:" + pPath);
            }

            String dir = getExternalPath();
            String descFile = dir + "/tempapk";
            if (AppUtils.unzipDpk(lRoot, descFile + "/"))
            {
                String lRootPath = AppUtils.rootFolder;
                // An empty rootFolder ends the method here, so no pendingInstalls entry is
                // recorded.
                if (lRootPath.equals(""))
                {
                    return;
                }

                // 获取它的文件名
                File lDir = new File(lRootPath);
                pPackageName = lDir.getName();

                if (AppConfig.debugMode)
                {
                    Log.e("unzipAndInstall", "find dpk file:" + pPackageName);
                }

                String to = descFile + "/";
                File fromF = new File(to, pPackageName);
                if (fromF.exists() && fromF.isDirectory())
                {
                    File listFile[] = fromF.listFiles();

                    for (int i = 0; i < listFile.length; ++i)
                    {
                        if (listFile[i].getName().toLowerCase().endsWith(".apk"))
                        {
                            String lSrc = listFile[i].getPath();
                            if (AppConfig.debugMode)
                            {
                                Log.e("copy apk", listFile[i].getPath());
                            }

                            if (!lSrc.equals(""))
                            {
                                AppUtils.installApk(activity, lSrc);
                            }
                            break;
                        }

                    }
                }
            }
        }

        if (pName.toLowerCase().endsWith(".mpk"))
        {
            if (GlobalData.unzipStatus == 1)
            {
                String lTips = activity.getString(R.string.str_unzip_wait);
                Message msg = new Message();
                msg.obj = lTips;

                MessageCenter.getInstance().unzipHandler.sendMessage(msg);

                return;
            }

            String lTitle = lookupProfileName(pPackageName);
            if (AppHelper.isEmpty(lTitle))
            {
                lTitle = pName.toLowerCase().replace(".mpk", "");
            }

            MessageCenter.getInstance().setCurrentApp(lTitle);

            if (AppConfig.debugMode)
            {
                Log.e("unzipAndInstall", "find mpk file:" + pPath);
            }

            String dir = getExternalPath();
            String descFile = dir + "/tempapk";

            if (AppUtils.unzipFile(lRoot, descFile + "/"))
            {
                String lRootPath = AppUtils.rootFolder;
                if (lRootPath.equals(""))
                {
                    return;
                }

                // 获取它的文件名
                File lDir = new File(lRootPath);
                pPackageName = lDir.getName();

                if (AppConfig.debugMode)
                {
                    Log.e("unzipAndInstall", "find mpk file:" + pPackageName);
                }

                String to = descFile + "/";
                File fromF = new File(to, pPackageName);
                // Android/data and Android/obb from the unpacked tree are copied by DirCopyTask on
                // its own thread, which runs alongside the install below.
                File fromF_obb = new File(to, pPackageName + "/Android/obb");
                File fromF_data = new File(to, pPackageName + "/Android/data");

                Thread copyTask = new Thread(new DirCopyTask(this, fromF_data, fromF_obb));
                copyTask.start();
                if (fromF.exists() && fromF.isDirectory())
                {
                    File listFile[] = fromF.listFiles();

                    for (int i = 0; i < listFile.length; ++i)
                    {
                        if (listFile[i].getName().toLowerCase().endsWith(".apk"))
                        {
                            String lSrc = listFile[i].getPath();
                            if (AppConfig.debugMode)
                            {
                                Log.e("copy apk", listFile[i].getPath());
                            }

                            if (!lSrc.equals(""))
                            {
                                AppUtils.installApk(activity, lSrc);
                            }
                            break;
                        }

                    }
                }
            }
        }

        {
            // Reached for either format, and also for other file names; pPath is queued for
            // deletion when its storage root is local.
            if (isLocalStorage(stripMotionelfSuffix(pPath)))
            {
                ApkEntry lEntry = new ApkEntry(this, pPath, pPackageName);
                pendingInstalls.add(lEntry);
            }
        }
    }

    /**
     * Returns the package of the first config with this id, or "" when none matches; it iterates
     * over a copy of the config list.
     */
    public String getPackageById(int pId)
    {
        String lPackage = "";

        ArrayList lList = new ArrayList();
        lList.addAll(GameDataManager.getInstance().getGameConfigs());

        for (int i = 0; i < lList.size(); ++i)
        {
            GameConfig lConfig = (GameConfig)lList.get(i);
            if (lConfig.getId() == pId)
            {
                lPackage = lConfig.getPackageName();
                return lPackage;
            }
        }

        return lPackage;
    }

    /**
     * "com.x.y.DPK" gives "com.x.y"; a name without ".dpk" after its first character gives "".
     */
    public String stripDpkSuffix(String pPath)
    {
        int lIndex = pPath.toLowerCase().lastIndexOf(".dpk");
        if (lIndex > 0)
        {
            String lSrc = pPath.substring(0, lIndex);

            return lSrc;
        }

        return "";
    }

    /**
     * Refreshes the app and game lists only when loadStorages produced a new signature since the
     * last call; lastStorageCrc is updated first, so repeated calls do nothing until the storages
     * change again.
     */
    public void refreshIfChanged()
    {
        if (storageCrc != lastStorageCrc)
        {
            lastStorageCrc = storageCrc;

            refreshLocalApps();
            refreshLocalGames();
        }
    }

    public void reportDownload(String pUrl, String pName)
    {
        HashMap<String, String> map = new HashMap<String, String>();

        map.put("GameName", pName);

        MobclickAgent.onEvent(activity, "Download", map);

        if (AppConfig.debugMode)
        {
            Log.e("Download", pName);
        }
    }

    /**
     * Builds the status of one game from its id. Installed is 1 or 0. Cache is -1 when installed,
     * otherwise 1 when localApps holds a package file for it and 0 when not. Download fields are
     * filled only when neither holds: downloading is 0 for a pending task, 1 for a running one and
     * -1 otherwise. State becomes 1 when there is no task or the task is stopped. Returns null
     * when the JSON is unchanged since the last returned report.
     */
    public StatusReport buildStatusReport(int pGameId)
    {
        String lPackageName = getPackageById(pGameId);
        int lIsInstalled = AppUtils.isAppInstalled(activity, lPackageName) ? 1 : 0;
        int lCache = lIsInstalled == 0 ? (!getAppCachePath(lPackageName).equals("") ? 1 : 0) : -1;
        int lIsDownloading = -1;

        int lProgress = 0;
        int lState = -1;

        if (lIsInstalled == 0 && lCache == 0)
        {
            DownloadTask lTask = findDownloadByPackage(lPackageName);
            if (lTask != null)
            {
                if (lTask.isPending())
                {
                    lIsDownloading = 0;
                }
                else
                {
                    lIsDownloading = lTask.isRunning() ? 1 : -1;
                    if (!lTask.isRunning())
                    {
                        lState = 1;
                    }
                }

                if (lTask._TotalSize != 0)
                {
                    // Percentage of bytes done; 30 MB of 120 MB gives (31457280 × 100) / 125829120
                    // = 25. A zero total leaves progress at 0 instead of dividing by zero.
                    lProgress = (int)((lTask._DownloadedSize * 100) / lTask._TotalSize);
                }
            }
            else
            {
                lState = 1;
            }
        }

        StatusReport lReport = new StatusReport();
        lReport.setInstalled(lIsInstalled);
        lReport.setCache(lCache);
        lReport.setDownloading(lIsDownloading);
        lReport.setProgress(lProgress);
        lReport.setState(lState);

        JSONObject jObj = lReport.toJson();

        if (jObj == null)
        {
            return null;
        }

        // Comparing a CRC32 of the JSON with lastDownloadCrc suppresses identical repeat reports;
        // resetCrc forces the next one through.
        CRC32 lCRC32 = new CRC32();
        lCRC32.update(jObj.toString().getBytes());
        long lResult = lCRC32.getValue();
        if (lResult != lastDownloadCrc)
        {
            lastDownloadCrc = lResult;

            return lReport;
        }

        return null;
    }

    /**
     * Unlike lookupProfileName and findProfileByName, this needs the package name to match
     * exactly.
     */
    public GameConfig findProfileByPackage(String pPackage)
    {
        GameConfig lProfile = null;

        ArrayList lList = new ArrayList();
        lList.addAll(GameDataManager.getInstance().getGameConfigs());

        for (int i = 0; i < lList.size(); ++i)
        {
            lProfile = (GameConfig)lList.get(i);
            if (lProfile.getPackageName().equals(pPackage))
            {
                return lProfile;
            }
        }

        return null;
    }

    /**
     * Rebuilds storages as up to five volumes: the app files dir (type 0), primary external
     * storage (type 1) and extra fat, ntfs or fuse mounts from /proc/mounts (type 2 for SD-named,
     * 3 otherwise). It then drops entries whose package folder is gone, makes sure one is the
     * default, and publishes the list. After that it notifies the activity when the signature
     * changed and cancels downloads whose storage root is no longer listed.
     */
    public void loadStorages()
    {
        if (activity == null)
        {
            return;
        }

        StorageInfo lInternalStorage = null;
        StorageInfo lLocalStorage = null;

        // Reset to -1 here and set to 1 below once any extra mounted volume is added.
        ConfigLoader.lastX9Index = -1;
        storageReady = 1;

        String lDefaultPath = "";
        {
            SharedPreferences lShare = activity.getSharedPreferences("APP_MANAGE_SHARE", Context.MODE_PRIVATE);
            lDefaultPath = lShare.getString("D_S_D", "");
            // A saved default that no longer exists is discarded, so the fallback below picks the
            // default instead.
            File lFile = new File(lDefaultPath);
            if (!lFile.exists())
            {
                lDefaultPath = "";
            }

            if (AppConfig.debugMode)
            {
                Log.e("getDefaultStorage", lDefaultPath);
            }
        }

        ArrayList lList = new ArrayList();

        // 内置存储器
        String lInternalMemoryPath = "";
        String lExtraMemoryPath = "";
        File lFile = new File(activity.getFilesDir().getAbsolutePath(), "/");
        if (lFile != null && lFile.exists())
        {
            lInternalMemoryPath = lFile.getAbsolutePath();
            lInternalStorage = new StorageInfo(lInternalMemoryPath);
            // The files dir is listed only when it reports free space; its _Index is its position
            // in the list, which setDefaultStorage later matches against.
            if (lInternalStorage._AvailableSize > 0)
            {
                if (activity != null)
                {
                    lInternalStorage._Name = activity.getString(R.string.str_storage_internal);
                }

                if (lDefaultPath.equals(lInternalMemoryPath))
                {
                    lInternalStorage._IsDefault = 1;
                }
                lInternalStorage._Index = lList.size();
                lInternalStorage._Type = 0;
                lList.add(lInternalStorage);

                try
                {
                    // Sets mode 755 on the package folder inside the private files dir so other
                    // processes can read package files stored there; a failed exec is only logged.
                    String command = "chmod 755 " + lInternalStorage._ApkPath;
                    Runtime runtime = Runtime.getRuntime();
                    runtime.exec(command);
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }

        }

        // 自带外置存储器
        lFile = new File(Environment.getExternalStorageDirectory(), "/");
        if (AppUtils.isExternalStorageMounted() && lFile != null && lFile.exists())
        {
            lExtraMemoryPath = lFile.getAbsolutePath();
            lLocalStorage = new StorageInfo(lExtraMemoryPath);
            if (lLocalStorage._AvailableSize > 0)
            {
                if (activity != null)
                {
                    lLocalStorage._Name = activity.getString(R.string.str_storage_local);
                }

                // Primary external storage becomes the default when nothing was saved or the saved
                // path is its own.
                if (lDefaultPath.equals("") || lDefaultPath.equals(lExtraMemoryPath))
                {
                    lLocalStorage._IsDefault = 1;
                }
                lLocalStorage._Index = lList.size();
                lLocalStorage._Type = 1;
                lList.add(lLocalStorage);
            }
        }

        // Counters that number the SD and USB volume names; each starts at 1 and goes up per
        // volume added of that kind.
        int lSdCount = 1;
        int lUDiskCount = 1;

        try
        {
            Process mountPipe_Bufferedreader = null;
            String command = "cat /proc/mounts";
            // Each /proc/mounts line is "device mountpoint fstype options ..."; the fstype column
            // is checked again because the whole-line check also matches device names or options.
            mountPipe_Bufferedreader = Runtime.getRuntime().exec(command);
            InputStream mountStream = mountPipe_Bufferedreader.getInputStream();
            InputStreamReader mountPipe = new InputStreamReader(mountStream);
            BufferedReader mountText = new BufferedReader(mountPipe);
            String line;
            while ((line = mountText.readLine()) != null)
            {
                if (line.contains("secure") || line.contains("asec"))
                {
                    continue;
                }

                // If the activity goes away mid-scan the method returns without touching storages,
                // leaving storageReady at 1.
                if (activity == null)
                {
                    return;
                }

                if (line.contains("fat") || line.contains("ntfs") || line.contains("fuse"))
                {
                    String columns[] = line.split(" ");
                    if (columns != null && columns.length > 3)
                    {
                        String mountPoint = columns[1];
                        String fstype = columns[2];
                        if (!(fstype.contains("fat") || fstype.contains("ntfs") || fstype.contains("fuse")))
                        {
                            continue;
                        }
                        // Mount points already listed, or ones that do not exist, are skipped.
                        if ((mountPoint.equals(lExtraMemoryPath) || mountPoint.equals(lInternalMemoryPath)) || !new File(mountPoint).exists())
                        {
                            continue;
                        }

                        StorageInfo lInfo = new StorageInfo(mountPoint);

                        if (AppConfig.debugMode)
                        {
                            Log.i("Mount: ", "find dir:" + mountPoint + ";size:" + lInfo._AvailableSize + ";total size:" + lInfo._TotalSize);
                        }
                        // A mount with the same total size as the primary external storage or the
                        // files dir is taken to be that volume under another path and is skipped.
                        if (lLocalStorage != null)
                        {
                            if (lInfo._TotalSize == lLocalStorage._TotalSize)
                            {
                                continue;
                            }
                        }

                        if (lInternalStorage != null)
                        {
                            if (lInfo._TotalSize == lInternalStorage._TotalSize)
                            {
                                continue;
                            }
                        }

                        if (lInfo._Name.contains("private"))
                        {
                            continue;
                        }

                        // 忽略小于100M的存储设备
                        if (lInfo._TotalSize <= 100000000L)
                        {
                            continue;
                        }

                        if (lInfo._AvailableSize > 0)
                        {
                            if (lDefaultPath.equals(mountPoint))
                            {
                                lInfo._IsDefault = 1;
                            }

                            // The kind comes from StorageInfo._Name: "sda" or "sdb" mean a USB
                            // disk (type 3), any other "sd" an SD card (type 2), and anything else
                            // a USB disk. For example "sdcard1" becomes SD card 1 and "sda1"
                            // becomes USB disk 1.
                            if (lInfo._Name.toLowerCase().contains("sda"))
                            {
                                lInfo._Name = String.format(activity.getString(R.string.str_storage_u), lUDiskCount++);
                                lInfo._Type = 3;
                            }
                            else if (lInfo._Name.toLowerCase().contains("sdb"))
                            {
                                lInfo._Name = String.format(activity.getString(R.string.str_storage_u), lUDiskCount++);
                                lInfo._Type = 3;
                            }
                            else if (lInfo._Name.toLowerCase().contains("sd"))
                            {
                                lInfo._Name = String.format(activity.getString(R.string.str_storage_sd), lSdCount++);
                                lInfo._Type = 2;
                            }
                            else
                            {
                                lInfo._Name = String.format(activity.getString(R.string.str_storage_u), lUDiskCount++);
                                lInfo._Type = 3;
                            }

                            {
                                lInfo._Index = lList.size();
                                lList.add(lInfo);
                                ConfigLoader.lastX9Index = 1;
                            }

                            // The whole list, including the files dir and primary storage, is
                            // capped at five entries.
                            if (lList.size() >= 5)
                            {
                                break;
                            }
                        }
                    }
                }
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // 过滤不存在的设备
        ArrayList lRemove = new ArrayList();
        // Entries whose _ApkPath folder does not exist are removed, even when they were added
        // above.
        for (int i = 0; i < lList.size(); ++i)
        {
            StorageInfo lInfo = (StorageInfo)lList.get(i);
            lFile = new File(lInfo._ApkPath);
            if (!lFile.exists())
            {
                lRemove.add(lInfo);
            }
        }

        lList.removeAll(lRemove);

        // 没有缺省的安装盘时，依次选择自带外置存储器、内置存储器、第一个设备
        boolean lExists = false;
        {
            for (int i = 0; i < lList.size(); ++i)
            {
                StorageInfo lInfo = (StorageInfo)lList.get(i);
                if (lInfo._IsDefault == 1)
                {
                    lExists = true;
                    break;
                }
            }
        }

        if (!lExists)
        {
            lExists = false;
            for (int i = 0; i < lList.size(); ++i)
            {
                StorageInfo lInfo = (StorageInfo)lList.get(i);
                if (lInfo._Type == 1)
                {
                    lInfo._IsDefault = 1;
                    lExists = true;
                    break;
                }
            }

            if (!lExists)
            {
                for (int i = 0; i < lList.size(); ++i)
                {
                    StorageInfo lInfo = (StorageInfo)lList.get(i);
                    if (lInfo._Type == 0)
                    {
                        lInfo._IsDefault = 1;
                        lExists = true;
                        break;
                    }
                }
            }

            if (!lExists)
            {
                if (lList.size() > 0)
                {
                    StorageInfo lInfo = (StorageInfo)lList.get(0);
                    lInfo._IsDefault = 1;
                }
            }
        }

        // The contents are swapped into the existing list object, so code holding a reference to
        // storages sees the new entries.
        storages.clear();
        storages.addAll(lList);
        lList.clear();

        storageReady = 0;

        CRC32 lCRC32 = new CRC32();
        lCRC32.update(storageSignature().getBytes());
        storageCrc = lCRC32.getValue();

        // Compared with lastStorageCrc rather than a fresh baseline, so this keeps firing until
        // refreshIfChanged records the new value.
        if (storageCrc != lastStorageCrc)
        {
            ActionCommand lCommand = new ActionCommand(0, "get_local_storage", "");
            activity.handleNetworkResult(lCommand);
        }

        // Tasks are collected first and cancelled afterwards because autoCancelDownload removes
        // entries from downloads, which would break this loop. It cancels by package, so the first
        // task matching that package is the one removed.
        ArrayList lCancelList = new ArrayList();
        // 遍历下载列表，如果发现所在存储器已经不存在，则取消下载
        for (int i = 0; i < downloads.size(); ++i)
        {
            DownloadTask lTask = (DownloadTask)downloads.get(i);
            boolean lOnline = false;
            for (int j = 0; j < storages.size(); ++j)
            {
                StorageInfo lInfo = (StorageInfo)storages.get(j);
                if (lInfo._RootPath.equals(lTask._RootPath))
                {
                    lOnline = true;
                    break;
                }
            }

            if (lOnline == false)
            {
                lCancelList.add(lTask);
            }
        }

        for (int i = 0; i < lCancelList.size(); ++i)
        {
            DownloadTask lTask = (DownloadTask)lCancelList.get(i);
            if (lTask != null)
            {
                autoCancelDownload(lTask._PackageName);
            }
        }
    }

    /**
     * Returns null when the package is not installed; the lookup exception is printed and not
     * passed on.
     */
    public Drawable loadAppIcon(String pPackageName)
    {
        PackageManager pm = activity.getPackageManager();
        Drawable lDraw = null;

        try
        {
            lDraw = pm.getApplicationInfo(pPackageName, PackageManager.GET_META_DATA).loadIcon(pm);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        return lDraw;
    }

    /**
     * Concatenates the root paths in list order with no separator, so "/a" and "/b" give "[/a/b]";
     * any change in order or membership changes the CRC.
     */
    public String storageSignature()
    {
        String lResult = "[";

        for (int i = 0; i < storages.size(); ++i)
        {
            StorageInfo lInfo = (StorageInfo)storages.get(i);

            lResult += lInfo._RootPath;
        }

        return lResult + "]";
    }

    // 上报自助处理事件
    public void reportSelfHelp(int pFrom)
    {
        HashMap<String, String> map = new HashMap<String, String>();

        // 0 is reported as the home page, any other value as the peripheral management page.
        map.put("From", (pFrom == 0) ? "主页" : "外设管理");

        MobclickAgent.onEvent(activity, "handle_self_help", map);
    }

    /**
     * Returns the name of the first config for which AppUtils.isSameOrChildPackage(config package,
     * pPackage) holds, or "" when none does.
     */
    public String lookupProfileName(String pPackage)
    {
        ArrayList lList = new ArrayList();
        lList.addAll(GameDataManager.getInstance().getGameConfigs());
        GameConfig lConfig = null;
        if (lList != null)
        {
            for (int i = 0; i < lList.size(); ++i)
            {
                lConfig = (GameConfig)lList.get(i);
                if (lConfig != null)
                {
                    if (AppUtils.isSameOrChildPackage(lConfig.getPackageName(), pPackage))
                    {
                        return lConfig.getName();
                    }
                }
            }
        }

        return "";
    }

    /**
     * Rebuilds localApps from the package folders (_ApkPath) and connect folders (_ConnectPath) of
     * each storage. When the files dir is not among the storages it still scans that dir's package
     * folder, so files left there are listed too. AppUtils' installed-package data is refreshed
     * first, before the isAppInstalled checks. Results collect in a temporary list and are swapped
     * in at the end.
     */
    public void refreshLocalApps()
    {
        AppUtils.refreshInstalledPackages(activity);

        loadingStorage = 1;

        ArrayList zList = new ArrayList();

        boolean lInstall = false;

        for (int i = 0; i < storages.size(); ++i)
        {
            StorageInfo lStorage = (StorageInfo)storages.get(i);
            if (lStorage._Type == 0)
            {
                lInstall = true;
            }

            String lRootPath = lStorage._ApkPath;
            File lDir = new File(lRootPath);
            File[] lList = lDir.listFiles();
            if (lList != null && lList.length != 0)
            {
                scanStorageFiles(lList, lStorage, zList);
            }

            String lExtraPath = lStorage._ConnectPath;
            File lEDir = new File(lExtraPath);
            if (lEDir.exists())
            {
                File[] lList1 = lEDir.listFiles();
                if (lList1 != null && lList1.length != 0)
                {
                    scanStorageFiles(lList1, lStorage, zList);
                }
            }
        }

        // In this fallback, installed .apk entries are only flagged as installed; no icon is
        // loaded for them, unlike in scanStorageFiles.
        if (!lInstall)
        {
            File lFile = new File(activity.getFilesDir().getAbsolutePath(), "/");
            if (lFile != null && lFile.exists())
            {
                String lInternalMemoryPath = lFile.getAbsolutePath();
                StorageInfo lInternalStorage = new StorageInfo(lInternalMemoryPath);

                // 从内置存储器中寻找遗留的安装包
                String lRootPath = lInternalStorage._ApkPath;
                File lDir = new File(lRootPath);
                File[] lList = lDir.listFiles();
                if (lList != null && lList.length > 0)
                {
                    for (int i = 0; i < lList.length; ++i)
                    {
                        if (lList[i].getName().toLowerCase().endsWith(".apk"))
                        {
                            String lPath = lList[i].getPath();

                            AppInfo lApp = AppUtils.buildAppInfo(activity, lPath, lInternalStorage._Name);

                            if (lApp != null)
                            {
                                zList.add(lApp);

                                // 如果已经安装了，标记为已安装
                                if (AppUtils.isAppInstalled(activity, lApp._PackageName))
                                {
                                    lApp._IsInstalled = true;
                                }

                                String lTitle = lookupProfileName(lApp._PackageName);
                                if (!lTitle.equals(""))
                                {
                                    lApp._Name = lTitle;
                                }
                            }
                            else
                            {
                                // Unreadable .apk files in the files dir are deleted here too.
                                AppUtils.deleteFile(lPath);
                            }
                        }
                        else if (lList[i].getName().toLowerCase().endsWith(".mpk"))
                        {
                            String lPath = lList[i].getPath();
                            String lName = lList[i].getName();
                            String lPackageName = extractPackageName(lList[i].getName());
                            int lIndex = lName.toLowerCase().lastIndexOf(".mpk");
                            if (lIndex > 0)
                            {
                                lName = lName.substring(0, lIndex);
                            }

                            GameConfig lConfig = findProfileByPackage(lPackageName);
                            if (lConfig != null)
                            {
                                lName = lConfig.getName();
                            }
                            else
                            {
                                // 如果找不到,暂时用原文件名
                            }

                            if (AppConfig.debugMode)
                            {
                                Log.e("mpkInfo", "name =" + lName + ", packageName=" + lPackageName);
                            }

                            AppInfo lApp = new AppInfo(lName, lPackageName, lPath, "", lInternalStorage._Name);

                            zList.add(lApp);

                            // 如果已经安装了，那么获取它的图标
                            if (AppUtils.isAppInstalled(activity, lPackageName))
                            {
                                lApp._IsInstalled = true;
                                lApp._IconPath = AppUtils.getIconPath(lPackageName);

                                AppUtils.saveAppIconByPackage(activity, lPackageName, lApp._IconPath);
                                Drawable lDraw = loadAppIcon(lPackageName);
                                lApp._Icon = lDraw;
                            }
                        }
                        else if (lList[i].getName().toLowerCase().endsWith(".dpk"))
                        {
                            String lPath = lList[i].getPath();
                            String lName = lList[i].getName();
                            String lPackageName = stripDpkSuffix(lList[i].getName());
                            int lIndex = lName.toLowerCase().lastIndexOf(".dpk");
                            if (lIndex > 0)
                            {
                                lName = lName.substring(0, lIndex);
                            }

                            GameConfig lConfig = findProfileByPackage(lPackageName);
                            if (lConfig != null)
                            {
                                lName = lConfig.getName();
                            }
                            else
                            {
                                // 如果找不到,暂时用原文件名
                            }

                            if (AppConfig.debugMode)
                            {
                                Log.e("mpkInfo", "name =" + lName + ", packageName=" + lPackageName);
                            }

                            AppInfo lApp = new AppInfo(lName, lPackageName, lPath, "", lInternalStorage._Name);

                            zList.add(lApp);

                            // 如果已经安装了，那么获取它的图标
                            if (AppUtils.isAppInstalled(activity, lPackageName))
                            {
                                lApp._IsInstalled = true;
                                lApp._IconPath = AppUtils.getIconPath(lPackageName);

                                AppUtils.saveAppIconByPackage(activity, lPackageName, lApp._IconPath);
                                Drawable lDraw = loadAppIcon(lPackageName);
                                lApp._Icon = lDraw;
                            }
                        }
                    }
                }
            }
        }

        localApps.clear();
        localApps.addAll(zList);
        zList.clear();

        loadingStorage = 0;

        // 计算crc的新值
        CRC32 lCRC32 = new CRC32();
        lCRC32.update(localAppsSignature().getBytes());
        long lNew = lCRC32.getValue();
        // A changed package list sends get_local_storage, the same command loadStorages sends for
        // volume changes.
        if (lNew != localAppsCrc)
        {
            localAppsCrc = lNew;

            ActionCommand lCommand = new ActionCommand(0, "get_local_storage", "");
            activity.handleNetworkResult(lCommand);
        }
    }

    /**
     * Package names joined in list order with no separator, e.g. "[com.acom.b]" for two entries;
     * used only as CRC input.
     */
    public String localAppsSignature()
    {
        String lResult = "[";

        for (int i = 0; i < localApps.size(); ++i)
        {
            AppInfo info = (AppInfo)localApps.get(i);

            lResult += info._PackageName;
        }

        return lResult + "]";
    }

    /**
     * Despite its name, this compares pPath with each task's _PackageName exactly and removes only
     * the first match.
     */
    public void removeDownloadByPath(String pPath)
    {
        for (int i = 0; i < downloads.size(); ++i)
        {
            DownloadTask lTask = (DownloadTask)downloads.get(i);
            if (lTask._PackageName.equals(pPath))
            {
                downloads.remove(lTask);
                break;
            }
        }
    }

    /**
     * Exact comparison with _PackageName, unlike findDownloadByPackage, which uses
     * isSameOrChildPackage.
     */
    public DownloadTask findDownloadByPath(String pPath)
    {
        for (int i = 0; i < downloads.size(); ++i)
        {
            DownloadTask lTask = (DownloadTask)downloads.get(i);
            if (lTask._PackageName.equals(pPath))
            {
                return lTask;
            }
        }

        return null;
    }

    /**
     * Rebuilds localGames from installed packages, leaving out this app. When the TV game
     * catalogue has entries, a package is kept if it matches any catalogue package through
     * isSameOrChildPackage. When that catalogue is empty, the config list is used instead, and a
     * package is kept only if its first matching config has type 1. When both are empty,
     * localGames becomes empty.
     */
    public void refreshLocalGames()
    {
        if (activity == null)
        {
            return;
        }

        loadingGames = 1;

        ArrayList zList = new ArrayList();

        List<PackageInfo> packages = new ArrayList<PackageInfo>();

        if (activity != null)
        {
            AppUtils.refreshInstalledPackages(activity);
        }

        if (activity != null)
        {
            packages = activity.getPackageManager().getInstalledPackages(0);
        }

        List<PackageInfo> packageInfos = new ArrayList<PackageInfo>();

        // 把参数转为动态数组
        {
            for (int i = 0; i < packages.size(); ++i)
            {
                packageInfos.add((PackageInfo)packages.get(i));
            }
        }

        ArrayList zStore = new ArrayList();
        zStore.addAll(GameDataManager.getInstance().getTvGames());

        ArrayList lCollections = new ArrayList();
        lCollections.addAll(GameDataManager.getInstance().getGameConfigs());

        if (zStore.size() > 0)
        {
            for (int i = 0; i < packageInfos.size(); ++i)
            {
                PackageInfo pak = (PackageInfo)packageInfos.get(i);
                if (pak == null)
                {
                    continue;
                }

                for (int j = 0; j < zStore.size(); ++j)
                {
                    GameBrief lBrief = (GameBrief)zStore.get(j);
                    if (lBrief != null && !pak.packageName.equals(activity.getPackageName()) && AppUtils.isSameOrChildPackage(lBrief.getPackageName(), pak.packageName))
                    {
                        String appName = pak.applicationInfo.loadLabel(activity.getPackageManager()).toString();
                        String packageName = pak.packageName;
                        String iconPath = AppUtils.getIconPath(packageName);

                        AppInfo lApp = new AppInfo(appName, packageName, "", iconPath, "");

                        Drawable lDraw = loadAppIcon(packageName);
                        lApp._Icon = lDraw;

                        zList.add(lApp);
                        break;
                    }
                }
            }
        }
        else if (lCollections.size() > 0)
        {
            for (int i = 0; i < packageInfos.size(); ++i)
            {
                PackageInfo pak = (PackageInfo)packageInfos.get(i);
                if (pak == null)
                {
                    continue;
                }

                for (int j = 0; j < lCollections.size(); ++j)
                {
                    GameConfig lConfig = (GameConfig)lCollections.get(j);
                    if (lConfig != null)
                    {
                        if (!pak.packageName.equals(activity.getPackageName()) && AppUtils.isSameOrChildPackage(lConfig.getPackageName(), pak.packageName))
                        {
                            if (lConfig.getType() == 1)
                            {
                                String appName = pak.applicationInfo.loadLabel(activity.getPackageManager()).toString();

                                String packageName = pak.packageName;
                                String iconPath = AppUtils.getIconPath(packageName);

                                AppInfo lApp = new AppInfo(appName, packageName, "", iconPath, "");

                                Drawable lDraw = loadAppIcon(packageName);
                                lApp._Icon = lDraw;

                                zList.add(lApp);

                            }
                            // The first matching config decides: a match whose type is not 1 still
                            // ends the search, so later configs for the same package are not
                            // checked.
                            break;
                        }
                    }
                }
            }
        }

        localGames.clear();
        localGames.addAll(zList);
        zList.clear();

        loadingGames = 0;

        JSONArray jList = new JSONArray();

        for (int i = 0; i < localGames.size(); ++i)
        {
            AppInfo lApp = (AppInfo)localGames.get(i);

            JSONObject jObj = lApp.toJson();
            if (jObj != null)
            {
                jList.put(jObj);
            }
        }

        // Only a changed package list sends get_local_games, so repeated refreshes with the same
        // installed games stay silent.
        CRC32 lCRC32 = new CRC32();
        lCRC32.update(localGamesSignature().getBytes());
        long lResult = lCRC32.getValue();
        if (lResult != localGamesCrc)
        {
            localGamesCrc = lResult;

            ActionCommand lCommand = new ActionCommand(0, "get_local_games", "");
            if (activity != null)
            {
                activity.handleNetworkResult(lCommand);
            }
        }
    }

    public String localGamesSignature()
    {
        String lResult = "[";

        for (int i = 0; i < localGames.size(); ++i)
        {
            AppInfo info = (AppInfo)localGames.get(i);

            lResult += info._PackageName;
        }

        return lResult + "]";
    }

    /**
     * Finds the task by its package key, removes it from downloads and, when its downloaded file
     * exists and is not empty, starts RestartTask with that file and the task's root path. When
     * the file is missing the task is just removed.
     */
    public void restartDownload(String pPath)
    {
        DownloadTask lTask = findDownloadByPath(pPath);
        if (lTask == null)
        {
            return;
        }

        String src = lTask._FilePath;
        String target = lTask._RootPath;
        removeDownloadByPath(pPath);

        if (AppUtils.fileExistsAndNotEmpty(src))
        {
            reportDownload(pPath, lTask._Name);

            Thread installTask = new Thread(new RestartTask(this, pPath, src, target));
            installTask.start();
        }
    }

    // 去掉路径中安装包目录之后的部分，得到存储器根路径
    public String stripMotionelfSuffix(String pPath)
    {
        int lIndex = pPath.indexOf("/motionelfapk");
        if (lIndex > 0)
        {
            pPath = pPath.substring(0, lIndex);
        }
        else
        {
            int lIndex1 = pPath.indexOf("/feizhi");
            if (lIndex1 > 0)
            {
                pPath = pPath.substring(0, lIndex1);
            }
        }

        return pPath;
    }

    /**
     * Fills the GlobalData paths. Temp and apk folders go under Android/data/<this package> on
     * external storage, and cfg under the fixed Android/data/com.android.motionelf folder that
     * scanCfgFiles also reads. Cache, temp, use and gamepic go under the files dir, or under the
     * external app folder if getFilesDir throws. Missing folders are created with mkdirs, whose
     * result is not checked.
     */
    public void initDirectories()
    {
        File lFile = new File(Environment.getExternalStorageDirectory(), "/Android/data/" + activity.getPackageName());
        String externPath = lFile.getPath();

        File lRootF = new File(Environment.getExternalStorageDirectory(), "/");
        String rootPath = lRootF.getPath();

        File lDataFile = new File(Environment.getExternalStorageDirectory(), "/Android/data/" + "com.android.motionelf" + "/");
        String dataPath = lDataFile.getPath();

        // 获取内部存储器
        String internalPath = "";

        try
        {
            internalPath = activity.getFilesDir().getAbsolutePath();
        }
        catch (Exception e)
        {
            internalPath = lFile.getAbsolutePath();
        }

        GlobalData.externalTempDir = externPath + "/temp" + "/";

        GlobalData.externalApkDir = externPath + "/apk" + "/";

        GlobalData.externalRootDir = rootPath + "/";

        GlobalData.cacheDir = internalPath + "/cache" + "/";

        GlobalData.internalTempDir = internalPath + "/temp" + "/";

        GlobalData.useDir = internalPath + "/use" + "/";

        GlobalData.cfgDir = dataPath + "/cfg" + "/";

        GlobalData.gamePicDir = internalPath + "/use" + "/gamepic" + "/";

        if (!(new File(GlobalData.externalTempDir)).exists())
        {
            (new File(GlobalData.externalTempDir)).mkdirs();
        }

        if (!(new File(GlobalData.externalApkDir)).exists())
        {
            (new File(GlobalData.externalApkDir)).mkdirs();
        }

        if (!(new File(GlobalData.cacheDir)).exists())
        {
            (new File(GlobalData.cacheDir)).mkdirs();
        }

        if (!(new File(GlobalData.internalTempDir)).exists())
        {
            (new File(GlobalData.internalTempDir)).mkdirs();
        }

        if (!(new File(GlobalData.useDir)).exists())
        {
            (new File(GlobalData.useDir)).mkdirs();
        }

        if (!(new File(GlobalData.cfgDir)).exists())
        {
            (new File(GlobalData.cfgDir)).mkdirs();
        }

        if (!(new File(GlobalData.gamePicDir)).exists())
        {
            (new File(GlobalData.gamePicDir)).mkdirs();
        }
    }

    /**
     * Returns the first storage flagged as default, or null; unlike chooseStorage it checks no
     * folders and changes no flags.
     */
    public StorageInfo getSelectedStorage()
    {
        for (int i = 0; i < storages.size(); ++i)
        {
            StorageInfo lInfo = (StorageInfo)storages.get(i);
            if (lInfo._IsDefault == 1)
            {
                return lInfo;
            }
        }

        return null;
    }

    /**
     * Deletion happens only when the setting stored as floating mode (type 2 in setSettingValue)
     * is 1. The first pendingInstalls entry whose _PackageName equals pPath is deleted by
     * DeleteApkTask on its own thread after a toast.
     */
    public void deleteInstalledApk(String pPath)
    {
        if (settings == null)
        {
            return;
        }

        if (settings.getFloatingMode() != 1)
        {
            return;
        }

        // 删除apk
        for (int i = 0; i < pendingInstalls.size(); ++i)
        {
            ApkEntry lEntry = (ApkEntry)pendingInstalls.get(i);
            if (lEntry._PackageName.equals(pPath))
            {
                String src = lEntry._ApkPath;
                if (AppConfig.debugMode)
                {
                    Log.e("deleteapk", src);
                }

                if (activity != null)
                {
                    Toast.makeText(activity, "安装已成功，即将删除安装包文件", Toast.LENGTH_LONG).show();
                }

                Thread installTask = new Thread(new DeleteApkTask(this, src));
                installTask.start();
                return;
            }
        }
    }

    /**
     * Parses the JSON array returned by getConfigUrlFour into CollectionItems; a parse failure
     * stops the loop but keeps the items already added.
     */
    public void loadCollections()
    {
        String lSrc = activity.getConfigUrlFour();

        collections.clear();

        if (lSrc != null && !lSrc.equals(""))
        {
            try
            {
                JSONArray jArray = new JSONArray(lSrc);
                for (int i = 0; i < jArray.length(); ++i)
                {
                    JSONObject jObj = jArray.getJSONObject(i);

                    CollectionItem lItem = new CollectionItem(jObj);

                    collections.add(lItem);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Cancels and removes the first task matching the package under the downloads lock, reported
     * as an automatic cancel; loadStorages uses it for tasks whose storage went away.
     */
    public void autoCancelDownload(String pPackage)
    {
        synchronized (downloads)
        {
            for (int i = 0; i < downloads.size(); ++i)
            {
                DownloadTask task = (DownloadTask)downloads.get(i);
                if (AppUtils.isSameOrChildPackage(pPackage, task._PackageName))
                {
                    StatReporter.getInstance().report("自动取消", task._Name);
                    task.cancel();
                    downloads.remove(task);

                    break;
                }
            }
        }
    }

    /**
     * Serializes the collections and posts the JSON to the activity as message what = 4 only when
     * it differs from the last one sent, so unchanged lists are not written again.
     */
    public void saveCollections()
    {
        JSONArray jList = new JSONArray();

        for (int i = 0; i < collections.size(); ++i)
        {
            CollectionItem lItem = (CollectionItem)collections.get(i);
            jList.put(lItem.toJson());
        }

        String json = jList.toString();
        if (!json.equals(lastCollectionJson))
        {
            lastCollectionJson = json;

            Message msg = new Message();
            msg.what = 4;
            msg.obj = json;

            activity.dispatchMessage(msg);
        }
    }

    /**
     * Matches the exact URL without taking the downloads lock.
     */
    public boolean isDownloading(String pUrl)
    {
        for (int i = 0; i < downloads.size(); ++i)
        {
            DownloadTask task = (DownloadTask)downloads.get(i);
            if (task._Url.equals(pUrl))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the internal list itself, which the methods here lock on whenever they add or remove
     * tasks.
     */
    public ArrayList getDownloads()
    {
        return downloads;
    }

    /**
     * Pauses only the first task that matches the package through isSameOrChildPackage.
     */
    public void stopDownload(String pPackage)
    {
        synchronized (downloads)
        {
            for (int i = 0; i < downloads.size(); ++i)
            {
                DownloadTask task = (DownloadTask)downloads.get(i);
                if (AppUtils.isSameOrChildPackage(pPackage, task._PackageName))
                {
                    StatReporter.getInstance().report("暂停", task._Name);
                    task.pause();

                    if (AppConfig.debugMode)
                    {
                        Log.e("doStop", pPackage);
                    }

                    break;
                }
            }
        }
    }

    /**
     * Restores tasks from the JSON returned by getConfigUrlFive and sets _State to 2 on each,
     * whatever was saved. A parse failure keeps the tasks read so far.
     */
    public void loadDownloads()
    {
        String lSrc = activity.getConfigUrlFive();

        downloads.clear();

        if (lSrc != null && !lSrc.equals(""))
        {
            try
            {
                JSONArray jArray = new JSONArray(lSrc);
                for (int i = 0; i < jArray.length(); ++i)
                {
                    JSONObject jObj = jArray.getJSONObject(i);
                    DownloadTask lTask = new DownloadTask(jObj);

                    downloads.add(lTask);

                    lTask._State = 2;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same as autoCancelDownload but reported as a user cancel.
     */
    public void cancelDownload(String pPackage)
    {
        synchronized (downloads)
        {
            for (int i = 0; i < downloads.size(); ++i)
            {
                DownloadTask task = (DownloadTask)downloads.get(i);
                if (AppUtils.isSameOrChildPackage(pPackage, task._PackageName))
                {
                    StatReporter.getInstance().report("取消", task._Name);
                    task.cancel();
                    downloads.remove(task);
                    break;
                }
            }
        }
    }

    /**
     * Parses the saved settings JSON and copies rota and slide modes into AppConfig flags, where 1
     * means enabled. With nothing saved, defaults are used and the AppConfig flags keep their
     * current values.
     */
    public void loadSettings()
    {
        String lSrc = activity.getFunctionSetting();

        if (lSrc != null && !lSrc.equals(""))
        {
            settings = new Settings(lSrc);

            // 设置相关变量
            AppConfig.rotaEnabled = (settings.getRotaMode() == 1);
            AppConfig.slideEnabled = (settings.getSlideMode() == 1);
        }
        else
        {
            settings = new Settings();
        }
    }

    /**
     * Resumes only the first task that matches the package.
     */
    public void continueDownload(String pPackage)
    {
        synchronized (downloads)
        {
            for (int i = 0; i < downloads.size(); ++i)
            {
                DownloadTask task = (DownloadTask)downloads.get(i);
                if (AppUtils.isSameOrChildPackage(pPackage, task._PackageName))
                {
                    StatReporter.getInstance().report("继续", task._Name);
                    task.resume();

                    if (AppConfig.debugMode)
                    {
                        Log.e("doContinue", pPackage);
                    }

                    break;
                }
            }
        }
    }

    /**
     * Returns the display name of the storage whose root path equals pPath, otherwise the last
     * path segment. "/mnt/usb/disk2" gives "disk2", but "/disk" gives "/disk" because a slash at
     * index 0 is not counted.
     */
    public String getStorageNameByPath(String pPath)
    {
        if (pPath == null || pPath.equals(""))
        {
            return "";
        }

        for (int i = 0; i < storages.size(); ++i)
        {
            StorageInfo lInfo = (StorageInfo)storages.get(i);
            if (lInfo._RootPath.equals(pPath))
            {
                return lInfo._Name;
            }
        }

        int lIndex = pPath.lastIndexOf("/");
        lIndex = lIndex > 0 ? lIndex + 1 : 0;

        return pPath.substring(lIndex);
    }

    /**
     * Loads the four texts for the connected/active combinations from resources and blanks the
     * other texts.
     */
    public void initTexts()
    {
        disconnectedInactiveText = activity.getResources().getString(R.string.str_dm_disconnect_notactive);

        connectedInactiveText = activity.getResources().getString(R.string.str_dm_connected_notactive);

        disconnectedActiveText = activity.getResources().getString(R.string.str_dm_disconnect_active);

        connectedActiveText = activity.getResources().getString(R.string.str_dm_connected_active);

        defaultText = "";

        cacheText = "";

        tempText = "";

        emptyText = "";
    }

    /**
     * Despite its name, this matches on the package through isSameOrChildPackage and returns the
     * first config found, or null.
     */
    public GameConfig findProfileByName(String pPackage)
    {
        ArrayList lList = new ArrayList();
        lList.addAll(GameDataManager.getInstance().getGameConfigs());

        for (int i = 0; i < lList.size(); ++i)
        {
            GameConfig lGame = (GameConfig)lList.get(i);
            if (AppUtils.isSameOrChildPackage(lGame.getPackageName(), pPackage))
            {
                return lGame;
            }
        }

        return null;
    }

    /**
     * 保存配置项
     */
    public void applySettings()
    {
        // Does nothing until loadSettings has created settings.
        if (settings == null)
        {
            return;
        }
        String json = settings.toJson();
        activity.saveFunctionSetting(json);
    }

    /**
     * Serializes all tasks and posts the JSON to the activity as message what = 5 only when it
     * differs from the last one sent; it does nothing without an activity.
     */
    public void saveDownloads()
    {
        if (activity != null)
        {
            JSONArray jList = new JSONArray();

            for (int i = 0; i < downloads.size(); ++i)
            {
                DownloadTask lTask = (DownloadTask)downloads.get(i);
                jList.put(lTask.toJson());
            }

            String json = jList.toString();
            if (!json.equals(lastDownloadJson))
            {
                lastDownloadJson = json;

                Message msg = new Message();
                msg.what = 5;
                msg.obj = json;

                activity.dispatchMessage(msg);
            }
        }
    }

    /**
     * Maps a package to the first catalogue package that it equals or that it extends with a dot,
     * e.g. "com.a.game.hd" becomes "com.a.game" when the catalogue lists "com.a.game". With no
     * match the input comes back unchanged; null or empty input is returned as is.
     */
    public String normalizePackage(String pPackage)
    {
        if (pPackage == null || pPackage.equals(""))
        {
            return pPackage;
        }

        ArrayList lList = GameDataManager.getInstance().getTvGames();
        for (int i = 0; i < lList.size(); ++i)
        {
            GameBrief lBrief = (GameBrief)lList.get(i);
            if (pPackage.startsWith(lBrief.getPackageName() + "."))
            {
                pPackage = lBrief.getPackageName();
                break;
            }
            else if (pPackage.equals(lBrief.getPackageName()))
            {
                pPackage = lBrief.getPackageName();
                break;
            }
        }

        return pPackage;
    }

    /**
     * Returns the first TV catalogue entry that isSameOrChildPackage matches, or null; launchGame
     * uses the null case to skip the launch checks.
     */
    public GameBrief findPluginByPackage(String pPackage)
    {
        GameBrief lRet = null;

        ArrayList lList = GameDataManager.getInstance().getTvGames();

        for (int i = 0; i < lList.size(); ++i)
        {
            GameBrief lBrief = (GameBrief)lList.get(i);
            if (AppUtils.isSameOrChildPackage(lBrief.getPackageName(), pPackage))
            {
                lRet = lBrief;
                break;
            }
        }

        return lRet;
    }

    public String getExternalPath()
    {
        return Environment.getExternalStorageDirectory().getPath();
    }

    // 根据游戏包名获取本地安装包文件的路径
    public String getAppCachePath(String pName)
    {
        String lPath = "";

        for (int i = 0; i < localApps.size(); ++i)
        {
            AppInfo lInfo = (AppInfo)localApps.get(i);
            if (lInfo != null)
            {
                if (AppUtils.isSameOrChildPackage(pName, lInfo._PackageName))
                {
                    lPath = lInfo._Path;
                }
            }
        }

        return lPath;
    }

    /**
     * Pauses only running tasks; pending or stopped ones are left as they are.
     */
    public void pauseAllDownloads()
    {
        synchronized (downloads)
        {
            for (int i = 0; i < downloads.size(); ++i)
            {
                DownloadTask task = (DownloadTask)downloads.get(i);
                if (task.isRunning() == true)
                {
                    task.pause();
                }
            }
        }
    }

    /**
     * Returns the flagged default if its package folder exists. If that folder is gone, the flag
     * is cleared and the search falls back to the first type 1 storage, then type 0, then the
     * first entry, flagging whichever is chosen. These flag changes are not saved to preferences,
     * and null comes back only when storages is empty.
     */
    public StorageInfo chooseStorage()
    {
        StorageInfo lStorage = null;

        // 首先寻找缺省的安装盘
        for (int i = 0; i < storages.size(); ++i)
        {
            lStorage = (StorageInfo)storages.get(i);
            if (lStorage._IsDefault == 1)
            {
                File lDir = new File(lStorage._ApkPath);
                if (!lDir.exists())
                {
                    lStorage._IsDefault = 0;
                    break;
                }
                else
                {
                    return lStorage;
                }
            }
        }

        // 查找自带外置存储设备
        for (int i = 0; i < storages.size(); ++i)
        {
            lStorage = (StorageInfo)storages.get(i);
            if (lStorage._Type == 1)
            {
                lStorage._IsDefault = 1;
                return lStorage;
            }
        }

        // 查找内置存储设备
        for (int i = 0; i < storages.size(); ++i)
        {
            lStorage = (StorageInfo)storages.get(i);
            if (lStorage._Type == 0)
            {
                lStorage._IsDefault = 1;
                return lStorage;
            }
        }

        if (storages.size() > 0)
        {
            lStorage = (StorageInfo)storages.get(0);
            lStorage._IsDefault = 1;
        }

        return lStorage;
    }

    /**
     * First task whose package matches through isSameOrChildPackage, or null.
     */
    public DownloadTask findDownloadByPackage(String pPackage)
    {
        for (int i = 0; i < downloads.size(); ++i)
        {
            DownloadTask lTask = (DownloadTask)downloads.get(i);
            if (AppUtils.isSameOrChildPackage(pPackage, lTask._PackageName))
            {
                return lTask;
            }
        }

        return null;
    }

    /**
     * Makes the next buildStatusReport return its report even when nothing changed.
     */
    public void resetCrc()
    {
        lastDownloadCrc = 0;
    }

    public void reportRecommendClick(String pName)
    {
        HashMap<String, String> map = new HashMap<String, String>();

        map.put("game", pName);

        MobclickAgent.onEvent(activity, "RecomMoreClickNum", map);
    }

    public void reportCommunityClick()
    {
        HashMap<String, String> map = new HashMap<String, String>();

        map.put("Name", "首页社区点击");

        MobclickAgent.onEvent(activity, "CommunityClick", map);
    }

    /**
     * Skips the event when there is no activity to pass as context.
     */
    public void reportRecomClick(String pName)
    {
        if (activity != null)
        {
            HashMap<String, String> map = new HashMap<String, String>();

            map.put("name", pName);

            MobclickAgent.onEvent(activity, "RecomClickNum", map);
        }
    }

    public void noop(String pFrom)
    {
    }

    /**
     * Filled by loadAvailableApps from the cached launcher activities.
     */
    public ArrayList availableApps = new ArrayList();

    // 是否是小米盒子系列
    public boolean isMiBox()
    {
        // Case-sensitive substring test on Build.MODEL.
        return Build.MODEL.contains("MiBOX");
    }

    /**
     * Only on those models: looks at the first type 1 storage and reports it as small when its
     * total size is under 4294967296 bytes (4 GiB); true only on those models.
     */
    public boolean isSmallExternal()
    {
        boolean lSmall = false;

        if (isMiBox())
        {
            for (int i = 0; i < storages.size(); ++i)
            {
                StorageInfo lInfo = (StorageInfo)storages.get(i);
                if (lInfo._Type == 1)
                {
                    if (lInfo._TotalSize < 4294967296L)
                    {
                        lSmall = true;
                    }
                    break;
                }
            }
        }

        return lSmall;
    }

    /**
     * Exact, case-sensitive search of cfgPackages, filled by scanCfgFiles.
     */
    public boolean isCfgPackage(String pPackage)
    {
        for (String lPack : (ArrayList<String>)cfgPackages)
        {
            if (pPackage.equals(lPack))
            {
                return true;
            }
        }

        return false;
    }
}
