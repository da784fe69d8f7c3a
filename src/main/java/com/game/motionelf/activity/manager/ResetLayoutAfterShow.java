/*
 * Runs 500 ms after the bottom bar is shown and calls the page's resetLayout function through the
 * WebView.
 */
package com.game.motionelf.activity.manager;

class ResetLayoutAfterShow implements Runnable {
	final ShowBottomTask task;

	ResetLayoutAfterShow(ShowBottomTask showbottomtask) {
		task = showbottomtask;
	}

	@Override
	public void run() {
		task.bridge.webView.webView
				.loadUrl("javascript:resetLayout()");
	}
}
