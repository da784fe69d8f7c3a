/*
 * Wraps a PopupWindow: bind creates the window around a view and records a handler, then setSize,
 * showAt and dismiss act on it. bind must come before setSize, which dereferences the window
 * directly; isShowing, showAt and dismiss instead return false when nothing is bound. Each bind
 * builds a new window, replacing any earlier one.
 */
package com.tormeren.login.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.PopupWindow;

public class PopupHelper {
    private Context context = null;
    /**
     * Package-visible so DismissListener can post its close message through it; may be null.
     */
    Handler handler = null;
    private PopupWindow popupWindow = null;
    private boolean hasBackground = true;
    public View view = null;

    public PopupHelper(Context context, boolean hasBackground) {
        this.context = context;
        this.hasBackground = hasBackground;
    }

    public void setSize(int w, int h) {
        this.popupWindow.setWidth(w);
        this.popupWindow.setHeight(h);
    }

    public void bind(View view, Handler h) {
        this.view = view;
        this.handler = h;

        this.popupWindow = new PopupWindow(this.context);
        this.popupWindow.setContentView(this.view);
        this.popupWindow.setFocusable(true);
        this.popupWindow.setTouchable(true);
        this.popupWindow.setOutsideTouchable(true);
        // An empty BitmapDrawable gives the window a background; without one, the background is
        // set to null.
        if (this.hasBackground) {
            this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        }
        else {
            this.popupWindow.setBackgroundDrawable(null);
        }
        this.popupWindow.setOnDismissListener(new DismissListener(this));
    }

    public boolean isShowing() {
        return (this.popupWindow != null) ? this.popupWindow.isShowing() : false;
    }

    public boolean showAt(int align, View anchor, int gravity, int x, int y) {
        // The align argument is not used; the window is placed by gravity and offsets relative to
        // the anchor's window.
        boolean flag_ret = false;

        if (this.popupWindow != null) {
            this.popupWindow.showAtLocation(anchor, gravity, x, y);
            this.popupWindow.update();
            flag_ret = true;
        }
        return flag_ret;
    }

    public boolean dismiss() {
        boolean flag_ret = false;

        if (this.popupWindow != null && this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
            flag_ret = true;
        }

        return flag_ret;
    }
}
