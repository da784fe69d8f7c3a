/*
 * Posts message 0 to the download activity's handler once the activity reports its pending target
 * as ready; when it is not ready, the run does nothing.
 */
package com.game.motionelf.activity.manager;

class AppDownloadRunnable implements Runnable
{
    final ActivityAppDownload activity;
        
    AppDownloadRunnable(ActivityAppDownload activityappdownload)
    {
        activity = activityappdownload;
    }

	/**
	 * 条件满足时通知处理器
	 */
    @Override
    public void run()
    {
        if(activity.isReady(activity.pendingTarget))
        {
            activity.handler.sendEmptyMessage(0);
            return;
        } else
        {
        	return;
        }
    }
}
