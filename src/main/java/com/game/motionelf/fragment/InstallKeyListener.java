/*
 * Pages the install list with the d-pad in the same way DpadKeyListener pages the downloading
 * list, but without setting any focus-area field. Left and right are consumed only when a
 * neighbouring page exists, and an up press is consumed after restoreFocus.
 */
package com.game.motionelf.fragment;

import android.view.KeyEvent;
import android.view.View;

class InstallKeyListener implements View.OnKeyListener {
    final FragmentGMInstall installFragment;

    InstallKeyListener(FragmentGMInstall fragment) {
        this.installFragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                // On page 0 a left press is not consumed, so the default focus search handles it.
                if (installFragment.currentPage > 0) {
                    installFragment.setCurrentPage(installFragment.currentPage - 1);
                    installFragment.refreshPageArrows(true, false);
                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (installFragment.currentPage < installFragment.pageCount - 1) {
                    installFragment.setCurrentPage(installFragment.currentPage + 1);
                    installFragment.refreshPageArrows(false, true);
                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                installFragment.restoreFocus();
                return true;
            }
        }
        // Key releases return false here, so only the down event of a press acts.
        return false;
    }
}
