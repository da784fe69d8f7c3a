/*
 * Handles the advert check that showHelp posts as code 0. If the menu view is still visible and
 * the current game has a config, it shows that config's advert image; other codes are ignored.
 */
package com.game.motionelf.floating;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.game.motionelf.bean.GameCfg;
import com.game.motionelf.cache.GameDataManager;

class HelpMessageHandler extends Handler
{
	final FloatingHelpView owner;

	HelpMessageHandler(FloatingHelpView owner)
	{
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg)
	{
		if (msg.what == 0)
		{

			if (owner.view != null && owner.view.getVisibility() == View.VISIBLE)
			{

				//检查广告
				GameCfg gameCfg = GameDataManager.getInstance().getGameCfg(FloatingConfig.runMode);
				if (gameCfg != null)
				{
					owner.showAdvert(gameCfg.getAdvertImage());
				}
			}
		}
	}
}
