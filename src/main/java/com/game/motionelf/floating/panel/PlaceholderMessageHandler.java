/*
 * Accepts messages for the config overlay and ignores all of them; codes 0 and 1 just return
 * early.
 */
package com.game.motionelf.floating.panel;

import android.os.Handler;
import android.os.Message;

class PlaceholderMessageHandler extends Handler {
	final X9KeyConfigOverlay owner;

	PlaceholderMessageHandler(X9KeyConfigOverlay owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if(msg.what == 0) return;
		if(msg.what == 1) return;
	}
}
