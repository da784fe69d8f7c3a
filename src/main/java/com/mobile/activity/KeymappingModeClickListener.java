/*
 * Turns each tap in the key-mapping mode chooser into a fixed result code through
 * finishWithResult, telling the views apart by reference against the activity's fields.
 */
package com.mobile.activity;

import android.view.View;

/**
 * Key-mapping mode chooser: close returns 0; Xiaoyou activation 1, PC activation 2, root 3,
 * help 4.
 */
class KeymappingModeClickListener implements View.OnClickListener {

    final mobile_activity_dialog_keymapping_mode activity;

    KeymappingModeClickListener(mobile_activity_dialog_keymapping_mode activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Views are compared by identity, so a tap on any view not listed here falls through every
        // branch and leaves the chooser open with no result.
        if (view == activity.closeButton) {
            activity.finishWithResult(0);
        } else if (view == activity.xiaoyouLayout) {
            activity.finishWithResult(1);
        } else if (view == activity.pcLayout) {
            activity.finishWithResult(2);
        } else if (view == activity.rootLayout) {
            activity.finishWithResult(3);
        } else if (view == activity.helpTextView) {
            activity.finishWithResult(4);
        }
    }
}
