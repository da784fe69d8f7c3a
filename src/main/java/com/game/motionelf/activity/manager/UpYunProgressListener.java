/*
 * Receives upload progress from the UpYun library, but the callback does nothing, so no progress
 * reaches the sync activity.
 */
package com.game.motionelf.activity.manager;

import com.upyun.library.listener.UpProgressListener;

class UpYunProgressListener implements UpProgressListener {
    UpYunProgressListener(ActivityUpYunSync activity) {
        this.activity = activity;
    }
    final ActivityUpYunSync activity;

    @Override
    public void onRequestProgress(long progress, long max) {

    }
}
