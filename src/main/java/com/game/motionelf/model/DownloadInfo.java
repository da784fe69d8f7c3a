/*
 * Value object filled once by its constructor. With no setters, the id, name, url, file name and
 * package name stay as passed.
 */
package com.game.motionelf.model;

/**
 * 待下载的游戏：id、名称、地址、文件名、包名。
 */
public class DownloadInfo {
	private int id;
	/**
	 * Unlike the other beans, these strings have no "" default, so a null argument is returned as
	 * null.
	 */
	private String name;
	private String url;
	private String fileName;
	private String packageName;

	public DownloadInfo(int id, String name, String url, String fileName, String packageName) {
		this.id = id;
		this.name = name;
		this.url = url;
		this.fileName = fileName;
		this.packageName = packageName;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}

	public String getFileName() {
		return fileName;
	}

	public String getPackageName() {
		return packageName;
	}
}
