/*
 * Finishes the floating-setting activity with result 1 when its USB setting button is clicked;
 * clicks on any other view are ignored.
 */
package com.game.motionelf.activity.manager;

import android.view.View;

class FloatingSettingClickListener implements View.OnClickListener {
    FloatingSettingClickListener(ActivityOPPOPFloatingSetting activity) {
        this.activity = activity;
    }
    final ActivityOPPOPFloatingSetting activity;

    @Override
    public void onClick(View v) {
        if (v == activity.usbSettingButton) {
            activity.finishWithResult(1);
        }
    }
}
