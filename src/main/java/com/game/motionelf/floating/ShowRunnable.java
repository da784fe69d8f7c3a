/*
 * When run, calls showOverlayMode with the fixed argument 1 on its FloatingWindow.
 */
package com.game.motionelf.floating;

class ShowRunnable implements Runnable {
    final FloatingWindow floatingWindow;

    ShowRunnable(FloatingWindow floatingWindow) {
        this.floatingWindow = floatingWindow;
    }

    @Override
    public void run() {
        this.floatingWindow.showOverlayMode(1);
    }
}
