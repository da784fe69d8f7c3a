/*
 * Shows an inflated waiting layout as a full-screen popup over an anchor view, and tells a
 * caller-supplied handler when it is hidden through hide. The popup is bound with no handler, so a
 * dismissal that bypasses hide, such as one from the popup window itself, sends no message.
 */
package com.tormeren.login.popup;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.tormeren.login.support.ResourceIds;

public class LoadingPopup {
    public View view = null;

    private View anchor = null;
    private Context context = null;
    private PopupHelper popup = null;
    private Handler handler = null;

    public LoadingPopup(Context c, View a, Handler h) {
        this.context = c;
        this.anchor = a;
        this.handler = h;

        this.setup();
    }

    private void setup() {
        DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();
        // The size comes from the current display metrics, so the popup covers the whole screen.
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        view = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(ResourceIds.getLayoutId(this.context, "tormeren_layout_waitting"), null);
        popup = new PopupHelper(this.context, false);
        popup.bind(view, null);
        popup.setSize(width, height);
    }

    public void show() {
        if (popup != null && !popup.isShowing()) {
            popup.showAt(0, this.anchor, Gravity.CENTER, 0, 0);
        }
    }

    public void hide() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
            // Sent only when a showing popup was dismissed here, as message what 0, obj "hide".
            sendHideMessage();
        }
    }

    public void sendHideMessage() {
        Message msg = new Message();
        msg.what = 0;
        msg.obj = "hide";
        // Requires the handler passed to the constructor to be non-null.
        handler.sendMessage(msg);
    }
}
