/*
 * When run, calls updateOverlayState on the FloatingWindow, but only if an overlay exists and
 * reports that its config is showing; otherwise it does nothing.
 */
package com.game.motionelf.floating;

class StatusCheckRunnable implements Runnable {
    final FloatingWindow floatingWindow;

    StatusCheckRunnable(FloatingWindow floatingWindow) {
        this.floatingWindow = floatingWindow;
    }

    @Override
    public void run() {
        if (this.floatingWindow.overlay != null && this.floatingWindow.overlay.isConfigShowing()) {
            this.floatingWindow.updateOverlayState();
        }

    }
}
