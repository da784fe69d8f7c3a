/*
 * Loads the first tutorial image into step 1's background view when run; it touches a view, so it
 * must run on the UI thread.
 */
package com.mobile.activity.tutorial;

import android.widget.ImageView;

import com.common.util.ImageLoader;
import com.game.motionelf.R;

class BackgroundImageRunnable implements Runnable {

    final ActivityTutorialStep1 activity;

    BackgroundImageRunnable(ActivityTutorialStep1 activitytutorialstep1)
    {
        activity = activitytutorialstep1;
    }

    @Override
    public void run() {
        ImageView bgImage = (ImageView) activity.findViewById(R.id.iv_bg);
        bgImage.setImageBitmap(ImageLoader.loadBitmap(activity, R.drawable.phone_tutorial_1));
    }
}
