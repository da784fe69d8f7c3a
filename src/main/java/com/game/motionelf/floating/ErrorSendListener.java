/*
 * Sends -1 to resultHandler on any Volley error; for that value ResultHandler only stops the
 * floating check.
 */
package com.game.motionelf.floating;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ErrorSendListener implements Response.ErrorListener
{
	final FloatingWindow window;
	
	ErrorSendListener(FloatingWindow window)
	{
		this.window = window;
	}
	
	@Override
	public void onErrorResponse(VolleyError error)
	{
		window.resultHandler.sendEmptyMessage(-1);
	}
}
