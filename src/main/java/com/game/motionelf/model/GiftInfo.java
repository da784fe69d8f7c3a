/*
 * Holds one game's gift pack: the game id it belongs to, date, title, description and a list of
 * GiftItem entries, with text fields starting empty.
 */
package com.game.motionelf.model;

import java.util.ArrayList;

/**
 * 一个游戏的礼包（get_game_gift）。缓存以游戏 id 为键。
 */
public class GiftInfo {
	private int gameId;
	private String date = "";
	private String title = "";
	private String description = "";
	/**
	 * The list starts empty and has no setter; callers fill it through the live list that
	 * getGiftItems returns.
	 */
	private ArrayList<GiftItem> giftItems = new ArrayList<GiftItem>();

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	/** the game id: GameDataManager caches gifts by it */
	public int getId() {
		return gameId;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public ArrayList<GiftItem> getGiftItems() {
		return giftItems;
	}
}
