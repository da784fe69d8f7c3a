/*
 * Keeps top lists in the order addGroup receives them; getLists returns that live list.
 */
package com.game.motionelf.model;

import java.util.ArrayList;

/**
 * 排行榜（get_top_list）：各个榜单，按回复中的顺序。
 */
public class TopLists {
	private ArrayList lists = new ArrayList();

	public void addGroup(TopListGroup group) {
		lists.add(group);
	}

	public ArrayList getLists() {
		return lists;
	}
}
