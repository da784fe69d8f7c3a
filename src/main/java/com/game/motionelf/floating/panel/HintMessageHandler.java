/*
 * Updates the config overlay from message codes. It tracks the selected key, shows or hides all
 * keys with a matching recycle icon, opens the key editor, sets hint texts and switches hint
 * states. Codes 1, 2 and any code not listed do nothing.
 */
package com.game.motionelf.floating.panel;

import android.os.Handler;
import android.os.Message;

import com.tormeren.config.ConfigLoader;
import com.tormeren.config.RuntimeState;
import com.game.motionelf.R;
import com.game.motionelf.floating.FloatingConfig;

class HintMessageHandler extends Handler {
	final X9KeyConfigOverlay owner;

	HintMessageHandler(X9KeyConfigOverlay owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if(msg.what == 0) {
			FloatButton newButton = null;
			if(msg.obj instanceof FloatButton) {
				newButton = (FloatButton)msg.obj;
			}
			// A different button replaces the current one after the old one's scale is reset.
			// While a key is set, a null or identical button changes nothing. When no key is set,
			// obj is taken as is, even if it is null.
			if(owner.keyBase != null && newButton != null && newButton != owner.keyBase) {
				owner.keyBase.resetScale();
				owner.keyBase = newButton;
			} else if(owner.keyBase == null) {
				owner.keyBase = newButton;
			}
		}
		else if(msg.what == 1) return;
		else if(msg.what == 2) return;
		else if(msg.what == 100)
		{
			// lastMode is 1 after the panel toggle shows all keys and 2 after it hides them. Code
			// 100 hides the keys only in mode 1, and 102 restores the state that the mode implies,
			// with icon 0 or 1.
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
		else if(msg.what == 200) {
			owner.showKeyEditor(msg.obj);
		} 
		else if(msg.what == 1012) {
			// The left-trigger hint appears only for protocol version 1; otherwise the hint text
			// stays as it was.
			if(ConfigLoader.protocolVersion == 1) {
				owner.setHintText(owner.context.getResources().getString(R.string.str_hint_lt));
			}
		}
		else if(msg.what == 1014) {
			// The variant text is chosen if either the runtime device name or the profile name
			// passes the check.
			if(FloatingConfig.isWeeDevice(RuntimeState.deviceName)
					|| FloatingConfig.isWeeDevice(FloatingConfig.profileName)) {
				owner.setHintText(owner.context.getResources().getString(R.string.str_warning_thumbl_wee));
			} else {
				owner.setHintText(owner.context.getResources().getString(R.string.str_warning_thumbl));
			}			
		}
		else if(msg.what == 1006) {
			owner.setHintText(owner.context.getResources().getString(R.string.str_warning_select));
		}
		else if(msg.what == 10000) {
			owner.setHintText(owner.context.getResources().getString(R.string.str_android_key_limit));
		} else if(msg.what == 10001) {
			owner.setHintText(owner.context.getResources().getString(R.string.str_android_key_desc1));
		} else if(msg.what == 10002) {
			owner.setHintText(owner.context.getResources().getString(R.string.str_android_key_desc2));
		} else if(msg.what == 400) {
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
