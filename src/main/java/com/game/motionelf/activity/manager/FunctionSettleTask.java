/*
 * Exits the app through the main screen's singleton, and only when that instance exists; otherwise
 * it does nothing.
 */
package com.game.motionelf.activity.manager;

import com.game.motionelf.activity.ActivityMotionelf;

class FunctionSettleTask implements Runnable
{
    final ActivityFunction activity;
        
    FunctionSettleTask(ActivityFunction activityfunction)
    {
        activity = activityfunction;
    }

	/**
	 * 主界面存在时退出应用
	 */
    @Override
    public void run()
    {
        if(ActivityMotionelf.getInstance() != null)
        {
        	ActivityMotionelf.getInstance().exitApp();
        }
    }
}
