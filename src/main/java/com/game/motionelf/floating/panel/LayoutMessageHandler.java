/*
 * On any message, reloads the config file if one is set. It logs the screen size, reads the file,
 * shows the base layer, then reapplies the key labels; with no file, nothing happens.
 */
package com.game.motionelf.floating.panel;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.game.motionelf.floating.FloatingConfig;

class LayoutMessageHandler extends Handler {
	final X9KeyConfigOverlay owner;

	LayoutMessageHandler(X9KeyConfigOverlay owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if(owner.cfgFile != null)
		{
			Log.e("", "demopad width="+FloatingConfig.screenWidth+",height="+FloatingConfig.screenHeight);					
			owner.readCfgFile(owner.cfgFile);
			owner.showBaseLayer();
			owner.reloadKeyLabels();
		}
	}
}
