/*
 * UI-thread task that reloads the web screen's page for JsBridge.syncRefresh.
 */
package com.game.motionelf.activity.manager;

class SyncRefreshTask implements Runnable {
	final JsBridge bridge;

	SyncRefreshTask(JsBridge jsbridge) {
		bridge = jsbridge;
	}

	@Override
	public void run() {
		bridge.webView.reloadPage();
	}
}
