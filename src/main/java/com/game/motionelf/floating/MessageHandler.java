/*
 * Passes the obj of every message, cast to String, to the FloatingWindow's showStrategyPopup,
 * whatever the message code. A non-String obj throws ClassCastException.
 */
package com.game.motionelf.floating;

import android.os.Handler;
import android.os.Message;

class MessageHandler extends Handler {
    final FloatingWindow floatingWindow;

    MessageHandler(FloatingWindow floatingWindow) {
        super();
        this.floatingWindow = floatingWindow;
    }

    @Override
    public void handleMessage(Message message) {
        this.floatingWindow.showStrategyPopup((String) message.obj);
    }
}
