/*
 * Bean for one page of a category's games, holding a total count and a raw list of entries;
 * getGames returns the live list, not a copy.
 */
package com.game.motionelf.model;

import java.util.ArrayList;

/**
 * 分类下一页游戏（get_game_list / get_tvgames_list）。
 */
public class GameList {
	private int count;
	private ArrayList games = new ArrayList();

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public ArrayList getGames() {
		return games;
	}

	public void setGames(ArrayList games) {
		this.games = games;
	}
}
