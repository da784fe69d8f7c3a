package com.game.motionelf.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * Results routed to the game manager (what 10) are handed to the install page's handler.
 */
class GameManagerHandler extends Handler {
    final FragmentGameManager fragment;

    GameManagerHandler(FragmentGameManager fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 10 && fragment.installPage != null) {
            Message m = new Message();
            m.what = msg.what;
            m.obj = msg.obj;
            fragment.installPage.handler.sendMessage(m);
        }
    }
}
