/*
 * Handles clicks on the floating-window tutorial screen, and only its next button reacts. When
 * floatingEnabled is set, it logs one of two events, chosen by AppHelper.isFloatingCheckInHall,
 * and ends the flow with finishAuthorityFlow. Otherwise it opens the floating-start tutorial.
 */
package com.mobile.activity.tutorial;

import android.view.View;

import com.common.util.AppHelper;
import com.tormeren.appmanage.AppUtils;

class FloatingWindowClickListener implements View.OnClickListener {

    final ActivityTutorialFloatingWindowS activity;

    FloatingWindowClickListener(ActivityTutorialFloatingWindowS activityTutorialFloatingWindowS)
    {
        activity = activityTutorialFloatingWindowS;
    }

    @Override
    public void onClick(View v) {
        if (activity.nextButton == v) {
            if (activity.floatingEnabled) {
                if (AppHelper.isFloatingCheckInHall()) {
                    AppUtils.reportEventNamed(activity, "FloatingCheckInHall");
                } else {
                    AppUtils.reportEventNamed(activity, "FloatingTurnOnOK");
                }
                AppUtils.placeholder("开始体验");
                activity.finishAuthorityFlow();
            } else {
                AppUtils.placeholder("开启悬浮窗");
                activity.openStartFloatingTutorial();
            }
        }
    }
}
