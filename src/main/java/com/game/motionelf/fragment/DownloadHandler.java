/*
 * Handles messages posted to the downloading fragment; only what 100 is acted on, and every other
 * code is ignored.
 */
package com.game.motionelf.fragment;

import android.os.Handler;
import android.os.Message;

import com.common.util.ViewFocusHelper;

class DownloadHandler extends Handler {
    final FragmentGMDownloading downloadingFragment;

    DownloadHandler(FragmentGMDownloading fragment) {
        this.downloadingFragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                // With downloads present restore list focus, otherwise focus the fallback view
                if (downloadingFragment.downloadCount > 0) {
                    // downloadCount is read when the message runs, not when it was sent, so the
                    // choice follows the count at that moment.
                    downloadingFragment.restoreFocus();
                } else {
                    ViewFocusHelper.requestFocus(downloadingFragment.defaultFocusView, true);
                }
                break;
        }

    }

}
