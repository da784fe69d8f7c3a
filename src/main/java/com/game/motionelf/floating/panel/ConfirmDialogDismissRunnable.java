/*
 * Delayed step of a non-gyro dismiss: detaches the dialog's view, then sends message 2 to the
 * dialog's handler.
 */
package com.game.motionelf.floating.panel;

class ConfirmDialogDismissRunnable implements Runnable {
    final ConfirmDialog owner;

    ConfirmDialogDismissRunnable(ConfirmDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.remove();
        this.owner.handler.sendEmptyMessage(2);
    }
}
