/*
 * Moves from the first X9 description page to the second one.
 */
package com.game.motionelf.activity.manager;

import android.content.Intent;
import android.view.View;

class DescX9StartClickListener implements android.view.View.OnClickListener
{
    final ActivityDescHandleX9_1 activity;

    DescX9StartClickListener(ActivityDescHandleX9_1 activitydeschandlex9_1)
    {
        activity = activitydeschandlex9_1;
    }

	/**
	 * 跳转至 X9 说明的下一页并关闭当前页
	 */
    @Override
    public void onClick(View view)
    {
    	Intent intent = new Intent(activity, ActivityDescHandleX9_2.class);
    	activity.startActivity(intent);
    	// Finishing after the start removes the first page from the back stack, so Back from page
    	// two does not return to it.
    	activity.finish();
    }
}
