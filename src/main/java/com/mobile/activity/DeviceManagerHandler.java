/*
 * Treats every message the same way and ignores its content. It reads RuntimeState, and only when
 * the manager reports a driver state change does it refresh the keymapping and gamepad views, the
 * buttons and the status texts. It then schedules the next sync.
 */
package com.mobile.activity;

import android.os.Handler;
import android.os.Message;

import com.common.util.AppHelper;
import com.tormeren.config.RuntimeState;

class DeviceManagerHandler extends Handler {

	final mobile_activity_device_manager deviceManager;

	DeviceManagerHandler(mobile_activity_device_manager deviceManager) {
		this.deviceManager = deviceManager;
	}

	@Override
	public void handleMessage(Message msg) {
		if ((RuntimeState.driver > 0) && (AppHelper.getKmTutorialTest(deviceManager) == 0)
				&& (RuntimeState.x9 == 1)) {
			deviceManager.applyX9Mode();
		}

		if (deviceManager.hasDriverStateChanged() == true) {
			// The gamepad version is refreshed only once the tutorial step is at least 200 and the
			// stored version equals the runtime one, or the runtime one is empty.
			if ((AppHelper.getDmTutorialStep(deviceManager) >= 200)
					&& (deviceManager.lastGamepadVersion.equals(RuntimeState.gamepadVersion)
					|| RuntimeState.gamepadVersion.equals(""))) {
				deviceManager.refreshGamepadVersion();
			}

			if (RuntimeState.driver < 0) {
				deviceManager.resetKeymappingState();
				deviceManager.tutorialPending = false;
			} else if (RuntimeState.driver == 0) {
				deviceManager.showKeymappingActivating();
			} else {
				deviceManager.showKeymappingActive();
				deviceManager.tutorialPending = false;
				deviceManager.resetTutorialView();
			}

			// With a positive driver, the x9 == 1 and x9Ty == 0 case takes its own connected path
			// instead of checking the connected flag.
			if (RuntimeState.driver > 0) {
				if ((RuntimeState.x9 == 1) && (RuntimeState.x9Ty == 0)) {
					deviceManager.updateGamepadConnected();
				} else if (RuntimeState.connected) {
					deviceManager.showGamepadConnected();
				} else {
					deviceManager.showGamepadDisconnected();
				}
			} else if (RuntimeState.connected) {
				deviceManager.showGamepadConnected();
			} else {
				deviceManager.showGamepadDisconnected();
			}

			deviceManager.updateButtons();
			deviceManager.updateStatusTexts();
			deviceManager.scheduleNextSync();
		}
	}
}
