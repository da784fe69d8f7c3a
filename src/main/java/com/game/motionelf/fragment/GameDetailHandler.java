package com.game.motionelf.fragment;

import android.os.Handler;
import android.os.Message;

import com.game.motionelf.model.NetResult;

/**
 * Results routed to the detail page (what 10): a get_game_detail reply shows the detail.
 */
class GameDetailHandler extends Handler {
    final FragmentGameDetail fragment;

    GameDetailHandler(FragmentGameDetail fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 10 && msg.obj instanceof NetResult
                && "get_game_detail".equals(((NetResult) msg.obj).getAction())) {
            fragment.refreshDetail();
        }
    }
}
