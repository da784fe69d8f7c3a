/*
 * Holds one slide of the banner array read by InfoNewPageEntityHandler. Its fields are set once in
 * the constructor and only read afterwards.
 */
package com.tormeren.home.entity;

/**
 * 资讯首页轮播图: type 1 时 content 为资讯 id, type 2 时 content 为网页地址。
 */
public class ScrollBannerEntity {
	private String imgUrl;
	private String title;
	private int type;
	private String content;

	public ScrollBannerEntity(String imgUrl, String title, int type, String content) {
		super();
		this.imgUrl = imgUrl;
		this.title = title;
		this.type = type;
		this.content = content;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getTitle() {
		return title;
	}

	public int getType() {
		return type;
	}

	public String getContent() {
		return content;
	}
}
