package com.mobile.activity;

import android.app.Activity;
import android.view.View;

/**
 * Back area of the device screens: closes the screen.
 */
class BackClickListener implements View.OnClickListener {

	final Activity activity;

	BackClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
