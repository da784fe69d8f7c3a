/*
 * Treats every message the same, whatever its code or payload, by having the FloatingWindow run
 * launchStartIfNeeded on this handler's thread.
 */
package com.game.motionelf.floating;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
    final FloatingWindow floatingWindow;

    RefreshHandler(FloatingWindow floatingWindow) {
        super();
        this.floatingWindow = floatingWindow;
    }

    @Override
    public void handleMessage(Message message) {
        this.floatingWindow.launchStartIfNeeded();
    }
}
