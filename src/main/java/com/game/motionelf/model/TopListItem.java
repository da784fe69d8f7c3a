/*
 * One game in a top list: id, title and icon URL, linked to its owning TopListGroup, which
 * getTopListGroup returns.
 */
package com.game.motionelf.model;

/**
 * 排行榜中的一个游戏。
 */
public class TopListItem {
	/** the TopListGroup this entry belongs to */
	private final TopListGroup group;
	private int id;
	/**
	 * Text fields start empty so an unset title or icon reads as "" rather than null.
	 */
	private String title = "";
	private String icon = "";

	public TopListItem(TopListGroup group) {
		this.group = group;
	}

	public TopListGroup getTopListGroup() {
		return group;
	}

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

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
}
