package com.game.motionelf.adapter;

import com.game.motionelf.model.PromoInfo;

/**
 * Tag of a promotion banner tile.
 */
public class PromoTag {

    private PromoInfo promo;

    public PromoTag(PromoInfo promo) {
        this.promo = promo;
    }

    public PromoInfo getPromo() {
        return promo;
    }
}
