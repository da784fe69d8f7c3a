/*
 * Turns broadcasts into changes on the owning ActivityMotionelf or on static state in AppConfig,
 * AppFlags and the helper utilities, choosing the branch by the intent's "action" string extra;
 * unmatched values do nothing. Several branches act only while the activity's resumed flag is
 * true, and otherwise either do nothing or leave a flag on the activity. The comminitfailed_err
 * path shows its dialog 1000 ms later through ReconnectRunnable, which reaches the activity
 * through this receiver's field.
 */
package com.game.motionelf.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.common.util.AppHelper;
import com.tormeren.appmanage.AppUtils;
import com.tormeren.config.ConfigLoader;
import com.game.motionelf.activity.manager.ActivityHuaWeiAndroid8Tips;
import com.game.motionelf.model.ActionCommand;
import com.game.motionelf.data.AppConfig;
import com.game.motionelf.state.AppFlags;

class ActionReceiver extends BroadcastReceiver {

	/**
	 * Package-visible so ReconnectRunnable can reach the activity through the receiver.
	 */
	final ActivityMotionelf activity;
	
	ActionReceiver(ActivityMotionelf activity) {
		this.activity = activity;
	}

	public void onReceive(Context context, Intent intent) {
		// 从intent中取出action对应的值
		String action = intent.getStringExtra("action");

		// 判断action的类型
		if (action.equals("request_bluetooth_event")) {
			this.activity.bluetoothRequested = true;
		} else if (action.equals("active_config")) {
			// Builds a command locally and passes it through the same handler used for network
			// results, so this broadcast triggers the get_extra_games handling.
			ActionCommand befData = new ActionCommand(0, "get_extra_games",
					"");
			this.activity.handleNetworkResult(befData);
		} else if (action.equals("rec_new_msg")) {
			// The int under pkg_name_extra becomes the unread count; if the extra is absent the
			// count is set to 0.
			AppConfig.unreadMessageCount = intent.getIntExtra("pkg_name_extra", 0);
		} else if (action.equals("result_ble_event")) {
		} else if (action.equals("answer_mi_another_model")) {
				if (intent.getIntExtra("extra", 0) == 1) {
						activity.openMiAnotherModel();
				}
		} else if (action.equals("all")) {
			ConfigLoader.loadFromIntent(intent);
		} else if (action.equals("action_kill_hall")) {
			this.activity.exitWithToast();
		} else if (action.equals("oppop_floating_check")) {
			AppHelper.setOppoFloatingStep(this.activity, 2);
		} else if (action.equals("mi_usb_security_err")) {
			if (this.activity.resumed) {
				if (AppHelper.isXiaomi()) {
					activity.openMiSecuritySetting();
				} else {
					activity.showActiveDriverDialog();
				}
			}
		} else if (action.equals("mi_usb_security_err")) {
			if (this.activity.resumed) {
				if (AppHelper.isXiaomi()) {
					activity.openMiSecuritySetting();
				} else {
					activity.showActiveDriverDialog();
				}
			}
		} else if (action.equals("keymapping_killed")) {
			AppUtils.reportKeyMappingKilled(this.activity);
			// Set before the Huawei check, so on other devices the flag stays true; it is cleared
			// only once the tips screen is actually started.
			AppFlags.showHuaWeiTips = true;
			if (AppUtils.isHuaweiAndroid8()) {
				if (this.activity.resumed) {
					Intent i = new Intent(this.activity,
							ActivityHuaWeiAndroid8Tips.class);
					this.activity.startActivity(i);
					AppFlags.showHuaWeiTips = false;
				} else {
					// While not in the foreground, no activity is started; the request is kept in
					// needHuaWeiTips instead.
					this.activity.needHuaWeiTips = true;
				}
			}
		} else if (action.equals("comminitfailed_err")) {
			if (this.activity.resumed) {
				// The 1000 ms delay means the dialog appears even if the activity pauses in the
				// meantime.
				this.activity.fragmentMessageHandler.postDelayed(
							new ReconnectRunnable(this),1000);
			}
		}
	}

}
