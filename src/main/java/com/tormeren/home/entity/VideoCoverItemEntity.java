/*
 * Describes one video cover: id, thumb, title, owner, type and videoUrl, plus a float widthHeight.
 * The two constructors differ only in whether widthHeight is given; the six-argument one leaves it
 * at 0.
 */
package com.tormeren.home.entity;

public class VideoCoverItemEntity {
	
	/**
	 * Initialized to 0 here, so the shorter constructor, and any read before setWidthHeight, sees
	 * 0f.
	 */
	private float widthHeight = 0;
	private int id;
	private String thumb;
	private String title;
	private String owner;
	private int type;
	private String videoUrl;
	
	/**
	 * No no-arg constructor is declared, so each instance needs these six values up front.
	 */
	public VideoCoverItemEntity(int id, String thumb, String title,
			String owner, int type, String videoUrl) {
		super();
		this.id = id;
		this.thumb = thumb;
		this.title = title;
		this.owner = owner;
		this.type = type;
		this.videoUrl = videoUrl;
	}
	/**
	 * Same as the constructor above, then stores the extra widthHeight; for example, passing 1.5f
	 * makes getWidthHeight return 1.5f.
	 */
	public VideoCoverItemEntity(int id, String thumb, String title,
			String owner, int type, String videoUrl,float widthHeight) {
		super();
		this.id = id;
		this.thumb = thumb;
		this.title = title;
		this.owner = owner;
		this.type = type;
		this.videoUrl = videoUrl;
		this.widthHeight = widthHeight;
	}
	
	public int getId() {
		return id;
	}
	public String getOwner() {
		return owner;
	}
	public String getThumb() {
		return thumb;
	}
	public String getTitle() {
		return title;
	}
	public int getType() {
		return type;
	}
	public String getVideoUrl() {
		return videoUrl;
	}
	
	public float getWidthHeight() {
		return widthHeight;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setOwner(String owner) {
		this.owner = owner;
	}
	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}
	
	public void setWidthHeight(float widthHeight) {
		this.widthHeight = widthHeight;
	}
	
	
	
	

}
