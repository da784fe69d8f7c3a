package com.game.motionelf.model;

/**
 * The action of a hall card: 0 opens the community, 1 the other card action.
 */
public class CardAction {
	private final int type;

	public CardAction(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
