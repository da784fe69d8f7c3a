/*
 * Calls launchMotionelf on the floating-window tutorial screen when run, so the launch can be
 * posted for later.
 */
package com.mobile.activity.tutorial;

class FloatingWindowStartGameRunnable implements Runnable {

    final ActivityTutorialFloatingWindowS activity;

    FloatingWindowStartGameRunnable(ActivityTutorialFloatingWindowS activityTutorialFloatingWindowS)
    {
        activity = activityTutorialFloatingWindowS;
    }

    @Override
    public void run() {
        activity.launchMotionelf();
    }
}
