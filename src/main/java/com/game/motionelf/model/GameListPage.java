/*
 * Carries one result page: a count set on its own and a raw, untyped item list, so count need not
 * match items.size().
 */
package com.game.motionelf.model;

import java.util.ArrayList;

/**
 * 搜索 / 热搜结果（get_search_game / get_hot_search）。
 */
public class GameListPage {
	private int count;
	private ArrayList items = new ArrayList();

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public ArrayList getItems() {
		return items;
	}

	public void setItems(ArrayList items) {
		this.items = items;
	}
}
