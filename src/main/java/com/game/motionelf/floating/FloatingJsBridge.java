/*
 * Exposes methods that page JavaScript can call, through @JavascriptInterface, and forwards each
 * call to a TrainingHelper or to FloatingConfig. Most calls invoke the helper directly. close and
 * showFloatingIcon instead post empty message codes to the helper's handler, so their work runs on
 * that handler's thread.
 */
package com.game.motionelf.floating;

import android.webkit.JavascriptInterface;

public class FloatingJsBridge {
    final TrainingHelper floatingWindow;

    public FloatingJsBridge(TrainingHelper floatingWindow) {
        this.floatingWindow = floatingWindow;
    }

    @JavascriptInterface
    public void close() {
        this.floatingWindow.handler.sendEmptyMessage(0);
    }

    @JavascriptInterface
    public void enableMenu(boolean enabled) {
        // Stores the value in a static FloatingConfig field, so it is shared across the package
        // rather than kept on the helper.
        FloatingConfig.rightStickInverted = enabled;
    }

    @JavascriptInterface
    public void hide() {
        this.floatingWindow.hideWindow();
    }

    @JavascriptInterface
    public void importConfig(int index) {
        // Assigns importIndex before calling startImport, so the new index is already stored when
        // the import begins.
        this.floatingWindow.importIndex = index;
        this.floatingWindow.startImport();
    }

    @JavascriptInterface
    public void setWordsButton(String words) {
        this.floatingWindow.setWords(words);
    }

    @JavascriptInterface
    public void show() {
        this.floatingWindow.show();
    }

    @JavascriptInterface
    public void showFloatingIcon(boolean visible) {
        // true posts code 2 and false posts code 3 to the helper's handler, instead of calling the
        // helper directly.
        if (visible) {
            this.floatingWindow.handler.sendEmptyMessage(2);
        } else {
            this.floatingWindow.handler.sendEmptyMessage(3);
        }
    }

    @JavascriptInterface
    public void showInputArea(String text) {
        this.floatingWindow.showInput(text);
    }

    @JavascriptInterface
    public void targetDirection(boolean enabled, float direction) {
        // When disabled, the direction argument is ignored and the helper's direction is cleared.
        if (enabled) {
            this.floatingWindow.setDirection(direction);
        } else {
            this.floatingWindow.clearDirection();
        }
    }
}
