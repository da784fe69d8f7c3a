/*
 * Routes the tutorial choice by view identity: the new button calls onNewerSelected, the old
 * button calls onOlderSelected, and other views are ignored.
 */
package com.game.motionelf.activity.manager;

import android.view.View;

class TutorialClickListener implements View.OnClickListener {
    TutorialClickListener(ActivitySgameStartTutorial activity) {
        this.activity = activity;
    }
    final ActivitySgameStartTutorial activity;
    @Override
    public void onClick(View v) {
        if (v == activity.newButton) {
            activity.onNewerSelected();
        } else if (v == activity.oldButton) {
            activity.onOlderSelected();
        }
    }
}
