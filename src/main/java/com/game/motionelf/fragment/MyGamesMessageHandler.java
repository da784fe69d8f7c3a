/*
 * Handles load results and delete completion for the my-games page.
 */
package com.game.motionelf.fragment;

import android.os.Handler;
import android.os.Message;

import com.game.motionelf.model.ActionCommand;

class MyGamesMessageHandler extends Handler {
	final MyGamesFragment owner;
	MyGamesMessageHandler(MyGamesFragment outerInstance){
		owner = outerInstance;
	}
	

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 10:

			if (msg.obj instanceof ActionCommand) {
				ActionCommand ac = (ActionCommand) msg.obj;		
				/** 正在加载本地游戏 */
				if("get_local_games".equals(ac.getAction()) 
						||
					/** 正在加载老用户的游戏 */
					"get_extra_games".equals(ac.getAction())) {
					// A local or extra game load reschedules the list rebuild only while the
					// fragment is visible; error code 0 counts as success, and any other code
					// calls onLoadFailed. Message 101 runs refreshAfterDelete.
					if (owner.isVisible()) {
						if (ac.getErrorCode() == 0) {
							owner.scheduleReload();
						} else {
							owner.onLoadFailed();
						}
					}
				}
			}

			break;
		case 101:
			owner.refreshAfterDelete();
			break;	
		default:
			break;
		}
	}
	
}
