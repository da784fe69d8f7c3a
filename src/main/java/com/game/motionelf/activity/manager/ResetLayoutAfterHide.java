/*
 * Runs 500 ms after the bottom bar is hidden and calls the page's resetLayout function through the
 * WebView.
 */
package com.game.motionelf.activity.manager;

class ResetLayoutAfterHide implements Runnable {
	final HideBottomTask task;

	ResetLayoutAfterHide(HideBottomTask hidebottomtask) {
		task = hidebottomtask;
	}

	@Override
	public void run() {
		task.bridge.webView.webView
				.loadUrl("javascript:resetLayout()");
	}
}
