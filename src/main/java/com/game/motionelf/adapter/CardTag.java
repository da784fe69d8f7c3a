package com.game.motionelf.adapter;

import com.game.motionelf.model.CardAction;

/**
 * Tag of a promotion-page card that runs a menu action.
 */
public class CardTag {

    private CardAction action;

    public CardTag(CardAction action) {
        this.action = action;
    }

    public CardAction getAction() {
        return action;
    }
}
