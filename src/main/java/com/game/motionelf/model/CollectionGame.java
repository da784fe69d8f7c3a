/*
 * Bean for one game inside a collection, holding an id, name, large picture, score and size. The
 * owning CollectionInfo is fixed in the constructor; the other fields start as "" or 0.
 */
package com.game.motionelf.model;

/**
 * 合集中的一个游戏。
 */
public class CollectionGame {
	/** the CollectionInfo this entry belongs to */
	private final CollectionInfo info;
	private int id;
	private String name = "";
	private String bigPic = "";
	private int score;
	/**
	 * The size is stored as a String, unlike the int score, so no number parsing happens here.
	 */
	private String size = "";

	/**
	 * The back-reference is final, so an entry can't be moved to another collection.
	 */
	public CollectionGame(CollectionInfo info) {
		this.info = info;
	}

	public CollectionInfo getCollectionInfo() {
		return info;
	}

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

	public String getBigPic() {
		return bigPic;
	}

	public void setBigPic(String bigPic) {
		this.bigPic = bigPic;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}
}
