/*
 * Maps the sensor's orientation in degrees to a portrait or landscape request on the sync
 * activity, and hides its top layout in both cases.
 */
package com.game.motionelf.activity.manager;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;
import android.view.View;

class SyncOrientationListener extends OrientationEventListener {
    SyncOrientationListener(ActivityUpYunSync activity, Context context) {
        super(context);
        this.activity = activity;
    }
    final ActivityUpYunSync activity;

    @Override
    public void onOrientationChanged(int orientation) {
        // Portrait covers (0,45], above 315, and (135,225]; for example, 30 and 180 both request
        // portrait.
        if (orientation > 0 && orientation <= 45 || orientation > 315
                || orientation > 135 && orientation <= 225) {
            activity.topLayout.setVisibility(View.GONE);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else if (orientation > 225 && orientation <= 315
                || orientation > 45 && orientation <= 135) {
            // Landscape covers (45,135] and (225,315]; for example, 90 and 270 both request
            // landscape. Exactly 0 and the unknown value -1 match neither branch and change
            // nothing.
            activity.topLayout.setVisibility(View.GONE);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }
}
