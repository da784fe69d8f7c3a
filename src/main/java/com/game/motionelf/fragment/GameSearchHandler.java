/*
 * Becomes the activity's handler in FragmentGameSearch.onShow. Only what-10 messages carrying a
 * NetResult are examined, and other actions are dropped.
 */
package com.game.motionelf.fragment;

import android.os.Handler;
import android.os.Message;

import com.game.motionelf.model.NetResult;

/**
 * Results routed to the search page (what 10): search and hot-search replies refresh it.
 */
class GameSearchHandler extends Handler {
    final FragmentGameSearch fragment;

    GameSearchHandler(FragmentGameSearch fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 10 && msg.obj instanceof NetResult) {
            String action = ((NetResult) msg.obj).getAction();
            // Both actions share one refresh, because refreshList redraws the hot row and the
            // result grid together.
            if ("get_search_game".equals(action) || "get_hot_search".equals(action)) {
                fragment.refreshList();
            }
        }
    }
}
