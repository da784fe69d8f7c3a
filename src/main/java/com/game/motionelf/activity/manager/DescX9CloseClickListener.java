/*
 * Closes the second X9 description page when its button is clicked, returning to whatever screen
 * lies below it.
 */
package com.game.motionelf.activity.manager;

import android.view.View;

class DescX9CloseClickListener implements android.view.View.OnClickListener
{
    final ActivityDescHandleX9_2 activity;

    DescX9CloseClickListener(ActivityDescHandleX9_2 activitydeschandlex9_2)
    {
        activity = activitydeschandlex9_2;
    }

	/**
	 * 关闭 X9 说明页
	 */
    @Override
    public void onClick(View view)
    {
    	activity.finish();
    }
}
