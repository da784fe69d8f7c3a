/*
 * Holds one game of a result page: id, title, icon and size, with the text fields starting as
 * empty strings so an unset value reads as "" rather than null.
 */
package com.game.motionelf.model;

/**
 * 搜索结果中的一个游戏。
 */
public class GameListItem {
	/** the GameListPage this entry belongs to */
	private final GameListPage page;
	private int id;
	private String title = "";
	private String icon = "";
	private String size = "";

	public GameListItem(GameListPage page) {
		// The owning page is fixed here and getGameListPage returns it unchanged.
		this.page = page;
	}

	public GameListPage getGameListPage() {
		return page;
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

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}
}
