/*
 * Bean for the configured games list, holding a total count and a raw list of items; the count is
 * not derived from the list size.
 */
package com.game.motionelf.model;

import java.util.ArrayList;

/**
 * 配置游戏合集列表（get_cfg_games）。
 */
public class CollectionList {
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
