/*
 * Ends the model-switch activity with a result chosen by the clicked button: 1 for the USB setting
 * button, 0 for cancel; other views cause no action.
 */
package com.game.motionelf.activity.manager;

import android.view.View;

class ModelSwitchClickListener implements View.OnClickListener {
    ModelSwitchClickListener(ActivityMiAnotherModel activity) {
        this.activity = activity;
    }
    final ActivityMiAnotherModel activity;

    @Override
    public void onClick(View v) {
        if (v == activity.usbSettingButton) {
            activity.finishWithResult(1);
        } else if (v == activity.cancelButton) {
            activity.finishWithResult(0);
        }
    }
}
