/*
 * Application subclass that keeps a static reference to itself once base setup in onCreate is
 * done, and holds a shared page size of 20.
 */
package com.tormeren.home;

import com.tormeren.home.base.BaseApplication;

/**
 * android系列中的 Application 主要用来管理应用程序的生命周期
 * 所以可以让此类继承 Application 这样当应用在加载时会加载onCreate方法，可以再次初始化一些方法
 */
public class AppContext extends BaseApplication {

    // 每一页展示的条数
    public static int PAGE_SIZE = 20;
    private static AppContext instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
