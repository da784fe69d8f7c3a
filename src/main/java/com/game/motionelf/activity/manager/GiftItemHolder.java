/*
 * Per-row holder for the gift list. It is stored as a row view's tag, so each row's description
 * text and get button are looked up only once.
 */
package com.game.motionelf.activity.manager;

import com.tormeren.common.TVButton;
import com.tormeren.common.TVTextView;
import com.game.motionelf.model.GiftItem;

public class GiftItemHolder {
	final ActivityGameGift activity;
	TVTextView descView;
	TVButton getButton;
	private GiftItem gift;

	public GiftItemHolder(ActivityGameGift activity) {
		this.activity = activity;
		this.gift = null;
	}

	public void setGift(GiftItem gift) {
		this.gift = gift;
	}
}
