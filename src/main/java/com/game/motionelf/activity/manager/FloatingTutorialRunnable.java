/*
 * Runnable wrapper that makes the floating tutorial activity send its close-floating broadcast
 * when run.
 */
package com.game.motionelf.activity.manager;

class FloatingTutorialRunnable implements Runnable
{
    final ActivityFloatingTutorial activity;
        
    FloatingTutorialRunnable(ActivityFloatingTutorial activityfloatingtutorial)
    {
        activity = activityfloatingtutorial;
    }

    @Override
    public void run()
    {
    	activity.sendCloseFloatingBroadcast();
    }
}
