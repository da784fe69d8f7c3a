/*
 * Handler bound to the function settings activity. Message code 0 closes that activity; all other
 * codes are ignored.
 */
package com.game.motionelf.activity.manager;

import android.os.Handler;
import android.os.Message;

class FunctionHandler extends Handler
{
    final ActivityFunction activity;
        
    FunctionHandler(ActivityFunction activityfunction)
    {
        activity = activityfunction;
    }

    @Override
    public void handleMessage(Message message)
    {
    	//关闭设置界面
        if(message.what == 0)
        {
        	activity.finish();
        }
    }
}
