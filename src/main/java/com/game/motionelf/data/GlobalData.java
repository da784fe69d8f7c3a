package com.game.motionelf.data;

/**
 * Working directories, set by LocalResourceManager.initDirectories, and the unzip state.
 */
public class GlobalData {
	// 解压状态：0 空闲，1 解压中
	public static int unzipStatus = 0;

	public static String externalRootDir = "";
	public static String externalTempDir = "";
	public static String externalApkDir = "";
	public static String cacheDir = "";
	public static String internalTempDir = "";
	public static String useDir = "";
	public static String cfgDir = "";
	public static String gamePicDir = "";
}
