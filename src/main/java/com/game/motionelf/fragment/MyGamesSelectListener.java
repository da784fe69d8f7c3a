/*
 * Writes each newly selected grid position into owner.selectedPosition, which MyGamesFocusListener
 * reads to restore the selection. When nothing is selected, the last stored value is kept.
 */
package com.game.motionelf.fragment;

import android.view.View;
import android.widget.AdapterView;

/**
 * Remembers the selected grid position.
 */
class MyGamesSelectListener implements AdapterView.OnItemSelectedListener {
	final MyGamesFragment owner;
	MyGamesSelectListener(MyGamesFragment outerInstance) {
		owner = outerInstance;
	}

	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id) {
		owner.selectedPosition = position;
	}

	@Override
	public void onNothingSelected(AdapterView parent) {
	}
}
