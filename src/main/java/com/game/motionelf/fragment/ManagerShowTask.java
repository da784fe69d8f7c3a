package com.game.motionelf.fragment;

import com.common.util.AppHelper;
import com.tormeren.config.RuntimeState;

/**
 * Runs after the manager tab is shown: refreshes the unread-message badge and, once after the first
 * Apex connection (step 1 of the Apex prompt), points at the Apex tile (step 2).
 */
class ManagerShowTask implements Runnable {
	final MainManagerFragment owner;
	ManagerShowTask(MainManagerFragment outerInstance) {
		owner = outerInstance;
	}

	@Override
	public void run() {
		owner.updateMessageCount();
		if (owner.tutorialLayout != null && RuntimeState.deviceName != null && RuntimeState.deviceName.contains("APEX")
				&& AppHelper.getFirstApexConnection(owner.context) == 1) {
			AppHelper.setFirstApexConnection(owner.context, 2);
			owner.showTutorial();
		}
	}
}
