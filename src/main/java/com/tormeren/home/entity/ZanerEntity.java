/*
 * Pairs a user's uid with an avatarUrl. The only constructor takes both, and the setters can
 * replace either one later.
 */
package com.tormeren.home.entity;

public class ZanerEntity {
	private int uid;
	private String avatarUrl;
	public ZanerEntity(int uid, String avatarUrl) {
		super();
		this.uid = uid;
		this.avatarUrl = avatarUrl;
	}
	public String getAvatarUrl() {
		return avatarUrl;
	}
	public int getUid() {
		return uid;
	}
	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	

}
