/*
 * Wraps one stored JSON object for a saved collection and reads its id from that object.
 */
package com.game.motionelf.model;

import org.json.JSONObject;

/**
 * 本地收藏的一个合集（保存在设置槽 4 的 JSON 数组中）。
 */
public class CollectionItem {
	private final JSONObject json;

	public CollectionItem(JSONObject json) {
		this.json = json;
	}

	public int getId() {
		// optInt gives -1 when "id" is absent or can't be read as a number.
		return json.optInt("id", -1);
	}

	public JSONObject toJson() {
		// Returns the wrapped object itself, so edits to it change this item.
		return json;
	}
}
