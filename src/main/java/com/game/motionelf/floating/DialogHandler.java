/*
 * Every message first stops the sensor panel and refreshes the floating panel. Message 100
 * carrying a Bundle then shows an overlay built from its url, name and desc strings.
 */
package com.game.motionelf.floating;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class DialogHandler extends Handler
{
	final FloatingWindow window;
	
	DialogHandler(FloatingWindow window)
	{
		this.window = window;
	}
	
	@Override
	public void handleMessage(Message msg)  
	{
		window.stopSensorPanel();
		window.refreshFloatingPanel();
		
		if (msg.what == 100)
		{
			Object bundle = msg.obj;
			if (bundle != null && bundle instanceof Bundle)
			{
				String name = ((Bundle)bundle).getString("name");
				String desc = ((Bundle)bundle).getString("desc");
				String url = ((Bundle)bundle).getString("url");
				
				// Arguments go in the order url, name, desc, which differs from the order in which
				// they are read.
				window.showOverlayMessage(url, name, desc);
			}
		}
	}
}
