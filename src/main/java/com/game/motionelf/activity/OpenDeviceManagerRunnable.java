/*
 * Opens the device manager screen with an "action" extra of active_driver, using the
 * ActivityMotionelf singleton as context. LaunchGameRunnable posts it 500 ms after an
 * active_driver request.
 */
package com.game.motionelf.activity;

import android.content.Intent;

import com.mobile.activity.mobile_activity_device_manager;

class OpenDeviceManagerRunnable implements Runnable {

	final LaunchGameRunnable task;
	
	OpenDeviceManagerRunnable(LaunchGameRunnable task) {
		this.task = task;
	}

	public void run() {
		Intent i = new Intent(ActivityMotionelf.getInstance(), mobile_activity_device_manager.class);
		i.putExtra("action", "active_driver");
		ActivityMotionelf.getInstance().startActivity(i);
	}
}
