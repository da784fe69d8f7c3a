/*
 * Reads the long-pressed item's AppInfo from the view's GameItemHolder tag. The add entry only
 * shows a hint toast; any other game is stored as selectedGameId and the delete confirmation is
 * opened.
 */
package com.game.motionelf.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.game.motionelf.adapter.GameItemHolder;
import com.game.motionelf.model.AppInfo;

class MyGamesLongClickListener implements AdapterView.OnItemLongClickListener {
	final MyGamesFragment owner;
	MyGamesLongClickListener(MyGamesFragment outerInstance) {
		owner = outerInstance;
	}
	
	@Override
	public boolean onItemLongClick(AdapterView parent, View v, int position, long id) {
		if (v != null) {
			GameItemHolder holder = (GameItemHolder) v.getTag();
			if (null != holder) {
				AppInfo game = holder.getAppInfo();
				if (game != null){
					if(game._PackageName.equals("click_add_game")) {
						Toast.makeText(owner.context, "请单击添加其他游戏", Toast.LENGTH_SHORT).show();
					}
					else {
						owner.selectedGameId = game._PackageName;
						owner.showDeleteConfirm();
						}
				}
			}
		}
		// Always returns true, consuming the long press even when no holder or app info was found,
		// so no item click follows.
		return true;
	}

}
