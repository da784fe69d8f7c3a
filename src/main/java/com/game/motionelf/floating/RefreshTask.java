/*
 * Runnable that calls refreshKeys on its owner; KeyIndicatorWindow.start posts it one second later
 * in test mode.
 */
package com.game.motionelf.floating;

class RefreshTask implements Runnable {
	final KeyIndicatorWindow owner;

	RefreshTask(KeyIndicatorWindow owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		this.owner.refreshKeys();
	}
}
