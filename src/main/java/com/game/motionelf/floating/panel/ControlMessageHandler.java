/*
 * Applies editor and key-radius updates to the config overlay. Code 0 drops the key editor and
 * hides the radius, and 1 drops the joystick editor. Code 2 shows the radius for the FloatButton
 * in obj using arg1, and 3 hides it.
 */
package com.game.motionelf.floating.panel;

import android.os.Handler;
import android.os.Message;

class ControlMessageHandler extends Handler {
	final X9KeyConfigOverlay owner;

	ControlMessageHandler(X9KeyConfigOverlay owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
			case 0:
				owner.keyEditor = null;
				owner.hideKeyRadius();
				break;
			case 1:
				owner.joystickEditor = null;
				break;
			case 2:
				if(msg.obj instanceof FloatButton) {				
					owner.showKeyRadius((FloatButton)msg.obj, msg.arg1);
				}
				break;
			case 3:
				owner.hideKeyRadius();
				break;
		}
	}
}
