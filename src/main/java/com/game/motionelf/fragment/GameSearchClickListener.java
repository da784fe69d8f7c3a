/*
 * Checks the search button by identity first. Any other view tagged with a GameListItem becomes a
 * what-2 message on the activity's mainFragmentHandler, carrying a Bundle with "gameid". Taps on a
 * hot game are ignored when no activity instance exists.
 */
package com.game.motionelf.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.game.motionelf.activity.ActivityMotionelf;
import com.game.motionelf.model.GameListItem;

/**
 * The search button searches the typed keyword; a hot game opens its detail.
 */
class GameSearchClickListener implements View.OnClickListener {
    final FragmentGameSearch fragment;

    GameSearchClickListener(FragmentGameSearch fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (v == fragment.searchButton) {
            fragment.search();
        } else if (v.getTag() instanceof GameListItem && ActivityMotionelf.getInstance() != null) {
            Bundle data = new Bundle();
            data.putInt("gameid", ((GameListItem) v.getTag()).getId());
            Message msg = new Message();
            // Chart entries use the same what-2 and "gameid" Bundle shape, so both pages open a
            // detail page the same way.
            msg.what = 2;
            msg.obj = data;
            ActivityMotionelf.getInstance().mainFragmentHandler.sendMessage(msg);
        }
    }
}
