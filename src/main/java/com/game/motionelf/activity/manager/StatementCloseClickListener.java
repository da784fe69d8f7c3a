package com.game.motionelf.activity.manager;

import android.view.View;

class StatementCloseClickListener implements View.OnClickListener {
    StatementCloseClickListener(ActivityStatement activity) {
        this.activity = activity;
    }
    final ActivityStatement activity;

    @Override
    public void onClick(View v) {
        // Finishes only for clicks on the root view.
        if (v == activity.rootView) {
            activity.finish();
        }
    }
}
