/*
 * Any view other than prevButton counts as next. prevButton moves the page by -1 and every other
 * view by +1.
 */
package com.game.motionelf.fragment;

import android.view.View;

/**
 * Page buttons of the collection page.
 */
class GameListPageClickListener implements View.OnClickListener {
    final FragmentGameList fragment;

    GameListPageClickListener(FragmentGameList fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.movePage(v == fragment.prevButton ? -1 : 1);
    }
}
