/*
 * Bean for one page of a collection's details: id, title, description, background, total count,
 * page number and the games on that page.
 */
package com.game.motionelf.model;

import java.util.ArrayList;

/**
 * 合集详情的一页（get_collection_info）。
 */
public class CollectionInfo {
	private int id;
	private String title = "";
	private String desc = "";
	private String background = "";
	/**
	 * count and page are separate values, and nothing here ties count to the size of games.
	 */
	private int count;
	private int page;
	/**
	 * This starts as an empty list, so getGames returns a list even before any setter call.
	 */
	private ArrayList games = new ArrayList();

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getBackground() {
		return background;
	}

	public void setBackground(String background) {
		this.background = background;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	/**
	 * Returns the live list, so adding to it changes this object.
	 */
	public ArrayList getGames() {
		return games;
	}

	/**
	 * Stores the given reference without copying it; passing null makes getGames return null.
	 */
	public void setGames(ArrayList games) {
		this.games = games;
	}
}
