/*
 * One entry of a gift pack: a title that starts empty and a numeric gift id that starts at 0.
 */
package com.game.motionelf.model;

/**
 * 礼包中的一项。
 */
public class GiftItem {
	private String title = "";
	private int giftId;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getGiftId() {
		return giftId;
	}

	public void setGiftId(int giftId) {
		this.giftId = giftId;
	}
}
