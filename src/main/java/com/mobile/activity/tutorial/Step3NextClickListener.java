package com.mobile.activity.tutorial;

import android.view.View;

class Step3NextClickListener implements View.OnClickListener {

    final ActivityTutorialStep3 activity;

    Step3NextClickListener(ActivityTutorialStep3 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The next button moves on to the next step; other views are ignored.
        if (activity.nextButton == v) {
            activity.openNextStep();
        }
    }
}
