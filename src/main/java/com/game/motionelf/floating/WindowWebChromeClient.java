/*
 * Chrome client for the platform WebView that holds a TrainingHelper. Its progress and title
 * callbacks only forward to the base class, so it adds no behaviour and never uses the helper.
 */
package com.game.motionelf.floating;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WindowWebChromeClient extends WebChromeClient {
    final TrainingHelper floatingWindow;

    WindowWebChromeClient(TrainingHelper floatingWindow) {
        super();
        this.floatingWindow = floatingWindow;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        super.onProgressChanged(view, progress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }
}
