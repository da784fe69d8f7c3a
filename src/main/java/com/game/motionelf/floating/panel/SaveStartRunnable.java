/*
 * Posted 100 ms after startSave, it hands the save to a new background thread through
 * saveInBackground.
 */
package com.game.motionelf.floating.panel;

class SaveStartRunnable implements Runnable {
    final ConfigSaveDialog owner;

    SaveStartRunnable(ConfigSaveDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.saveInBackground();
    }
}
