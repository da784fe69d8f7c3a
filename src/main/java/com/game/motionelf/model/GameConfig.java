/*
 * Bean for one game configuration record, with id, title, package, version, several config
 * strings, a date, a picture and three int flags. getGameId, getName and getType are extra readers
 * of id, title and appType, so each pair changes together through its single setter.
 */
package com.game.motionelf.model;

/**
 * 游戏配置记录（apiv3_1 get_all_games）。
 */
public class GameConfig {
	private int id;
	private String title = "";
	private String packageName = "";
	private String version = "";
	private int handway;
	/**
	 * Three separate config strings are kept; each starts as "" and is changed only by its own
	 * setter.
	 */
	private String icCfg = "";
	private String icCfgM3 = "";
	private String icCfgX9 = "";
	/**
	 * The date is kept as text, and no parsing happens here.
	 */
	private String cfgDate = "";
	private String icPic = "";
	/**
	 * isGoogle, isDriver and appType are plain ints with no range check, and they read 0 when
	 * unset.
	 */
	private int isGoogle;
	private int isDriver;
	private int appType;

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

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public int getHandway() {
		return handway;
	}

	public void setHandway(int handway) {
		this.handway = handway;
	}

	public String getIcCfg() {
		return icCfg;
	}

	public void setIcCfg(String icCfg) {
		this.icCfg = icCfg;
	}

	public String getIcCfgM3() {
		return icCfgM3;
	}

	public void setIcCfgM3(String icCfgM3) {
		this.icCfgM3 = icCfgM3;
	}

	public String getIcCfgX9() {
		return icCfgX9;
	}

	public void setIcCfgX9(String icCfgX9) {
		this.icCfgX9 = icCfgX9;
	}

	public String getCfgDate() {
		return cfgDate;
	}

	public void setCfgDate(String cfgDate) {
		this.cfgDate = cfgDate;
	}

	public String getIcPic() {
		return icPic;
	}

	public void setIcPic(String icPic) {
		this.icPic = icPic;
	}

	public int getIsGoogle() {
		return isGoogle;
	}

	public void setIsGoogle(int isGoogle) {
		this.isGoogle = isGoogle;
	}

	public int getIsDriver() {
		return isDriver;
	}

	public void setIsDriver(int isDriver) {
		this.isDriver = isDriver;
	}

	public int getAppType() {
		return appType;
	}

	public void setAppType(int appType) {
		this.appType = appType;
	}

	/**
	 * Returns the same value as getId; there is no separate game id field.
	 */
	public int getGameId() {
		return id;
	}

	/**
	 * Returns the same value as getTitle.
	 */
	public String getName() {
		return title;
	}

	/**
	 * Returns the same value as getAppType.
	 */
	public int getType() {
		return appType;
	}

}
