package com.game.motionelf.activity;

/**
 * Runs a second after the chosen app was launched: tells the overlay service that a game was
 * added, then closes the picker.
 */
class AfterLaunchRunnable implements Runnable {
    final ActivityAppAdd activity;

    AfterLaunchRunnable(ActivityAppAdd activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.sendAddGameBroadcast();
        activity.finish();
    }
}
