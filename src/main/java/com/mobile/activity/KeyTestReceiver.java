package com.mobile.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The gamepad service's answers during the key-mapping test (keymapping_test_event): a pad key
 * (index and time), a BLE frame-rate sample, or the end of the service's test mode.
 */
class KeyTestReceiver extends BroadcastReceiver {

	final mobile_activity_keymapping activity;

	KeyTestReceiver(mobile_activity_keymapping activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getStringExtra("action");
		if ("km_key_event".equals(action)) {
			activity.onKeyReceived(intent.getIntExtra("extra", -1), intent.getLongExtra("extra1", 0L));
		} else if ("km_ble_frame".equals(action)) {
			activity.recordFrameSample(intent.getIntExtra("extra", 0));
		} else if ("stop_testing".equals(action)) {
			// The service left test mode (the screen was paused): its touch markers are stale.
			activity.hideTouchPoints();
		}
	}
}
