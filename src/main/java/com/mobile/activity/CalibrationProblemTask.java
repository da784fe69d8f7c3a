package com.mobile.activity;

import android.widget.BaseAdapter;

/**
 * Posted after the list is filled when the form has a single scenario row (the "automatic calibration failed" scenario): checks row 0 and
 * enables the submit button.
 */
class CalibrationProblemTask implements Runnable {

	final mobile_activity_feedback activity;

	CalibrationProblemTask(mobile_activity_feedback activity) {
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
