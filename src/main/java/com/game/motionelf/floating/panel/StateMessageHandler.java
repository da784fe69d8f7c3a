/*
 * Drives key visibility, the recycle icon and the hint state for the config overlay. Codes 100 to
 * 102 and 400 to 402 follow the same lastMode and editing rules as the hint handler, and code 300
 * opens the joystick editor with obj. Codes 0, 1, 2 and any code not listed do nothing.
 */
package com.game.motionelf.floating.panel;

import android.os.Handler;
import android.os.Message;

class StateMessageHandler extends Handler {
	final X9KeyConfigOverlay owner;

	StateMessageHandler(X9KeyConfigOverlay owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if(msg.what == 0) return;
		if(msg.what == 1) return;
		if(msg.what == 2) return;
		if(msg.what == 100)
		{
			if(owner.lastMode == 1) {
				owner.setAllVisible(false);
				owner.setRecycleIcon(2);
			}
		} 
		else if(msg.what == 101) {
			owner.setRecycleIcon(3);
		} 
		else if(msg.what == 102) {
			if(owner.lastMode != 2) {
				owner.setAllVisible(true);
				owner.setRecycleIcon(0);
			} else {
				owner.setAllVisible(false);
				owner.setRecycleIcon(1);
			}
		} 
		else if(msg.what == 300) {
			owner.showJoystickEditor(msg.obj);
		} 
		else if(msg.what == 400) {
			owner.setHintState(0);
		} 
		else if(msg.what == 401) {
			if(!owner.editing)
				owner.setHintState(1);
			else 
				owner.setHintState(2);
		} else if(msg.what == 402) {
			owner.setHintState(3);
		}
	}
}
