/*
 * Maps each tab button, by identity, to page index 0, 1 or 2 and hands it to selectPage. A view
 * that matches no tab is ignored.
 */
package com.game.motionelf.fragment;

import android.view.View;

/**
 * The game manager's tab row: downloads, packages, location.
 */
class GameManagerTabListener implements View.OnClickListener {
    final FragmentGameManager fragment;

    GameManagerTabListener(FragmentGameManager fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (v == fragment.downloadingTab) {
            fragment.selectPage(0);
        } else if (v == fragment.installTab) {
            fragment.selectPage(1);
        } else if (v == fragment.locationTab) {
            fragment.selectPage(2);
        }
    }
}
