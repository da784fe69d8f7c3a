/*
 * Click handler for the instruction screen: it finishes the owning activity only when the clicked
 * view is that activity's backButton field.
 */
package com.mobile.activity.help;

import android.view.View;

class XiaomiBackClickListener implements View.OnClickListener {

    final mobile_activity_xiaomi_instruction activity;

    XiaomiBackClickListener(mobile_activity_xiaomi_instruction activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.backButton == v) {
            activity.finish();
        }
    }
}
