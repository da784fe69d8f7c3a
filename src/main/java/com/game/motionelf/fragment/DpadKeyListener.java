/*
 * Handles key presses that page the downloading list. On ACTION_DOWN it marks focusArea as 1. Left
 * and right then step currentPage by one within 0 to pageCount - 1 and refresh the page arrows,
 * and up returns focus through restoreFocus.
 */
package com.game.motionelf.fragment;

import android.view.KeyEvent;
import android.view.View;

class DpadKeyListener implements View.OnKeyListener {
    final FragmentGMDownloading downloadingFragment;

    DpadKeyListener(FragmentGMDownloading fragment) {
        this.downloadingFragment = fragment;
    }

    @Override
    public boolean onKey(View arg0, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            downloadingFragment.focusArea = 1;
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (downloadingFragment.currentPage > 0) {
                    downloadingFragment.setCurrentPage(downloadingFragment.currentPage - 1);
                    downloadingFragment.refreshPageArrows(true, false);
                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // With pageCount 3 the last page is 2, so right on page 2 is not consumed and
                // falls to false; pageCount 0 gives a limit of -1 and blocks paging.
                if (downloadingFragment.currentPage < downloadingFragment.pageCount - 1) {
                    downloadingFragment.setCurrentPage(downloadingFragment.currentPage + 1);
                    downloadingFragment.refreshPageArrows(false, true);
                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                downloadingFragment.restoreFocus();
                return true;
            }
        }
        return false;
    }
}
