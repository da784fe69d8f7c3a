package com.mobile.activity;

import android.view.View;

/**
 * Buttons of mobile_activity_common_dialog: confirm returns 1, cancel 2, OK 1 (only once its
 * countdown has ended); the checkbox row toggles the box. With the box checked the result is
 * multiplied by 10 (confirm 10, cancel 20), which callers read as "don't ask again".
 */
class CommonDialogClickListener implements View.OnClickListener {

    final mobile_activity_common_dialog activity;

    CommonDialogClickListener(mobile_activity_common_dialog activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        int factor = activity.checked ? 10 : 1;
        if (view == activity.confirmButton) {
            activity.finishWithResult(1 * factor);
        } else if (view == activity.cancelButton) {
            activity.finishWithResult(2 * factor);
        } else if (view == activity.okButton) {
            if (activity.countdownFinished) {
                activity.finishWithResult(1 * factor);
            }
        } else if (view == activity.checkboxLayout) {
            activity.toggleCheckbox();
        }
    }
}
