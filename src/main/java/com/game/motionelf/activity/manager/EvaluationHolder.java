/*
 * Only holds a reference to the evaluation activity and has no behavior of its own.
 */
package com.game.motionelf.activity.manager;

public class EvaluationHolder {
    public EvaluationHolder(ActivitySmobaEvaluation activity) {
        this.activity = activity;
    }
    final ActivitySmobaEvaluation activity;
}
