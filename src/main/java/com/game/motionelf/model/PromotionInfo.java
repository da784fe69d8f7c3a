/*
 * Holds the launch promotion image and round-trips it through JSON: one constructor reads a server
 * reply, another reads text saved by toJson, and both go through a private constructor that reads
 * the same five keys.
 */
package com.game.motionelf.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动宣传图（get_new_start_image，存于设置槽 6）：图片、跳转链接、显示方式
 * （0 每天一次，1 每次，2 只一次）、起止日期 yyyyMMdd，以及上次显示时间。
 */
public class PromotionInfo {
	private String imageUrl = "";
	private String linkUrl = "";
	private int showMode = 0;
	private String startTime = "";
	private String endDate = "";
	private long lastShowTime = 0L;

	/** from the server reply: the image is under "result" */
	public PromotionInfo(JSONObject reply) throws JSONException {
		// A server reply carries no show history, so lastShowTime starts at 0.
		this(reply.getJSONObject("result"), 0L);
	}

	/** from the JSON text saved in slot 6 by toJson */
	public PromotionInfo(String json) throws JSONException {
		// The text is parsed twice, once for the shared fields and once for lastshow; a missing
		// lastshow gives 0.
		this(new JSONObject(json), new JSONObject(json).optLong("lastshow", 0L));
	}

	private PromotionInfo(JSONObject obj, long lastShowTime) throws JSONException {
		// getString and getInt throw JSONException for a missing key, so an incomplete object
		// fails construction.
		this.imageUrl = obj.getString("image");
		this.linkUrl = obj.getString("url");
		this.showMode = obj.getInt("showtime");
		this.startTime = obj.getString("starttime");
		this.endDate = obj.getString("endtime");
		this.lastShowTime = lastShowTime;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public int getShowMode() {
		return showMode;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndDate() {
		return endDate;
	}

	public long getLastShowTime() {
		return lastShowTime;
	}

	public void setLastShowTime(long lastShowTime) {
		this.lastShowTime = lastShowTime;
	}

	public String toJson() {
		JSONObject obj = new JSONObject();
		// If put throws, the exception is printed and the keys added so far are still serialized.
		try {
			obj.put("image", imageUrl)
				.put("url", linkUrl)
				.put("showtime", showMode)
				.put("starttime", startTime)
				.put("endtime", endDate)
				.put("lastshow", lastShowTime);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}
}
