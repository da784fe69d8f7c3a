package com.mobile.activity.tutorial;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * On "floating_authority_on" the floating window is allowed: step 5 leaves its "turn on the
 * floating window" state (floatingEnabled means the permission is still needed there).
 */
class FloatingReceiver extends BroadcastReceiver {

    final ActivityTutorialStep5 activity;

    FloatingReceiver(ActivityTutorialStep5 activitytutorialstep5) {
        activity = activitytutorialstep5;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("floating_authority_on".equals(intent.getStringExtra("action"))) {
            activity.floatingEnabled = false;
            activity.setFloatingState(false);
        }
    }
}
