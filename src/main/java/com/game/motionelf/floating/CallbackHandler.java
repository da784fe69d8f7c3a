/*
 * Reacts to messages aimed at a FloatingWindow. Whatever the code, it first dismisses any tip that
 * is showing, then acts on the message code.
 */
package com.game.motionelf.floating;

import android.os.Handler;
import android.os.Message;

class CallbackHandler extends Handler {
    final FloatingWindow floatingWindow;

    CallbackHandler(FloatingWindow floatingWindow) {
        super();
        this.floatingWindow = floatingWindow;
    }

    @Override
    public void handleMessage(Message message) {
        if (this.floatingWindow.fakeTips != null) {
            this.floatingWindow.fakeTips.dismiss();
        }

        // Code 0 also drops the reference to the dismissed tip. Code 1 expects a String in obj and
        // shows it as a tutorial. Any other code only dismisses.
        if (message.what == 0) {
            this.floatingWindow.fakeTips = null;
        } else if (message.what == 1) {
            this.floatingWindow.showTutorial((String) message.obj);
        }

    }
}
