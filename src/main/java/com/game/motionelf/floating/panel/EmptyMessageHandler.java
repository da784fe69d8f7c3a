/*
 * Receives messages for the config overlay but takes no action for any code, including 0 and 1.
 */
package com.game.motionelf.floating.panel;

import android.os.Handler;
import android.os.Message;

class EmptyMessageHandler extends Handler {
	final X9KeyConfigOverlay owner;

	EmptyMessageHandler(X9KeyConfigOverlay owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if(msg.what == 0) return;
		if(msg.what == 1) return;
	}
}
