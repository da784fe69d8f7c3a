/*
 * Drives the evaluation activity's progress bar from page load progress and refreshes its
 * navigation buttons once a page reaches 100.
 */
package com.game.motionelf.activity.manager;

import android.view.View;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

class EvaluationWebChromeClient extends WebChromeClient {
    EvaluationWebChromeClient(ActivitySmobaEvaluation activity) {
        this.activity = activity;
    }
    final ActivitySmobaEvaluation activity;

    @Override
    public void onProgressChanged(WebView view, int progress) {
        // The bar is shown on every update, so it reappears for each new load after being hidden
        // at 100.
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.progressBar.setProgress(progress);
        if (progress == 100) {
            activity.progressBar.setVisibility(View.INVISIBLE);
            activity.updateNavButtons();
        }
        super.onProgressChanged(view, progress);
    }

    @Override
    public void onReceivedTitle(WebView view, String s) {
        // Title changes get only the default handling.
        super.onReceivedTitle(view, s);
    }
}
