/*
 * Each run shows the toast overlay's next queued message or closes the overlay.
 */
package com.game.motionelf.floating.panel;

class ToastAnimRunnable implements Runnable {
	final ToastOverlay owner;

	ToastAnimRunnable(ToastOverlay owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.showNextToast();
	}
}
