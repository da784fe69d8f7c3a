package com.game.motionelf.floating.panel;

/**
 * Posted at the end of open(): the panel starts in the visible mode, showing the assigned keys
 * and the unassigned ones of the selected layer.
 */
class ShowPanelRunnable implements Runnable {
    final X9KeyConfigOverlay owner;

    ShowPanelRunnable(X9KeyConfigOverlay owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.lastMode = 1;
        this.owner.setAllVisible(true);
        this.owner.setRecycleIcon(0);
    }
}
