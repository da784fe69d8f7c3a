/*
 * Delayed task posted by hideDelayed that detaches the name dialog's view from the window manager.
 */
package com.game.motionelf.floating.panel;

class DismissNameRunnable implements Runnable {
    final NameInputDialog owner;

    DismissNameRunnable(NameInputDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.remove();
    }
}
