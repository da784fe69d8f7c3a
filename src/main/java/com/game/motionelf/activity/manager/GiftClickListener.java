/*
 * Handles a click on a gift row's claim button by reading the gift from the button's tag and
 * handing its id to the gift page.
 */
package com.game.motionelf.activity.manager;

import android.view.View;

import com.game.motionelf.model.GiftItem;

/**
 * "领取" 按钮: 按钮的 tag 是该行的礼包, 记为当前礼包后去领取。
 */
class GiftClickListener implements View.OnClickListener {
    final ActivityGameGift activity;

    GiftClickListener(ActivityGameGift activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // A view whose tag is missing or not a gift is ignored.
        if (tag instanceof GiftItem) {
            GiftItem item = (GiftItem) tag;
            // Stored before the call so the page still knows which gift the claim is for while it
            // handles the id.
            activity.currentGift = item;
            activity.onGetGiftClicked(item.getGiftId());
        }
    }
}
