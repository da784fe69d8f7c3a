package com.mobile.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Receives the device tips request's answer: message 0 carries the tip text, which is shown in the
 * bubble. Other messages (the request failed) are ignored.
 */
class TipsHandler extends Handler {

	final mobile_activity_device_manager deviceManager;

	TipsHandler(mobile_activity_device_manager deviceManager) {
		this.deviceManager = deviceManager;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0 && msg.obj != null && !deviceManager.destroyed) {
			deviceManager.showTip((String) msg.obj, "");
		}
	}
}
