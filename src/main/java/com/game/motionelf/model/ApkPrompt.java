/*
 * The constructor stores the package name in _AppName, while _Messages starts empty and
 * _MessageType starts at 0.
 */
package com.game.motionelf.model;

import java.util.ArrayList;

/**
 * 启动游戏前的提示队列：逐条显示 _Messages，全部确认后启动 _AppName。
 */
public class ApkPrompt {
	public ArrayList _Messages = new ArrayList();
	// 当前提示的类型：1 缺少驱动，0 其他
	public int _MessageType = 0;
	public String _AppName = "";

	public ApkPrompt(String packageName) {
		_AppName = packageName;
	}
}
