/*
 * Reads the tapped view's tag. If it is a TopListItem, posts a what-2 message with a "gameid"
 * Bundle to the activity's mainFragmentHandler, as the search page does for its hot games.
 */
package com.game.motionelf.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.game.motionelf.activity.ActivityMotionelf;
import com.game.motionelf.model.TopListItem;

/**
 * A chart entry opens the game's detail page.
 */
class GameTopClickListener implements View.OnClickListener {
    final FragmentGameTop fragment;

    GameTopClickListener(FragmentGameTop fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // Views without a TopListItem tag, or taps made when no activity instance exists, do
        // nothing.
        if (tag instanceof TopListItem && ActivityMotionelf.getInstance() != null) {
            Bundle data = new Bundle();
            data.putInt("gameid", ((TopListItem) tag).getId());
            Message msg = new Message();
            msg.what = 2;
            msg.obj = data;
            ActivityMotionelf.getInstance().mainFragmentHandler.sendMessage(msg);
        }
    }
}
