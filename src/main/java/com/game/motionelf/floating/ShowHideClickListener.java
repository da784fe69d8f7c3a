/*
 * Handles the show/hide button: with a handler bound, it logs menu event 1 and posts code 14 with
 * obj "menu_show_hide". Code 400 follows only when FloatingWindow's fromGameStart flag is false.
 */
package com.game.motionelf.floating;

import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;

class ShowHideClickListener implements OnClickListener
{
	final FloatingHelpView owner;

	ShowHideClickListener(FloatingHelpView owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v)
	{
		if (owner.handler != null)
		{
			owner.logMenuEvent(1);
			//事件隐藏菜单
			Message msg = new Message();
			msg.what = 14;
			msg.obj = "menu_show_hide";
			owner.handler.sendMessage(msg);
			if (FloatingWindow.instance.fromGameStart == false)
			{
				owner.handler.sendEmptyMessage(400);
			}
		}
	}
}
