/*
 * One game-tips entry with a type number, title and link; the text fields start empty and type
 * starts at 0.
 */
package com.game.motionelf.model;

/**
 * 游戏技巧条目（type 0 置顶，1 列表）。
 */
public class SkillItem {
	private int type;
	private String title = "";
	private String url = "";

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
