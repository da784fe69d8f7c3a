/*
 * Shows the communication-init-failed dialog on the activity reached through the owning
 * ActionReceiver once its posted delay elapses.
 */
package com.game.motionelf.activity;

class ReconnectRunnable implements Runnable {

	final ActionReceiver receiver;
	
	ReconnectRunnable(ActionReceiver receiver) {
		this.receiver = receiver;
	}

	public void run() {
		this.receiver.activity.showCommInitFailedDialog();
	}
}
