/*
 * Locks the activity to sensor portrait or sensor landscape, depending on which quarter the device
 * is tilted toward. The top bar is hidden in both cases.
 */
package com.game.motionelf.activity.manager;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;
import android.view.View;

/**
 * @ClassName OrientationListener
 */
class OrientationListener extends OrientationEventListener {

    final ActivityX5WebView activity;

    OrientationListener(ActivityX5WebView activity, Context context) {
        super(context);
        this.activity = activity;
    }

    public void onOrientationChanged(int orientation) {
        // Angles near 0, 180 or 360 degrees count as portrait: (0,45], (135,225] and above 315.
        // Exactly 0, and the unknown value -1, match neither branch and change nothing.
        if (((orientation > 0) && (orientation <= 45)) || (orientation > 315) || (
                (orientation > 135) && (orientation <= 225))) {
            activity.topLayout.setVisibility(View.GONE);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        else if (((orientation > 225) && (orientation <= 315)) || ((orientation > 45) && (orientation <= 135))) {
            this.activity.topLayout.setVisibility(View.GONE);
            this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }
}
