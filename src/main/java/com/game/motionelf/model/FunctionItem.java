/*
 * Bean for one settings row. getValue reads back whatever setState stored, with no check that it
 * stays 0 or 1.
 */
package com.game.motionelf.model;

/**
 * 功能设置列表的一行：标题、说明、类型（决定点击动作）、开关状态（0/1）。
 */
public class FunctionItem {
	private String title = "";
	private String description = "";
	/**
	 * type and state read 0 until they are set.
	 */
	private int type;
	private int state;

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

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/** the switch state, as set by setState */
	public int getValue() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
