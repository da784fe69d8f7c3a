/*
 * Holds one key configuration record. init fills the title and path, and the three-argument form
 * also fills the user id.
 */
package com.game.motionelf.model;

/**
 * 云同步的一个按键配置：标题（tag）、本地路径或下载地址（path）、用户 id（userKey）。
 */
public class ConfigEntry {
	public String path = "";
	public String tag = "";
	public String userKey = "";

	public void init(String title, String path) {
		this.tag = title;
		this.path = path;
	}

	public void init(String title, String path, String uid) {
		// The two-argument form called here leaves userKey as it was, which is "" if it was never
		// set.
		init(title, path);
		this.userKey = uid;
	}
}
