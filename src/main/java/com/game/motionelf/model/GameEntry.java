/*
 * Bean for one game in a category page: description, dtime, handway, id, star, thumbnail, title,
 * size text, large picture and update time. The owning GameList is fixed in the constructor and
 * can't be replaced. The other fields start as "" or 0 until their setters run.
 */
package com.game.motionelf.model;

/**
 * 分类列表中的一个游戏。
 */
public class GameEntry {
	/** the GameList this entry belongs to */
	private final GameList list;
	private String desc = "";
	/**
	 * dtime and handway are plain ints that are read back unchanged, with no check or conversion
	 * here.
	 */
	private int dtime;
	private int handway;
	private int id;
	private int star;
	private String thumb = "";
	private String title = "";
	/**
	 * The size is held as a String, and nothing here parses it.
	 */
	private String apkOtherSize = "";
	private String bigPic = "";
	private String updateTime = "";

	/**
	 * The list reference is stored as given, so null is accepted.
	 */
	public GameEntry(GameList list) {
		this.list = list;
	}

	public GameList getGameList() {
		return list;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public int getDtime() {
		return dtime;
	}

	public void setDtime(int dtime) {
		this.dtime = dtime;
	}

	public int getHandway() {
		return handway;
	}

	public void setHandway(int handway) {
		this.handway = handway;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getStar() {
		return star;
	}

	public void setStar(int star) {
		this.star = star;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getApkOtherSize() {
		return apkOtherSize;
	}

	public void setApkOtherSize(String apkOtherSize) {
		this.apkOtherSize = apkOtherSize;
	}

	public String getBigPic() {
		return bigPic;
	}

	public void setBigPic(String bigPic) {
		this.bigPic = bigPic;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
}
