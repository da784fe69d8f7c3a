package com.tormeren.home.base;

import android.app.Application;

/**
 * 资讯模块的 Application 基类 (AppContext 继承它)。
 */
public class BaseApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
	}
}
