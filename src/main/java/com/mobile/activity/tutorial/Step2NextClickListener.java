package com.mobile.activity.tutorial;

import android.view.View;

class Step2NextClickListener implements View.OnClickListener {

    final ActivityTutorialStep2 activity;

    Step2NextClickListener(ActivityTutorialStep2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The next button moves on to step 3; other views are ignored.
        if (activity.nextButton == v) {
            activity.openStep3();
        }
    }
}
