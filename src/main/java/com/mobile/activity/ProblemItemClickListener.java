/*
 * Checks the tapped row of the form's problem list, forces its adapter to redraw the check icons,
 * and enables submit; this listener only ever turns submit on.
 */
package com.mobile.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

/**
 * Checks the tapped scenario and enables the submit button.
 */
class ProblemItemClickListener implements AdapterView.OnItemClickListener {

	final mobile_activity_feedback activity;

	ProblemItemClickListener(mobile_activity_feedback activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter's icons are set only in getView, so checking the row alone would not repaint
		// them; the next line forces that.
		activity.problemList.setItemChecked(position, true);
		((BaseAdapter) activity.problemList.getAdapter()).notifyDataSetChanged();
		activity.submitButton.setEnabled(true);
	}
}
