/*
 * Stops the floating window and finishes the main screen, but only when its singleton instance
 * exists; otherwise it does nothing.
 */
package com.game.motionelf.activity.manager;

import com.game.motionelf.activity.ActivityMotionelf;

class FunctionRefreshTask implements Runnable
{
    final ActivityFunction activity;
        
    FunctionRefreshTask(ActivityFunction activityfunction)
    {
        activity = activityfunction;
    }

    @Override
    public void run()
    {
        if(ActivityMotionelf.getInstance() != null)
        {
        	ActivityMotionelf.getInstance().stopFloatingAndFinish(true);
        }
    }
}
