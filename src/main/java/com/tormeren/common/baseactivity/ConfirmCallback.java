/*
 * Callback that YesClickListener runs when the half dialog's yes button is clicked.
 */
package com.tormeren.common.baseactivity;

public interface ConfirmCallback {
	/**
	 * 确认回调
	 */
	void onConfirm();
}
