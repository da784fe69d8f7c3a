/*
 * Reads the action extra of each broadcast it gets for the floating-start screen. Only
 * floating_authority_on finishes that screen with result 1; any other action is ignored.
 */
package com.mobile.activity.tutorial;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FloatingAuthorityReceiver extends BroadcastReceiver {

    final ActivityTutorialStartFloating activity;

    FloatingAuthorityReceiver(ActivityTutorialStartFloating activityTutorialStartFloating)
    {
        activity = activityTutorialStartFloating;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getStringExtra("action");
        if (action.equals("floating_authority_on")) {
            activity.finishWithResult(1);
        }
    }
}
