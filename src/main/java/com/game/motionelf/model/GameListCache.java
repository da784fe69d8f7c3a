package com.game.motionelf.model;

import java.util.HashMap;

/**
 * Pages of one category's game list, by page number.
 */
public class GameListCache {
	public HashMap<Integer, GameList> pages = new HashMap<Integer, GameList>();
}
