/*
 * Click handler for the pair-help screen: a click on the view held in the activity's backButton
 * field calls closeActivity, which finishes that activity.
 */
package com.mobile.activity.help;

import android.view.View;

class BackButtonClickListener implements View.OnClickListener {

    final mobile_activity_help_x9_pair activity;

    BackButtonClickListener(mobile_activity_help_x9_pair activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v == this.activity.backButton) {
            this.activity.closeActivity();
        }
    }
}
