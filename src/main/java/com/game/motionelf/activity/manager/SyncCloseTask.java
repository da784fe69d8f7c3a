/*
 * UI-thread task that closes the web screen for JsBridge.syncClose.
 */
package com.game.motionelf.activity.manager;

class SyncCloseTask implements Runnable {
	final JsBridge bridge;

	SyncCloseTask(JsBridge jsbridge) {
		bridge = jsbridge;
	}

	@Override
	public void run() {
		bridge.webView.closeActivity();
	}
}
