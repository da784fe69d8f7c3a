package com.game.motionelf.data;

/**
 * Hall-wide values shared between screens and the unzip helpers.
 */
public class AppConfig {
	// 启动时带了游戏 id 或包名
	public static boolean hasGameExtra = false;
	// 论坛未读消息数 (rec_new_msg 的 pkg_name_extra)
	public static int unreadMessageCount = 0;
	// 解压状态: 1 解压中, 0 空闲
	public static int unzipState = 0;
	// 解压进度 0-100
	public static int unzipProgress = 0;
	// 游戏图标: 先写到 iconDir 再改名到 iconPath (目录, 以 / 结尾; ApplicationApp 按 getFilesDir 设置)
	public static String iconDir = "/data/data/com.game.motionelf/files/";
	public static String iconPath = "/data/data/com.game.motionelf/files/";
}
