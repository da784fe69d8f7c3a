package com.mobile.activity;

import android.widget.BaseAdapter;

/**
 * Posted after the list is filled when the form has a single scenario row (the "other problem" scenario): checks row 0 and
 * enables the submit button.
 */
class OtherProblemTask implements Runnable {

	final mobile_activity_feedback activity;

	OtherProblemTask(mobile_activity_feedback activity) {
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
