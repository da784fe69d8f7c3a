/*
 * Hides the web screen's bottom bar, then asks the page to lay itself out again 500 ms later.
 */
package com.game.motionelf.activity.manager;

import android.view.View;

class HideBottomTask implements Runnable {
	final JsBridge bridge;

	HideBottomTask(JsBridge jsbridge) {
		bridge = jsbridge;
	}

	/**
	 * 隐藏底部栏,延时后重置布局
	 */
	@Override
	public void run() {
		bridge.webView.bottomLayout.setVisibility(View.GONE);
		bridge.webView.startHandler.postDelayed(
				new ResetLayoutAfterHide(this), 500L);
	}
}
