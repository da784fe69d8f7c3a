package com.game.motionelf.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * Results routed to the game manager (what 10) are handed to the page that is showing: the storage
 * page refreshes its list, otherwise the install page's handler takes them.
 */
class GameManagerHandler extends Handler {
    final FragmentGameManager fragment;

    GameManagerHandler(FragmentGameManager fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 10 && fragment.currentPage == 2 && fragment.locationPage != null) {
            fragment.locationPage.refreshList();
        } else if (msg.what == 10 && fragment.installPage != null) {
            Message m = new Message();
            m.what = msg.what;
            m.obj = msg.obj;
            fragment.installPage.handler.sendMessage(m);
        }
    }
}
