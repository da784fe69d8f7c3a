/*
 * Keeps the three option checkboxes mutually exclusive and enables confirm and cancel only while
 * one is checked, reading the state of all three boxes after each change.
 */
package com.mobile.activity;

import android.widget.CompoundButton;

/**
 * Option checkboxes of mobile_activity_dialog: one option at a time; the dialog's buttons are
 * enabled while an option is checked.
 */
class DialogCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    final mobile_activity_dialog activity;

    DialogCheckedChangeListener(mobile_activity_dialog activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // Unchecking a box that was checked fires this listener again with isChecked false,
            // and that nested call only recomputes the buttons.
            if (buttonView != activity.optionCheckBox1) activity.optionCheckBox1.setChecked(false);
            if (buttonView != activity.optionCheckBox2) activity.optionCheckBox2.setChecked(false);
            if (buttonView != activity.optionCheckBox3) activity.optionCheckBox3.setChecked(false);
        }
        // Reading every box rather than trusting isChecked means unchecking the only checked box
        // disables both buttons.
        boolean anyChecked = activity.optionCheckBox1.isChecked() || activity.optionCheckBox2.isChecked()
                || activity.optionCheckBox3.isChecked();
        activity.confirmButton.setEnabled(anyChecked);
        activity.cancelButton.setEnabled(anyChecked);
    }
}
