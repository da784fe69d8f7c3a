/*
 * Reads the AppInfo from the tapped cell's GameItemHolder and records the position as
 * owner.selectedPosition. It then either opens the add-game flow or asks the activity to launch
 * the package.
 */
package com.game.motionelf.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.game.motionelf.activity.ActivityMotionelf;
import com.game.motionelf.adapter.GameItemHolder;
import com.game.motionelf.model.AppInfo;

/**
 * A tap on a game launches it through the hall; the add tile opens the app picker.
 */
class MyGamesItemClickListener implements AdapterView.OnItemClickListener {
	final MyGamesFragment owner;
	MyGamesItemClickListener(MyGamesFragment outerInstance) {
		owner = outerInstance;
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		GameItemHolder holder = (GameItemHolder) v.getTag();
		// Cells without a holder or an AppInfo are ignored, and the remembered position is left
		// unchanged.
		if (holder == null || holder.getAppInfo() == null) {
			return;
		}
		AppInfo game = holder.getAppInfo();
		// The position is stored before branching, so focus returns to this cell later whichever
		// branch runs.
		owner.selectedPosition = position;
		// The add tile is recognised by the package name "click_add_game", not by its position.
		if (game._PackageName.equals("click_add_game")) {
			owner.onAddGameClicked();
		} else if (ActivityMotionelf.getInstance() != null) {
			ActivityMotionelf.getInstance().selectGame(game._PackageName);
		}
	}
}
