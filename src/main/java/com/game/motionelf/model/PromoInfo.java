/*
 * Holds one top banner of the recommend page, tied to its RecommendData: click type and subtype,
 * title, target value, picture and sign, with text fields starting empty.
 */
package com.game.motionelf.model;

/**
 * 推荐页顶部横幅（get_re_games 的 games[]）。type 决定点击动作，value 是它的目标
 * （游戏 id、网址、合集 id ...）。
 */
public class PromoInfo {
	/** the RecommendData this banner belongs to */
	private final RecommendData data;
	private int type;
	private String title = "";
	private String value = "";
	private String pic = "";
	private String sign = "";
	private int subtype;

	public PromoInfo(RecommendData data) {
		this.data = data;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/** the click target: the value field */
	public String getTarget() {
		// The target stays text whatever the type, so a numeric game id comes back as a string.
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public int getSubType() {
		return subtype;
	}

	/**
	 * The setter is spelled setSubtype while the getter is getSubType.
	 */
	public void setSubtype(int subtype) {
		this.subtype = subtype;
	}
}
