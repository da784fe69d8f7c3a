/*
 * Describes one local app or package file. The constructor reads the file's size, and toJson
 * exports the descriptive fields.
 */
package com.game.motionelf.model;

import android.graphics.drawable.Drawable;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地应用 / 游戏：已安装的应用，或某个存储器上找到的安装包。
 */
public class AppInfo {
	public String _Name = "";
	public String _PackageName = "";
	public Drawable _Icon = null;
	// 安装包路径
	public String _Path = "";
	// 图标文件路径（没有 _Icon 时从这里读）
	public String _IconPath = "";
	public boolean _IsInstalled = false;
	// 来源（存储器名称）
	public String _From = "";
	// 安装包大小
	public long _Size = 0L;

	public AppInfo() {
	}

	/**
	 * _IsInstalled is not set here and stays false until a caller changes it.
	 */
	public AppInfo(String name, String packageName, String apkPath, String iconPath, String from) {
		_Name = name;
		_PackageName = packageName;
		_Path = apkPath;
		_IconPath = iconPath;
		_From = from;
		// A null or empty path keeps _Size at 0, and File.length also gives 0 for a missing file.
		if (apkPath != null && !apkPath.equals("")) {
			_Size = new File(apkPath).length();
		}
	}

	public JSONObject toJson() {
		JSONObject obj = new JSONObject();
		try {
			// _Icon and _Size are left out of the JSON; the chaining works because put returns the
			// same object.
			obj.put("name", _Name)
				.put("packname", _PackageName)
				.put("path", _Path)
				.put("iconpath", _IconPath)
				.put("from", _From)
				.put("installed", _IsInstalled);
		} catch (JSONException e) {
			e.printStackTrace();
			// On a put failure the caller gets null rather than a partial object.
			return null;
		}
		return obj;
	}
}
