/*
 * Routes clicks in the simulator settings activity: close finishes with result 0 and an empty
 * string, confirm submits the IP, the bottom layout opens the help page, and other views are
 * ignored.
 */
package com.game.motionelf.activity.manager;

import android.view.View;

class SimulatorSettingsClickListener implements View.OnClickListener {
    SimulatorSettingsClickListener(ActivitySimulatorSettings activity) {
        this.activity = activity;
    }
    final ActivitySimulatorSettings activity;

    @Override
    public void onClick(View v) {
        if (v == activity.closeButton) {
            activity.finishWithResult(0, "");
        } else if (v == activity.confirmButton) {
            activity.confirmIp();
        } else if (v == activity.bottomLayout) {
            activity.openHelpPage();
        }
    }
}
