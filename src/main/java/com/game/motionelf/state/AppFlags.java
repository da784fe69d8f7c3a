package com.game.motionelf.state;

/**
 * Hall-wide pending flags, raised by receivers and handlers and consumed by ActivityMotionelf
 * on its next tick or resume.
 */
public class AppFlags {
	// 应用列表变化（安装/卸载）：完整刷新
	public static boolean needFullRefresh = false;
	// 存储设备变化（挂载/卸载）：部分刷新
	public static boolean needPartialRefresh = false;
	// 按键映射服务被华为系统结束：显示华为提示
	public static boolean showHuaWeiTips = false;
}
