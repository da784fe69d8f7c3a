/*
 * Listens for broadcasts whose action extra is floating_authority_on, then records on the tutorial
 * screen that the floating window is allowed and refreshes its hint text; every other action is
 * ignored.
 */
package com.mobile.activity.tutorial;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * On "floating_authority_on" the floating window is allowed: the screen switches to its
 * "start" state.
 */
class FloatingWindowSEventReceiver extends BroadcastReceiver {

    final ActivityTutorialFloatingWindowS activity;

    FloatingWindowSEventReceiver(ActivityTutorialFloatingWindowS activityTutorialFloatingWindowS) {
        activity = activityTutorialFloatingWindowS;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Comparing from the constant means a broadcast with no action extra, where getStringExtra
        // gives null, is simply skipped.
        if ("floating_authority_on".equals(intent.getStringExtra("action"))) {
            // The flag is set first, so updateHintText runs with it already true.
            activity.floatingEnabled = true;
            activity.updateHintText();
        }
    }
}
