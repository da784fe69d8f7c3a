/*
 * Moves from the first M3 description page to the second one.
 */
package com.game.motionelf.activity.manager;

import android.content.Intent;
import android.view.View;

class DescM3StartClickListener implements android.view.View.OnClickListener
{
    final ActivityDescHandleM3_1 activity;

    DescM3StartClickListener(ActivityDescHandleM3_1 activitydeschandlem3_1)
    {
        activity = activitydeschandlem3_1;
    }

	/**
	 * 跳转至 M3 说明的下一页并关闭当前页
	 */
    @Override
    public void onClick(View view)
    {
    	Intent intent = new Intent(activity, ActivityDescHandleM3_2.class);
    	activity.startActivity(intent);
    	// Finishing after the start removes the first page from the back stack, so Back from page
    	// two does not return to it.
    	activity.finish();
    }
}
