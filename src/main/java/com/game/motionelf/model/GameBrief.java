/*
 * Bean for one entry of the brief game list. getDrive and getOperation read the same field, so
 * setDrive changes both results.
 */
package com.game.motionelf.model;

/**
 * 游戏简表（apiv2 get_all_games）：id、名称、包名、是否需要驱动。
 */
public class GameBrief {
	private int id;
	private String title = "";
	private String packageName = "";
	/**
	 * Reads 0 when the reply never set it.
	 */
	private int drive;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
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

	public int getDrive() {
		return drive;
	}

	public void setDrive(int drive) {
		this.drive = drive;
	}

	/** the launch check reads the drive flag as the operation */
	public int getOperation() {
		return drive;
	}
}
