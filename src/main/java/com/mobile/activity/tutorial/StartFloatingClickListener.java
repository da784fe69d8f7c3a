/*
 * Only the floating-start screen's back button reacts, forwarding to handleBackPress; clicks from
 * other views are ignored.
 */
package com.mobile.activity.tutorial;

import android.view.View;

class StartFloatingClickListener implements View.OnClickListener {

    final ActivityTutorialStartFloating activity;

    StartFloatingClickListener(ActivityTutorialStartFloating activityTutorialStartFloating)
    {
        activity = activityTutorialStartFloating;
    }

    @Override
    public void onClick(View v) {
        if (activity.backButton == v) {
            activity.handleBackPress();
        }
    }
}
