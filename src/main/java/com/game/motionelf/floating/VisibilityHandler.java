/*
 * Switches the FloatingWindow's strategy images and the static FloatingMessages.active flag by
 * message code: 0 turns both on, and 1 turns both off and also hides any floating panel.
 */
package com.game.motionelf.floating;

import android.os.Handler;
import android.os.Message;

class VisibilityHandler extends Handler {
    final FloatingWindow floatingWindow;

    VisibilityHandler(FloatingWindow floatingWindow) {
        super();
        this.floatingWindow = floatingWindow;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 0) {
            this.floatingWindow.loadStrategyImages(true);
            FloatingMessages.active = true;
        } else if (message.what == 1) {
            this.floatingWindow.loadStrategyImages(false);
            FloatingMessages.active = false;
            if (this.floatingWindow.floatingPanel != null) {
                this.floatingWindow.floatingPanel.hide();
            }
        }

        // stopUpdater runs after every message, including codes other than 0 and 1, which change
        // nothing else.
        this.floatingWindow.stopUpdater();
    }
}
