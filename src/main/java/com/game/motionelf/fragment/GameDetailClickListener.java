/*
 * Compares the clicked view by identity with the fragment's download, gift and skill buttons. Any
 * other view tagged with a RelatedGame reloads this same detail fragment through setData with the
 * related game's id under "gameid".
 */
package com.game.motionelf.fragment;

import android.os.Bundle;
import android.view.View;

import com.game.motionelf.model.RelatedGame;

/**
 * Buttons of the detail page; a related game opens its own detail.
 */
class GameDetailClickListener implements View.OnClickListener {
    final FragmentGameDetail fragment;

    GameDetailClickListener(FragmentGameDetail fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (v == fragment.downloadButton) {
            fragment.onDownloadClicked();
        } else if (v == fragment.giftButton) {
            fragment.onGiftClicked();
        } else if (v == fragment.skillButton) {
            fragment.onSkillClicked();
        } else if (v.getTag() instanceof RelatedGame) {
            // setData receives the same Bundle shape, "gameid", that other pages send, so the
            // detail page swaps in place.
            Bundle data = new Bundle();
            data.putInt("gameid", ((RelatedGame) v.getTag()).getId());
            fragment.setData(data);
        }
    }
}
