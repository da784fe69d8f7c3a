/*
 * Bean for one entry of a configured games list, with title, package name and version, each
 * starting as "". The owning CollectionList is fixed in the constructor and has no setter.
 */
package com.game.motionelf.model;

/**
 * 配置游戏合集中的一项。
 */
public class ConfigGameEntry {
	/** the CollectionList this entry belongs to */
	private final CollectionList list;
	private String title = "";
	private String packageName = "";
	/**
	 * The version is held as text, and no comparison or parsing happens here.
	 */
	private String version = "";

	public ConfigGameEntry(CollectionList list) {
		this.list = list;
	}

	public CollectionList getCollectionList() {
		return list;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
