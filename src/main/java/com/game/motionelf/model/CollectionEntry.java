/*
 * Bean for one collection in a list, holding an id, title, description and thumbnail. The owning
 * page is fixed at construction and has no setter; the other fields start as "" or 0 and are set
 * one by one.
 */
package com.game.motionelf.model;

/**
 * 合集列表中的一个合集。
 */
public class CollectionEntry {
	/** the CollectionPage this entry belongs to */
	private final CollectionPage page;
	private int id;
	private String title = "";
	private String desc = "";
	private String thumb = "";

	/**
	 * The page reference is stored as given, so a null page is accepted and returned later as
	 * null.
	 */
	public CollectionEntry(CollectionPage page) {
		this.page = page;
	}

	public CollectionPage getCollectionPage() {
		return page;
	}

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

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
}
