/*
 * Drives step 5's next-button countdown. While countdown is zero or more, it shows the formatted
 * value and has the activity schedule the next run. Below zero, it enables the button with the
 * plain next label, ending the chain.
 */
package com.mobile.activity.tutorial;

import com.game.motionelf.R;

class CountdownRunnable implements Runnable {

    final ActivityTutorialStep5 activity;

    CountdownRunnable(ActivityTutorialStep5 activitytutorialstep5)
    {
        activity = activitytutorialstep5;
    }

    @Override
    public void run() {
        if (activity.countdown < 0) {
            activity.nextButton.setEnabled(true);
            String btnText = activity.getResources().getString(R.string.phone_tutorial_next);
            activity.nextButton.setText(btnText);
        } else {
            String btnText = activity.getResources().getString(R.string.phone_tutorial_next_cd);
            activity.nextButton.setText(String.format(btnText, activity.countdown));
            activity.tickCountdown();
        }
    }
}
