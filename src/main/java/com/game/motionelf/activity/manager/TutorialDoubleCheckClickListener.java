/*
 * Routes the confirmation choice by view identity: the new button calls onStartSelected, the old
 * button calls onNextTimeSelected, and clicks on any other view do nothing.
 */
package com.game.motionelf.activity.manager;

import android.view.View;

class TutorialDoubleCheckClickListener implements View.OnClickListener {
    TutorialDoubleCheckClickListener(ActivitySgameStartTutorialDoubleCheck activity) {
        this.activity = activity;
    }
    final ActivitySgameStartTutorialDoubleCheck activity;
    @Override
    public void onClick(View v) {
        if (v == activity.newButton) {
            activity.onStartSelected();
        } else if (v == activity.oldButton) {
            activity.onNextTimeSelected();
        }
    }
}
