package com.game.motionelf.model;

import android.os.StatFs;

import java.io.File;

/**
 * 一个存储器（内部存储、自带外置存储、SD 卡、U 盘）：根目录、安装包目录、空间。
 */
public class StorageInfo {
	public String _RootPath = "";
	// 本应用的安装包目录
	public String _ApkPath = "";
	// 按键映射服务（com.android.motionelf）的安装包目录，也扫描
	public String _ConnectPath = "";
	public String _Name = "";
	// 0 内部，1 自带外置，2 SD 卡，3 U 盘
	public int _Type = 0;
	public int _Index = 0;
	public int _IsDefault = 0;
	public long _AvailableSize = 0L;
	public long _TotalSize = 0L;

	public StorageInfo(String path) {
		_RootPath = path;
		_ApkPath = path + "/Android/data/com.game.motionelf/apk/";
		_ConnectPath = path + "/Android/data/com.android.motionelf/apk/";
		_Name = new File(path).getName();
		try {
			StatFs stat = new StatFs(path);
			_AvailableSize = stat.getAvailableBytes();
			_TotalSize = stat.getTotalBytes();
		} catch (IllegalArgumentException e) {
			// not a mounted file system: no space
			_AvailableSize = 0L;
			_TotalSize = 0L;
		}
	}
}
