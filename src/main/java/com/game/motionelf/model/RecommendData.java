/*
 * Holds the recommend page data: top image and collection image URLs plus three raw lists for
 * games, collections and extra groups, each starting empty rather than null.
 */
package com.game.motionelf.model;

import java.util.ArrayList;

/**
 * 推荐页数据（get_re_games）：顶部横幅、合集图、游戏、分组。
 */
public class RecommendData {
	private String topImage = "";
	private String collectionImage = "";
	private ArrayList games = new ArrayList();
	private ArrayList collections = new ArrayList();
	private ArrayList moreGroups = new ArrayList();

	public String getTopImage() {
		return topImage;
	}

	public void setTopImage(String topImage) {
		this.topImage = topImage;
	}

	public String getCollectionImage() {
		return collectionImage;
	}

	public void setCollectionImage(String collectionImage) {
		this.collectionImage = collectionImage;
	}

	/**
	 * The getters return the live lists, so an element added through one is seen by every holder
	 * of this object.
	 */
	public ArrayList getGames() {
		return games;
	}

	public void setGames(ArrayList games) {
		this.games = games;
	}

	public ArrayList getCollections() {
		return collections;
	}

	public void setCollections(ArrayList collections) {
		this.collections = collections;
	}

	public ArrayList getMoreGroups() {
		return moreGroups;
	}

	public void setMoreGroups(ArrayList moreGroups) {
		this.moreGroups = moreGroups;
	}
}
