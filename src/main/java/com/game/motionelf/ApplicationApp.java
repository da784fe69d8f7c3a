/*
 * Application subclass that, in onCreate, records the screen metrics, loads the mapping-guide flag
 * from preferences, publishes itself as a static instance and sets the icon directory. It then
 * starts a background config copy and the X5 web core init. Network and image-cache setup wait for
 * initServices, which onCreate does not call. initServices builds the image loader if needed and,
 * only when a network is available, creates the Volley queue and starts VolleyCore. The static
 * fields mappingGuideDone and imageCacheReady are shared process-wide, and getAppContext and
 * getInstance return null until onCreate has run.
 */
package com.game.motionelf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.tormeren.appmanage.AppUtils;
import com.tormeren.common.DisplayUtil;
import com.tormeren.common.ScreenConfig;
import com.game.motionelf.net.VolleyCore;
import com.tencent.smtt.sdk.QbSdk;

import java.io.File;

/**
 * 项目配置项管理
 */
public class ApplicationApp extends Application {


    /**
     * Mirrors the isOver key in the Flag_isOverMappingGuide preferences: it is read in onCreate
     * and set to true by markMappingGuideOver.
     */
    public static boolean mappingGuideDone;// 映射指南播放完毕了吗？
    // 图片缓存是否已初始化
    public static boolean imageCacheReady = false;

    private boolean servicesStarted = false;

    private RequestQueue		requestQueue	= null;

    /**
     * Persists the flag with commit, which writes synchronously on the calling thread, then
     * updates the static copy. It needs onCreate to have run, because it reaches the preferences
     * through the static instance.
     */
    public static void markMappingGuideOver() {
        SharedPreferences mSharedPreferences = ApplicationApp.getAppContext()
                .getSharedPreferences("Flag_isOverMappingGuide", Context.MODE_PRIVATE);

        SharedPreferences.Editor edit = mSharedPreferences.edit();
        edit.putBoolean("isOver", true);
        edit.commit();
        mappingGuideDone = true;
    }

	public static void initImageCache(final Context context){
		// Set before the loader is configured, so initServices will not call this again.
		imageCacheReady = true;

		File cacheDir = StorageUtils.getOwnCacheDirectory(context, "tormeren/Cache");
		Log.i("cacheDir", cacheDir.getPath());

		// Three loader threads with the newest request served first (LIFO), one cached bitmap size
		// per image in memory, and a disk cache with no size limit whose file names are MD5 hashes
		// of the image URIs.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPoolSize(3).threadPriority(3).denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(
						new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO)
				.diskCache(new UnlimitedDiskCache(cacheDir))
				.build();
		ImageLoader.getInstance().init(config);
	}

    /**
     * Assigned in onCreate; null before that.
     */
    private static ApplicationApp instance = null;

    public static Context getAppContext() {
        return instance;
    }

    public static ApplicationApp getInstance() {
        return instance;
    }

    /**
     * Defaults to false when the key has never been written.
     */
    private void loadMappingGuideFlag() {
        SharedPreferences mSharedPreferences = getSharedPreferences("Flag_isOverMappingGuide", Context.MODE_PRIVATE);
        mappingGuideDone = mSharedPreferences.getBoolean("isOver", false);
    }

    /**
     * Reads the default display's metrics once and hands the same object to both ScreenConfig and
     * DisplayUtil.
     */
    private void initDisplayMetrics() {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getMetrics(metrics);

        ScreenConfig.init(metrics);
        DisplayUtil.setMetrics(metrics);
    }


    // 初始化x5环境
    public void initX5Environment() {
        QbSdk.initX5Environment(this, new X5InitCallback(this));
    }

    // 复制默认配置文件
    public void copyConfigInBackground() {
        new Thread(new ConfigCopyTask(this)).start();
    }

    /**
     * Guarded by servicesStarted, so once the network setup has run, repeated calls do nothing;
     * the flag is not synchronized.
     */
    public void initServices() {
        if (servicesStarted == false) {
            if (!imageCacheReady) {
                initImageCache(getApplicationContext());
            }
            // With no network, requestQueue stays null and a later call tries again.
            if (AppUtils.isNetworkAvailable(this)) {
                servicesStarted = true;
                requestQueue = Volley.newRequestQueue(getApplicationContext());

                VolleyCore vc = VolleyCore.getInstance();
                vc.initQueue(getApplicationContext());
                vc.checkServers();
            }
        }
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initDisplayMetrics();
        loadMappingGuideFlag();

        // From here on getAppContext and getInstance return this object, and markMappingGuideOver
        // relies on that.
        instance = this;
        // The trailing slash lets callers append a file name directly; iconPath starts out equal
        // to iconDir.
        com.game.motionelf.data.AppConfig.iconDir = getFilesDir().getAbsolutePath() + "/";
        com.game.motionelf.data.AppConfig.iconPath = com.game.motionelf.data.AppConfig.iconDir;

        // Runs on a new thread so the asset copy does not block startup.
        copyConfigInBackground();
        initX5Environment();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
