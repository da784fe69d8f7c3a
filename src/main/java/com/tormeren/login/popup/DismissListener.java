/*
 * Turns a PopupHelper's dismissal into a message with what 100 and obj "close" on that helper's
 * handler; nothing is sent when the helper was bound with a null handler.
 */
package com.tormeren.login.popup;

import android.os.Message;
import android.widget.PopupWindow;

class DismissListener implements PopupWindow.OnDismissListener {
    final PopupHelper outer;

    DismissListener(PopupHelper h) {
        this.outer = h;
    }

    @Override
    public void onDismiss() {
        if (this.outer.handler != null) {
            Message msg = new Message();
            msg.what = 100;
            msg.obj = "close";
            this.outer.handler.sendMessage(msg);
        }
    }
}
