/*
 * Forwards clicks on step 4's next button to goNextStep; clicks from any other view do nothing.
 */
package com.mobile.activity.tutorial;

import android.view.View;

class Step4NextClickListener implements View.OnClickListener {

    final ActivityTutorialStep4 activity;

    Step4NextClickListener(ActivityTutorialStep4 activitytutorialstep4)
    {
        activity = activitytutorialstep4;
    }

    @Override
    public void onClick(View v) {
        if (activity.nextButton == v) {
            activity.goNextStep();
        }
    }
}
