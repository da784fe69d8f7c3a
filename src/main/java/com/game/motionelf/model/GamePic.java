/*
 * One screenshot URL of a game detail, tied to its owning GameDetail; pic starts empty rather than
 * null.
 */
package com.game.motionelf.model;

/**
 * 游戏详情截图。
 */
public class GamePic {
	/** the GameDetail this entry belongs to */
	private final GameDetail detail;
	private String pic = "";

	public GamePic(GameDetail detail) {
		this.detail = detail;
	}

	public GameDetail getGameDetail() {
		return detail;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}
}
