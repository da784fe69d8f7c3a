/*
 * One top list: title, count and a raw list of its games, tied to the TopLists that owns it.
 */
package com.game.motionelf.model;

import java.util.ArrayList;

/**
 * 一个排行榜：标题、数量和游戏。
 */
public class TopListGroup {
	/** the TopLists this list belongs to */
	private final TopLists topLists;
	/**
	 * count is public and set on its own, so it may differ from getGames().size().
	 */
	public int count;
	private String title = "";
	private ArrayList items = new ArrayList();

	public TopListGroup(TopLists topLists) {
		this.topLists = topLists;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public ArrayList getGames() {
		return items;
	}

	public void setItems(ArrayList items) {
		this.items = items;
	}
}
