package com.game.motionelf.fragment;

import android.os.Handler;
import android.os.Message;

import com.game.motionelf.model.NetResult;

/**
 * Results routed to the collection page (what 10): a get_collection_info reply shows its page.
 */
class GameListHandler extends Handler {
    final FragmentGameList fragment;

    GameListHandler(FragmentGameList fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 10 && msg.obj instanceof NetResult
                && "get_collection_info".equals(((NetResult) msg.obj).getAction())) {
            fragment.onRequestDone();
        }
    }
}
