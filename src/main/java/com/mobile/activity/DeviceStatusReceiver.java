/*
 * Dispatches broadcasts by their "action" string extra. BLE results, new message counts, full
 * config reloads, and driver or communication errors each lead to a different device manager call
 * or handler message.
 */
package com.mobile.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.common.util.AppHelper;
import com.tormeren.config.ConfigLoader;
import com.tormeren.appmanage.AppUtils;
import com.game.motionelf.data.AppConfig;

class DeviceStatusReceiver extends BroadcastReceiver {

	final mobile_activity_device_manager deviceManager;

	DeviceStatusReceiver(mobile_activity_device_manager deviceManager) {
		this.deviceManager = deviceManager;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Every broadcast handled here must carry an "action" extra, because it is compared
		// without a null check.
		String action = intent.getStringExtra("action");

		if (action.equals("result_ble_event")) {
			int bleEvent = intent.getIntExtra("ble_extra", -1);

			// Event 4 only reads the name extra. Any other event is forwarded once per scan,
			// because scanningFlag is cleared before the dispatch.
			if (bleEvent == 4) {
				intent.getStringExtra("name_extra");
			} else if (deviceManager.scanningFlag) {
				deviceManager.scanningFlag = false;
				deviceManager.dispatchDeviceAction(bleEvent);
			}
		} else if (action.equals("rec_new_msg")) {
			AppConfig.unreadMessageCount     = intent.getIntExtra("pkg_name_extra", 0);
			deviceManager.refreshDevice();
		} else if (action.equals("all")) {
			ConfigLoader.loadFromIntent(intent);
			deviceManager.uiHandler.sendEmptyMessage(0);
		} else if (action.equals("mi_usb_security_err")) {
			if (AppHelper.isXiaomi()) {
				deviceManager.openMiSecuritySetting();
			} else {
				deviceManager.showActiveDriverErrorDialog();
			}
		} else if (action.equals("comminitfailed_err")) {
			// A communication init failure retries after two seconds through a ReconnectTask
			// posted on the UI handler.
			deviceManager.uiHandler.postDelayed(new ReconnectTask(this), 2000L);
		} else if (action.equals("keymapping_killed")) {
			AppUtils.reportKeyMappingKilled(deviceManager);

			if (AppUtils.isHuaweiAndroid8()) {
				deviceManager.openHuaweiAndroid8Tips();
			}
		}
	}
}
