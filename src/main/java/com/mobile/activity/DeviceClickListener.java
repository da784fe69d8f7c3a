package com.mobile.activity;

import android.view.View;

import com.common.util.AppHelper;
import com.tormeren.config.RuntimeState;
import com.tormeren.appmanage.AppUtils;
import com.game.motionelf.ApplicationApp;

/**
 * Routes clicks by comparing the view against the manager's fields. Each button's tag string
 * selects its mode.
 */
class DeviceClickListener implements View.OnClickListener {

	final mobile_activity_device_manager deviceManager;

	DeviceClickListener(mobile_activity_device_manager deviceManager) {
		this.deviceManager = deviceManager;
	}

	@Override
	public void onClick(View view) {
		if (view == deviceManager.keymappingTestButton) {
			String tag = (String) deviceManager.keymappingTestButton.getTag();

			if (tag != null) {
				if (tag.equals("keymapping_test")) {
					// The mapping test needs an installed driver and no remote connection. It is
					// also blocked while the X9 guide case applies, which is x9 1 with x9Ty 0.
					if ((RuntimeState.driver > 0) && (RuntimeState.connected == false) &&!((RuntimeState.x9 == 1)
							&& (RuntimeState.x9Ty == 0))) {
						deviceManager.startKeymappingTest();
					} else {
						deviceManager.showKeymappingNotReady();
					}
				} else if (RuntimeState.driver < 0) {
					deviceManager.tutorialPending = true;
					deviceManager.startKeymappingActivation();
					AppUtils.reportEvent("开启映射老用户");
				}
			}
		} else if (view == deviceManager.keyTestButton) {
			String tag = (String) deviceManager.keyTestButton.getTag();

			if (tag != null) {
				if (tag.equals("gamepad_test")) {
					if (deviceManager.gamepadTesting) {
						deviceManager.stopGamepadTest();
					} else {
						deviceManager.startGamepadTest();
					}
				} else {
					AppUtils.reportEvent("连接手柄老用户");
					deviceManager.startGamepadConnect();
				}
			}
		} else if (view == deviceManager.goPlayGamesButton) {
			deviceManager.openGoPlayGames();
		} else {
			if (view == deviceManager.connectGamepadButton) {
				AppUtils.reportEvent("连接手柄");
				deviceManager.startGamepadConnectFlow();
			} else if (view == deviceManager.keymappingStartTutorialButton) {
				AppUtils.reportEvent("开启映射");
				deviceManager.startKeymappingFlow();
			} else if (view == deviceManager.keymappingTestTutorialButton) {
				AppHelper.setKmTutorialTest(deviceManager, 1);
				deviceManager.showKeymappingNotReady();
				deviceManager.dismissTutorial();
			} else if ((view != deviceManager.FloatingWindow2) && (view != deviceManager.tipContentsView)) {
				if (view == deviceManager.skipTutorialButton) {
					if (deviceManager.connectCheckView.getVisibility() == View.VISIBLE) {
						AppUtils.reportEvent("连接手柄-跳过");
						ApplicationApp.markMappingGuideOver();
					} else {
						AppUtils.reportEvent("开启映射-跳过");
						ApplicationApp.markMappingGuideOver();
					}

					deviceManager.finishTutorialStep();
				}
			} else {
				deviceManager.dismissFloatingWindow();
			}
		}
	}
}
