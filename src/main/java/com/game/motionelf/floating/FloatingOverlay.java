package com.game.motionelf.floating;

import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

/**
 * 悬浮窗口
 *
 */
public class FloatingOverlay
{
	View view; //根视图
	private Handler handler = null;
	private WindowManager windowManager; //window manager
	
	/**
	 * Requires the view and window manager to be non-null; calling it twice throws.
	 */
	public void remove()
	{
		view.setVisibility(View.GONE);
		//remove the overlay view from window manager
        windowManager.removeView(view);
	                              
        //cleaning up views
        windowManager = null;
        view = null;
        handler = null;
	}
}
