package com.game.motionelf.model;

import java.util.ArrayList;

/**
 * 下载前的提示队列：逐条显示 _Messages，全部确认后开始下载 _Download。
 */
public class InstallPrompt {
	public DownloadInfo _Download = null;
	public ArrayList _Messages = new ArrayList();
	// 当前提示的对话框样式：1 缺少驱动，0 其他
	public int _Dialog = 0;
}
