/*
 * One recommended video with title, icon, sign, length, date, URL and a type number; length and
 * date are kept as text, so no unit or format is applied here.
 */
package com.game.motionelf.model;

/**
 * 推荐视频（get_re_videos）。
 */
public class VideoItem {
	private String title = "";
	private String icon = "";
	private String sign = "";
	private String length = "";
	private String date = "";
	private String url = "";
	/**
	 * type starts at 0 while every text field starts as an empty string.
	 */
	private int type;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getLength() {
		return length;
	}

	public void setLength(String length) {
		this.length = length;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
