/*
 * On any Volley error it calls window.initStatistics, ignoring the error details.
 */
package com.game.motionelf.floating;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ErrorNotifyListener implements Response.ErrorListener
{
	final FloatingWindow window;
	
	ErrorNotifyListener(FloatingWindow window)
	{
		this.window = window;
	}
	
	@Override
	public void onErrorResponse(VolleyError error)
	{
		window.initStatistics();
	}
}
