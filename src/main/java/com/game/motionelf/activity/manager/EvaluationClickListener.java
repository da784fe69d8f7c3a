/*
 * Handles toolbar clicks for the evaluation activity: the clicked view is compared by identity
 * with five buttons and the matching page action is called; any other view does nothing.
 */
package com.game.motionelf.activity.manager;

import android.view.View;

class EvaluationClickListener implements View.OnClickListener {
    EvaluationClickListener(ActivitySmobaEvaluation activity) {
        this.activity = activity;
    }
    final ActivitySmobaEvaluation activity;

    @Override
    public void onClick(View v) {
        if (v == activity.closeButton) {
            activity.close();
        } else if (v == activity.refreshButton) {
            activity.reloadPage();
        } else if (v == activity.shareButton) {
            // The share button calls onPageReady.
            activity.onPageReady();
        } else if (v == activity.leftButton) {
            activity.goBackPage();
        } else if (v == activity.rightButton) {
            activity.goForwardPage();
        }
    }
}
