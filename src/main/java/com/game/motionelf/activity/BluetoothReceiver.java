package com.game.motionelf.activity;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Bluetooth device events set the hall's prompt flags; onTick shows at most one prompt per cycle
 * while the hall is resumed: a found device offers the BLE connect dialog, a connection marks the
 * pad ready, a dropped connection offers the system Bluetooth dialog.
 */
class BluetoothReceiver extends BroadcastReceiver {
	final ActivityMotionelf activity;

	BluetoothReceiver(ActivityMotionelf activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (BluetoothDevice.ACTION_FOUND.equals(action)) {
			this.activity.bleDialogReady = true;
		} else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
			this.activity.pendingNotify = true;
		} else if (BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED.equals(action)
				|| BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
			this.activity.systemDialogReady = true;
		}
	}
}
