package com.game.motionelf.fragment;

import android.os.Handler;
import android.os.Message;

import com.game.motionelf.model.NetResult;

/**
 * Results routed to the top page (what 10): a get_top_list reply rebuilds the charts.
 */
class GameTopHandler extends Handler {
    final FragmentGameTop fragment;

    GameTopHandler(FragmentGameTop fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 10 && msg.obj instanceof NetResult
                && "get_top_list".equals(((NetResult) msg.obj).getAction())) {
            fragment.resetLoadState();
            fragment.populateList();
        }
    }
}
