/*
 * Plain bean for one category, with id, name, count and background. String fields start as "" and
 * ints as 0, so an unset category reads as empty rather than null.
 */
package com.game.motionelf.model;

/**
 * 游戏分类
 */
public class Category {
	private int id;
	private String name = "";
	private int count;
	private String background = "";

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

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getBackground() {
		return background;
	}

	public void setBackground(String background) {
		this.background = background;
	}
}
