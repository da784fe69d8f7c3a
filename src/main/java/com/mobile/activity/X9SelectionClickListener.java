package com.mobile.activity;

import android.view.View;

/**
 * OK of the gamepad model list: returns the checked model.
 */
class X9SelectionClickListener implements View.OnClickListener {

    final mobile_activity_dialog_x9_selection activity;

    X9SelectionClickListener(mobile_activity_dialog_x9_selection activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (view == activity.okButton) {
            activity.confirmSelection();
        }
    }
}
