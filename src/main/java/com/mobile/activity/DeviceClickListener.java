/*
 * Sends each click on the device manager's buttons to the matching manager action, matching the
 * view by identity. The two test buttons carry a String tag that picks either a test action or a
 * connect or activate action. The global RuntimeState driver and connection values decide whether
 * a keymapping test may start. Tutorial and skip buttons record tutorial progress before the
 * tutorial is hidden.
 */
package com.mobile.activity;

import android.view.View;

import com.common.util.AppHelper;
import com.tormeren.config.RuntimeState;
import com.tormeren.appmanage.AppUtils;
import com.game.motionelf.ApplicationApp;

class DeviceClickListener implements View.OnClickListener {

	final mobile_activity_device_manager deviceManager;

	DeviceClickListener(mobile_activity_device_manager deviceManager) {
		this.deviceManager = deviceManager;
	}

	@Override
	public void onClick(View view) {
		if (view == deviceManager.keymappingTestButton) {
			String tag = (String) deviceManager.keymappingTestButton.getTag();

			// An untagged test button does nothing.
			if (tag != null) {
				if (tag.equals("keymapping_test")) {
					// The test starts only when driver is positive, connected is false, and x9 ==
					// 1 with x9Ty == 0 does not hold; otherwise the connect-before-test tip is
					// shown.
					if ((RuntimeState.driver > 0) && (RuntimeState.connected == false) &&!((RuntimeState.x9 == 1)
							&& (RuntimeState.x9Ty == 0))) {
						deviceManager.startKeymappingActivity();
					} else {
						deviceManager.showConnectBeforeTestTip();
					}
				} else if (RuntimeState.driver < 0) {
					deviceManager.tutorialPending = true;
					deviceManager.launchKeymappingApp();
					AppUtils.placeholder("开启映射老用户");
				}
			}
		} else if (view == deviceManager.keyTestButton) {
			String tag = (String) deviceManager.keyTestButton.getTag();

			if (tag != null) {
				if (tag.equals("gamepad_test")) {
					if (deviceManager.gamepadTesting) {
						deviceManager.openGamepadTest();
					} else {
						deviceManager.openGamepadTest();
					}
				} else {
					AppUtils.placeholder("连接手柄老用户");
					deviceManager.onConnectGamepadClick();
				}
			}
		} else if (view == deviceManager.goPlayGamesButton) {
			deviceManager.handleGoPlayGames();
		} else {
			if (view == deviceManager.keyTestTutorialButton) {
				AppUtils.placeholder("连接手柄");
				deviceManager.startGamepadConnectFlow();
			} else if (view == deviceManager.keymappingStartTutorialButton) {
				AppUtils.placeholder("开启映射");
				deviceManager.openKeymappingModeDialog();
			} else if (view == deviceManager.keymappingTestTutorialButton) {
				AppHelper.setKmTutorialTest(deviceManager, 1);
				deviceManager.showConnectBeforeTestTip();
				deviceManager.hideTutorialLayout();
			} else if ((view != deviceManager.FloatingWindow2) && (view != deviceManager.tipContentsView)) {
				if (view == deviceManager.skipTutorialButton) {
					if (deviceManager.gamepadTutorialStepLayout.getVisibility() == View.VISIBLE) {
						AppUtils.placeholder("连接手柄-跳过");
						ApplicationApp.markMappingGuideOver();
					} else {
						AppUtils.placeholder("开启映射-跳过");
						ApplicationApp.markMappingGuideOver();
					}

					deviceManager.dismissTutorialAndMark();
				}
			} else {
				deviceManager.openTipLink();
			}
		}
	}
}
