/*
 * Handles the floating tutorial's button by opening the screen that starts the floating window.
 */
package com.game.motionelf.activity.manager;

import android.content.Intent;
import android.view.View;

import com.mobile.activity.tutorial.ActivityTutorialStartFloating;

class FloatingTutorialClickListener implements android.view.View.OnClickListener
{
    final ActivityFloatingTutorial activity;
        
    FloatingTutorialClickListener(ActivityFloatingTutorial activityfloatingtutorial)
    {
        activity = activityfloatingtutorial;
    }

	/**
	 * 跳转至开启浮窗教程界面
	 */
    @Override
    public void onClick(View view)
    {
        // Only the set-floating-window button reacts. The tutorial then finishes, so Back does not
        // return to it.
        if(view == activity.setFloatingWindowButton)
        {
        	Intent intent = new Intent(activity, ActivityTutorialStartFloating.class);
        	activity.startActivity(intent);
        	activity.finish();
        }
    }
}
