/*
 * Closes the second M3 description page when its button is clicked, returning to whatever screen
 * lies below it.
 */
package com.game.motionelf.activity.manager;

import android.view.View;

class DescM3CloseClickListener implements android.view.View.OnClickListener
{
    final ActivityDescHandleM3_2 activity;

    DescM3CloseClickListener(ActivityDescHandleM3_2 activitydeschandlem3_2)
    {
        activity = activitydeschandlem3_2;
    }

	/**
	 * 关闭 M3 说明页
	 */
    @Override
    public void onClick(View view)
    {
    	activity.finish();
    }
}
