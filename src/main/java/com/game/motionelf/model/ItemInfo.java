package com.game.motionelf.model;

/**
 * 推荐页分组中的一格：分组头（type 来自服务器的 category_type）或游戏（type 2）。
 */
public class ItemInfo {
	/** the RecommendData this tile belongs to */
	private final RecommendData data;
	public int id;
	public String name = "";
	public String pic = "";
	public int type;

	public ItemInfo(RecommendData data) {
		this.data = data;
	}
}
