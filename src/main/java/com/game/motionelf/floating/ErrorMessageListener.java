/*
 * Turns any Volley error into an empty resultHandler message whose what is fixed at construction;
 * ResultHandler handles 1 as a permission request.
 */
package com.game.motionelf.floating;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ErrorMessageListener implements Response.ErrorListener
{
	final FloatingWindow window;
	private final int messageWhat;
	
	ErrorMessageListener(FloatingWindow window, int messageWhat)
	{
		this.window = window;
		this.messageWhat = messageWhat;
	}
	
	@Override
	public void onErrorResponse(VolleyError error)
	{
		window.resultHandler.sendEmptyMessage(messageWhat);
	}
}
