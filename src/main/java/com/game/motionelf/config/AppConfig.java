package com.game.motionelf.config;

/**
 * Hall-wide switches and paths shared between screens.
 */
public class AppConfig {
	// 延迟检查设备状态
	public static boolean delayedCheckEnabled = false;
	// 下载完成的更新安装包
	public static String updateApkPath = "";
}
