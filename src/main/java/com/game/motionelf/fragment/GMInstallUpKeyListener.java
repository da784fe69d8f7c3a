/*
 * Key listener on FragmentGMInstall's top title: on DPAD_UP key-down it clears paused, sends
 * message 0 to the fragment's handler and consumes the key. Other keys and key-up pass through.
 */
package com.game.motionelf.fragment;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.android.motionelf.AppConfig;

class GMInstallUpKeyListener implements View.OnKeyListener {

    final FragmentGMInstall installFragment;

    GMInstallUpKeyListener(FragmentGMInstall fragmentgminstall)
    {
        super();
        installFragment = fragmentgminstall;
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyevent)
    {
        // Logs every key event, but only in debug builds.
        if (AppConfig.debug)
        {
            Log.e("", (new StringBuilder("mTVTopTile:")).append(keyevent).toString());
        }
        if (keyevent.getAction() == 0 && keyevent.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP)
        {
            installFragment.paused = false;
            installFragment.handler.sendEmptyMessage(0);
            return true;
        } else
        {
            return  false;
        }
    }
}
