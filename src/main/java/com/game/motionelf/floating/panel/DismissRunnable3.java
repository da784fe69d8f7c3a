package com.game.motionelf.floating.panel;

/**
 * Delayed close: removes the view, then sends message 2.
 */
class DismissRunnable3 implements Runnable {
    final ConfirmDialog owner;

    DismissRunnable3(ConfirmDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.remove();
        this.owner.handler.sendEmptyMessage(2);
    }
}
