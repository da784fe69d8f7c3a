/*
 * Checks the tapped model row, redraws the list through its X9SelectionAdapter, and enables OK;
 * this listener only ever turns OK on.
 */
package com.mobile.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * Checks the tapped model and enables OK.
 */
class X9SelectionItemClickListener implements AdapterView.OnItemClickListener {

    final mobile_activity_dialog_x9_selection activity;

    X9SelectionItemClickListener(mobile_activity_dialog_x9_selection activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The check icons are set only in getView, so setItemChecked alone would not repaint them;
        // the next line forces that.
        activity.listView.setItemChecked(position, true);
        ((X9SelectionAdapter) activity.listView.getAdapter()).notifyDataSetChanged();
        activity.okButton.setEnabled(true);
    }
}
