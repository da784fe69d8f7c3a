/*
 * Ends the security-setting activity with result 1 for the USB setting button or 0 for cancel;
 * clicks on any other view leave it open.
 */
package com.game.motionelf.activity.manager;

import android.view.View;

class SecuritySettingClickListener implements View.OnClickListener {
    SecuritySettingClickListener(ActivityMiSecuritySetting activity) {
        this.activity = activity;
    }
    final ActivityMiSecuritySetting activity;

    @Override
    public void onClick(View v) {
        if (v == activity.usbSettingButton) {
            activity.finishWithResult(1);
        } else if (v == activity.cancelButton) {
            activity.finishWithResult(0);
        }
    }
}
