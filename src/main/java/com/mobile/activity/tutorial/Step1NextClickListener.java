package com.mobile.activity.tutorial;

import android.view.View;

class Step1NextClickListener implements View.OnClickListener {

    final ActivityTutorialStep1 activity;

    Step1NextClickListener(ActivityTutorialStep1 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The next button moves on to step 2; other views are ignored.
        if (activity.nextButton == v) {
            activity.openStep2();
        }
    }
}
