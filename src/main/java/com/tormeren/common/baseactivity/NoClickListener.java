/*
 * Click listener for the dialog's no button; it finishes the owning activity without calling
 * confirmCallback.
 */
package com.tormeren.common.baseactivity;

import android.view.View;

/**
 * 取消按钮监听器
 * 
 */
class NoClickListener implements View.OnClickListener {
	final HalfDialog0BaseActivity activity;

	NoClickListener(HalfDialog0BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
