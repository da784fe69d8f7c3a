/*
 * Routes step 5's three buttons. The next button opens the floating request when floatingEnabled
 * is set, and otherwise logs a skip and heads to the game. The overlay's button logs success and
 * heads to the game, and the set-window button always opens the request.
 */
package com.mobile.activity.tutorial;

import android.view.View;

import com.tormeren.appmanage.AppUtils;

class Step5ClickListener implements View.OnClickListener {

    final ActivityTutorialStep5 activity;

    Step5ClickListener(ActivityTutorialStep5 activitytutorialstep5)
    {
        activity = activitytutorialstep5;
    }

    @Override
    public void onClick(View v) {
        if (activity.nextButton == v) {
            if (activity.floatingEnabled) {
                AppUtils.placeholder("开启悬浮窗");
                activity.startFloatingForResult();
            } else {
                // Without floatingEnabled, only the countdown unlocks this button, so this path is
                // reached after it ends.
                AppUtils.placeholder("60秒结束自动体验");
                AppUtils.reportEventNamed(activity, "FloatingTurnOnSkip");
                activity.proceedAfterFloatingOn();
            }
        } else if (activity.floatingButton == v) {
            AppUtils.placeholder("开始体验");
            AppUtils.reportEventNamed(activity, "FloatingTurnOnOK");
            activity.proceedAfterFloatingOn();
        } else if (activity.setFloatingWindowButton == v) {
            AppUtils.placeholder("开启悬浮窗");
            activity.startFloatingForResult();
        }
    }
}
