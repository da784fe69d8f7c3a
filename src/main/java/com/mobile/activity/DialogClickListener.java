/*
 * Maps each dialog button to a result code through finishWithResult; a click on any other view is
 * ignored.
 */
package com.mobile.activity;

import android.view.View;

/**
 * Buttons of mobile_activity_dialog: confirm returns 1, cancel 2, check 3.
 */
class DialogClickListener implements View.OnClickListener {

    final mobile_activity_dialog activity;

    DialogClickListener(mobile_activity_dialog activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Views are matched by identity against the activity's fields, so those fields must be set
        // before clicks arrive.
        if (view == activity.confirmButton) {
            activity.finishWithResult(1);
        } else if (view == activity.cancelButton) {
            activity.finishWithResult(2);
        } else if (view == activity.checkButton) {
            activity.finishWithResult(3);
        }
    }
}
