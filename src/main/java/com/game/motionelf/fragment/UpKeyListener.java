/*
 * Handles the up key on a view of the downloading fragment. An up press clears focusInContent,
 * sends empty message 0 to the fragment's handler and consumes the key, while other keys and key
 * releases return false.
 */
package com.game.motionelf.fragment;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.android.motionelf.AppConfig;

class UpKeyListener implements View.OnKeyListener {
    final FragmentGMDownloading downloadingFragment;

    UpKeyListener(FragmentGMDownloading fragment) {
        this.downloadingFragment = fragment;
    }

    @Override
    public boolean onKey(View arg0, int keyCode, KeyEvent event) {
        boolean ret = false;
        if (AppConfig.DEBUG)
            Log.e("", "mTVTopTile:" + event);
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
            downloadingFragment.focusInContent = false;
            downloadingFragment.handler.sendEmptyMessage(0);
            ret = true;
        }
        return ret;
    }

}
