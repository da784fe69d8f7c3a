/*
 * Starts the game from step 5 once the 500 delay set in proceedAfterFloatingOn has passed.
 */
package com.mobile.activity.tutorial;

class DelayedStartGameRunnable implements Runnable {

    final ActivityTutorialStep5 activity;

    DelayedStartGameRunnable(ActivityTutorialStep5 activitytutorialstep5)
    {
        activity = activitytutorialstep5;
    }

    @Override
    public void run() {
        activity.startMotionelfGame();
    }
}
