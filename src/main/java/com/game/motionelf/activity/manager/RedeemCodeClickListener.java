/*
 * Handles taps on the redeem code screen. The copy button copies the code to the clipboard, shows
 * a toast and closes, while a tap on the root layout only closes.
 */
package com.game.motionelf.activity.manager;

import android.view.View;
import android.widget.Toast;

import com.tormeren.appmanage.AppUtils;

class RedeemCodeClickListener implements View.OnClickListener {
	final ActivityGameGiftRedeemCode activity;

	RedeemCodeClickListener(ActivityGameGiftRedeemCode activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v == activity.copyButton) {
			AppUtils.copyToClipboard(activity.redeemCode, activity);
			// A toast duration of 1 is Toast.LENGTH_LONG.
			Toast.makeText(activity.getApplicationContext(), "兑换码已拷贝到剪切板", 1).show();
			activity.finish();
		} else if (v == activity.rootLayout) {
			activity.finish();
		}
	}
}
