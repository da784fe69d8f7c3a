/*
 * On a failed cfg request, clears the request state and the current game, setting its index to -1
 * first. It then shows a failure toast if a window instance exists.
 */
package com.game.motionelf.floating;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class GameCfgErrorListener implements Response.ErrorListener
{
	@Override
	public void onErrorResponse(VolleyError error)
	{
		FloatingCfgManager.cfgRequestState = 0;

		if (FloatingCfgManager.currentGame != null)
		{
			FloatingCfgManager.currentGame.index = -1;
			FloatingCfgManager.currentGame = null;
		}
 
		if  (FloatingWindow.instance != null)
		{
			FloatingWindow.instance.sendToast("更新手柄配置链接失败");
		}
	}
}
