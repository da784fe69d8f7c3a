/*
 * Makes the web screen's bottom bar visible, then asks the page to lay itself out again 500 ms
 * later.
 */
package com.game.motionelf.activity.manager;

import android.view.View;

class ShowBottomTask implements Runnable {
	final JsBridge bridge;

	ShowBottomTask(JsBridge jsbridge) {
		bridge = jsbridge;
	}

	/**
	 * 显示底部栏,延时后重置布局
	 */
	@Override
	public void run() {
		bridge.webView.bottomLayout.setVisibility(View.VISIBLE);
		bridge.webView.startHandler.postDelayed(
				new ResetLayoutAfterShow(this), 500L);
	}
}
