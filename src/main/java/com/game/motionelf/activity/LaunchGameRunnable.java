/*
 * Carries out a pending launch request once ActivityMotionelf is resumed, taking the first usable
 * target in this order: game id, game key resolved to a local profile, named action, then the
 * device-manager tutorial. A game becomes a what=2 message with a "gameid" bundle on the main
 * fragment handler, sent after fragment 2 is swapped for fragment 0. If the activity is not
 * resumed, all four arguments go back to scheduleLaunch so the request is not dropped.
 */
package com.game.motionelf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.game.motionelf.model.GameConfig;
import com.game.motionelf.local.LocalResourceManager;
import com.mobile.activity.mobile_activity_device_manager;
import com.common.util.AppHelper;

class LaunchGameRunnable implements Runnable {

	final ActivityMotionelf activity;
	private final int gameId;
	private final String gameKey;
	private final String action;
	private final long delayMillis;
	
	LaunchGameRunnable(ActivityMotionelf activity, int gameId, String gameKey,
			String action, long delayMillis) {
		this.activity = activity;
		this.gameId = gameId;
		this.gameKey = gameKey;
		this.action = action;
		this.delayMillis = delayMillis;
	}

	public void run() {
		if (this.activity.isActivityResumed()) {
			if (this.gameId > 0) {
				if (2 == this.activity.currentFragmentId) {
					this.activity.showFragmentWithoutData(0);
				}
				Bundle data = new Bundle();
				Message message = new Message();
				data.putInt("gameid", this.gameId);
				message.what = 2;
				message.obj = data;
				ActivityMotionelf.getInstance().mainFragmentHandler.sendMessage(message);
			} else if (this.gameKey != null && !this.gameKey.equals("")) {
				GameConfig game = LocalResourceManager.getInstance().findProfileByName(
						this.gameKey);
				if (game != null) {
					int kId = game.getGameId();
					if (kId > 0) {
						if (2 == this.activity.currentFragmentId) {
							this.activity.showFragmentWithoutData(0);
						}
						Bundle data = new Bundle();
						Message message = new Message();
						data.putInt("gameid", kId);
						message.what = 2;
						message.obj = data;
						ActivityMotionelf.getInstance().mainFragmentHandler.sendMessage(
								message);
					}
				}
			} else if (this.action != null && !this.action.equals("")) {
				if (this.action.equals("manager")) {
					Message message = new Message();
					message.what = 1003;
					this.activity.controller.postToHandler(message);
				} else if (this.action.equals("active_driver")) {
					this.activity.promotionDelayHandler.postDelayed(new OpenDeviceManagerRunnable(this), 500);
				}
			} else if (AppHelper.getDmTutorialStep(this.activity) == 1) {
				Intent i = new Intent(ActivityMotionelf.getInstance(), mobile_activity_device_manager.class);
				ActivityMotionelf.getInstance().startActivity(i);
			}
		}else{
			this.activity.scheduleLaunch(this.gameId, this.gameKey,
					this.action,this.delayMillis);
		}
	}
}
