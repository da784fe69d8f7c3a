/*
 * Closes the evaluation activity on any click, without checking which view was clicked.
 */
package com.game.motionelf.activity.manager;

import android.view.View;

class EvaluationCloseClickListener implements View.OnClickListener {
    EvaluationCloseClickListener(ActivitySmobaEvaluation activity) {
        this.activity = activity;
    }
    final ActivitySmobaEvaluation activity;

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
