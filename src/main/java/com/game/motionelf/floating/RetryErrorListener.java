/*
 * On any Volley error, schedules RetryResetTask on delayedHandler to set volleyState back to 0
 * after 300000 ms, which is five minutes.
 */
package com.game.motionelf.floating;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class RetryErrorListener implements Response.ErrorListener
{
	final FloatingWindow window;
	
	RetryErrorListener(FloatingWindow window)
	{
		this.window = window;
	}
	
	@Override
	public void onErrorResponse(VolleyError error)
	{
		window.delayedHandler.postDelayed(new RetryResetTask(this), 300000L);
	}
}
