/*
 * Hides the hosting WebView's vertical scrollbar; JsBridge.lockSlide posts it to the UI thread.
 */
package com.game.motionelf.activity.manager;

class DisableScrollbarTask implements Runnable {
	final JsBridge bridge;

	DisableScrollbarTask(JsBridge jsbridge) {
		bridge = jsbridge;
	}

	@Override
	public void run() {
		bridge.webView.webView.setVerticalScrollBarEnabled(false);
	}
}
