/*
 * Handles the three buttons of the update check screen. The latest-version and cancel buttons just
 * close the screen. The update button starts the download screen and then closes this one.
 */
package com.game.motionelf.activity.manager;

import android.content.Intent;
import android.view.View;

class UpdateCheckClickListener implements View.OnClickListener
{
    final ActivityAppUpdateCheck activity;
        
    UpdateCheckClickListener(ActivityAppUpdateCheck activityappupdatecheck)
    {
        activity = activityappupdatecheck;
    }

	/**
	 * 点击事件
	 */
    @Override
    public void onClick(View view)
    {
        if(view == activity.latestVersionOkButton)
        {
        	activity.finish();
        } else if(view == activity.updateOkButton)
        {
        	// The download address and new version are copied from the check activity into the
        	// "url" and "version" extras before it finishes.
        	Intent intent = new Intent(activity, com.game.motionelf.activity.manager.ActivityAppDownload.class);
        	intent.putExtra("url", activity.downloadUrl);
        	intent.putExtra("version", activity.newVersion);
        	activity.startActivity(intent);
        	activity.finish();
        	return;
        } else if(view == activity.updateCancelButton)
        {
        	activity.finish();
        }
    }
}
