package com.mobile.activity;

import android.widget.BaseAdapter;

/**
 * Posted after the list is filled when the form has a single scenario row (the "pad does not connect" scenario): checks row 0 and
 * enables the submit button.
 */
class GamepadProblemTask implements Runnable {

	final mobile_activity_feedback activity;

	GamepadProblemTask(mobile_activity_feedback activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.problemList.getCount() > 0) {
			activity.problemList.setItemChecked(0, true);
			((BaseAdapter) activity.problemList.getAdapter()).notifyDataSetChanged();
			activity.submitButton.setEnabled(true);
		}
	}
}
