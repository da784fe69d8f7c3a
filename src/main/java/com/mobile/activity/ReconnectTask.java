/*
 * Runs the device manager's delayed refresh, reached through the receiver that scheduled it.
 */
package com.mobile.activity;

class ReconnectTask implements Runnable {

	final DeviceStatusReceiver receiver;

	ReconnectTask(DeviceStatusReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		receiver.deviceManager.refreshAfterDelay();
	}
}
