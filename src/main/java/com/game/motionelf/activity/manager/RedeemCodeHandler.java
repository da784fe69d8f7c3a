/*
 * Applies redeem code results. What 0 shows the code. Any other code hides the content and loading
 * views, shows the error layout and picks a toast.
 */
package com.game.motionelf.activity.manager;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

class RedeemCodeHandler extends Handler {
	final ActivityGameGiftRedeemCode activity;

	RedeemCodeHandler(ActivityGameGiftRedeemCode activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			activity.showCode();
		} else {
			// 错误
			activity.contentLayout.setVisibility(View.GONE);
			activity.loadingView.setVisibility(View.GONE);
			activity.errorLayout.setVisibility(View.VISIBLE);
			// Code 1 means the gift is missing or already fully claimed; code 2 and every other
			// code get the generic failure text.
			if (msg.what == 1) {
				// 差错号处理
				Toast.makeText(activity, "礼包不存在，或已被全部领取完", 1).show();
			} else {
				Toast.makeText(activity, "获取兑换码失败！", 1).show();
			}
		}
	}
}
