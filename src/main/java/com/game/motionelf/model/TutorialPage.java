/*
 * One strategy image page, read once from a JSON object; both fields are final, and a missing
 * title or image key throws JSONException.
 */
package com.game.motionelf.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏攻略图的一页（get_game_strategy_images 的 data[]）：标题和图片地址。
 */
public class TutorialPage {
	private final String title;
	private final String imageUrl;

	public TutorialPage(JSONObject obj) throws JSONException {
		title = obj.getString("title");
		imageUrl = obj.getString("image");
	}

	public String getTitle() {
		return title;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
