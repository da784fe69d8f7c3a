/*
 * One related game shown in a game detail: id, name and thumbnail URL, tied to the owning
 * GameDetail fixed at construction, with text fields starting empty.
 */
package com.game.motionelf.model;

/**
 * 游戏详情中的相关游戏。
 */
public class RelatedGame {
	/** the GameDetail this entry belongs to */
	private final GameDetail detail;
	private int id;
	private String name = "";
	private String thumb = "";

	public RelatedGame(GameDetail detail) {
		this.detail = detail;
	}

	public GameDetail getGameDetail() {
		return detail;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
}
